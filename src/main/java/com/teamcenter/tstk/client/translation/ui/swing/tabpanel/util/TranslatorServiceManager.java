/*
 * Fills provider and service combo boxes from a provider-to-service map read from the admin client
 * XML file, then ties the chosen service to the input and output file fields. The fields carry
 * state across calls: m_vService holds the current service list, m_zSelectedService the last
 * matched service, m_zDir_Curr the folder of the last chosen input file, and m_scFile the base
 * name used for the output name. Calls must come in order: getProvider, then getService or
 * getAdminService, then setServiceRelatedThings, then getInputFile.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util;

import com.teamcenter.tstk.client.translation.ui.swing.util.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * User can select the service from the list on UI based on selected translator
 * using service mgr.
 * 
 */

public class TranslatorServiceManager {
	/**
	 * Following is the dataset which is specific to a service. The same
	 * in-memory structure is specific to Provider which acts as a key.
	 */
	
	public JFileChooser m_zFileChooser;
	public JFileChooser m_zDepFileChooser;
	private File m_zDir_Curr;
	private String m_scFile;
	private HashMap m_zProvider_Service_Map;
	private ArrayList m_vService;
	private Service m_zSelectedService;
	
	/**
	 * SessionManager must already be constructed, since its static home directory builds both the
	 * XML path and the start folder <home>/data; only the dependency chooser allows picking
	 * several files.
	 */
	public TranslatorServiceManager() throws IOException  {
		TranslateXmlParser zTranslateXmlParser = new TranslateXmlParser(SessionManager.getAdminClientXmlFile());

		m_zProvider_Service_Map = zTranslateXmlParser.getProviderMap();
		
		m_zFileChooser = new JFileChooser();
		m_zDepFileChooser = new JFileChooser();
		String scCurrDir = SessionManager.getHome() + "/data";
		
		m_zFileChooser.setCurrentDirectory(new File(scCurrDir)); //$NON-NLS-1$
		m_zDepFileChooser.setCurrentDirectory(new File(scCurrDir));     //$NON-NLS-1$
		m_zDepFileChooser.setMultiSelectionEnabled(true);
	}

	/**
	 * Matches scService by name, installs that service's filters on the input chooser, proposes
	 * the first matching file in the current folder as input, and sets the output name to base
	 * name plus extension; e.g. "part.model.jt" with extension ".pdf" gives "part.pdf".
	 */
	public void setServiceRelatedThings(String scService,
			JTextField zText_InputFile, JTextField zText_OutputFile) {

		if (scService == null) {
			return;
		}
		// m_vService is filled by getService or getAdminService, so one of them must run first.
		// The loop stops at the first service whose name matches; a name with no entry has no
		// filters.
		int iLength = m_vService.size();
		Service zSelectedService = null;
		for (int i = 0; i < iLength; i++) {
			zSelectedService = (Service) m_vService.get(i);
			if (zSelectedService.getM_scName().equals(scService)) {
				m_zSelectedService = zSelectedService;
				break;
			}
			zSelectedService = null;
		}

		List vFilt = (zSelectedService == null) ? null : zSelectedService.getM_azFileFilter();
		m_zFileChooser.resetChoosableFileFilters();

		// The folder of the last chosen input file wins over the chooser's own current folder.
		File zFile_Curr = (m_zDir_Curr != null) ? m_zDir_Curr : m_zFileChooser.getCurrentDirectory();
		File zFile_Found = null;

		if (vFilt != null) {

			/** Register every filter and pick the first matching file as the default input. */
			int nFilter = vFilt.size();
			for (int i = 0; i < nFilter; i++) {
				Object zObject = vFilt.get(i);
				m_zFileChooser.addChoosableFileFilter((FileFilter) zObject);

				if (zFile_Found == null && zFile_Curr != null) {
					// Each filter object is cast to both the Swing and the java.io FileFilter, so
					// it must implement both; listFiles returns null when the folder is unreadable
					// or not a directory.
					File [] aFile = zFile_Curr.listFiles((java.io.FileFilter) zObject);
					if (aFile != null) {
						for (int j=0; j<aFile.length; j++) {
							// Directories that pass the filter are skipped so only a real file
							// becomes the default input.
							if (aFile[j].isFile()) {
								zFile_Found = aFile[j];
								break;
							}
						}
					}
				}
			}

			if (zFile_Found != null) {
				m_scFile = zFile_Found.getName();
				// Cuts at the first dot, so "a.b.c" gives "a".
				int iNdx = m_scFile.indexOf('.');
				if (iNdx != -1) {
					m_scFile = m_scFile.substring(0, iNdx);
				}

				// If the canonical path cannot be resolved, the input field keeps its previous
				// text.
				try {
					zText_InputFile.setText(zFile_Found.getCanonicalPath());
					zFile_Found.getCanonicalPath();
				} catch (IOException zExcept) {
				}

			} else {
				m_scFile = null;
				zText_InputFile.setText("");
				zText_OutputFile.setText("");
			}

			// When no file was found m_scFile is null, so this leaves the already cleared output
			// field empty.
			appendExtension(zSelectedService.getM_scExt(), zText_OutputFile);

		} else {
			m_scFile = null;
			zText_InputFile.setText("");
			zText_OutputFile.setText("");
		}
	}

