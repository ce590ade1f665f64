/*
 * Builds a Swing form where the user picks a provider and service, a scheduling mode (priority, a
 * fixed time, or a repeating window), a context, source and destination files, dependent files and
 * key/value options, and turns those inputs into a SubmitTransTaskRunnable. The task is either
 * submitted at once or queued in the session's batch list. Callers must use getTranslatePane,
 * which creates the message pane and shared output, builds the form, and only then calls
 * setTranslateUI to create the service manager and the TranslateAction bound to the four status
 * labels. A single inner listener handles every control by comparing the event source with the
 * component fields. createSubmitRunnable validates the form and collects the task's arguments.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.translate;

import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.translate.action.TranslateAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.StatusCounters;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.TranslatorServiceManager;
import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.util.event.StatusConstants;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that submits translation tasks to the Translator Server.
 */
public class TranslatePanel extends JPanel {

	/**
	 * Created in setTranslateUI with the shared output and the status counters.
	 * createSubmitRunnable hands final task construction to it, so it must exist before Submit or
	 * Add To Batch is pressed.
	 */
	private TranslateAction m_zTranslateAction;
	/**
	 * Created in setTranslateUI. It supplies the provider and service lists, the file pickers and
	 * the service-specific field updates. The listener calls it on provider, service, Find and
	 * dependent-file Find events, so those events need setTranslateUI to have run first.
	 */
	private TranslatorServiceManager m_zTranslateServiceManager;
	/**
	 * Parent window for the file dialogs opened through the service manager. It is disposed on Log
	 * Off before the process exits.
	 */
	private JFrame m_zRootFrame;
	/**
	 * One listener instance is registered on every interactive control and tells the controls
	 * apart by comparing the event source with these fields.
	 */
	private TranslateActionListener m_zTranslateActionListener;
	private JComboBox m_zComboBox_Provider;
	private JComboBox m_zComboBox_Service;
	private JRadioButton m_zRadioButton_Time;
	private JRadioButton m_zRadioButton_Priority;
	private JRadioButton m_zRadioButton_Repeating;
    /**
     * Scheduled time used in Time mode. It is enabled only while the Time radio button is
     * selected.
     */
    private JFormattedTextField m_zText_AdminTime;
    /**
     * Start and end of the Repeating window. Both are reset to the current time whenever Repeating
     * is selected.
     */
    private JFormattedTextField m_zText_StartTime;
    private JFormattedTextField m_zText_EndTime;
    private JButton m_zButton_DateFormat;
    private JButton m_zButton_StartDate;
    private JButton m_zButton_EndDate;
    /**
     * Number of submissions. Empty text counts as 1. Non-numeric text makes task creation throw,
     * and the error is printed to the message pane.
     */
    private JTextField m_zText_Submit;
    /**
     * Repeat interval in whole seconds. It is read only in Repeating mode.
     */
    private JTextField m_zText_Interval;
	private JComboBox m_zComboBox_Priority;
	private JComboBox m_zComboBox_Context;
	private JTextField m_zText_InputFile;
	private JButton m_zButton_Find;
	private JTextField m_zText_OutputFile;

	private JButton m_zButton_DepFind;
	private JButton m_zButton_DepClear;
	private JList m_zList_DepFile;
	/**
	 * Backing model for the dependent files. Its entries are cast to String and copied, in list
	 * order, into the array given to the task.
	 */
	private DefaultListModel m_zModel_DepFileList;
	private JButton m_zButton_OptAdd;
	private JButton m_zButton_OptClear;
	/**
	 * Key/value option rows. A row counts only when its key cell is non-null.
	 */
	private DefaultTableModel m_zModel_TransOptTable;

	/**
	 * This field is static, so each call to getTranslatePane replaces the output used by every
	 * instance, including the listener's error path.
	 */
	private static FormattedOutPut m_zOutput;
	private JButton m_zButton_Sumit;
	private JButton m_zButton_Logoff;
	private JButton m_zButton_AddToBatch;
	private JLabel m_zInterrupted_Label;
	private JLabel m_zErrored_Label;
	private JLabel m_zCompleted_Label;
	private JLabel m_zSubmitted_Label;
    /**
     * Shared by the three time fields, their tooltips and the validation in createSubmitRunnable.
     * The pattern is two-digit month and day, four-digit year, then 24-hour hours and minutes.
     */
    private SimpleDateFormat  m_zSchdTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	private IProcessLogger m_zProcessLogger;
	/**
	 * Created on the first calendar button press and reused for all three time fields. Each press
	 * points it at the field it should fill.
	 */
	private DatePanel m_zDatePanel;


	/**
	 * Constructor.
	 * 
	 * @param zRootFrame
	 *            Root frame of the application window
	 */
	public TranslatePanel(JFrame zRootFrame) {
		m_zRootFrame = zRootFrame;
		// Logger used by the listener's catch block to record any exception thrown while an event
		// is handled.
		m_zProcessLogger = LoggerFactoryUtil.getProcessLogger(LoggerFactoryUtil.getMainLoggerName());
	}

