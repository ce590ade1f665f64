/*
 * Shows a separate Manage Modules frame listing module machine names with a Started or Paused
 * status, filtered by a status combo box. The constructor builds the panel, fills the table from
 * the given map and shows the frame, and showAgain re-displays it with a new map. Start and Pause
 * send the selected machine names to AdminAction, then refresh reloads every status from it and
 * redraws the table. The status map, table model and combo box are shared by the rendering code
 * and the inner listener.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * This Class gives the User interface for Managing Modules
 */
public class ManageModulesPanel extends javax.swing.JPanel {

    private javax.swing.JFrame m_zRootFrame;

    private com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.action.AdminAction m_zAdminAct;

    /**
     * Keys are machine names and a true value means started; every value must be non-null, because
     * renderModuleTable unboxes it with booleanValue.
     */
    private java.util.Map<String, Boolean> m_zModuleHashMap;

    private ManageModulePanelListener m_zListener;

    /**
     * Column 0 holds the machine name, which setSelModuleStatus reads back from the model to know
     * which modules to change.
     */
    final String[] ASC_COLUMN_NAMES = { "Machine Name", "Status" };

    /**
     * These three strings are both the combo box entries and the text written to the Status
     * column, so renderModuleTable can filter by plain string equality.
     */
    private final String m_scALL = "All";

    private final String m_scSTARTED = "Started";

    private final String m_scPAUSED = "Paused";

    private javax.swing.table.DefaultTableModel m_zDefaultTableModel;

    private javax.swing.JTable m_zModuleTable;

    /**
     * The combo box is created at field initialisation but only gets its entries in
     * getMdoulePanel; adding "All" first makes it the selected item, so the first render shows
     * every module.
     */
    javax.swing.JComboBox m_zStatusCB = new javax.swing.JComboBox();

    /**
     * Builds and shows the manage modules frame
     */
    public ManageModulesPanel(
        com.teamcenter.tstk.client.translation.ui.swing.tabpanel.admin.action.AdminAction zAdminAct,
        java.util.Map zModuleHashMap )
    {
        m_zAdminAct = zAdminAct;
        m_zModuleHashMap = zModuleHashMap;
        m_zListener = new ManageModulePanelListener();
        m_zRootFrame = new javax.swing.JFrame( "Manage Modules" );
        m_zRootFrame.setDefaultCloseOperation( javax.swing.JFrame.DISPOSE_ON_CLOSE );
        m_zRootFrame.setLocation( 450, 300 );
        m_zRootFrame.getContentPane().setLayout( new BorderLayout() );
        m_zRootFrame.setPreferredSize( new Dimension( 250, 300 ) );
        // Adding module panel to the frame
        m_zRootFrame.add( getMdoulePanel() );

        renderModuleTable( (String) m_zStatusCB.getSelectedItem() );

        m_zRootFrame.pack();
        m_zRootFrame.setVisible( true );
    }

    /**
     * Method to be called ManageModule once the module dialog is opened
     */
    public void showAgain( java.util.Map zModuleHashMap )
    {
        // The new map replaces the old one, but the current filter choice is kept for the redraw.
        m_zModuleHashMap = zModuleHashMap;

        renderModuleTable( (String) m_zStatusCB.getSelectedItem() );

        m_zRootFrame.pack();
        m_zRootFrame.setVisible( true );
        // Restoring the normal state un-minimises the frame so that toFront can bring it into
        // view.
        m_zRootFrame.setExtendedState( javax.swing.JFrame.NORMAL );
        m_zRootFrame.toFront();
    }

    /**
     * Get the module panel to start and pause the module
     */
    private JPanel getMdoulePanel()
    {

        javax.swing.JPanel zParentModulePanel = new javax.swing.JPanel();

        javax.swing.JLabel zStatusLabel = null;

        final javax.swing.JScrollPane zScrollPane_Module = new javax.swing.JScrollPane();

        add( zParentModulePanel );
        zParentModulePanel.setLayout( new javax.swing.BoxLayout( zParentModulePanel, javax.swing.BoxLayout.Y_AXIS ) );
        zScrollPane_Module.setAutoscrolls( true );

        m_zDefaultTableModel = new javax.swing.table.DefaultTableModel( ASC_COLUMN_NAMES, 0 );
        // The anonymous subclass makes every cell read-only, so rows can be selected but not
        // edited.
        m_zModuleTable = new javax.swing.JTable(  m_zDefaultTableModel )
        {
            public boolean isCellEditable(int iRowIndex, int iColIndex) { return false; }
        };

        m_zModuleTable.setSelectionMode( javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        m_zModuleTable.setGridColor( Color.LIGHT_GRAY );
        // With auto-resize off, the preferred widths of 150 and 80 pixels stay as set, and the
        // scroll pane scrolls when they do not fit.
        m_zModuleTable.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_OFF  );
        m_zModuleTable.setShowGrid( true );
        m_zModuleTable.getColumnModel().getColumn(0).setPreferredWidth( 150 );
        m_zModuleTable.getColumnModel().getColumn(1).setPreferredWidth( 80 );
        zScrollPane_Module.setViewportView( m_zModuleTable );

        zScrollPane_Module.setBorder( new javax.swing.border.TitledBorder(
            new javax.swing.border.EtchedBorder( javax.swing.border.EtchedBorder.LOWERED ),
            "Modules", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
            javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null ) );

        zStatusLabel = new javax.swing.JLabel( "Module Status: " );

        javax.swing.DefaultComboBoxModel zCBModel = new javax.swing.DefaultComboBoxModel();
        zCBModel.addElement( m_scALL );
        zCBModel.addElement( m_scSTARTED );
        zCBModel.addElement( m_scPAUSED );
        m_zStatusCB.setModel( zCBModel );

        m_zStatusCB.addActionListener( m_zListener );

        javax.swing.JPanel zPanel = new javax.swing.JPanel();
        // Left alignment, with a 10 pixel horizontal and 0 pixel vertical gap.
        zPanel.setLayout( new java.awt.FlowLayout( java.awt.FlowLayout.LEFT, 10, 0 ) );
        zPanel.add( zStatusLabel );
        zPanel.add( m_zStatusCB );
        zParentModulePanel.add( zPanel );

        zParentModulePanel.add( zScrollPane_Module );
        zParentModulePanel.add( getButtonPanel() );

        return zParentModulePanel;
    }

