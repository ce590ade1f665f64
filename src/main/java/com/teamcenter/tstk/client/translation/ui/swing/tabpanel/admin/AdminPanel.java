/*
 * Builds and runs a Swing admin view of translation tasks: a query form, a task table, admin
 * buttons, status counters and a message pane, all placed in the vertical split pane that
 * getAdminPane returns. getAdminPane must be called after the constructor. It creates the shared
 * output and AdminAction, then createAndShowUI builds the widgets and loads the providers and the
 * scheduler clock offset. Every button goes to one AdminPanelListener, which reads task ids and
 * the editable Priority/Scheduled Time cell from the selected rows, sends stop, move, priority or
 * time changes through AdminAction, and then rebuilds the table with renderTaskTableUI.
 * renderTaskTableUI fetches all events, filters them by the form fields, fills the rows, updates
 * the counters and selects again the tasks kept in m_SelectedTasks. An optional AutoQuery thread
 * repeats that rebuild at a typed interval on the Swing event thread.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin;

import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.action.AdminAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.StatusCounters;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.TableUtil;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util.TranslatorServiceManager;
import com.teamcenter.tstk.client.translation.ui.swing.util.FormattedOutPut;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.server.scheduler.event.admin.TransEventData;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.util.event.StatusConstants;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel itself receives no children in this class; its UI is the separate split pane built by
 * getAdminPane.
 */
public class AdminPanel extends JPanel
{
		
	/**
	 * Each header string is paired with the model column index it occupies. The indices, not the
	 * declaration order, follow ASC_COLUMN_NAMES, so Task Id is column 3 although it is declared
	 * after the time columns.
	 */
	public final String SERVICE = "Service";
	public final int SERVICE_COULMN = 0;
	
	public final String PROVIDER = "Provider";
	public final int PROVIDER_COULMN = 1;
	
	public final String STATUS = "Status";
	public final int STATUS_COULMN = 2;

	public final String SUBMIT_TIME = "Submit Time";
	public final int SUBMIT_TIME_COULMN = 4;
	
	public final String TRANSLATOR_TIME = "Translator Time";
	public final int TRANSLATOR_TIME_COULMN = 5;
	
	public final String TOTAL_TIME = "Total Time";
	public final int TOTAL_TIME_COULMN = 6;

	public final String TASK_ID = "Task Id";
	public final int TASK_ID_COULMN = 3;
	
	public final String PRIORITY = "Priority/Scheduled Time";
	public final int PRIORITY_COULMN = 7;

	public final String MACHINE_NAME = "Machine Name";
	/**
	 * Index of the column headed MACHINE_NAME; renderTaskTableUI fills this cell from
	 * getModuleName.
	 */
	public final int MODULE_NAME_COULMN = 8;
	
	public final String USER_NAME = "User Name";
	public final int USER_NAME_COULMN = 9;

	public final String TASK_TYPE = "Task Type";
	public final int TASK_TYPE_COULMN = 10;
	
	/**
	 * Header row for the table model, in model index order. Position k must hold the header whose
	 * *_COULMN constant is k, because rows are built by inserting values at those indices, and
	 * isCellEditable and setColumnHeader find columns by these header texts.
	 */
	public final String ASC_COLUMN_NAMES[] =
	{
		SERVICE, PROVIDER, STATUS, TASK_ID, SUBMIT_TIME, TRANSLATOR_TIME, TOTAL_TIME, PRIORITY, MACHINE_NAME, USER_NAME , TASK_TYPE	
	};

	/**
	 * Minimum number of rows the table shows. The model starts with 16 empty rows and is padded
	 * back to 16 when a fetch fails or returns few events. Padding rows hold null cells, which the
	 * button handlers skip by checking for a null task id.
	 */
	private final int m_iFixedRowCount = 16;  
	
	private TranslatorServiceManager m_zTranslateServiceManager;
	
	private DefaultTableModel m_zDefaultTableModel;
	private JTable m_zJTableTasks;
	
	private JTextField m_zAutoQuery_TextField;
	private JComboBox m_zStatus_ComboBox;
	private JTextField m_zTaskId_TextField;
	private JTextField m_zUserName_TextField;

	private JComboBox m_zProvider_ComboBox ;
	private JComboBox m_zService_ComboBox;
	private JButton m_zChangePriority_Button; 
	private JButton m_zStop_Button;
	private JButton m_zQueryButton;
	private JButton m_zLogOff_Button;
	private JButton m_zMoveToFirst_Button;
	private JToggleButton m_zAutoQuery_ToggleButton; 
	private JButton m_zManageModules_Button;
	private JButton m_zChangeTime_Button;
	
	/**
	 * Static, so every AdminPanel instance shares the message output, root frame, AdminAction and
	 * Manage Modules dialog. The last instance to run its constructor or getAdminPane sets them.
	 */
	private static FormattedOutPut m_zOutput;
	private static JFrame m_zRootFrame;

	
	/**
	 * Model index and direction of the last header-click sort. A click on the same column flips
	 * m_sortAsc; a click on another column keeps the current direction.
	 */
	private int m_sortCol = SUBMIT_TIME_COULMN;
    private boolean m_sortAsc = true;
    /**
     * Single listener for all buttons, created in createAndShowUI.
     */
    private AdminPanelListener m_zAdminActionListner;
    /**
     * The AutoQuery thread last started. m_qFlag is true when none is running, so the toggle
     * starts at most one; the thread sets the flag back to true when it ends through either catch
     * block.
     */
    private Thread m_zThread = null;
    private boolean m_qFlag = true;
	
    private static AdminAction m_zAdminAction;
	/**
	 * Created on the first Manage Modules click that finds modules, and reused afterwards through
	 * showAgain.
	 */
	private static ManageModulesPanel m_zManageModulesPanel ;
	
	/**
	 * Used both to show scheduled times and to parse times typed for Change Time, so what the user
	 * edits is in the pattern the parser expects.
	 */
	private SimpleDateFormat m_zTimeFormat;
	/**
	 * Scheduler clock minus local clock in milliseconds, read once in intializeServiceManager.
	 * Subtracting it from a scheduled time turns that time into local time for display.
	 */
	private long m_lTimeDiff;
	
	//Holds Selected Task Details
	private ArrayList<String> m_SelectedTasks = new ArrayList<String>();
	
	//Status Panel
    private JLabel m_zInterrupted_Label;
	private JLabel m_zErrored_Label;
	private JLabel m_zCompleted_Label;
	private JLabel m_zSubmitted_Label;
	
	/**
	 * Drives the four status labels. It is reset and then incremented on each table rebuild.
	 */
	private StatusCounters m_zStatusCounters;
	