	/**
	 * Method to construct the translate pane with its message area.
	 * 
	 * @return Split pane holding the translate panel and the messages
	 * @throws Exception
	 */
	public JSplitPane getTranslatePane() throws Exception {

		// Vertical split with the form on top and the messages below. The divider starts at 500
		// pixels and can be collapsed with the one-touch buttons.
		JSplitPane zHoriSplitPane = new JSplitPane();
		zHoriSplitPane.setContinuousLayout(true);
		zHoriSplitPane.setOneTouchExpandable(true);
		zHoriSplitPane.setDividerLocation(500);
		zHoriSplitPane.setAutoscrolls(true);
		zHoriSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		JScrollPane zScrollPane_TaskIds = new JScrollPane();
		zScrollPane_TaskIds.setBorder(new TitledBorder(new LineBorder(Color.black, 1, false),
				"Messages", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,
				Color.BLACK));
		
		JTextPane zTextAreaTaskId = new JTextPane();
		zScrollPane_TaskIds.setViewportView(zTextAreaTaskId);
		zTextAreaTaskId.setBounds(5, 20, 374, 174);

		zTextAreaTaskId.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		// The output wrapper must exist before setTranslateUI runs, because TranslateAction is
		// constructed with it.
		m_zOutput = new FormattedOutPut(zTextAreaTaskId);

		// The form must be built first, because setTranslateUI reads the provider combo and the
		// four status labels that customizeTranslatePanel creates; without them those fields are
		// still null.
		JPanel zTranslatePanel = customizeTranslatePanel();
		setTranslateUI();

		zHoriSplitPane.setTopComponent(zTranslatePanel);
		zHoriSplitPane.setBottomComponent(zScrollPane_TaskIds);

		return zHoriSplitPane;
	}

	/**
	 * Method to set the translation UI
	 * 
	 * @throws Exception
	 */
	public void setTranslateUI() throws Exception {

		// The manager is created before the provider selection below, because setSelectedItem
		// notifies the combo's action listeners and the listener's provider branch calls into this
		// manager.
		m_zTranslateServiceManager = new TranslatorServiceManager();

		// getProvider receives the provider combo and returns the item to select. Selecting it
		// runs the listener's provider branch, which in turn selects a service.
		m_zComboBox_Provider.setSelectedItem(m_zTranslateServiceManager.getProvider(m_zComboBox_Provider));

		// The counters are bound to the labels in the order submitted, interrupted, errored,
		// completed. This differs from their left-to-right display order: submitted, completed,
		// errored, interrupted.
		m_zTranslateAction = new TranslateAction(m_zOutput, new StatusCounters(m_zSubmitted_Label,
				m_zInterrupted_Label, m_zErrored_Label, m_zCompleted_Label));
	}

	/**
	 * Method to design various components for Translation
	 * 
	 * @return Translate JPanel
	 */
	public JPanel customizeTranslatePanel() {

		// The listener is created before any control so that each control can register it right
		// after construction.
		m_zTranslateActionListener = new TranslateActionListener();
		JPanel zTranslatePanel = new JPanel(false);
		GridBagLayout layout = new GridBagLayout();
		zTranslatePanel.setLayout(layout);
		// One constraints object is reused for every top-level section. GridBagLayout copies the
		// constraints when a component is added, so later changes to c do not move panels already
		// added. Each section fills horizontally in column 0 and takes the next gridy.
		GridBagConstraints c = new GridBagConstraints();

		// Constructing Provider and Service Tabs
		c.weightx = 0.5;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel zPanelProviderService = new JPanel();
		zPanelProviderService.setLayout(new BoxLayout(zPanelProviderService, BoxLayout.X_AXIS));
		zPanelProviderService.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanelProviderService.setBorder(new TitledBorder(new EtchedBorder(), "Provider and Service",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,
				Color.BLACK));
		zPanelProviderService.setName("Provider and service");

		m_zComboBox_Provider = new JComboBox();
		m_zComboBox_Provider.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_zComboBox_Provider.addActionListener(m_zTranslateActionListener);
		m_zComboBox_Provider.setEditable(false);
		zPanelProviderService.add(m_zComboBox_Provider);

		m_zComboBox_Service = new JComboBox();
		m_zComboBox_Service.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_zComboBox_Service.addActionListener(m_zTranslateActionListener);
		m_zComboBox_Service.setEditable(false);
		zPanelProviderService.add(m_zComboBox_Service);

		zTranslatePanel.add(zPanelProviderService, c);

		// Constructing Admin Tabs
		c.weightx = 0.5;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel zPanel_AdminChoice = new JPanel();
		zPanel_AdminChoice.setBorder(BorderFactory.createEmptyBorder());

		// Time, Priority and Repeating share one group, so only one can be selected at a time. The
		// listener switches which inputs are enabled based on the chosen button.
		ButtonGroup zGroup_Admin = new ButtonGroup();

		zPanel_AdminChoice.setLayout(new GridBagLayout());

		// Constructing first Row
		GridBagConstraints c1 = new GridBagConstraints();

		c1.weightx = 0.5;
		c1.weighty = 0.15;
		c1.gridx = 0;
		c1.gridy = 1;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.anchor = GridBagConstraints.CENTER;

		m_zRadioButton_Time = new JRadioButton();
		zPanel_AdminChoice.add(m_zRadioButton_Time, c1);
		zGroup_Admin.add(m_zRadioButton_Time);
		m_zRadioButton_Time.addActionListener(m_zTranslateActionListener);
		c1.gridx = 1;
		JLabel zLabel_Time = new JLabel();
		zLabel_Time.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_AdminChoice.add(zLabel_Time, c1);
		zLabel_Time.setText("Time");
		c1.gridx = 2;
		// Starts with the current time but stays disabled until Time is selected.
		m_zText_AdminTime = new JFormattedTextField(m_zSchdTimeFormat);
		m_zText_AdminTime.setToolTipText(m_zSchdTimeFormat.toPattern());
		m_zText_AdminTime.setText(m_zSchdTimeFormat.format(new Date()));
		m_zText_AdminTime.setEnabled(false);
		zPanel_AdminChoice.add(m_zText_AdminTime, c1);

		c1.gridx = 3;
		// Loads the calendar icon from the classpath and scales it to 20 by 20 pixels for a
		// borderless button.
		URL url = this.getClass().getClassLoader().getResource("com/teamcenter/tstk/client/translation/ui/swing/images/calendar.png");
		ImageIcon icon = new ImageIcon(url);
		Image image = icon.getImage(); // transform it
		Image newimg = image.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH);
		m_zButton_DateFormat = new JButton(new ImageIcon(newimg));
		m_zButton_DateFormat.setBorder(BorderFactory.createEmptyBorder());
		m_zButton_DateFormat.setEnabled(false);
		m_zButton_DateFormat.addActionListener(m_zTranslateActionListener);
		zPanel_AdminChoice.add(m_zButton_DateFormat, c1);