    /**
     * Refresh the contents of the module list
     */
    private void refresh()
    {
        // This fetches a fresh map from AdminAction rather than reusing the cached one, so the
        // table shows the statuses after a Start or Pause.
        m_zModuleHashMap = m_zAdminAct.getAllModuleStatus();
        renderModuleTable( (String) m_zStatusCB.getSelectedItem() );
    }

    /**
     * Update the contents of the module list
     */
    private void renderModuleTable( String scStatus )
    {
        // Every existing row is removed first, so each render rebuilds the table from the map and
        // the filter alone.
        m_zDefaultTableModel.setRowCount(0);

        String scMachineName = "";
        String scModStatus = "";

        java.util.Set zKeySet = m_zModuleHashMap.keySet();

        // Copying the keys into a TreeSet sorts them in natural String order, which is
        // case-sensitive: "beta" and "Alpha" come out as "Alpha", then "beta".
        java.util.TreeSet zTreeSet = new java.util.TreeSet( zKeySet );
        //Sorting the modules using Alphabetical order
        for ( java.util.Iterator it = zTreeSet.iterator(); it.hasNext(); )
        {
            scMachineName = (String) it.next();
            boolean qStatus = m_zModuleHashMap.get( scMachineName ).booleanValue();
            scModStatus = qStatus ? m_scSTARTED : m_scPAUSED;

            // With the filter "Paused", an entry mapped to false becomes "Paused" and is added,
            // while one mapped to true becomes "Started" and is skipped; "All" adds both.
            if ( m_scALL.equals(  scStatus ) || scModStatus.equals( scStatus ))
            {
                java.util.Vector<String> azRow = new java.util.Vector<String>( 2 );
                azRow.add( scMachineName );
                azRow.add( scModStatus );
                m_zDefaultTableModel.addRow( azRow );
            }

         }
    }

    /**
     * Panel for start, pause and close buttons
     */
    private JPanel getButtonPanel()
    {
        javax.swing.JPanel zButtonPanel = new javax.swing.JPanel( false );
        javax.swing.JButton zStartButton = null;
        javax.swing.JButton zPauseButton = null;
        javax.swing.JButton zCloseButton = null;

        zButtonPanel.setLayout( new java.awt.FlowLayout( java.awt.FlowLayout.LEFT, 10, 2 ) );
        zStartButton = new javax.swing.JButton( "Start" );
        zPauseButton = new javax.swing.JButton( "Pause" );
        zCloseButton = new javax.swing.JButton( "Close" );

        // Only Start and Pause get component names, which the listener matches; Close is matched
        // by its button text instead.
        zStartButton.setName("Start");
        zPauseButton.setName("Pause");

        zButtonPanel.add( zStartButton );
        zButtonPanel.add( zPauseButton );
        zButtonPanel.add( zCloseButton );

        zStartButton.addActionListener( m_zListener );
        zPauseButton.addActionListener( m_zListener );
        zCloseButton.addActionListener( m_zListener );

        return zButtonPanel;
    }

    /**
     * Listener for the manage module panel
     */
    private class ManageModulePanelListener implements java.awt.event.ActionListener
    {
        public void actionPerformed( java.awt.event.ActionEvent zEvent )
        {
            Object zEventObject = zEvent.getSource();

            if ( zEventObject instanceof javax.swing.JButton )
            {
                javax.swing.JButton zButton =  ( javax.swing.JButton ) zEventObject ;
                //Start the selected modules
                if ( "Start".equalsIgnoreCase( zButton.getName()))
                {
                    setSelModuleStatus( true );

                    // Redrawing the table clears all rows, so the user's row selection is lost
                    // after each Start or Pause.
                    refresh();
                }
                //Pause the selected modules
                else if ( "Pause".equalsIgnoreCase( zButton.getName()))
                {
                    setSelModuleStatus( false );

                    refresh();
                }
                //Close the frame
                else if ( "Close".equalsIgnoreCase( zButton.getText()))
                {
                    m_zRootFrame.dispose();
                }
            }
            else if ( zEventObject == m_zStatusCB )
            {
                // A filter change only redraws from the cached map and makes no new status
                // request.
                renderModuleTable( (String) m_zStatusCB.getSelectedItem() );
            }
        }

        private void setSelModuleStatus( boolean qStarted )
        {
            // These are view row indices, used directly as model rows; they match because no row
            // sorter is installed on the table.
            int[] anSelRows = m_zModuleTable.getSelectedRows();
            for ( int i = 0; i < anSelRows.length; i++ )
            {
                m_zAdminAct.setModuleStatus( (String) m_zDefaultTableModel.getValueAt( anSelRows[i], 0 ), qStarted );
            }
        }
    }
}