	/**
	 * Builds the whole tab and must be called before the panel is used. Order matters: m_zOutput
	 * and m_zAdminAction are created first because createAndShowUI reads the scheduler time
	 * through m_zAdminAction. m_zStatusCounters is created last because the status labels only
	 * exist once createAndShowUI has run.
	 */
	public JSplitPane getAdminPane() throws IOException
	{		
		JSplitPane zHoriSplitPane = new JSplitPane();
		zHoriSplitPane.setContinuousLayout(true);
		zHoriSplitPane.setOneTouchExpandable(true);
		// Initial divider position in pixels. The top holds the query form and table; the bottom
		// holds the message pane.
		zHoriSplitPane.setDividerLocation(500);
		zHoriSplitPane.setAutoscrolls(true);
		zHoriSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		
		JScrollPane zScrollPane = new JScrollPane();		
		zScrollPane.setBorder(new TitledBorder( new LineBorder(Color.black, 1, false), "Messages",
																			TitledBorder.DEFAULT_JUSTIFICATION, 
																			TitledBorder.DEFAULT_POSITION,
																			null, Color.BLACK ));
		JTextPane zTextArea = new JTextPane();
		zScrollPane.setViewportView(zTextArea);
		zTextArea.setBounds(5, 20, 374, 174);
		zTextArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED)); 
		
		// Every message and error of this panel is written through this wrapper into the text pane
		// below.
		m_zOutput = new FormattedOutPut( zTextArea);
		m_zAdminAction = new AdminAction(m_zOutput);
		// createAndShowUI also fills the provider combo and disables the admin buttons before the
		// pane is returned.
		zHoriSplitPane.setTopComponent( createAndShowUI());
		zHoriSplitPane.setBottomComponent(zScrollPane);
		
		//Status Label
		m_zStatusCounters = new StatusCounters(m_zSubmitted_Label, m_zInterrupted_Label, m_zErrored_Label,
												m_zCompleted_Label);
		return zHoriSplitPane;
	}
	
	/**
	 * Only stores the frame. It serves as the parent of the Move To First error dialog and is
	 * disposed on Log Off; the UI is built later by getAdminPane.
	 */
	public AdminPanel(JFrame zRootFrame) throws IOException
	{
		m_zRootFrame = zRootFrame;
	}
	
	/**
	 * Stacks the query form, task table, admin button row and status label row vertically and
	 * wires their listeners, then loads the providers and the clock offset. It needs
	 * m_zAdminAction already set, and leaves the four admin buttons disabled until a query shows
	 * tasks.
	 */
	public JPanel createAndShowUI() throws IOException
	{
		//------------------------------------------------------------------------------------------------------------------
		// Create and setup the content pane. 
		//------------------------------------------------------------------------------------------------------------------
		JPanel zAdminPanel = new JPanel(true);
	    zAdminPanel.setLayout( new BoxLayout( zAdminPanel, BoxLayout.Y_AXIS) );
	    	    
	    // One listener instance serves every button; it has no fields of its own and works on the
	    // panel's fields.
	    m_zAdminActionListner = new AdminPanelListener();
	     
	    //--------------------------------------------------------------------------------------------------------------
	    // Query & Admin panel
	    //--------------------------------------------------------------------------------------------------------------
	    
  		JScrollPane zQueryAdmin_ScrollPane = new JScrollPane();
  		zAdminPanel.add( zQueryAdmin_ScrollPane);
  		
  		JPanel zQueryAdmin_Panel = new JPanel();
  		// Query form grid: column 0 holds the labels, column 1 the inputs, column 2 the Query
  		// button, and columns 5 and 6 the auto-query controls. Rows 0 to 3 carry equal weighty, so
  		// they share any extra height.
  		zQueryAdmin_Panel.setLayout( new GridBagLayout());
	    zQueryAdmin_Panel.setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED), "Query & Admin", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null) );
	    zAdminPanel.add( zQueryAdmin_Panel );
		 		
	    //Provider Combobox
	    m_zProvider_ComboBox = new JComboBox();
	    m_zProvider_ComboBox.setEditable(false);
	    m_zProvider_ComboBox.setAlignmentX(CENTER_ALIGNMENT);
	    m_zProvider_ComboBox.setAlignmentY(CENTER_ALIGNMENT);
	    
	    // Set the gridbag constraints.
	    GridBagConstraints providerConstraints = new GridBagConstraints();
		providerConstraints.anchor = GridBagConstraints.NORTHWEST;
		providerConstraints.fill = GridBagConstraints.HORIZONTAL;
		providerConstraints.gridx = 0;
		providerConstraints.gridy = 0;
		providerConstraints.weightx = 0.1;
		providerConstraints.weighty = 0.25; 
	    
		// The provider combo gets its own listener, and a provider change refills the service
		// combo through getAdminService. It is attached before intializeServiceManager selects
		// "ALL", so that first selection also reaches it.
		m_zProvider_ComboBox.addActionListener(new AdminPanelListener());
		zQueryAdmin_Panel.add(m_zProvider_ComboBox, providerConstraints);
		
		//Service Combobox
	    m_zService_ComboBox = new JComboBox();
	    m_zService_ComboBox.setEditable(false);
	    m_zService_ComboBox.setAlignmentX(CENTER_ALIGNMENT);
	    m_zService_ComboBox.setAlignmentY(CENTER_ALIGNMENT);
		 
	    GridBagConstraints serviceConstraints = new GridBagConstraints();
		serviceConstraints.fill = GridBagConstraints.HORIZONTAL;
		serviceConstraints.anchor = GridBagConstraints.NORTHWEST;
		serviceConstraints.gridx = 1;
		serviceConstraints.gridy = 0;
		serviceConstraints.weightx = 0.2;
		serviceConstraints.weighty = 0.25; 		
		
	    zQueryAdmin_Panel.add(m_zService_ComboBox,serviceConstraints);
	 
	    // Create a new label.
		JLabel zTaskIdLabel = new JLabel();
		zTaskIdLabel.setAlignmentX(CENTER_ALIGNMENT);
		zTaskIdLabel.setAlignmentY(CENTER_ALIGNMENT);

		GridBagConstraints taskIdLabelConstraints = new GridBagConstraints();
		taskIdLabelConstraints.gridx = 0; 
		taskIdLabelConstraints.anchor = GridBagConstraints.WEST; 
		taskIdLabelConstraints.gridy = 1; 
		taskIdLabelConstraints.weightx = 0.1; 
		taskIdLabelConstraints.weighty = 0.25; 
		zQueryAdmin_Panel.add( zTaskIdLabel, taskIdLabelConstraints );
		zTaskIdLabel.setText("Task Id:");

		// Create a new text field.
		m_zTaskId_TextField = new JTextField();
		m_zTaskId_TextField.setAlignmentX(CENTER_ALIGNMENT);
		m_zTaskId_TextField.setAlignmentY(CENTER_ALIGNMENT);

		GridBagConstraints taskIdConstraints = new GridBagConstraints(); 
		taskIdConstraints.gridx = 1; 
		taskIdConstraints.weightx = 0.2; 
		taskIdConstraints.weighty = 0.25; 
		taskIdConstraints.anchor = GridBagConstraints.WEST;
		taskIdConstraints.fill = GridBagConstraints.HORIZONTAL; 
		taskIdConstraints.gridy = 1; 
		zQueryAdmin_Panel.add( m_zTaskId_TextField, taskIdConstraints );
			    
		// Create a new label.
		JLabel zUserNameLabel = new JLabel();
		zUserNameLabel.setAlignmentX(CENTER_ALIGNMENT);
		zUserNameLabel.setAlignmentY(CENTER_ALIGNMENT);

		GridBagConstraints userNameLabelConstraints = new GridBagConstraints();
		userNameLabelConstraints.gridx = 0; 
		userNameLabelConstraints.anchor = GridBagConstraints.WEST; 
		userNameLabelConstraints.gridy = 2; 
		userNameLabelConstraints.weightx = 0.1; 
		userNameLabelConstraints.weighty = 0.25; 
		zQueryAdmin_Panel.add( zUserNameLabel, userNameLabelConstraints );
		zUserNameLabel.setText("User Name:");

		// Create a new text field.
		m_zUserName_TextField = new JTextField();
		m_zUserName_TextField.setAlignmentX(CENTER_ALIGNMENT);
		m_zUserName_TextField.setAlignmentY(CENTER_ALIGNMENT);

		GridBagConstraints userNameConstraints = new GridBagConstraints(); 
		userNameConstraints.gridx = 1; 
		userNameConstraints.anchor = GridBagConstraints.WEST;
		userNameConstraints.fill = GridBagConstraints.HORIZONTAL; 
		userNameConstraints.gridy = 2; 
		userNameConstraints.weightx = 0.2; 
		userNameConstraints.weighty = 0.25; 
		zQueryAdmin_Panel.add( m_zUserName_TextField, userNameConstraints );
			    	    
		// Create a new label.
	    JLabel zStatusNameLabel = new JLabel();
	    zStatusNameLabel.setAlignmentX(CENTER_ALIGNMENT);
	    zStatusNameLabel.setAlignmentY(CENTER_ALIGNMENT);
	    zStatusNameLabel.setText( "Status :");

	    GridBagConstraints statusLabelConstraints = new GridBagConstraints();
	    statusLabelConstraints.gridx = 0; 
	    statusLabelConstraints.anchor = GridBagConstraints.NORTHWEST; 
	    statusLabelConstraints.gridy = 3; 
	    statusLabelConstraints.weightx = 0.1; 
	    statusLabelConstraints.weighty = 0.25;
	    zQueryAdmin_Panel.add( zStatusNameLabel, statusLabelConstraints );

	    // Create a new combo box.
	    m_zStatus_ComboBox = new JComboBox();
	    m_zStatus_ComboBox.setAlignmentX(CENTER_ALIGNMENT);
	    m_zStatus_ComboBox.setAlignmentY(CENTER_ALIGNMENT);
	    
	    GridBagConstraints statusConstraints = new GridBagConstraints();
	    statusConstraints.fill = GridBagConstraints.HORIZONTAL;
	    statusConstraints.anchor = GridBagConstraints.WEST;
	    statusConstraints.gridx = 1; 
	    statusConstraints.gridy = 3; 
	    statusConstraints.weightx = 0.2; 
	    statusConstraints.weighty = 0.25; 
	    
	    // The status choices start with "ALL". renderTaskTableUI treats "ALL" as no status filter;
	    // any other choice needs an exact match with the task's latest status text.
	    m_zStatus_ComboBox.setModel(new DefaultComboBoxModel( getAllStatus()));
	    zQueryAdmin_Panel.add( m_zStatus_ComboBox, statusConstraints );

	    //Query button
	    m_zQueryButton = new JButton();
	    m_zQueryButton.setAlignmentX(CENTER_ALIGNMENT);
	    m_zQueryButton.setAlignmentY(CENTER_ALIGNMENT);
	    m_zQueryButton.setText( "Query");

	    GridBagConstraints queryConstraints = new GridBagConstraints();
	    queryConstraints.fill	= GridBagConstraints.BOTH;
	    queryConstraints.gridx 	= 2;
	    queryConstraints.gridy 	= 3;
	    queryConstraints.weightx = 0.2;
	    queryConstraints.weighty = 0.25;
	    
	    m_zQueryButton.addActionListener(m_zAdminActionListner);
	    zQueryAdmin_Panel.add( m_zQueryButton, queryConstraints );
	    	    
	    //Tempory Position guide 
	    JLabel zTempLabel = new JLabel();	    
	    
	    // An empty label spanning rows 0 to 3 in grid column 3, with weightx 0.1, takes spare
	    // width and keeps the auto-query controls apart from the query fields.
	    GridBagConstraints tempConstraints = new GridBagConstraints();
	    tempConstraints.gridx 		= 3;
	    tempConstraints.gridy 		= 0;
	    tempConstraints.gridheight 	= 4;
	    tempConstraints.weightx 	= 0.1;	    
	    zQueryAdmin_Panel.add( zTempLabel, tempConstraints );	    	    
	    
	    // Toggle button	    
	    m_zAutoQuery_ToggleButton = new JToggleButton();
	    m_zAutoQuery_ToggleButton.setAlignmentX(CENTER_ALIGNMENT);
	    m_zAutoQuery_ToggleButton.setAlignmentY(CENTER_ALIGNMENT);
	    m_zAutoQuery_ToggleButton.setText( "Auto Query");

	    GridBagConstraints autoQueryConstraints = new GridBagConstraints();
	    autoQueryConstraints.fill	 	= GridBagConstraints.HORIZONTAL;
	    autoQueryConstraints.anchor 	= GridBagConstraints.EAST;
	    autoQueryConstraints.gridx 		= 5;
	    autoQueryConstraints.gridy 		= 1;
	    autoQueryConstraints.weightx 	= 0.1;
	    autoQueryConstraints.weighty 	= 0.25; 
	    
	    zQueryAdmin_Panel.add( m_zAutoQuery_ToggleButton, autoQueryConstraints );
	    m_zAutoQuery_ToggleButton.addActionListener(m_zAdminActionListner);
	    
	    // New button
	  	m_zManageModules_Button = new JButton();
	  	m_zManageModules_Button.setAlignmentX(CENTER_ALIGNMENT);
	  	m_zManageModules_Button.setAlignmentY(CENTER_ALIGNMENT);
	  	m_zManageModules_Button.setText( "Manage Modules");

	  	// Create a new text field.
		m_zAutoQuery_TextField = new JTextField();
		// Auto-query interval in whole seconds. An empty value is refused when the toggle is
		// pressed, and a non-numeric, zero or negative value ends the AutoQuery thread.
		m_zAutoQuery_TextField.setAlignmentX(CENTER_ALIGNMENT);
		m_zAutoQuery_TextField.setAlignmentY(CENTER_ALIGNMENT);

		
		GridBagConstraints autoQueryTextConstraints = new GridBagConstraints();
		autoQueryTextConstraints.gridx 		= 6;
		autoQueryTextConstraints.gridy 		= 1;
		autoQueryTextConstraints.weightx 	= 0.3;
		autoQueryTextConstraints.weighty 	= 0.25; 
		autoQueryTextConstraints.fill		= GridBagConstraints.HORIZONTAL;
				
		zQueryAdmin_Panel.add( m_zAutoQuery_TextField, autoQueryTextConstraints );
		
		
	    // Set the gridbag constraints.
	    GridBagConstraints manageModulesConstraints = new GridBagConstraints();
	    manageModulesConstraints.gridx = 6;
	    manageModulesConstraints.gridy = 2;
	    manageModulesConstraints.weightx = 0.2;
	    manageModulesConstraints.weighty =  0.25;
	    manageModulesConstraints.anchor = GridBagConstraints.EAST;
	    	
	    zQueryAdmin_Panel.add( m_zManageModules_Button, manageModulesConstraints );
	    
	    m_zManageModules_Button.addActionListener(m_zAdminActionListner);

	    //--------------------------------------------------------------------------------------------------------------
	    // Task Table panel
	    //--------------------------------------------------------------------------------------------------------------
	    JPanel zTaskTable_Panel = new JPanel();
	    zTaskTable_Panel.setAlignmentX(CENTER_ALIGNMENT);
	    zTaskTable_Panel.setAlignmentY(CENTER_ALIGNMENT);
	    zTaskTable_Panel.setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED), "Tasks", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null) );
	    zTaskTable_Panel.setLayout(new BoxLayout( zTaskTable_Panel, BoxLayout.Y_AXIS) );
	    zAdminPanel.add( zTaskTable_Panel );
	    
	    JScrollPane zTaskTable_ScrollPane = new JScrollPane();
	    zTaskTable_ScrollPane.setAlignmentX(CENTER_ALIGNMENT);
	    zTaskTable_ScrollPane.setAlignmentY(CENTER_ALIGNMENT);
	    zTaskTable_ScrollPane.setAutoscrolls(true);
	    zTaskTable_Panel.add( zTaskTable_ScrollPane );
		
	    // The model starts with the header names and 16 all-null rows, so an empty grid shows
	    // before any query.
	    m_zDefaultTableModel = new DefaultTableModel( ASC_COLUMN_NAMES, m_iFixedRowCount);
	    
	    // Anonymous subclass that lets only the Priority/Scheduled Time cell be edited. Users type
	    // a new priority name or time there before pressing Change Priority or Change Time.
	    m_zJTableTasks = new JTable( m_zDefaultTableModel ) {
	    	
	    	public boolean isCellEditable( int iRowIndex, int iColIndex) {
	    		// The header text is read from the column at the view index, so the check still
	    		// finds the right column after the user drags columns into another order.
	    		TableColumn tableCol = m_zJTableTasks.getColumnModel().getColumn(iColIndex);
	    		String scColumnName = tableCol.getHeaderValue().toString();
	    		if( scColumnName.equalsIgnoreCase("Priority/Scheduled Time")) 
	    			return true;
	    		else
	    			return false;
	    	}
	    	
	    };
	    		
		m_zJTableTasks.setGridColor( java.awt.Color.LIGHT_GRAY );
		// Columns keep the widths set by setColumnHeader, and the table scrolls horizontally
		// instead of shrinking them.
		m_zJTableTasks.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		m_zJTableTasks.setShowGrid( true );
		// Commits an open cell edit when the table loses focus, so a value typed into the
		// Priority/Scheduled Time cell is in the model by the time a button handler reads it.
		m_zJTableTasks.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		// Must run after the table exists, since widths come from the header font and each
		// column's header text.
		setColumnHeader();
		
		// Several rows may be selected. Stop, Change Priority and Change Time act on each selected
		// row, while Move To First accepts exactly one.
		m_zJTableTasks.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JTableHeader header = m_zJTableTasks.getTableHeader();
    	
    	header.setUpdateTableInRealTime(true);
    	// Header clicks sort the model by the clicked column through ColumnListener.
    	header.addMouseListener(new ColumnListener( m_zJTableTasks));
		    	
    	zTaskTable_ScrollPane.setViewportView( m_zJTableTasks);
    	
    	
		//--------------------------------------------------------------------------------------------------------------
	    // Admin button panel panel
	    //--------------------------------------------------------------------------------------------------------------
	    JPanel zAdminButtons_Panel = new JPanel();
	    zAdminButtons_Panel.setAlignmentX(CENTER_ALIGNMENT);
	    zAdminButtons_Panel.setAlignmentY(CENTER_ALIGNMENT);
	    zAdminButtons_Panel.setBorder( new EtchedBorder( EtchedBorder.LOWERED));
	    // One row with as many columns as buttons, so the five buttons share the width equally
	    // with 15 pixels between them.
	    GridLayout gridLayout = new GridLayout(1,0);
	    gridLayout.setHgap(15);
	    zAdminButtons_Panel.setLayout(gridLayout);
	    zAdminPanel.add( zAdminButtons_Panel );
		  
		//Stop	    
	    m_zStop_Button = new JButton();
	    m_zStop_Button.setAlignmentX(CENTER_ALIGNMENT);
	    m_zStop_Button.setAlignmentY(CENTER_ALIGNMENT);
	    m_zStop_Button.setText( "Stop");
 
	    zAdminButtons_Panel.add( m_zStop_Button );	    	    
		m_zStop_Button.addActionListener(m_zAdminActionListner);
		
		//Move To First	    
	    m_zMoveToFirst_Button = new JButton();
	    m_zMoveToFirst_Button.setAlignmentX(CENTER_ALIGNMENT);
	    m_zMoveToFirst_Button.setAlignmentY(CENTER_ALIGNMENT);
	    m_zMoveToFirst_Button.setText( "Move To First");
 
	    zAdminButtons_Panel.add( m_zMoveToFirst_Button);
		m_zMoveToFirst_Button.addActionListener(m_zAdminActionListner);
		
	    //Change Priority	    
	    m_zChangePriority_Button = new JButton();
	    m_zChangePriority_Button.setAlignmentX(CENTER_ALIGNMENT);
	    m_zChangePriority_Button.setAlignmentY(CENTER_ALIGNMENT);
	    m_zChangePriority_Button.setText( "Change Priority");
 
	    zAdminButtons_Panel.add( m_zChangePriority_Button );	    	    
	    m_zChangePriority_Button.addActionListener(m_zAdminActionListner);	
	    
	    //Change Time		
	    m_zChangeTime_Button  = new JButton();
	    m_zChangeTime_Button .setText( "Change Time");
	   
	    zAdminButtons_Panel.add( m_zChangeTime_Button  );				
	    m_zChangeTime_Button .addActionListener(m_zAdminActionListner);	
	    
	    //Log off
	    m_zLogOff_Button = new JButton();
	    m_zLogOff_Button.setAlignmentX(CENTER_ALIGNMENT);
	    m_zLogOff_Button.setAlignmentY(CENTER_ALIGNMENT);
	    m_zLogOff_Button.setText( "Log Off");
	    m_zLogOff_Button.addActionListener(m_zAdminActionListner);
	   	    
	    zAdminButtons_Panel.add( m_zLogOff_Button );
	    
	    
	    JPanel ZBlankPanel = new JPanel();
	    zAdminPanel.add( ZBlankPanel);
	    
	    //--------------------------------------------------------------------------------------------------------------
	    //Status label Panel
	    //--------------------------------------------------------------------------------------------------------------
	   
	    JPanel zAdminStatus_Panel= new JPanel();		
	    zAdminPanel.add( zAdminStatus_Panel );
	    
	    zAdminStatus_Panel.setBorder( new EtchedBorder( EtchedBorder.LOWERED));
	    GridLayout gridLayoutStatus = new GridLayout();		   
	    gridLayoutStatus.setHgap(10);
	    gridLayoutStatus.setRows(1);
	    zAdminStatus_Panel.setLayout(gridLayoutStatus);
	    
	    //Submitted
	    JPanel zSubmitted = new JPanel();		
	    zSubmitted.setBorder( new BevelBorder(BevelBorder.LOWERED));
	    zSubmitted.setLayout( new FlowLayout());
	    m_zSubmitted_Label = new JLabel();
	    m_zSubmitted_Label.setText(" Submitted:");
	    zSubmitted.add(m_zSubmitted_Label);
	    
	    zAdminStatus_Panel.add(zSubmitted);
	    
	    //Completed
	    JPanel zCompleted = new JPanel();		
	    zCompleted.setBorder( new BevelBorder(BevelBorder.LOWERED));
	    zCompleted.setLayout( new FlowLayout());
	    m_zCompleted_Label = new JLabel();
	    m_zCompleted_Label.setText("  Completed:");
	    zCompleted.add(m_zCompleted_Label);
	    zAdminStatus_Panel.add(zCompleted);
	    
	  //Errored
	    JPanel zErrored = new JPanel();		
	    zErrored.setBorder( new BevelBorder(BevelBorder.LOWERED));
	    zErrored.setLayout( new FlowLayout());
	   
	    m_zErrored_Label = new JLabel();	    
	    m_zErrored_Label.setText("  Errored:");
	    
	    zErrored.add(m_zErrored_Label);
	    
	    zAdminStatus_Panel.add(zErrored);
	    
	    //Interrupted
	    JPanel zInterrupted = new JPanel();		
	    zInterrupted.setBorder( new BevelBorder(BevelBorder.LOWERED));
	    zInterrupted.setLayout( new FlowLayout());
	    m_zInterrupted_Label = new JLabel();
	    
	    m_zInterrupted_Label.setText("  Interrupted:");
	    zInterrupted.add(m_zInterrupted_Label);
	    
	    zAdminStatus_Panel.add(zInterrupted);	    
	    	 
	  	    	 
	      //----------------------------------------------------------------------------------------------------------
	      // Finish init.... 
	      //----------------------------------------------------------------------------------------------------------
	     JPanel zTranslationsStatus_Panel = new JPanel();
	     zTranslationsStatus_Panel.setAlignmentX( CENTER_ALIGNMENT);
	     zTranslationsStatus_Panel.setAlignmentY( CENTER_ALIGNMENT);
	     zTranslationsStatus_Panel.setBorder( new EtchedBorder( EtchedBorder.LOWERED));
	     FlowLayout flowLayout = new FlowLayout();
	     flowLayout.setAlignment(FlowLayout.LEFT);
	     flowLayout.setHgap(20);
	     zTranslationsStatus_Panel.setLayout( flowLayout);
	     zAdminPanel.add( zTranslationsStatus_Panel );
	    	    
	    
	     // Needs the provider combo created above and m_zAdminAction set by getAdminPane, because
	     // it reads the scheduler time and fills the provider list.
	     intializeServiceManager();
	    	 
		 //Disable the admin buttons until a query shows tasks.		     
		 enableAdminUI( false);
		     
		 return zAdminPanel;
	}
	
	/**
	 * Builds the status filter list: "ALL" followed by the names in StatusConstants.ascSTATUS at
	 * the listed status indices, in that order. The Vector becomes the combo model, which selects
	 * its first entry, "ALL", at the start.
	 */
	private Vector getAllStatus()
	{
		Vector<String> zTempVector = new Vector<String>();	
		String[] zTempStatusArray = StatusConstants.ascSTATUS;
		zTempVector.add( "ALL" );
		
	    zTempVector.add( zTempStatusArray[StatusConstants.TASK_SAVED]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_SUBMITTED]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_SCHEDULED]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_TRANSLATION_STARTED]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_TRANSLATION_ERROR]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_TRANSLATION_COMPLETE]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_SERVICE_UNAVAILABLE]);
		zTempVector.add( zTempStatusArray[StatusConstants.TASK_INTERRUPTED]);
		
		return zTempVector;
	}
	
    /**
     * Sorts the table model when a header is clicked, keeping its state in the outer m_sortCol and
     * m_sortAsc.
     */
    private class ColumnListener extends MouseAdapter {
    	
    	protected JTable  m_table;

		public ColumnListener( JTable table) {
		
			m_table = table;
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
			
			TableColumnModel colModel = m_table.getColumnModel();
			// getColumnIndexAtX returns a view index, or -1 past the last column. The view index
			// is mapped to a model index because the sort works on the model and columns may have
			// been dragged.
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			int modelIndex = (columnModelIndex < 0) ? -1 : colModel.getColumn(columnModelIndex).getModelIndex();

			if (modelIndex < 0) {
			    return;
			}
			// Example: with m_sortCol 4 and ascending order, a click on Status sets m_sortCol to 2
			// and stays ascending; a second click on Status makes it descending.
			if (m_sortCol == modelIndex) {
				m_sortAsc = !m_sortAsc;
			} else {
				m_sortCol = modelIndex;
			}
			
			//Now call the sorting method....
			TableUtil.sortCoulmn( m_zDefaultTableModel, m_sortCol, m_sortAsc );
	
		}
	}
	
    /**
     * Caches the display format and the scheduler clock offset, then fills the provider combo and
     * selects "ALL". The offset is read only here, so it reflects the two clocks at build time.
     */
    private void intializeServiceManager() throws IOException {
    	//Cache Various values and data
    	//Time format to display in the table for scheduled tasks
    	m_zTimeFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");    	
    	// Example: if the scheduler clock reads 5000 ms ahead of the local clock, m_lTimeDiff is
    	// 5000, and a task scheduled at scheduler time T is shown as T - 5000.
    	m_lTimeDiff = m_zAdminAction.getSchedulerTime() - System.currentTimeMillis();
		//Fill the provider list
		m_zTranslateServiceManager = new TranslatorServiceManager();
		m_zTranslateServiceManager.getProvider(m_zProvider_ComboBox);
		// "ALL" is appended after the providers that TranslatorServiceManager adds, then selected,
		// which means no provider filter in renderTaskTableUI.
		m_zProvider_ComboBox.addItem("ALL");
		m_zProvider_ComboBox.setSelectedItem("ALL");
		
	}
    
    /**
     * Switches only the four task actions. Query, Auto Query, Manage Modules and Log Off always
     * stay enabled.
     */
    private void enableAdminUI( boolean qEnable)
    {
    	m_zStop_Button.setEnabled(qEnable);
        m_zMoveToFirst_Button.setEnabled(qEnable);
        m_zChangePriority_Button.setEnabled(qEnable);
        m_zChangeTime_Button.setEnabled(qEnable);
    }
    
	/**
	 * Dispatches by comparing the event source with the panel's fields. Each task action reads ids
	 * and cells from the selected rows and calls m_zAdminAction, then rebuilds the table so the
	 * new states show and the rows named in m_SelectedTasks are selected again.
	 */
	private class AdminPanelListener implements ActionListener
	{
		
		public void actionPerformed( ActionEvent zEvent)
		{
			Object zEventObject = zEvent.getSource();
			
			if (zEventObject instanceof JComboBox ) {
				
				JComboBox zComboBox = (JComboBox) zEventObject;
				// Only the provider combo is handled here. The status and service combos have no
				// listener, so their choices take effect on the next query.
				if ( zComboBox == m_zProvider_ComboBox ) {
					
					m_zService_ComboBox.setSelectedItem(m_zTranslateServiceManager.getAdminService( zComboBox, m_zService_ComboBox));			
				}
			} else if ( zEventObject == m_zQueryButton ) {
				//Fill the Table.					
				renderTaskTableUI();					
				//Sort by submit time...
				TableUtil.sortCoulmn( m_zDefaultTableModel, SUBMIT_TIME_COULMN, true );	
				
			} else if ( zEventObject == m_zChangePriority_Button) {
				
				// No row sorter is set on the table, so view row indices equal model row indices
				// and can be passed straight to the model.
				int[] aiSelectedRows = m_zJTableTasks.getSelectedRows();	
				String scPriority = null;
				if ( aiSelectedRows.length != 0 ) {
					// m_SelectedTasks is replaced so that, after the rebuild, only the rows
					// handled in this click are selected again.
					m_SelectedTasks = new ArrayList<String>();
					for( int i = 0; i< aiSelectedRows.length ;i++) {						
						//Get TaskId
						String scTaskId 	= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], TASK_ID_COULMN );
						// Read as Object because an edited cell holds whatever the editor stored;
						// toString gives the typed text.
						Object scObjPriority 	= m_zDefaultTableModel.getValueAt( aiSelectedRows[i], PRIORITY_COULMN );
						String scTaskSatatus= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], STATUS_COULMN );
						String scTaskType 	= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], TASK_TYPE_COULMN );	
						
						if ( scTaskId != null && scObjPriority != null) {						
							//Get Priority
							scPriority = scObjPriority.toString();
							int iPriority = -1;	    							
	    					// The typed text must equal one of StatusConstants.ascPriority
	    					// exactly, case included, and its index is the priority sent. Example:
	    					// text equal to ascPriority[2] gives iPriority 2; any other text
	    					// leaves -1 and prints an error.
	    					String ascPriority[] = StatusConstants.ascPriority;
	    					for ( int j = 0; j< ascPriority.length; j++ ) {
	    				
	    						if ( scPriority.compareTo(ascPriority[j]) == 0 ) {
	    							iPriority = j;
	    							break;
	    						}
	    					}	    					
	    					if ( iPriority != -1)
							{
		    					// The id is kept for reselection even when the change is refused
		    					// below, as long as the priority text was valid.
		    					m_SelectedTasks.add(scTaskId);
		    					// Time-based rows cannot take a priority, and tasks in a final
		    					// state are not changed.
		    					if( scTaskType.equals("Time")) {
		    						m_zOutput.printError("Priority cannot be changed for selected task  "+ scTaskId + 
		    												"  Since it is Time based task.");
		    					} else {	    						
				    				if ( !isFinalEvent( scTaskSatatus) )
				    					m_zAdminAction.changePriority( scTaskId, iPriority);
				    				
		    						else	    				
				    					m_zOutput.printError("Priority cannot be changed for selected task  "+ scTaskId + 
														"  Since it is already in final state."); 	    					
		    					}		    							    					
	    					
							} else {
								m_zOutput.printError("Please enter valid priority for task  " + scTaskId);									
							}	
						}
					} 
				} 
			
				//Update the table.
				renderTaskTableUI();
				
			} else if ( zEventObject == m_zChangeTime_Button ) {
				
				int[] aiSelectedRows = m_zJTableTasks.getSelectedRows();				
				if ( aiSelectedRows.length != 0 ) {
					
					m_SelectedTasks = new ArrayList<String>();
					
					for( int i = 0; i< aiSelectedRows.length ;i++ ) {						
						//Get TaskId
						String scTaskId = (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], TASK_ID_COULMN );
						// Cast to String: for time-based rows the cell holds the formatted time
						// text, either as renderTaskTableUI filled it or as the user typed it.
						String scObjPriTime = (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], PRIORITY_COULMN );
						String scTaskSatatus= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], STATUS_COULMN );
						String scTaskType 	= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], TASK_TYPE_COULMN );
																		
						if ( scTaskId != null && scObjPriTime != null) {					
							//Get Scheduled Time
							String scPriTime 	= scObjPriTime.toString();
							// Delay in milliseconds from now until the typed time: 0 for a past
							// time, or -1 if the text does not parse.
							long lDelta = validateDateFormat( scPriTime );												
							
							if( lDelta != -1 ) {
								
								m_SelectedTasks.add(scTaskId);
								
								// Priority-based rows cannot take a time, and tasks in a final
								// state are not changed.
								if( scTaskType.equals("Priority") ) {
									m_zOutput.printError("Time cannot be changed for selected task  "+ scTaskId + 
											"  Since it is Priority based task.");
								} else {									
									if ( !isFinalEvent( scTaskSatatus) )
										m_zAdminAction.changeTime( scTaskId, lDelta );
									else
										m_zOutput.printError("Time cannot be changed for selected task   "+ scTaskId + "   " +
												"Since it is already in final state."); 		
								}
							} else {
								m_zOutput.printError("Please enter valid date format for task  " + scTaskId);									
							}
						}
					} 
				} 
				
				//Update the table.
				renderTaskTableUI();
				
			} else if ( zEventObject == m_zStop_Button ) {
				
				// Stop is sent for every selected row that has a task id, whatever its state.
				// m_SelectedTasks is left as it was, so the rebuild selects the rows kept by the
				// previous change or move action.
				int[] aiSelectedRows = m_zJTableTasks.getSelectedRows();				
				if(aiSelectedRows.length!=0 ) {
					
					for( int i=0; i< aiSelectedRows.length ;i++ )
					{						
						//Get TaskId
						String scTaskId = (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], TASK_ID_COULMN );
						String scTaskSatatus= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[i], STATUS_COULMN );
																		
						if( scTaskId != null) {				
							m_zAdminAction.stop( scTaskId);
						}
					} 
				}else 
					m_zOutput.printError("No Task Selected: ");
				
				//Update the table.
				renderTaskTableUI();
				
			} else if ( zEventObject == m_zMoveToFirst_Button  ) {
				
				int[] aiSelectedRows = m_zJTableTasks.getSelectedRows();				
				if(aiSelectedRows.length!=0 ) {
					
					m_SelectedTasks = new ArrayList<String>();					
					
					// Works on exactly one row. A multi-row selection gets a modal error dialog
					// instead of a message in the pane, and a task in a final state is skipped
					// without a message.
					if ( aiSelectedRows.length == 1 ) {
						
						//Get TaskId
						String scTaskId = (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[0], TASK_ID_COULMN );
						String scTaskSatatus= (String)m_zDefaultTableModel.getValueAt( aiSelectedRows[0], STATUS_COULMN );
																		
						if ( scTaskId != null ) {	
							
							m_SelectedTasks.add(scTaskId);
							if ( !isFinalEvent( scTaskSatatus) )
								m_zAdminAction.moveToFirst( scTaskId );
						} else
							m_zOutput.printError("No Task Selected: ");
						
					}else {
						//Open Message Box: Only one row may be moved at a time.
						JOptionPane.showMessageDialog( m_zRootFrame,
						        "Only one row can be selected at a time.",
						        "Error",				       		
						        JOptionPane.ERROR_MESSAGE);
					}
				}else 
					m_zOutput.printError("No Task Selected: ");
				
				//Update the table
				renderTaskTableUI();
				
			} else if ( zEventObject == m_zAutoQuery_ToggleButton  ) {
				
				// An empty interval is refused before any thread starts, and the toggle is set
				// back to unselected so its look matches.
				if( m_zAutoQuery_TextField.getText().length() == 0 ) {	
					m_zAutoQuery_ToggleButton.setSelected(false);
					m_zOutput.printError("Please enter the query time.");
					return;
				}
					
				
				if ( m_zAutoQuery_ToggleButton.isSelected()) {
					m_zAutoQuery_ToggleButton.setText( "Stop Query");
					 
					//Thread realized
					if ( m_qFlag) {
						
						// The thread runs until it is interrupted or the interval text is not a
						// number above 0, and it resets m_qFlag on exit.
						m_zThread = new Thread( new AutoQuery());
				        // The thread starts only when m_qFlag shows none is running; the flag is
				        // set to false right after.
				        m_zThread.start();
				        m_qFlag = false;
					}
					
				} else {
					
					// Turning the toggle off interrupts the thread, which ends its sleep; the
					// thread then resets m_qFlag so the next press can start a new one.
					m_zAutoQuery_ToggleButton.setText( "Auto Query");
					m_zAutoQuery_TextField.setEnabled( true ) ;
					
					//Thread destroyed
					m_zThread.interrupt();				
				}
				
			} else if ( zEventObject == m_zManageModules_Button ) {
				
				// Module status map from the scheduler. The dialog is built once and later
				// refreshed with showAgain.
				Map zModStat = m_zAdminAction.getAllModuleStatus();				
				if(zModStat == null || zModStat.isEmpty())
				{
					m_zOutput.printInterrupt("No Modules are registered with Scheduler");
				} else {					
					if( m_zManageModulesPanel == null ) {
						m_zManageModulesPanel = new ManageModulesPanel( m_zAdminAction, zModStat);	
					}
					else
					{
						m_zManageModulesPanel.showAgain(zModStat);						
					}					
				}
				
			}else if ( zEventObject == m_zLogOff_Button  ) {
				
				// A failed logout is reported, but the frame is still disposed and the process
				// ends with status 0.
				try {
					SessionManager.logOut();	
				} catch ( TranslationException zEx ) {	
					m_zOutput.printError("TranslationException: " + zEx.getMessage() );
				}
				
				m_zRootFrame.dispose();
								
				System.exit( 0 ); //Terminate Program				
				
			}
		}
		
		/**
		 * Parses scTime with m_zTimeFormat and returns how many milliseconds from now that time
		 * lies, clamped at 0 for past times. It returns -1 only when parsing or anything else
		 * fails, since a successful result is never negative; errors go to the message pane.
		 */
		private long validateDateFormat( String scTime )
		{
			long lDelta = -1;	
			
			try {	
				Date zDate_Schd = m_zTimeFormat.parse(scTime);
                                
                // Measured against the local clock, which matches the displayed times because they
                // were already moved to local time by m_lTimeDiff. Example: a time 90 seconds
                // after now gives 90000; one 10 seconds before now gives -10000, clamped to 0.
                lDelta = zDate_Schd.getTime() -System.currentTimeMillis();                
                if( lDelta < 0 ) lDelta = 0;
                                                                                                        
			}catch (ParseException zEx ) {    	             
				m_zOutput.printError( "Wrong time format: " + scTime);
	    		m_zOutput.printError("Correct time format: MMM/dd/yyyy HH:mm:ss ");	    		
			}catch (Exception zEx ) {				
				m_zOutput.printError(zEx.getMessage() + " Correct time format: MMM/dd/yyyy HH:mm:ss " +  scTime );
			}
			
			return lDelta;
		}
		
		/**
		 * True when scStatus exactly equals one of StatusConstants.ascFinalSTATUS. Callers use it
		 * to refuse priority, time and move changes for tasks in a final state.
		 */
		public boolean isFinalEvent( String scStatus ){
			
    		boolean qIsFinalStatus = false;    		
    			
    		for( int i=0; i< StatusConstants.ascFinalSTATUS.length;i++ ){
    			
    			if( scStatus.compareTo(StatusConstants.ascFinalSTATUS[i]) == 0 ) {
    				qIsFinalStatus = true;
    				break;
    			}
    		}    		
    		
    		return qIsFinalStatus;
    	}
	}
	
	 /**
	  * Turns a duration in whole seconds into HH:MM:SS, padding each part to two digits. Hours are
	  * not capped, so 360000 seconds gives "100:00:00"; zero or negative input gives "00:00:00".
	  */
	 private String getFormattedTime(long lTime) 
	    {
		   if (lTime < 1) { 
		    	return "00:00:00";
		    }
	    	
	    	String scHours = "00";
	    	String scMinute = "00";
	    	String scSeconds = "00";
	    	
	    	// Example: 3725 seconds gives 1 hour, then (3725 % 3600) / 60 = 2 minutes and 125 % 60
	    	// = 5 seconds, so the result is "01:02:05".
	    	long   lHour = lTime / ( 60*60);
	    	
	    	if ( lHour != 0) {	    		
	    		scHours = lHour +"";
	    		if ( scHours.length() == 1)
	    			scHours = "0" + lHour;
	    	}	    		
	    	
	    	long lMin = ( lTime% ( 60*60) )/ ( 60);
	    	if ( lMin != 0) {
	    		scMinute = lMin + "";
	    		if ( scMinute.length() == 1)
	    			scMinute = "0" + lMin ;
	    	}	    	
	    	
	    	long lSec = ( lTime% ( 60*60) )% 60;
	    	if ( lSec != 0) {
	    		scSeconds = lSec + "" ;
	    		if ( scSeconds.length() == 1)
	    			scSeconds = "0"+ lSec;
	    	}	    	
	    	
	    	//Format as HH:MM:SS and return
	    	return ( scHours + ":" + scMinute + ":" + scSeconds );
	    }
	
	//Set the Table Data
	private void renderTaskTableUI()  
	{  	
		// Rebuilds the whole table from the scheduler in order: reset the counters, clear the
		// rows, fetch all events, filter them by the form, add and count the rows, then select
		// again the rows of m_SelectedTasks. On a null result or any exception it shows 16 blank
		// rows and disables the admin buttons.
		boolean qUpdated = false;		
		List azTransEventData = null;	
		
		//clear all the counts
		m_zStatusCounters.reset();
		
		// Removing all rows also clears the current selection, which is why selected tasks are
		// tracked by id and restored at the end.
		m_zDefaultTableModel.setRowCount(0);
		
		try {
			
			azTransEventData = m_zAdminAction.getAllTransEvents();
			if ( azTransEventData == null ) {					
				m_zDefaultTableModel.setRowCount( m_iFixedRowCount );
				enableAdminUI(false);
				return;
			}				
		} 
		catch( Exception zEx ) {	
			m_zOutput.printError( zEx.getMessage());
			m_zDefaultTableModel.setRowCount( m_iFixedRowCount );
			enableAdminUI(false);
			return;			
		}		

		// The filter inputs are read after the fetch. An empty text field or "ALL" means no filter
		// for that field.
		String scTaskId 	= m_zTaskId_TextField.getText();
		String scUserName	= m_zUserName_TextField.getText();
		String scStatus		= (String)m_zStatus_ComboBox.getSelectedItem();
		String scService	= (String)m_zService_ComboBox.getSelectedItem();
		String scProvider	= (String)m_zProvider_ComboBox.getSelectedItem();
            
        // Counts all fetched events, before filtering.
        int iSize = azTransEventData.size();
        ArrayList<Integer> z_iSelectedRows = new ArrayList<Integer>();
		int z_iNoOfSelectedRows = 0;
            
        for (int i = 0; i < iSize; i++ )
        {
        
        	TransEventData zTransEventData = (TransEventData)azTransEventData.get(i);   
            Vector<String> zRowdata = new Vector<String>();
            
            String scEventTaskId = zTransEventData.getTaskId();
            String scEventUserName = zTransEventData.getUserName();                
            String scEventStatus = zTransEventData.getLatestStatus();
            String scEventService = zTransEventData.getService();
            String scEventProvider = zTransEventData.getProvider();
            String scTaskType = "";
            
            		// A row is shown only if every filter passes, each as an exact, case-sensitive
            		// match. Example: Task Id empty, User Name set to one name and Status "ALL"
            		// shows every task of that user.
            		if((scTaskId.length() == 0 || scTaskId.compareTo( scEventTaskId ) == 0 ) &&  
                    		(scUserName.length() == 0 || scUserName.compareTo( scEventUserName ) == 0 ) && 
                    		(scStatus.compareTo( "ALL" ) == 0 || scStatus.compareTo( scEventStatus ) == 0 )&& 
                    		(scService.compareTo( "ALL" ) == 0 || scService.compareTo( scEventService ) == 0 )&&
                    		(scProvider.compareTo( "ALL" ) == 0 || scProvider.compareTo( scEventProvider ) == 0 )
                    ) {
                		
                    		// Values are inserted at their column index in ascending order, each
                    		// index equal to the vector's current size; inserting out of order
                    		// would make Vector.add throw.
                    		zRowdata.add( SERVICE_COULMN, scEventService);
                    		zRowdata.add( PROVIDER_COULMN, scEventProvider);
                    		zRowdata.add( STATUS_COULMN, scEventStatus);
                    		zRowdata.add( TASK_ID_COULMN, scEventTaskId);                    		
	                    		
                    		// The submit time is a millisecond timestamp shown in the same pattern
                    		// as m_zTimeFormat, without the clock offset that scheduled times get.
                    		SimpleDateFormat zTimeFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
                    		Date zDate = new Date( zTransEventData.getSubmitTime());				
                    		zRowdata.add( SUBMIT_TIME_COULMN, zTimeFormat.format(zDate));                    	
	                    		
	                    	//Times are in milliseconds; shown in seconds
	                    	zRowdata.add( TRANSLATOR_TIME_COULMN, getFormattedTime(zTransEventData.getTranslationTime() / 1000));
	                    	// Example: a total time of 3725400 ms becomes 3725 seconds and shows
	                    	// as "01:02:05"; any part under a second is dropped.
	                    	zRowdata.add( TOTAL_TIME_COULMN, getFormattedTime( zTransEventData.getTotalTime() / 1000 ) );
	                    	
	                    	if (zTransEventData.isPriorityBased ()) {
	                    		
	                    		// The priority number indexes ascPriority directly, the reverse of
	                    		// the lookup in Change Priority. The row is marked "Priority", so
	                    		// Change Time refuses it.
	                    		String scPriority = StatusConstants.ascPriority[zTransEventData.getPriority ()];                    		
	                    		zRowdata.add( PRIORITY_COULMN, scPriority);
	                    		
	                    		scTaskType = "Priority";
	                    	} else {
	                    		
	                    		// Time-based rows show the scheduled time moved to the local clock
	                    		// by subtracting m_lTimeDiff, and are marked "Time", so Change
	                    		// Priority refuses them.
	                    		zRowdata.add( PRIORITY_COULMN, m_zTimeFormat.format( zTransEventData.getScheduledTime() - m_lTimeDiff ) );//correctly set with time difference...
	                    		scTaskType = "Time";
	                    	}
	                    		
	                    	// Records the table row this task is added at, if it is found in
	                    	// m_SelectedTasks. These rows are selected again after the table
	                    	// is filled.
	                    	if ( m_SelectedTasks.contains(scEventTaskId) ) {
	                    		// The row count before addRow is the index the new row gets.
	                    		z_iSelectedRows.add( m_zDefaultTableModel.getRowCount() ) ;
	                    	}
	                    	
		                    zRowdata.add( MODULE_NAME_COULMN, zTransEventData.getModuleName() );
		                    zRowdata.add( USER_NAME_COULMN, scEventUserName);
		                    zRowdata.add( TASK_TYPE_COULMN, scTaskType );    
	                    	
		                    //Now Add Row
		                    m_zDefaultTableModel.addRow( zRowdata);
			                    
		                    //Update Status Label
							m_zStatusCounters.incrementSubmitted();
							
							// Every shown row counts as submitted. Completed rows, error rows
							// (translation error, service unavailable, post-process error) and
							// interrupted rows are also counted on their own label, found by
							// comparing the status text with getStatusDescription.
							if( scEventStatus.compareTo(zTransEventData.getStatusDescription( StatusConstants.TASK_TRANSLATION_COMPLETE )) == 0 ) {
								m_zStatusCounters.incrementFinished();
							}							
							else if ( scEventStatus.compareTo(zTransEventData.getStatusDescription( StatusConstants.TASK_TRANSLATION_ERROR )) == 0 || 
									scEventStatus.compareTo(zTransEventData.getStatusDescription( StatusConstants.TASK_SERVICE_UNAVAILABLE )) == 0 ||
									scEventStatus.compareTo(zTransEventData.getStatusDescription( StatusConstants.TASK_POST_PROCESS_ERROR )) == 0 ){
								m_zStatusCounters.incrementErrored();
							}else if (scEventStatus.compareTo( zTransEventData.getStatusDescription( StatusConstants.TASK_INTERRUPTED )) == 0 ) {
								m_zStatusCounters.incrementInterr();
							}																	
							
							qUpdated = true;
            }
        }/* for */
                      
        // The admin buttons are enabled only if at least one row passed the filters; otherwise 16
        // blank rows are shown.
        if ( qUpdated ) {
	        enableAdminUI(true);
        }  else {
        	m_zDefaultTableModel.setRowCount( m_iFixedRowCount );
			enableAdminUI(false);
        }
            
	    // This padding uses the number of fetched events, not the number of rows shown.
	    if( iSize < m_iFixedRowCount) {	    	
	    	m_zDefaultTableModel.setRowCount( m_iFixedRowCount );
	    }	
	    
	    z_iNoOfSelectedRows = z_iSelectedRows.size();
		// Set the selected rows again.
		for ( int i = 0; i< z_iNoOfSelectedRows ; i++) {			
			int row = z_iSelectedRows.get(i);
			// Each remembered row is added to the selection as a one-row interval, so several rows
			// can be restored together.
			m_zJTableTasks.getSelectionModel().addSelectionInterval(row,row);	
		}
		
		z_iSelectedRows = null;    	    	
 	}	
	
	/**
	 * Repeats the query until interrupted or until the interval text cannot be used. Table work is
	 * posted to the Swing event thread; the interval parsing, the sleep and the text field
	 * enabling run on this thread.
	 */
	private class AutoQuery implements Runnable
	{
		public void run() 
		{
			try {
				// This check ends the loop if an interrupt arrives outside the sleep; an interrupt
				// during the sleep goes to the InterruptedException handler.
				while( !Thread.currentThread().isInterrupted() ) {
					//Disable the query time field while running
					m_zAutoQuery_TextField.setEnabled( false ) ;
					
					//Fill the Table, on the event thread that runs the buttons' actions too
					SwingUtilities.invokeLater(() -> {
						// Each cycle rebuilds, sorts by submit time ascending and disables the
						// admin buttons, so they stay off while auto query runs; the finally block
						// turns them back on.
						renderTaskTableUI();

						//Sort by submit time...
						TableUtil.sortCoulmn( m_zDefaultTableModel, SUBMIT_TIME_COULMN, true );
						
						enableAdminUI(false);
					});
					
					//Query interval in seconds
					String scSleepTime = m_zAutoQuery_TextField.getText();
					
					// Example: the text "30" gives 30000 ms between queries, while "0", "-5" or
					// "abc" raise NumberFormatException and end the thread.
					long lSleepTime = 0;
					
					if ( scSleepTime.length() != 0 )
						lSleepTime = Long.parseLong(scSleepTime)*1000 ;
					if ( lSleepTime <= 0 )
						throw new NumberFormatException( "Query time must be above 0: " + scSleepTime );
					
					//Sleep for Time
					Thread.sleep( lSleepTime );					
				}
			}catch ( NumberFormatException zEx ) {
				
				// Non-numeric, zero or negative interval text ends the thread. The toggle is reset
				// here because the user did not switch it off.
				m_qFlag = true;
				//Enable Query Text field
				m_zAutoQuery_TextField.setEnabled( true ) ;
				
				//Stop the toggle Button.
				m_zAutoQuery_ToggleButton.setSelected(false);
				m_zAutoQuery_ToggleButton.setText( "Auto Query");
				
				m_zOutput.printError("NumberFormatException in the AutoQuery Thread " + zEx);
			}catch(InterruptedException ex) {
				// The user turned the toggle off. The listener has already reset the toggle label
				// and text field, so only the flag and the field state are restored here.
				m_qFlag = true;
				//Enable Query Text field
				m_zAutoQuery_TextField.setEnabled( true ) ;				
			} finally {
				// Posted to the event thread whichever way the loop ends, undoing the disable done
				// in each cycle.
				SwingUtilities.invokeLater(() -> enableAdminUI(true));
			}			
		}
	}
	
	/** 
	 *Set the Column Header based on the values set previously
	 * */
	private void setColumnHeader()
	{
		// Columns are matched by header text, ignoring case. Task Type matches no branch, so it
		// keeps the default renderer and width.
		TableColumn zColumn = null;
		for (int i = 0; i < m_zJTableTasks.getColumnModel().getColumnCount(); i++) 
		{
			zColumn = m_zJTableTasks.getColumnModel().getColumn(i);
			String scHeader = zColumn.getHeaderValue().toString();
	
			// Each column needs a fresh renderer because alignment is a property of the renderer;
			// one shared renderer would give every column the last alignment set.
			DefaultTableCellRenderer zRenderer= new DefaultTableCellRenderer();	          		               
	           	                    		
	        JTableHeader zTableHeader = m_zJTableTasks.getTableHeader();
	        // Widths are measured with the header's own font, so the header text fits.
	        FontMetrics zFontMetrics = zTableHeader.getFontMetrics( zTableHeader.getFont() );
	        
			if ( scHeader.equalsIgnoreCase( SERVICE)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, SERVICE, SwingConstants.LEFT, 20);				
			} else if ( scHeader.equalsIgnoreCase( PROVIDER)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, PROVIDER, SwingConstants.LEFT, 20);
			}else if ( scHeader.equalsIgnoreCase( STATUS)){
				// Status and Task Id get 100 extra pixels; the other matched columns get 20.
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, STATUS, SwingConstants.LEFT, 100);
			}else if ( scHeader.equalsIgnoreCase( TASK_ID)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, TASK_ID, SwingConstants.LEFT, 100);
			}else if ( scHeader.equalsIgnoreCase( SUBMIT_TIME)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, SUBMIT_TIME, SwingConstants.CENTER, 20);
			}else if ( scHeader.equalsIgnoreCase( TRANSLATOR_TIME)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, TRANSLATOR_TIME, SwingConstants.CENTER, 20);
			}else if ( scHeader.equalsIgnoreCase( TOTAL_TIME)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, TOTAL_TIME, SwingConstants.CENTER, 20);
			}else if ( scHeader.equalsIgnoreCase( PRIORITY)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, PRIORITY, SwingConstants.CENTER, 20);
			}else if ( scHeader.equalsIgnoreCase( MACHINE_NAME)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, MACHINE_NAME, SwingConstants.LEFT, 20);
			}else if ( scHeader.equalsIgnoreCase( USER_NAME)){
				setWidthForHeader( zColumn, zRenderer, zFontMetrics, USER_NAME, SwingConstants.LEFT, 20);
			}
			
		}
	}
	
	/** 
	 *Set the Width for the Column header 
	 * */
	private void setWidthForHeader(TableColumn zColumn, DefaultTableCellRenderer zRenderer, FontMetrics zFontMetrics, 
												String scHeader, int iAlignment, int iWidth)
	{
		// Example: if the header text measures 40 pixels and the padding is 20, the preferred
		// width is 60 pixels.
		zRenderer.setHorizontalAlignment( iAlignment);
		zColumn.setCellRenderer(zRenderer);
		zColumn.setPreferredWidth( zFontMetrics.stringWidth(scHeader) + iWidth);
	}
}