		c1.gridx = 4;
		m_zRadioButton_Priority = new JRadioButton();
		// Priority is the initial mode. This matches the enabled states set here: the priority
		// combo is enabled, while every time field and calendar button is disabled.
		m_zRadioButton_Priority.setSelected(true);
		zPanel_AdminChoice.add(m_zRadioButton_Priority, c1);
		zGroup_Admin.add(m_zRadioButton_Priority);
		m_zRadioButton_Priority.addActionListener(m_zTranslateActionListener);

		c1.gridx = 5;
		JLabel zLabel_Priority = new JLabel();
		zLabel_Priority.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_AdminChoice.add(zLabel_Priority, c1);
		zLabel_Priority.setText("Priority");
		c1.gridx = 6;
		m_zComboBox_Priority = new JComboBox();
		m_zComboBox_Priority.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_zComboBox_Priority.addActionListener(m_zTranslateActionListener);
		m_zComboBox_Priority.setEditable(false);
		// These texts are matched case-insensitively against StatusConstants.ascPriority in
		// createSubmitRunnable to get the numeric priority.
		m_zComboBox_Priority.addItem("High");
		m_zComboBox_Priority.addItem("Medium");
		m_zComboBox_Priority.addItem("Low");
		zPanel_AdminChoice.add(m_zComboBox_Priority, c1);
		c1.gridx = 7;
		zPanel_AdminChoice.add(new JPanel(), c1);

		c1.gridx = 8;
		m_zRadioButton_Repeating = new JRadioButton();
		zPanel_AdminChoice.add(m_zRadioButton_Repeating, c1);
		zGroup_Admin.add(m_zRadioButton_Repeating);
		m_zRadioButton_Repeating.addActionListener(m_zTranslateActionListener);
		c1.gridx = 9;

		JLabel zLabel_Repeat = new JLabel("Repeating     ");
		zPanel_AdminChoice.add(zLabel_Repeat, c1);
		// Start Time sits on row 0 above the mode row, Interval on row 1 beside it, and End Time
		// on row 2. All three use columns 10 to 12.
		c1.gridy = 0;
		c1.gridx = 10;
		JLabel zLabel_Start = new JLabel();
		zLabel_Start.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zLabel_Start.setText("Start Time  ");
		zPanel_AdminChoice.add(zLabel_Start, c1);
		c1.gridx = 11;
		m_zText_StartTime = new JFormattedTextField(m_zSchdTimeFormat);
		m_zText_StartTime.setToolTipText(m_zSchdTimeFormat.toPattern());
		m_zText_StartTime.setText(m_zSchdTimeFormat.format(new Date()));
		m_zText_StartTime.setEnabled(false);
		zPanel_AdminChoice.add(m_zText_StartTime, c1);
		c1.gridx = 12;

