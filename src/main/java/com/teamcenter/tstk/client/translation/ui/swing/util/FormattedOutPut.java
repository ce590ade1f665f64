/*
 * Appends console messages to a read-only text pane in one of three colours: black for info, red
 * for errors, blue for interrupts. Each message becomes one line and the caret is moved to the end
 * so the view follows new output. A popup menu on the pane offers Clear, Copy and Select All. A
 * failed insert is sent to the process logger with the message text instead of being shown.
 */
package com.teamcenter.tstk.client.translation.ui.swing.util;

import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This is a class to manage messages that are displayed in Console Panel.
 *
 *
 */

public class   FormattedOutPut
{
	private JTextPane m_zTextPane;

	private Font m_zFont;

	/**
	 * The default logger set here is replaced in the constructor by the main named logger.
	 */
	private IProcessLogger m_zProcessLogger = LoggerFactoryUtil.getDefaultProcessLogger();

	/**
	 * Appended after every message, so each call adds exactly one line.
	 */
	private String scNEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$

	private Style m_zInfoStyle;

	private Style m_zErrorStyle;

	private Style m_zInterrStyle;

	private StyledDocument m_zDoc;

	public FormattedOutPut(JTextPane zTextPane)
	{
		m_zProcessLogger = LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil.getMainLoggerName());

		m_zTextPane = zTextPane;

		m_zTextPane.setEditable(false);
		// The content type is set before getDocument is read, because changing it installs a new
		// document; the HTML document is a StyledDocument, so the cast at the next step holds.
		m_zTextPane.setContentType("text/html"); //$NON-NLS-1$
		m_zFont = new Font("Courier", Font.PLAIN, 12); //$NON-NLS-1$
		m_zTextPane.setFont(m_zFont);
		m_zTextPane.setForeground(Color.WHITE);
		m_zTextPane.setAutoscrolls(true);

		m_zDoc = (StyledDocument) m_zTextPane.getDocument();
		// The three styles are used through their own fields, never looked up by the shared name.
		m_zInfoStyle = m_zDoc.addStyle("StyleName", null); //$NON-NLS-1$
		StyleConstants.setFontFamily(m_zInfoStyle, "Courier"); //$NON-NLS-1$
		StyleConstants.setForeground(m_zInfoStyle, Color.BLACK);

		m_zErrorStyle = m_zDoc.addStyle("StyleName", null); //$NON-NLS-1$
		StyleConstants.setFontFamily(m_zErrorStyle, "Courier"); //$NON-NLS-1$
		StyleConstants.setForeground(m_zErrorStyle, Color.RED);

		m_zInterrStyle = m_zDoc.addStyle("StyleName", null); //$NON-NLS-1$
		StyleConstants.setFontFamily(m_zInterrStyle, "Courier"); //$NON-NLS-1$
		StyleConstants.setForeground(m_zInterrStyle, Color.BLUE);

		// Menu actions call the public clear, copy and selectAll methods, so menu and callers
		// behave the same.
		final JPopupMenu zPopupMenu_Msg = new JPopupMenu();

		JMenuItem zMenuItem_Clear = new JMenuItem();
		zPopupMenu_Msg.add(zMenuItem_Clear);
		zMenuItem_Clear.setText("Clear"); //$NON-NLS-1$
		zMenuItem_Clear.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});

		zPopupMenu_Msg.add(new JSeparator());

		JMenuItem zMenuItem_Copy = new JMenuItem();
		zPopupMenu_Msg.add(zMenuItem_Copy);
		zMenuItem_Copy.setText("Copy"); //$NON-NLS-1$
		zMenuItem_Copy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});

		JMenuItem zMenuItem_SelectAll = new JMenuItem();
		zPopupMenu_Msg.add(zMenuItem_SelectAll);
		zMenuItem_SelectAll.setText("Select All"); //$NON-NLS-1$
		zMenuItem_SelectAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});

		addPopup(zPopupMenu_Msg);
	}

	public void printError(String scMsg)
	{
		setMessagesIntoPane(scMsg, m_zErrorStyle);
	}

	public void printInterrupt(String scMsg)
	{
		setMessagesIntoPane(scMsg, m_zInterrStyle);
	}

	public void println(String scMsg)
	{
		setMessagesIntoPane(scMsg, m_zInfoStyle);
	}
	
	/**
	 * Adds an empty line in the info style.
	 */
	public void println()
	{
		setMessagesIntoPane("", m_zInfoStyle); //$NON-NLS-1$
	}
	
	/**
	 * Empties the pane and puts the caret at the new end, which is offset 0.
	 */
	public void clear() {
		m_zTextPane.setText(null);
		m_zTextPane.setCaretPosition(m_zTextPane.getDocument().getLength());
	}

	public void copy() {
		m_zTextPane.copy();
	}

	public void selectAll() {
		m_zTextPane.selectAll();
	}


	/**
	 * Inserts at the current length so messages stay in call order, then moves the caret to the
	 * end so the pane scrolls to the newest line.
	 */
	private void setMessagesIntoPane(String scMsg, Style zStyle)
	{
		try
		{
			m_zDoc.insertString(m_zDoc.getLength(), scMsg + scNEWLINE, zStyle);
			m_zTextPane.setCaretPosition(m_zTextPane.getDocument().getLength());
		}
		catch (BadLocationException zEx)
		{
			m_zProcessLogger.error("Exception while printing message.", zEx); //$NON-NLS-1$
			// The message is logged as well so it is not lost when it cannot be shown.
			m_zProcessLogger.error("Error Message: " + scMsg); //$NON-NLS-1$
		}
	}

	/**
	 * Both press and release are checked because platforms differ in which event is the popup
	 * trigger.
	 */
	private void addPopup(final JPopupMenu zPopupMenu)
	{
		m_zTextPane.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					zPopupMenu.show(m_zTextPane, e.getX(), e.getY());
				}
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					zPopupMenu.show(m_zTextPane, e.getX(), e.getY());
				}
			}
		});
	}
	
}