	/**
	 * Does nothing while no base name is known; the extension is appended exactly as the service
	 * stores it.
	 */
	private void appendExtension(String scExt, JTextField zText_Output) {
		if (m_scFile != null) {
			zText_Output.setText(m_scFile + scExt);
		}
	}
	
	/**
	 * Adds every provider key to the combo box in HashMap order and returns the key equal to the
	 * fixed name, or null if absent; the caller does the selecting.
	 */
	public Object getProvider(JComboBox zComboBox_Provider) {
		Iterator zIter = m_zProvider_Service_Map.keySet().iterator();
		Object zSetSelected = null;
		while (zIter.hasNext()) {
			Object zObj = zIter.next();
			zComboBox_Provider.addItem(zObj);
			if ("SIEMENS".equals(zObj)) {
				zSetSelected = zObj;
			}
		}
		
		return zSetSelected;
	}
	
	public Object getService(JComboBox zComboBox_Provider,
			JComboBox zComboBox_Service) {
		// The selected provider must be a key with a non-empty list, since the first service name
		// is returned as the default.
		m_vService = (ArrayList) m_zProvider_Service_Map.get((String) zComboBox_Provider.getSelectedItem());
		zComboBox_Service.removeAllItems();
		for (int i = 0, nItem = m_vService.size(); i < nItem; i++) {
			zComboBox_Service.addItem(((Service) m_vService.get(i)).getM_scName());
		}
		return ((Service) m_vService.get(0)).getM_scName();
	}

	/**
	 * "ALL" merges every provider's list into a fresh list, leaving the map's lists untouched; a
	 * service name shared by providers then appears more than once.
	 */
	public Object getAdminService(JComboBox zComboBox_Provider,
			JComboBox zComboBox_Service) {
		String scProvider = (String) zComboBox_Provider.getSelectedItem();

		if ("ALL".equals(scProvider)) {
			m_vService = new ArrayList();

			Iterator zItr = m_zProvider_Service_Map.values().iterator();
			while (zItr.hasNext()) {
				m_vService.addAll((ArrayList) zItr.next());
			}
		} else {
			m_vService = (ArrayList) m_zProvider_Service_Map.get(scProvider);
		}

		zComboBox_Service.removeAllItems();
		zComboBox_Service.addItem("ALL");
		for (int i = 0, nItem = m_vService.size(); i < nItem; i++) {
			zComboBox_Service.addItem(((Service) m_vService.get(i)).getM_scName());
		}
		return "ALL";
	}

	/**
	 * Appends each picked path to the model without clearing it, so repeated picks add duplicates;
	 * this dialog does not change m_zDir_Curr.
	 */
	public void getDepFiles(DefaultListModel zModel_DepFileList, JFrame zRootFrame) {
        if (m_zDir_Curr != null) {
            m_zDepFileChooser.setCurrentDirectory(m_zDir_Curr);
        }
        int iRetVal = m_zDepFileChooser.showOpenDialog(zRootFrame);
        if (iRetVal == JFileChooser.APPROVE_OPTION) {
            File[] azFile = m_zDepFileChooser.getSelectedFiles();
            int nFile = (azFile == null) ? 0 : azFile.length;
            for (int i = 0; i < nFile; i++) {
            	zModel_DepFileList.addElement(azFile[i].getPath());
            }
        }
	}
	
	/**
	 * Needs m_zSelectedService, which only a successful match in setServiceRelatedThings sets; an
	 * unmatched name leaves the previous match in place.
	 */
	public void getInputFile(JTextField zText_InputFile, JTextField zText_OutputFile, JFrame zRootFrame) {
		if (m_zDir_Curr != null) {
			m_zFileChooser.setCurrentDirectory(m_zDir_Curr);
		}
		int iRetVal = m_zFileChooser.showOpenDialog(zRootFrame);
		if (iRetVal == JFileChooser.APPROVE_OPTION) {
			File zFile = m_zFileChooser.getSelectedFile();

			// Remembered so the next dialog and the next default-file search start in this folder.
			m_zDir_Curr = zFile.getParentFile();

			zText_InputFile.setText(zFile.getAbsolutePath());
			m_scFile = zFile.getName();
			int iNdx = m_scFile.indexOf('.');
			if (iNdx != -1) {
				m_scFile = m_scFile.substring(0, iNdx);
			}
			appendExtension(m_zSelectedService.getM_scExt(), zText_OutputFile);
		}
	}
}