		URL urlStart = this.getClass().getClassLoader().getResource("com/teamcenter/tstk/client/translation/ui/swing/images/calendar.png");
		ImageIcon iconStart = new ImageIcon(urlStart);
		Image imageStart = iconStart.getImage(); // transform it
		imageStart.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH);
		m_zButton_StartDate = new JButton(new ImageIcon(newimg));
		m_zButton_StartDate.setBorder(BorderFactory.createEmptyBorder());
		m_zButton_StartDate.setEnabled(false);
		m_zButton_StartDate.addActionListener(m_zTranslateActionListener);
		zPanel_AdminChoice.add(m_zButton_StartDate, c1);

		// Constructing second Row
		c1.gridx = 10;
		c1.gridy = 1;
		JLabel zLabel_Interval = new JLabel();
		zLabel_Interval.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zLabel_Interval.setText("Interval  ");
		zPanel_AdminChoice.add(zLabel_Interval, c1);
		c1.gridx = 11;
		m_zText_Interval = new JTextField();
		m_zText_Interval.setEnabled(false);
		// Starts empty, so Repeating mode needs a number typed here before a task can be created.
		m_zText_Interval.setText("");
		zPanel_AdminChoice.add(m_zText_Interval, c1);
		c1.gridx = 12;
		zPanel_AdminChoice.add(new JLabel("  Sec."), c1);

		// Constructing third Row
		c1.gridy = 2;
		c1.gridx = 10;
		JLabel zLabel_End = new JLabel();
		zLabel_End.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zLabel_End.setText("End Time  ");
		zPanel_AdminChoice.add(zLabel_End, c1);
		c1.gridx = 11;
		m_zText_EndTime = new JFormattedTextField(m_zSchdTimeFormat);
		m_zText_EndTime.setToolTipText(m_zSchdTimeFormat.toPattern());
		m_zText_EndTime.setText(m_zSchdTimeFormat.format(new Date()));
		m_zText_EndTime.setEnabled(false);
		zPanel_AdminChoice.add(m_zText_EndTime, c1);
		c1.gridx = 12;

		URL urlEnd = this.getClass().getClassLoader().getResource("com/teamcenter/tstk/client/translation/ui/swing/images/calendar.png");
		ImageIcon iconEnd = new ImageIcon(urlEnd);
		Image imageEnd = iconEnd.getImage(); // transform it
		Image newimgEnd = imageEnd.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH);
		m_zButton_EndDate = new JButton(new ImageIcon(newimgEnd));
		m_zButton_EndDate.setBorder(BorderFactory.createEmptyBorder());
		m_zButton_EndDate.setEnabled(false);
		m_zButton_EndDate.addActionListener(m_zTranslateActionListener);
		zPanel_AdminChoice.add(m_zButton_EndDate, c1);

		c1.gridx = 13;
		c1.gridy = 1;
		JLabel zLabel_Submit = new JLabel();
        zLabel_Submit.setFont(new java.awt.Font("Arial",Font.BOLD,12));
        zLabel_Submit.setText("   Submits");
        zPanel_AdminChoice.add(zLabel_Submit, c1);
        c1.gridx = 14;
        m_zText_Submit = new JTextField();
        m_zText_Submit.setEnabled(true);
        // Defaults to a single submission.
        m_zText_Submit.setText("1");
        m_zText_Submit.setColumns(4);
        zPanel_AdminChoice.add(m_zText_Submit, c1);

		zTranslatePanel.add(zPanel_AdminChoice, c);

		// Constructing Context Tab
		c.weightx = 0.5;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel zPanelContext = new JPanel();
		GridLayout zGridLayout_Panel = new GridLayout();
		zGridLayout_Panel.setRows(4);
		zGridLayout_Panel.setVgap(5);
		zGridLayout_Panel.setHgap(50);
		zPanelContext.setLayout(zGridLayout_Panel);
		JPanel zPanel_Context = new JPanel();
		zPanel_Context.setLayout(new BoxLayout(zPanel_Context, BoxLayout.X_AXIS));
		// GridLayout ignores the constraints argument, so the panels are stacked in the order they
		// are added.
		zPanelContext.add(zPanel_Context, new GridBagConstraints());

		JLabel zLabel_Context = new JLabel();
		zLabel_Context.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zLabel_Context.setText("Context           ");
		zPanel_Context.add(zLabel_Context, new GridBagConstraints());
		m_zComboBox_Context = new JComboBox();
		m_zComboBox_Context.addActionListener(m_zTranslateActionListener);
		m_zComboBox_Context.setEditable(false);
		// The selected item's text is passed to the task unchanged as the context.
		m_zComboBox_Context.addItem("Translation");
		m_zComboBox_Context.addItem("Checkin");
		zPanel_Context.add(m_zComboBox_Context, new GridBagConstraints());

		JPanel zPanel_SourceFile = new JPanel();
		zPanel_SourceFile.setLayout(new BoxLayout(zPanel_SourceFile, BoxLayout.X_AXIS));
		JLabel zLabel_Source = new JLabel();
		zPanel_SourceFile.add(zLabel_Source, new GridBagConstraints());
		zLabel_Source.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zLabel_Source.setText("Source            ");
		m_zText_InputFile = new JTextField();
		zPanel_SourceFile.add(m_zText_InputFile, new GridBagConstraints());
		m_zButton_Find = new JButton();
		zPanel_SourceFile.add(m_zButton_Find, new GridBagConstraints());
		m_zButton_Find.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		m_zButton_Find.setText("Find");
		// Find asks the service manager to fill both the source and the destination fields.
		m_zButton_Find.addActionListener(m_zTranslateActionListener);
		zPanelContext.add(zPanel_SourceFile, new GridBagConstraints());

		JPanel zPanel_DestFile = new JPanel();
		zPanel_DestFile.setLayout(new BoxLayout(zPanel_DestFile, BoxLayout.X_AXIS));
		JLabel zLabel_Destination = new JLabel();
		zLabel_Destination.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zLabel_Destination.setText("Destination    ");
		zPanel_DestFile.add(zLabel_Destination, new GridBagConstraints());
		m_zText_OutputFile = new JTextField();
		zPanel_DestFile.add(m_zText_OutputFile, new GridBagConstraints());
		zPanelContext.add(zPanel_DestFile, new GridBagConstraints());

		zTranslatePanel.add(zPanelContext, c);

		// Constructing Dependent Files Tab
		c.weightx = 0.5;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel m_zPanelDepFiles = new JPanel();
		m_zPanelDepFiles.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		m_zPanelDepFiles.setBorder(new TitledBorder(new EtchedBorder(), "Dependent Files",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,
				Color.BLACK));
		BorderLayout borderLayout = new BorderLayout();
		m_zPanelDepFiles.setLayout(borderLayout);

		zTranslatePanel.add(m_zPanelDepFiles, c);

		JPanel zPanel_DepFileButtons = new JPanel();
		GridLayout gridLayout_Dep = new GridLayout();
		gridLayout_Dep.setRows(2);
		zTranslatePanel.add(zPanel_DepFileButtons, c);
		zPanel_DepFileButtons.setLayout(gridLayout_Dep);
		m_zPanelDepFiles.add(zPanel_DepFileButtons, BorderLayout.EAST);

		m_zButton_DepFind = new JButton();
		m_zButton_DepFind.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_DepFileButtons.add(m_zButton_DepFind);
		m_zButton_DepFind.setText("Find");
		m_zButton_DepFind.addActionListener(m_zTranslateActionListener);
		m_zButton_DepClear = new JButton();
		m_zButton_DepClear.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_DepFileButtons.add(m_zButton_DepClear);
		m_zButton_DepClear.setText("Clear");
		m_zButton_DepClear.addActionListener(m_zTranslateActionListener);
		JScrollPane zScrollPane_DepFileList = new JScrollPane();
		m_zList_DepFile = new JList();
		zScrollPane_DepFileList.setViewportView(m_zList_DepFile);
		m_zList_DepFile.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_zPanelDepFiles.add(zScrollPane_DepFileList);
		// The dependent-file Find adds entries through this model, and Clear empties it.
		m_zModel_DepFileList = new DefaultListModel();
		m_zList_DepFile.setAutoscrolls(true);
		m_zList_DepFile.setModel(m_zModel_DepFileList);

		zTranslatePanel.add(m_zPanelDepFiles, c);

		// Construction Option Tab
		c.weightx = 0.5;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 4;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel m_zPanelTransOptions = new JPanel();
		m_zPanelTransOptions.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		m_zPanelTransOptions.setBorder(new TitledBorder(new EtchedBorder(), "Translator Options",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,
				Color.BLACK));
		BorderLayout zOptBorderLayout = new BorderLayout();
		m_zPanelTransOptions.setLayout(zOptBorderLayout);

		JPanel zPanel_TransOptionsButtons = new JPanel();
		GridLayout gridLayout_Opt = new GridLayout();
		gridLayout_Opt.setRows(2);
		zPanel_TransOptionsButtons.setLayout(gridLayout_Opt);
		m_zPanelTransOptions.add(zPanel_TransOptionsButtons, BorderLayout.EAST);

		m_zButton_OptAdd = new JButton();
		m_zButton_OptAdd.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_TransOptionsButtons.add(m_zButton_OptAdd);
		m_zButton_OptAdd.setText("Add");
		m_zButton_OptAdd.addActionListener(m_zTranslateActionListener);
		m_zButton_OptClear = new JButton();
		m_zButton_OptClear.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_TransOptionsButtons.add(m_zButton_OptClear);
		m_zButton_OptClear.setText("Clear");
		m_zButton_OptClear.addActionListener(m_zTranslateActionListener);
		JScrollPane zScrollPane_TransOptList = new JScrollPane();
		String[] scColumnNames = { "Key", "Value" };
		// The table starts with five blank rows. Their null keys are skipped when options are
		// collected.
		m_zModel_TransOptTable = new DefaultTableModel(scColumnNames, 5);
		JTable zTable_TransOpt = new JTable(m_zModel_TransOptTable);
		zScrollPane_TransOptList.setViewportView(zTable_TransOpt);
		zTable_TransOpt.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		m_zPanelTransOptions.add(zScrollPane_TransOptList);
		zTable_TransOpt.setAutoscrolls(true);
		// Commits a cell that is still being edited when the table loses focus. This way a value
		// left in the editor when Submit is pressed reaches the model and is read.
		zTable_TransOpt.putClientProperty("terminateEditOnFocusLost", true);

		zTranslatePanel.add(m_zPanelTransOptions, c);

		// Constructing Bottom Tab
		c.weightx = 1;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel zPanel_BottomButton = new JPanel();
		zTranslatePanel.add(zPanel_BottomButton, c);

		c.weightx = 0.25;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;
		GridLayout zPanel_BottomButtonLayout = new GridLayout();
		zPanel_BottomButtonLayout.setRows(1);
		zPanel_BottomButtonLayout.setHgap(50);
		zPanel_BottomButtonLayout.setVgap(30);
		zPanel_BottomButton.setLayout(zPanel_BottomButtonLayout);
		// Submit builds a task and runs it at once. Add To Batch builds the same task flagged for
		// batching and queues it instead.
		m_zButton_Sumit = new JButton();
		m_zButton_Sumit.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_BottomButton.add(m_zButton_Sumit);
		m_zButton_Sumit.setText("Submit");
		m_zButton_Sumit.setEnabled(true);
		m_zButton_Sumit.addActionListener(m_zTranslateActionListener);

		c.weightx = 0.25;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;
		m_zButton_AddToBatch = new JButton();
		m_zButton_AddToBatch.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_BottomButton.add(m_zButton_AddToBatch);
		m_zButton_AddToBatch.setText("Add To Batch");
		m_zButton_AddToBatch.addActionListener(m_zTranslateActionListener);

		c.weightx = 0.5;
		c.weighty = 0.15;
		c.gridx = 0;
		c.gridy = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;
		m_zButton_Logoff = new JButton();
		m_zButton_Logoff.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
		zPanel_BottomButton.add(m_zButton_Logoff);
		m_zButton_Logoff.setText("  Log Off");
		m_zButton_Logoff.addActionListener(m_zTranslateActionListener);

		c.weightx = 1;
		c.weighty = 0.1;
		c.gridx = 0;
		c.gridy = 6;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHEAST;

		JPanel zTranslationsStatus_Panel = new JPanel();
		zTranslationsStatus_Panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		GridLayout gridLayout = new GridLayout();
		gridLayout.setHgap(10);
		gridLayout.setRows(1);
		zTranslationsStatus_Panel.setLayout(gridLayout);

		zTranslatePanel.add(zTranslationsStatus_Panel, c);

		// The four status labels are handed to StatusCounters in setTranslateUI, which updates
		// them. Their initial text shows no count.
		JPanel zSubmitted = new JPanel();
		zSubmitted.setBorder(new BevelBorder(BevelBorder.LOWERED));
		zSubmitted.setLayout(new FlowLayout());
		m_zSubmitted_Label = new JLabel();
		m_zSubmitted_Label.setText(" Submitted:");
		zSubmitted.add(m_zSubmitted_Label);
		zTranslationsStatus_Panel.add(zSubmitted);

		JPanel zCompleted = new JPanel();
		zCompleted.setBorder(new BevelBorder(BevelBorder.LOWERED));
		zCompleted.setLayout(new FlowLayout());
		m_zCompleted_Label = new JLabel();
		m_zCompleted_Label.setText("  Completed:");
		zCompleted.add(m_zCompleted_Label);
		zTranslationsStatus_Panel.add(zCompleted);

		JPanel zErrored = new JPanel();
		zErrored.setBorder(new BevelBorder(BevelBorder.LOWERED));
		zErrored.setLayout(new FlowLayout());
		m_zErrored_Label = new JLabel();
		m_zErrored_Label.setText("  Errored:");
		zErrored.add(m_zErrored_Label);
		zTranslationsStatus_Panel.add(zErrored);

		JPanel zInterrupted = new JPanel();
		zInterrupted.setBorder(new BevelBorder(BevelBorder.LOWERED));
		zInterrupted.setLayout(new FlowLayout());
		m_zInterrupted_Label = new JLabel();
		m_zInterrupted_Label.setText("  Interrupted:");
		zInterrupted.add(m_zInterrupted_Label);
		zTranslationsStatus_Panel.add(zInterrupted);

		return zTranslatePanel;
	}

	/**
	 * Action listener for the components of the translate panel.
	 */
	public class TranslateActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent zEvent)
		{
			try
			{
				// Each branch matches the event source by identity. Any exception thrown by a
				// branch is caught below, logged and printed, so one failed event leaves the panel
				// usable.
				Object zObject = zEvent.getSource();
				
				if (zObject == m_zButton_Sumit)
				{
					// To submit translation task.
					SubmitTransTaskRunnable zSubmitRunnable = createSubmitRunnable(false);

					// A null runnable means validation failed and the reason has already been
					// printed, so nothing is submitted.
					if (zSubmitRunnable != null)
						zSubmitRunnable.submitTranslations();
				}
				else if (zObject == m_zButton_DepFind)
				{
					// To get the dependent files.
					m_zTranslateServiceManager.getDepFiles(m_zModel_DepFileList, m_zRootFrame);
				}
				else if (zObject == m_zButton_DepClear) 
				{
					// After clearing, the next task is created with a null dependent-file array.
					m_zModel_DepFileList.removeAllElements();
				}
				else if (zObject == m_zButton_OptAdd)
				{
					// Appends a blank key/value row. It is ignored until a key is entered.
					String[] ascRow = new String[]{null, null};
					m_zModel_TransOptTable.addRow(ascRow);
				}
				else if (zObject == m_zButton_OptClear)
				{
					String[] ascRow = new String[]{null, null};
					int iRow = m_zModel_TransOptTable.getRowCount();
					// Clear keeps the row count but blanks every row. With 7 rows, all 7 are
					// removed and 7 empty rows are appended, so every key becomes null.
					m_zModel_TransOptTable.setRowCount(0);
					for (int i=0; i<iRow; i++)
						m_zModel_TransOptTable.addRow(ascRow);
				}
				else if (zObject == m_zButton_Find)
				{
					m_zTranslateServiceManager.getInputFile(m_zText_InputFile, m_zText_OutputFile, m_zRootFrame);
				}
				else if (zObject instanceof JComboBox)
				{
					// Every combo box lands in this branch, including priority and context, but
					// only provider and service changes do anything. Events from the others fall
					// through with no effect.
					JComboBox zComboBox = (JComboBox)zObject;

					if (zComboBox == m_zComboBox_Provider) 
					{
						// A provider change lets the manager refill the service combo and choose a
						// service. Selecting that service fires this listener again, this time for
						// the service branch.
						m_zComboBox_Service.setSelectedItem(m_zTranslateServiceManager.getService(zComboBox, m_zComboBox_Service));
					}
					else if (zComboBox == m_zComboBox_Service)
					{
						// A service change lets the manager adjust the source and destination
						// fields for that service.
						m_zTranslateServiceManager.setServiceRelatedThings
								((String) m_zComboBox_Service.getSelectedItem(), m_zText_InputFile, m_zText_OutputFile);
					}
				}
				else if (zObject == m_zRadioButton_Priority) {
					if (m_zRadioButton_Priority.isSelected()) {
						// Priority mode leaves only the priority combo enabled.
						m_zComboBox_Priority.setEnabled(true);
						m_zText_AdminTime.setEnabled(false);
						m_zButton_DateFormat.setEnabled(false);
						m_zText_Interval.setEnabled(false);
						m_zButton_StartDate.setEnabled(false);
						m_zText_StartTime.setEnabled(false);
						m_zButton_EndDate.setEnabled(false);
						m_zText_EndTime.setEnabled(false);
					}
				}
				else if (zObject == m_zRadioButton_Time) {
					if (m_zRadioButton_Time.isSelected()) {
						m_zText_AdminTime.setEnabled(true);
						// Choosing Time mode resets the field to the current time, discarding any
						// earlier entry.
						m_zText_AdminTime.setText(m_zSchdTimeFormat.format(new Date()));
						m_zComboBox_Priority.setEnabled(false);
						m_zButton_DateFormat.setEnabled(true);
						m_zText_Interval.setEnabled(false);
						m_zButton_StartDate.setEnabled(false);
						m_zText_StartTime.setEnabled(false);
						m_zButton_EndDate.setEnabled(false);
						m_zText_EndTime.setEnabled(false);
					}
				}
				else if (zObject == m_zRadioButton_Repeating) {
					if (m_zRadioButton_Repeating.isSelected()) {
						m_zText_AdminTime.setEnabled(false);
						m_zButton_DateFormat.setEnabled(false);
						m_zComboBox_Priority.setEnabled(false);
						m_zText_Interval.setEnabled(true);
						m_zButton_StartDate.setEnabled(true);
						m_zText_StartTime.setEnabled(true);
						// Start and end are both set to the current time, so they stay equal until
						// the user edits them.
						m_zText_StartTime.setText(m_zSchdTimeFormat.format(new Date()));
						m_zButton_EndDate.setEnabled(true);
						m_zText_EndTime.setEnabled(true);
						m_zText_EndTime.setText(m_zSchdTimeFormat.format(new Date()));
					}
				}
								
				else if (zObject == m_zButton_AddToBatch)
				{
					// The task is appended to the session-wide list from SessionManager rather
					// than run now. A null task is not added.
					ArrayList<SubmitTransTaskRunnable> zBatchTask = SessionManager.getBatchTaskData();
					SubmitTransTaskRunnable zTask = createSubmitRunnable(true);

					if (zTask != null)
						zBatchTask.add(zTask);
				}
				else if (zObject == m_zButton_Logoff)
				{
					// Logs out before closing the window and ending the JVM with status 0.
					SessionManager.logOut();
					m_zRootFrame.dispose();
					System.exit(0);
				}
				else if (zObject == m_zButton_DateFormat)
				{
					// The first press creates the date panel for this field. Later presses reuse
					// it and point it at this field through showAgain.
					if (m_zDatePanel== null) {
						m_zDatePanel = new DatePanel(m_zText_AdminTime);
						
					} else 
						m_zDatePanel.showAgain(m_zText_AdminTime);
				
						
				}
				else if (zObject == m_zButton_StartDate)
				{
					if (m_zDatePanel== null) {
						m_zDatePanel = new DatePanel(m_zText_StartTime);
						
					} else 
						m_zDatePanel.showAgain(m_zText_StartTime);
				
						
				}
				else if (zObject == m_zButton_EndDate)
				{
					if (m_zDatePanel== null) {
						m_zDatePanel = new DatePanel(m_zText_EndTime);
						
					} else 
						m_zDatePanel.showAgain(m_zText_EndTime);
				
						
				}
			}
			catch (Exception zEx)
			{
				// Records the full exception together with the event, then shows only the
				// exception's message in the message pane; that message may be null.
				m_zProcessLogger.error("Exception in Event " + zEvent.toString(), zEx);
				TranslatePanel.m_zOutput.printError(zEx.getMessage());
			}
		}

		/**
		 * Method to create Submit Task
		 * @param qBatch 
		 * @return Submit Task
		 */
		private SubmitTransTaskRunnable createSubmitRunnable(boolean qBatch) 
		{
		
			// An empty source field is passed on as null. The destination text is passed as it is,
			// even when empty.
			String scInputFile = m_zText_InputFile.getText();
			
			if (scInputFile.equals(""))
				scInputFile = null;
			
			// Get translator options
			int iRow = m_zModel_TransOptTable.getRowCount();
			// The map stays null when no row has a key, so the task then gets null rather than an
			// empty map. A later row with a duplicate key overwrites the earlier value, and a null
			// value is stored as it is.
			HashMap zOptMap = null;
			
			for (int i=0; i<iRow; i++) 
			{
				String scKey = (String) m_zModel_TransOptTable.getValueAt(i, 0);
				
				if (scKey != null) 
				{
					if (zOptMap == null)
						zOptMap = new HashMap(3);
					zOptMap.put(scKey, m_zModel_TransOptTable.getValueAt(i, 1));
				}
			}
			
			// Priority Combo box
			int iPriority = StatusConstants.HIGH;
			
			// iPriority stays HIGH in Time and Repeating modes and when the selection matches no
			// entry. Otherwise it is the index of the match in StatusConstants.ascPriority.
			if (m_zRadioButton_Priority.isSelected())
			{
				String scPriority = (String) m_zComboBox_Priority.getSelectedItem();
				String[] ascPriority = StatusConstants.ascPriority;
				
				for (int i=0; i<ascPriority.length; i++)
				{
					if (scPriority.equalsIgnoreCase(ascPriority[i]))
					{
						iPriority = i;
						break;
					}
				}
			}
			// At time
			String scStartTime = null;
			// The parse only validates the text. The raw text, not the parsed date, is what goes
			// to the task. On failure the expected pattern is printed and null is returned.
			if (m_zRadioButton_Time.isSelected()) {
				scStartTime = m_zText_AdminTime.getText();
				try 
				{
				m_zSchdTimeFormat.parse(scStartTime);
				} catch (ParseException zExcept) {
					m_zOutput.println("Wrong time format: " + scStartTime);
					m_zOutput.println("Correct time format: "+ m_zSchdTimeFormat.toPattern());
					m_zOutput.println("Correct time format is required to generate task");
					return null;
				}
			}
			
			// Start_Time , End_Time, Interval
			String scEndTime = null;
			// -1 marks that there is no interval. Together with a null end time, this is what
			// Priority and Time modes pass.
			long lInterval = -1L;
			// Repeating overwrites scStartTime with its own start field; the button group keeps
			// Time and Repeating from both being selected. Start, end and interval are checked in
			// that order, and the first failure returns null.
			if (m_zRadioButton_Repeating.isSelected()) {
				scStartTime = m_zText_StartTime.getText();
				scEndTime = m_zText_EndTime.getText();
					
				try 
				{
				m_zSchdTimeFormat.parse(scStartTime);
				} catch (ParseException zExcept) {
					m_zOutput.println("Wrong Start Time format: " + scStartTime);
					m_zOutput.println("Correct time format: "+ m_zSchdTimeFormat.toPattern());
					m_zOutput.println("Correct time format is required to generate task");
					return null;
				}
				
				try 
				{
				m_zSchdTimeFormat.parse(scEndTime);
				} catch (ParseException zExcept) {
					m_zOutput.println("Wrong End Time format: " + scEndTime);
					m_zOutput.println("Correct time format: "+ m_zSchdTimeFormat.toPattern());
					m_zOutput.println("Correct time format is required to generate task");
					return null;
				}
				
				try 
				{
				// The interval is read as whole seconds: "90" gives 90. Empty text or "1.5" throws
				// NumberFormatException, which stops task creation.
				lInterval = Long.parseLong(m_zText_Interval.getText());
				} catch (NumberFormatException zEx) {
					m_zOutput.println("Wrong Interval format: " + m_zText_Interval.getText());
					m_zOutput.println("Correct number of seconds is required for Interval.");
					return null;
				}
			}
			
			// Dependent Files
			String[] ascDepFiles = null;
			// The array stays null when the list is empty. Otherwise it has exactly one slot per
			// list entry.
			int nFile = m_zModel_DepFileList.size();
			
			if (nFile > 0)
			{
				ascDepFiles = new String[nFile];
				
				for (int i=0; i<nFile; i++)
					ascDepFiles[i] = (String) m_zModel_DepFileList.getElementAt(i);
			}
			
			int iNoOfSubmits = 0;
			
			// Empty text gives one submission and "3" gives 3. Non-numeric text makes
			// Integer.parseInt throw; that exception is not caught here and reaches the catch in
			// actionPerformed. Zero and negative values are passed on unchanged.
			if((m_zText_Submit.getText()==null) || (m_zText_Submit.getText().length()==0))
				iNoOfSubmits = 1;
			else
				iNoOfSubmits = Integer.parseInt(m_zText_Submit.getText());

			// Now everything is ready to create Submit Task
			return m_zTranslateAction.createSubmitRunnable((String) m_zComboBox_Provider.getSelectedItem(),
					(String) m_zComboBox_Service.getSelectedItem(),
					iPriority, scStartTime,lInterval, scEndTime,
					(String) m_zComboBox_Context.getSelectedItem(), scInputFile, m_zText_OutputFile.getText(),
					ascDepFiles, zOptMap,iNoOfSubmits, qBatch);
		}
	}
}
