/*
 * Builds a standalone "Admin Client" login window, and after a successful login it opens the main
 * tabbed window. The constructor sets the Metal look and feel and lays the form out with
 * GridBagLayout in a new JFrame, which it shows. It then passes the form's fields to
 * SessionManager. One inner listener handles every button and the combo box, telling them apart by
 * event source. Login stores the session values and password through LoginAction and
 * SessionManager, builds the Translate, Admin and Batch tabs in a second frame, and then disposes
 * the login frame. Any exception raised there is shown in an error dialog and logged.
 */
package com.teamcenter.tstk.client.translation.ui.swing.login;

import com.teamcenter.tstk.client.translation.ui.swing.login.action.LoginAction;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.AdminPanel;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.batch.BatchPanel;
import com.teamcenter.tstk.client.translation.ui.swing.tabpanel.translate.TranslatePanel;
import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;
import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LoginPanel extends JPanel
{
	private JFrame								m_zRootFrame;			
	private JComboBox<String>					m_zComboBox_URL;			
	
	private JTextField							m_zText_Url;			
	private JTextField							m_zText_Email;		
	private JPasswordField						m_zText_Pass;			
	private JTextField							m_zText_User;	
	private JTextField							m_zText_StagingDir;	

	private JButton								m_zButton_StagDirFind;	
	private JButton								m_zButton_Login;	
	private JButton								m_zButton_Cancel;
	
	private LoginActionListener					m_zloginActionListener;
	
	/**
	 * The logger is static, so every LoginPanel shares it, and each constructor call replaces it
	 * for all instances. Until a constructor runs, the default process logger is the one used.
	 */
	private  static IProcessLogger convSvrLogger = LoggerFactoryUtil.getDefaultProcessLogger();

	public LoginPanel(IProcessLogger convSvrLogger1) throws IOException
	{
		super(new GridLayout(1, 1));
		// The logger is swapped before the GUI is built, so a look-and-feel failure is already
		// reported to the caller's logger.
		convSvrLogger = convSvrLogger1;
		
		createAndShowGUI();

		// This must come after createAndShowGUI, because the fields handed over here are only
		// created there; before that they are still null. The frame is already visible at this
		// point.
		SessionManager.setClientConfig(m_zText_Url,m_zComboBox_URL,m_zText_StagingDir,m_zText_User,m_zText_Email);
	}
	
	/**
	 * The form is built into its own JFrame, m_zRootFrame, and not into this JPanel. The frame is
	 * packed and shown before the method returns.
	 */
	private void createAndShowGUI()
	{
		// The look and feel is set before any component is created, so every component gets Metal
		// UI delegates. If it fails, the error is logged and the window is still built with
		// whatever look and feel is current.
		try {
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (ClassNotFoundException zEx) {
			convSvrLogger.error("Exception Occured while listening the events of login panel.", zEx);
		} catch (InstantiationException e) {
			convSvrLogger.error("Exception Occured while listening the events of login panel.", e);
		} catch (IllegalAccessException e) {
			convSvrLogger.error("Exception Occured while listening the events of login panel.", e);
		} catch (UnsupportedLookAndFeelException e) {
			convSvrLogger.error("Exception Occured while listening the events of login panel.", e);
		}
		
		// A single listener instance serves every control, so controls must be created as fields
		// for its source comparisons to match them.
		m_zloginActionListener = new LoginActionListener();

		m_zRootFrame = new JFrame("Admin Client");
		// Closing this window with the title-bar button ends the whole application.
		m_zRootFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		m_zRootFrame.setLocation(450, 300);	
		
		Container zContPane = m_zRootFrame.getContentPane();	
		zContPane.setLayout(new BorderLayout());
		m_zRootFrame.add(customLoginPanel());
		// pack sizes the frame to the preferred sizes set on the form's components, 100x25 labels
		// and 200x25 inputs, before it is shown.
		m_zRootFrame.pack();
		m_zRootFrame.setVisible(true);
	}
	
	
	 /**
	  * Each of rows 0 to 5 puts a label in column 0 and an input in column 1, and row 6 holds the
	  * Login and Cancel buttons. The one GridBagConstraints object is changed and reused for each
	  * component. This works because GridBagLayout keeps its own copy each time, so later edits do
	  * not move earlier components. Fields not reset in a block, such as weightx 0.5, carry over
	  * from the blocks above.
	  */
	 private JComponent customLoginPanel()
	 {
	        JPanel zLoginPanel = new JPanel(false);
	        zLoginPanel.setLayout(new BoxLayout(zLoginPanel, BoxLayout.Y_AXIS));
	        zLoginPanel.setBorder(new TitledBorder(new LineBorder(Color.blue, 1, false), "Login", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.RED));
	        
	        Dimension zDimLabel = new Dimension( 100, 25 );
	        Dimension zDimText = new Dimension( 200, 25 );
	        
	        GridBagLayout layout = new GridBagLayout(); 
	        // This GridBagLayout replaces the BoxLayout set above, so the BoxLayout has no effect
	        // on the final layout.
	        zLoginPanel.setLayout( layout );
	        GridBagConstraints c = new GridBagConstraints();
	        c.weightx = 0.5; 
	        c.weighty = 0.15;
	        c.gridx=0;
	        c.gridy=0;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        JLabel zLabelUser = new JLabel();
	        zLabelUser.setFont(new Font("Arial",Font.BOLD,12));
	        layout.setConstraints(zLabelUser,c);
	        zLabelUser.setText("User");
	        zLabelUser.setHorizontalAlignment(SwingConstants.LEFT);
	        zLabelUser.setPreferredSize (zDimLabel);
	        zLabelUser.setMinimumSize(zDimLabel);
	        zLoginPanel.add( zLabelUser, c );
	        
	        c.weightx = 0.5; 
	        c.weighty = 0.15;
	        c.gridx=1;
	        c.gridy=0;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        m_zText_User = new JTextField();
	        // REMAINDER makes the User field the last cell in row 0. Each later label uses
	        // RELATIVE, which makes it the next-to-last cell, and each later input uses REMAINDER
	        // again.
	        c.gridwidth=GridBagConstraints.REMAINDER;     					// Wrap line
	        layout.setConstraints(m_zText_User, c);
	        m_zText_User.setText("test");
	        m_zText_User.setPreferredSize (zDimText); 
	        m_zText_User.setMinimumSize(zDimText); 
	        zLoginPanel.add( m_zText_User, c );
	        
	        c.weighty = 0.15;
	        c.gridx=0;
	        c.gridy=1;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        
	        JLabel zLabelPasswd = new JLabel();
	        zLabelPasswd.setFont(new Font("Arial",Font.BOLD,12));
	        c.gridwidth=GridBagConstraints.RELATIVE;      
	        layout.setConstraints(zLabelPasswd, c);
	        zLabelPasswd.setHorizontalAlignment(SwingConstants.LEFT);
	        zLabelPasswd.setText("Password");
	        zLabelPasswd.setPreferredSize (zDimLabel); 
	        zLabelPasswd.setMinimumSize(zDimLabel); 
	        zLoginPanel.add( zLabelPasswd, c );
	        
	        c.weighty = 0.15;
	        c.gridx=1;
	        c.gridy=1;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        // The password field has no default text, unlike User, Email and URL.
	        m_zText_Pass = new JPasswordField();  
	        m_zText_Pass.setPreferredSize (zDimText); 
	        m_zText_Pass.setMinimumSize(zDimText); 
	        c.gridwidth=GridBagConstraints.REMAINDER;
	        layout.setConstraints(m_zText_Pass, c);
	        zLoginPanel.add( m_zText_Pass, c );
	        
	        c.weighty = 0.15;
	        c.gridx=0;
	        c.gridy=2;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        JLabel zLabelEmail = new JLabel();       
	        c.gridwidth=GridBagConstraints.RELATIVE;  
	        layout.setConstraints(zLabelEmail, c);
	        zLabelEmail.setFont(new Font("Arial",Font.BOLD,12));
	        zLabelEmail.setText("Email");
	        zLabelEmail.setPreferredSize (zDimLabel); 
	        zLabelEmail.setMinimumSize(zDimLabel); 
	        zLabelEmail.setHorizontalAlignment(SwingConstants.LEFT);
	        zLoginPanel.add( zLabelEmail, c );

	        c.weighty = 0.15;
	        c.gridx=1;
	        c.gridy=2;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        m_zText_Email = new JTextField();
	        c.gridwidth=GridBagConstraints.REMAINDER;     
	        layout.setConstraints( m_zText_Email, c );
	        m_zText_Email.setText("admin@mail.example");
	        m_zText_Email.setPreferredSize (zDimText); 
	        m_zText_Email.setMinimumSize(zDimText); 
	        zLoginPanel.add( m_zText_Email, c );
	        
	        c.weighty = 0.15;
	        c.gridx=0;
	        c.gridy=3;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        JLabel zLabelServerMode = new JLabel();       
	        c.gridwidth=GridBagConstraints.RELATIVE;
	        layout.setConstraints( zLabelServerMode, c );
	        zLabelServerMode.setFont(new Font("Arial",Font.BOLD,12));
	        zLabelServerMode.setText("Server Mode");
	        zLabelServerMode.setPreferredSize (zDimLabel); 
	        zLabelServerMode.setMinimumSize(zDimLabel); 
	        zLabelServerMode.setHorizontalAlignment(SwingConstants.LEFT);    
	        zLoginPanel.add( zLabelServerMode, c );
	        
	        c.weighty = 0.15;
	        c.gridx=1;
	        c.gridy=3;
	        c.fill=GridBagConstraints.HORIZONTAL;
	        c.anchor=GridBagConstraints.NORTHEAST;
	        // The combo is not editable, so its selection is always "RMI" or "HTTP", which are the
	        // two strings the listener compares against.
	        m_zComboBox_URL = new JComboBox<String>();
	        c.gridwidth=GridBagConstraints.REMAINDER;
	        layout.setConstraints( m_zComboBox_URL, c);
	        m_zComboBox_URL.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	        m_zComboBox_URL.setEditable(false);
	        m_zComboBox_URL.setPreferredSize (zDimText); 
	        m_zComboBox_URL.setMinimumSize(zDimText); 
	        m_zComboBox_URL.addItem("RMI");
	        m_zComboBox_URL.addItem("HTTP");
	        // The listener is registered after the items are added. The automatic selection of
	        // "RMI" when the first item goes in therefore fires no event and does not overwrite
	        // the default URL.
	        m_zComboBox_URL.addActionListener(m_zloginActionListener);
	         zLoginPanel.add( m_zComboBox_URL, c );

	         c.weighty = 0.15;
	         c.gridx=0;
	         c.gridy=4;
	         c.fill=GridBagConstraints.HORIZONTAL;
	         c.anchor=GridBagConstraints.NORTHEAST;
	         
	         JLabel zLabelServerUrl = new JLabel();       
	         c.gridwidth=GridBagConstraints.RELATIVE;
	         layout.setConstraints(zLabelServerUrl, c);
	         zLabelServerUrl.setFont(new Font("Arial",Font.BOLD,12));
	         zLoginPanel.add( zLabelServerUrl, c );
	         zLabelServerUrl.setText("Server URL");
	         zLabelServerUrl.setPreferredSize (zDimLabel); 
	         zLabelServerUrl.setMinimumSize(zDimLabel); 
		     zLabelServerUrl.setHorizontalAlignment(SwingConstants.LEFT);  
			 zLoginPanel.add( zLabelServerUrl, c );

			 c.weighty = 0.15;
			 c.gridx=1;
			 c.gridy=4;
			 c.fill=GridBagConstraints.HORIZONTAL;
			 c.anchor=GridBagConstraints.NORTHEAST;
			 m_zText_Url = new JTextField();
			 c.gridwidth=GridBagConstraints.REMAINDER;     
		     layout.setConstraints(m_zText_Url, c);
		     m_zText_Url.setText("rmi://localhost:2001");
	         m_zText_Url.setPreferredSize (zDimText); 
	         m_zText_Url.setMinimumSize(zDimText); 
		     zLoginPanel.add( m_zText_Url, c );
	        
	         c.weighty = 0.15;
	         c.gridx=0;
	         c.gridy=5;
	         c.fill=GridBagConstraints.HORIZONTAL;
	         c.anchor=GridBagConstraints.NORTHEAST;
	          
	         JLabel zLabelStagingDir = new JLabel();       
	         c.gridwidth=GridBagConstraints.RELATIVE;
	         layout.setConstraints(zLabelStagingDir, c );
	         zLabelStagingDir.setFont(new Font("Arial",Font.BOLD,12));
	         zLoginPanel.add( zLabelStagingDir, c );
	         zLabelStagingDir.setText("Staging Directory");
	         zLabelStagingDir.setPreferredSize (zDimLabel); 
	         zLabelStagingDir.setMinimumSize(zDimLabel); 
		     zLabelStagingDir.setHorizontalAlignment( SwingConstants.LEFT );   
		     
			 c.weighty = 0.15;
			 c.gridx=1;
			 c.gridy=5;
			 c.fill=GridBagConstraints.HORIZONTAL;
			 c.anchor=GridBagConstraints.NORTHEAST;
			 // The staging directory text field goes in the centre of a BorderLayout panel and the
			 // Find button goes east. The field stretches with the panel while the button keeps
			 // its own width. The 200x25 size is set on the wrapper panel, not on the field.
			 JPanel zPanelStagingDir = new JPanel();
			 zPanelStagingDir.setLayout(new BorderLayout());
			 m_zText_StagingDir = new JTextField();
			 c.gridwidth=GridBagConstraints.REMAINDER;     
			 layout.setConstraints( zPanelStagingDir, c );
			 zPanelStagingDir.add( m_zText_StagingDir );
	         zPanelStagingDir.setPreferredSize (zDimText); 
	         zPanelStagingDir.setMinimumSize(zDimText); 
			 m_zButton_StagDirFind = new JButton();
			 zPanelStagingDir.add(m_zButton_StagDirFind, BorderLayout.EAST);
			 m_zButton_StagDirFind.setFont(new Font("Arial",Font.BOLD,12));
			 m_zButton_StagDirFind.setText("Find");
			 m_zButton_StagDirFind.addActionListener(m_zloginActionListener);
			 zLoginPanel.add( zPanelStagingDir, c );

			 // gridwidth is still REMAINDER from the staging row, so the button panel starts at
			 // column 0 and spans both columns. weighty 0.1 gives this row a smaller share of any
			 // extra height than the 0.15 form rows.
			 c.weighty = 0.1;
			 c.gridx=0;
			 c.gridy=6;
			 c.fill=GridBagConstraints.HORIZONTAL;
			 c.anchor=GridBagConstraints.NORTHEAST;
			 EmptyBorder zEmptyBorder = new EmptyBorder( 5, 10, 0, 10);
			 JPanel zPanel_BottomButton = new JPanel();
	         // With the no-argument GridLayout, all buttons sit in one row with equal widths. The
	         // 10-pixel gap separates Login from Cancel, and the vertical gap has no effect with a
	         // single row.
	         GridLayout gridLayout = new GridLayout();  
	         gridLayout.setVgap( 20 );
	         gridLayout.setHgap( 10 );
	         zPanel_BottomButton.setLayout( gridLayout );
	         
	         zPanel_BottomButton.setBorder( zEmptyBorder );
	         m_zButton_Login = new JButton();
	         
	         m_zButton_Login.setFont(new Font("Arial",Font.BOLD,12));
	         zPanel_BottomButton.add(m_zButton_Login);
	         m_zButton_Login.setText("Login");
	         m_zButton_Login.addActionListener( m_zloginActionListener );
	         m_zButton_Cancel = new JButton();
	         m_zButton_Cancel.setFont(new Font("Arial",Font.BOLD,12));
	         zPanel_BottomButton.add(m_zButton_Cancel);
	         m_zButton_Cancel.setText("Cancel");
	         m_zButton_Cancel.setEnabled(true);
	         m_zButton_Cancel.addActionListener( m_zloginActionListener );
 			 zLoginPanel.add( zPanel_BottomButton, c );
			 
	         return zLoginPanel;
	 }

	/**
	 * Compares the event source by identity against the five controls it is registered on. Each
	 * branch runs on the Swing event thread inside one try block, so a failure in any branch ends
	 * in the same error dialog.
	 */
	private class LoginActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent zEvent)
		{
			Object zObject = zEvent.getSource();
			try
			{
				if(  zObject == m_zButton_Login )
				{
					LoginAction zLoginAction = new LoginAction();
					// Session values are cached before the password is stored and before the tab
					// UI is built. The panels constructed in intializeTabUI can therefore read
					// them from the session.
					zLoginAction.cacheSessionInfo( m_zText_User.getText(),m_zText_Url.getText(),
												   m_zText_Email.getText(),m_zText_StagingDir.getText() );
					SessionManager.setUserPass( new String( m_zText_Pass.getPassword() ) );
					intializeTabUI();
					// The login frame is disposed only after the main window has been built and
					// shown. If intializeTabUI throws, this line is skipped and the login window
					// stays open, so the user can retry.
					m_zRootFrame.dispose();
				}
				else if( zObject == m_zButton_Cancel )
				{
					m_zRootFrame.dispose();
				}
				else if( zObject == m_zComboBox_URL )
				{
					// When the chosen mode matches the cached mode, the cached URL is restored;
					// otherwise the URL is reset to that mode's default. For example, with "HTTP"
					// cached and "RMI" picked, the field gets getURL_RMI(). If the cache holds no
					// mode, equals returns false and the default for the picked mode is used.
					String scSetServerMode = ( String ) m_zComboBox_URL.getSelectedItem();
					String scServerMode = SessionManager.getServerModeFromCache();
					
					if( scSetServerMode.equals(scServerMode))
					{
						m_zText_Url.setText( SessionManager.getUrlFromCache());
					}
					else
					{
						if( scSetServerMode.equals("RMI") )
						{
							m_zText_Url.setText( SessionManager.getURL_RMI());
						}
						else if(  scSetServerMode.equals("HTTP") )
						{
							m_zText_Url.setText( SessionManager.getURL_HTTP());
						}
					}
				}
				else if( zObject == m_zButton_StagDirFind )
				{
					JFileChooser zStagDirChooser = new JFileChooser();
					// The chooser opens at SessionManager.getHome() and accepts only directories.
					zStagDirChooser.setCurrentDirectory( new File(SessionManager.getHome()));
					zStagDirChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
					// The field changes only when the user approves a choice. Cancelling or
					// closing the dialog leaves the current text as it is.
					if( zStagDirChooser.showOpenDialog( m_zRootFrame ) == JFileChooser.APPROVE_OPTION  )
					{
						m_zText_StagingDir.setText( zStagDirChooser.getSelectedFile().getAbsolutePath() );
					}
				}
			}
			catch( Exception zEx )
			{
				// Every branch reports through this dialog, so a failure in Find or in the mode
				// switch is also shown as "Login Failed.". When the exception has no message,
				// string concatenation puts "null" on the second line.
				JOptionPane.showMessageDialog( m_zRootFrame, "Login Failed." +  System.getProperty("line.separator")+ zEx.getMessage(), "Error", JOptionPane.ERROR_MESSAGE ); 
				convSvrLogger.error("Exception while listening to login panel events.",zEx);
			}
		}
		
		/**
		 * Builds the main window with three tabs in a fixed order. Each tab is created in its own
		 * try block that logs the failure and rethrows it, so the first panel that fails stops the
		 * rest. The frame is shown only at the end, so it never appears after a failure.
		 */
		private void intializeTabUI() throws Exception
		{
			JFrame zRootFrame = new JFrame("Admin Client");
			zRootFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			zRootFrame.getContentPane().setLayout(new BorderLayout());
			// The main window opens at the top-left of the screen, 1000 by 700 pixels, wide enough for the
			// Translate tab's schedule row at its preferred widths (GridBagLayout falls back to
			// minimum widths when it is narrower, and the time fields then show two characters).
			zRootFrame.setBounds( 0,0,1000,700 );
			JPanel zTabPanel = new JPanel(new GridLayout(1, 1));		
			JTabbedPane zTabbedPane = new JTabbedPane();
			TranslatePanel zTransPan = null;
			AdminPanel zAdminPan = null;
			BatchPanel zBatchPan = null;
			
			try
			{
				zTransPan = new TranslatePanel( zRootFrame );
				zTabbedPane.addTab("Translate", null, zTransPan.getTranslatePane(), "ALL Translation Services");
				// setMnemonicAt needs a tab to exist at the given index. The indices 0, 1 and 2
				// are valid only because the tabs are added in this order, so reordering the tabs
				// means renumbering these calls.
				zTabbedPane.setMnemonicAt(0, KeyEvent.VK_T);
			}
			catch(Exception zEx)
			{
				convSvrLogger.error("IOException while intializing Translate Panel.",zEx);
				throw zEx;
			}
			
			try
			{
				zAdminPan = new AdminPanel( zRootFrame );
				zTabbedPane.addTab("Admin", null, zAdminPan.getAdminPane(), "Admin related functionality.");
				zTabbedPane.setMnemonicAt(1, KeyEvent.VK_A);
			}
			catch (Exception zEx)
			{
				convSvrLogger.error("Exception while intializing admin Panel.",zEx);
				throw zEx;
			}
			
			try
			{
				zBatchPan = new BatchPanel( zRootFrame );
				zTabbedPane.addTab("Batch", null, zBatchPan.getBatchPane(), "Batch processing.");
				zTabbedPane.setMnemonicAt(2, KeyEvent.VK_B);
			}
			catch(Exception zEx)
			{
				convSvrLogger.error("Exception while intializing batch Panel.",zEx);
				throw zEx;
			}
			
			zTabPanel.add(zTabbedPane);

			// With the scroll policy, the tabs stay on a single row with scroll arrows instead of
			// wrapping onto several rows when the window is narrow.
			zTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

			// The panel's GridLayout is swapped for a vertical BoxLayout after the tabbed pane has
			// been added. The tabbed pane stays in the panel and is laid out by the new manager.
			zTabPanel.setLayout(new BoxLayout(zTabPanel, BoxLayout.Y_AXIS));
			zRootFrame.getContentPane().add(zTabPanel);
			// The frame is made visible only after its full content is attached, so it first
			// paints with the complete tab set.
			zRootFrame.setVisible(true);
		}
	}
}
