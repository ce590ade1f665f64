/*
 * Opens a small Time window that edits a date held as MM/dd/yyyy HH:mm text in a
 * JFormattedTextField. The constructor builds and shows the window at once, splitting the field's
 * current text into month, day, year, hour and minute boxes. showAgain reuses the same window for
 * a given field. Ok rebuilds a Calendar from the boxes and writes it back in the same pattern
 * before closing, while Cancel closes without changing the field. Text that does not match the
 * pattern makes construction or showAgain throw ParseException.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.translate;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DatePanel
{
    private JTextField            m_zDateTextFiled;
    private JTextField            m_zMonthTextFiled;
    private JTextField            m_zYearTextFiled;
    private JTextField            m_zHourTextFiled;
    private JTextField            m_zMinTextFiled;

    private JButton               m_zokButton;
    private JButton               m_zCancelButton;
    private JFrame                m_zFrame;

    private JFormattedTextField   m_zText_AdminTime;

    /**
     * One pattern is used both to parse the target text and to format the result. HH is the
     * 24-hour clock, so 14:05 stays 14:05.
     */
    private SimpleDateFormat      m_zSchdTimeFormat  = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    public DatePanel(JFormattedTextField zText_AdminTime) throws ParseException
    {
        m_zText_AdminTime = zText_AdminTime;
        getDatePanel();
    }

    private JPanel getGUI()
    {
        DatePanelListener zDatePanelListener = new DatePanelListener();
        JPanel zDatePanel = new JPanel();
        zDatePanel.setBorder(BorderFactory.createEtchedBorder());
        GridBagLayout zGridBagLayout = new GridBagLayout();
        zDatePanel.setLayout(zGridBagLayout);
        GridBagConstraints zGridBagConstraint = new GridBagConstraints();
        zGridBagConstraint.gridx = 0;
        zGridBagConstraint.gridy = 0;
        JPanel zPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
        // Each box's document caps its length: two characters for day, month, hour and minute, and
        // four for year. The last argument is only the display width in columns.
        m_zDateTextFiled = new JTextField(new TextFieldForamtterDocument(2), "", 3);
        m_zMonthTextFiled = new JTextField(new TextFieldForamtterDocument(2), "", 3);
        m_zYearTextFiled = new JTextField(new TextFieldForamtterDocument(4), "", 3);
        m_zHourTextFiled = new JTextField(new TextFieldForamtterDocument(2), "", 3);
        m_zMinTextFiled = new JTextField(new TextFieldForamtterDocument(2), "", 3);

        m_zDateTextFiled.setHorizontalAlignment(JTextField.CENTER);
        m_zMonthTextFiled.setHorizontalAlignment(JTextField.CENTER);
        m_zYearTextFiled.setHorizontalAlignment(JTextField.CENTER);
        m_zHourTextFiled.setHorizontalAlignment(JTextField.CENTER);
        m_zMinTextFiled.setHorizontalAlignment(JTextField.CENTER);

        zPanel.add(new JLabel("Month"));
        zPanel.add(m_zMonthTextFiled);
        zPanel.add(new JLabel("  "));
        zPanel.add(new JLabel("Day"));
        zPanel.add(m_zDateTextFiled);
        zPanel.add(new JLabel("  "));
        zPanel.add(new JLabel("Year"));
        zPanel.add(m_zYearTextFiled);
        zPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        zDatePanel.add(zPanel, zGridBagConstraint);
        zGridBagConstraint.gridx = 0; // time Panel
        zGridBagConstraint.gridy = 1;
        JPanel zTimePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
        zTimePanel.add(new JLabel("Hour"));
        zTimePanel.add(m_zHourTextFiled);
        zTimePanel.add(new JLabel("  "));
        zTimePanel.add(new JLabel("Minute"));
        zTimePanel.add(m_zMinTextFiled);
        zDatePanel.add(zTimePanel, zGridBagConstraint);
        zGridBagConstraint.gridx = 0;
        zGridBagConstraint.gridy = 2;
        JPanel zUserInputPanel = new JPanel();
        m_zokButton = new JButton("Ok");
        m_zCancelButton = new JButton("Cancel");
        zUserInputPanel.add(m_zokButton);
        zUserInputPanel.add(m_zCancelButton);
        m_zokButton.addActionListener(zDatePanelListener);// add actionListener to buttons
        m_zCancelButton.addActionListener(zDatePanelListener);
        zDatePanel.add(zUserInputPanel, zGridBagConstraint);
        return zDatePanel;
    }

    /**
     * Any insert that would make the text longer than the cap is rejected with a beep. The whole
     * insert is dropped rather than cut, so pasting 123 into an empty two-character box leaves it
     * empty. Digits are not enforced here.
     */
    private class TextFieldForamtterDocument extends PlainDocument
    {
        // TextFielDocument to enter input only in the specified maxSize.
        private int iMaxSize = 0;

        public TextFieldForamtterDocument(int iSize)
        {
            iMaxSize = iSize;
        }

        public void insertString(int ioffs, String scStr, AttributeSet zAttribute) throws BadLocationException
        {
            if ((getLength() + scStr.length()) > iMaxSize){ // check for the length of the String
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(ioffs, scStr, zAttribute);
        }
    }

    private void setYYMMDD() throws ParseException
    {
        Calendar zCalender = Calendar.getInstance();
        // Throws ParseException when the field text does not fit the pattern, before any box is
        // filled.
        zCalender.setTime(m_zSchdTimeFormat.parse(m_zText_AdminTime.getText()));
        m_zYearTextFiled.setText(zCalender.get(Calendar.YEAR) + "");
        // Calendar months count from zero, hence the +1. Values below ten get a leading zero, so
        // March at 9:05 shows as 03, 09 and 05.
        int zMonth = zCalender.get(Calendar.MONTH) + 1;
        int zDate = zCalender.get(Calendar.DATE);
        m_zMonthTextFiled.setText((zMonth >= 10) ? "" + zMonth : "0" + zMonth);
        m_zDateTextFiled.setText((zDate >= 10) ? "" + zDate : "0" + zDate);
        int iHour = zCalender.get(Calendar.HOUR_OF_DAY);
        int iMinute = zCalender.get(Calendar.MINUTE);
        m_zHourTextFiled.setText((iHour >= 10) ? "" + iHour : "0" + iHour);
        m_zMinTextFiled.setText((iMinute >= 10) ? "" + iMinute : "0" + iMinute);
    }

    public JFrame getDatePanel() throws ParseException
    {
        m_zFrame = new JFrame("Time");
        Container zContainer = m_zFrame.getContentPane();
        zContainer.setLayout(new FlowLayout());
        zContainer.add(getGUI());
        setYYMMDD();
        m_zFrame.setLocation(200, 180);
        m_zFrame.setResizable(false);
        m_zFrame.setVisible(true);
        m_zFrame.pack();
        return m_zFrame;
    }

    public void showAgain(JFormattedTextField zText_AdminTime) throws ParseException
    {
        // Switching the target lets one window serve more than one text field, and the boxes are
        // refilled from the new field's text.
        m_zText_AdminTime = zText_AdminTime;
        setYYMMDD();
        m_zFrame.pack();
        m_zFrame.setVisible(true);
        // A window closed by Ok or Cancel is shown again by setVisible. setExtendedState and
        // toFront also restore one that the user minimized or left behind other windows.
        m_zFrame.setExtendedState(Frame.NORMAL);
        m_zFrame.toFront();
    }
    
    private class DatePanelListener implements ActionListener
    {

        public void actionPerformed(ActionEvent zEvent)
        {
            Object zObject = zEvent.getSource();
            // Cancel only disposes the window; the target field keeps its text.
            if (zObject == m_zCancelButton){
                m_zFrame.dispose();
            }
            else if (zObject == m_zokButton){
                // If any box is empty or not a number, parseInt throws before dispose, so the
                // window stays open and the field keeps its old text.
                m_zText_AdminTime.setText(m_zSchdTimeFormat.format(getFormattedDate().getTime()));
                m_zFrame.dispose();
            }
        }

        private Calendar getFormattedDate()
        {
            Calendar zCalender = Calendar.getInstance();
            int zDate = Integer.parseInt(m_zDateTextFiled.getText());
            // The month box holds 1 to 12 while Calendar counts from 0, so 1 is subtracted.
            int zMonth = Integer.parseInt(m_zMonthTextFiled.getText()) - 1;
            int zYear = Integer.parseInt(m_zYearTextFiled.getText());
            int zHour = Integer.parseInt(m_zHourTextFiled.getText());
            int zMinute = Integer.parseInt(m_zMinTextFiled.getText());
            // Calendar is lenient by default, so out-of-range entries roll over. For example,
            // month 13 becomes January of the next year, and minute 75 becomes the next hour plus
            // 15. Seconds keep the current time's value, but the pattern drops them.
            zCalender.set(zYear, zMonth, zDate, zHour, zMinute);
            return zCalender;
        }
    }
}
