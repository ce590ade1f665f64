/*
 * Keeps the client session in static fields shared by all callers: home folder, properties, login
 * details, the admin util, the batch listener and the batch task list. The constructor must run
 * first: it sets home and properties and makes sure the cache file exists, and most static methods
 * rely on both. The cache is a properties file read afresh for each key and rewritten whole on
 * each save. setClientConfig fills the connection fields from the cache, or else from the
 * DispatcherServer.URL property.
 */
package com.teamcenter.tstk.client.translation.ui.swing.util;

import com.teamcenter.tstk.client.translation.batch.BatchTranslation;
import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.server.translation.TranslationException;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.util.AuthUtil;
import com.teamcenter.tstk.server.translation.util.admin.TranslationAdminUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * To manage the session related attributes.
 * 
 */
public class SessionManager {

	private static String m_scHome;
	private static Properties m_zProperties;
	private static File m_zCacheFile;

	/**
	 * To remember these, write them to the file "cache/clientsession.prop"
	 * under the home directory.
	 */
	private static String m_scUserId;
	
	private static String m_scUserName;
	private static String m_scUserPass;
	private static String m_scEmail;
	private static String m_scStagingDir;
	private static String m_scURL;
	/**
	 * Defaults; setClientConfig replaces the matching one when it derives the URL from the
	 * properties.
	 */
	private static String m_scURL_RMI = "rmi://localhost:2001";
	private static String m_scURL_HTTP = "http://localhost:8080";

	/** TranslationAdminUtil obj for Admin Client. */
	private static TranslationAdminUtil m_zTransAdminUtil;

	/** TranslationListener obj for Batch Client. */
	private static TranslationListener m_zBatchTransListener;

	/** Batch Translation UserId. */
	private static String m_scBatchTransUserId;

	/**
	 * Set by setClientConfig and read when saving, so setClientConfig must run before
	 * writeToSessionFile.
	 */
	private static JComboBox m_zServerMode;
	
	/**
	 * Holds the task data of batch translation tasks.
	 */
	private static ArrayList<SubmitTransTaskRunnable> m_zTaskData;

	/**
	 * Assigns statics, so a second instance replaces home, properties and cache file for every
	 * caller; mkdirs creates the cache folder if needed.
	 */
	public SessionManager(String scHome, Properties zProperties) throws IOException {
		
		m_scHome = scHome;
		m_zProperties = zProperties;
		
		m_zCacheFile = new File(m_scHome + "/cache/clientsession.prop"); //$NON-NLS-1$
		if (!m_zCacheFile.exists()) {
			m_zCacheFile.getParentFile().mkdirs();
			m_zCacheFile.createNewFile();
		}
	}

	public static String getHome() {
		return m_scHome;
	}

	public static Properties getProperties() {
		return m_zProperties;
	}
	
	public static void setProperty(String scKey, String scValue) {
		m_zProperties.setProperty(scKey, scValue);
	}
	
	/**
	 * With home "/opt/t" on Unix this gives "/opt/t/ui/swing/AdminClientUI.xml".
	 */
	public static String getAdminClientXmlFile() {
		String xmlFile = getHome() + File.separatorChar + "ui" //$NON-NLS-1$
				+ File.separatorChar + "swing" //$NON-NLS-1$
				+ File.separatorChar + "AdminClientUI.xml"; //$NON-NLS-1$
		return xmlFile;
	}
		

	public static String getUserId() {
		return m_scUserId;
	}

	public static String getUserName() {
		return m_scUserName;
	}

	public static String getURL() {
		return m_scURL;
	}

	public static String getEmail() {
		return m_scEmail;
	}

	public static String getStagingDir() {
		return m_scStagingDir;
	}

	public static TranslationAdminUtil getTransAdminUtil() {
		return m_zTransAdminUtil;
	}

	public static void setTransAdminUtil(TranslationAdminUtil zTransAdminUtil) {
		m_zTransAdminUtil = zTransAdminUtil;
	}

	public static TranslationListener getBatchTransListener() {
		return m_zBatchTransListener;
	}

	public static void setBatchTransListener(TranslationListener zBatchTransListener) {
		m_zBatchTransListener = zBatchTransListener;
	}

	public static String getBatchTransUserId() {
		return m_scBatchTransUserId;
	}

	public static void setBatchTransUserId(String scBatchTransUserId) {
		m_scBatchTransUserId = scBatchTransUserId;
	}

	/**
	 * Creates an empty list on demand, so it never returns null, even after
	 * setBatchTaskData(null).
	 */
	public static ArrayList<SubmitTransTaskRunnable> getBatchTaskData() {
		
		if(m_zTaskData == null)
			m_zTaskData = new ArrayList<SubmitTransTaskRunnable>(1);
		
		return m_zTaskData;
	}

	public static void setBatchTaskData(ArrayList<SubmitTransTaskRunnable> zTaskData) {
		m_zTaskData = zTaskData;
	}

	public static void setClientConfig(JTextField zTextUrl, JComboBox zServerMode, JTextField zTextStagingDir,
			JTextField zUserName, JTextField zEmail) throws IOException {
		
		m_zServerMode = zServerMode;
		
		String scServerMode  = getServerModeFromCache();
		String scServerUrl   = getUrlFromCache();
		String scUserName    = getUserNameFromCache();
		String scEmail       = getUserEmailFromCache();
		
		if(scServerMode == null || scServerUrl == null) {
			scServerUrl  = m_zProperties.getProperty("DispatcherServer.URL"); //$NON-NLS-1$
			if (scServerUrl == null) {
				throw new IOException("DispatcherServer.URL property is not set."); //$NON-NLS-1$
			}			
			int index = scServerUrl.indexOf("/DispatcherServer/DispatcherServer");
			
			// Requires index > 0, so a URL that starts with the suffix is kept whole.
			if(index > 0) {
				scServerUrl = scServerUrl.substring(0, index);
			}
			
			if(scServerUrl.startsWith("http")) {
				scServerMode = "HTTP";
				m_scURL_HTTP = scServerUrl;
			}
			else {
				scServerMode = "RMI";
				m_scURL_RMI = scServerUrl;
			}
		}
		else {
			zServerMode.setSelectedItem(scServerMode);
		}
		
		if(scServerMode.equals("RMI")) {
			if(scServerUrl == null) {
				zTextUrl.setText(m_scURL_RMI);
			}
		}
		else if(scServerMode.equals("HTTP")) {
			if(scServerUrl == null) {
				zTextUrl.setText(m_scURL_HTTP);
			}
		}
		else if(scServerMode.equals("LOCAL")) {
			if(scServerUrl == null) {	
				zTextUrl.setText("rmi://localhost:1999");
			}
		}
		
		// An empty cached staging folder counts as missing and falls back to the Staging.Dir
		// property.
		String scStagingDir = getStagingDirFromCache();
		
		if (scStagingDir == null || scStagingDir.length() == 0) {
			scStagingDir = m_zProperties.getProperty("Staging.Dir"); //$NON-NLS-1$
		}
		
		if (scStagingDir != null) {
			zTextStagingDir.setText(scStagingDir);
		}
		if(scServerMode != null) {
			zServerMode.setSelectedItem(scServerMode);
		}
		if(scServerUrl != null) {
			zTextUrl.setText(scServerUrl);
		}
		
		if(scUserName != null) {
			zUserName.setText(scUserName);
		}
		
		if (scEmail != null) {
			zEmail.setText(scEmail);
		}
	}

	public static String getUserIdFromCache() throws IOException {
		return getCacheProp("UserId"); //$NON-NLS-1$
	}

	private static String getUserNameFromCache() throws IOException {
		return getCacheProp("UserName"); //$NON-NLS-1$
	}

	private static String getUserEmailFromCache() throws IOException {
		return getCacheProp("UserEmail"); //$NON-NLS-1$
	}

	public static String getUrlFromCache() throws IOException {
		return getCacheProp("URL"); //$NON-NLS-1$
	}

	public static String getServerModeFromCache() throws IOException {
		return getCacheProp("ServerMode"); //$NON-NLS-1$
	}

	private static String getStagingDirFromCache() throws IOException {
		return getCacheProp("Staging.Dir"); //$NON-NLS-1$
	}
	
	/**
	 * Reads the whole file on every call and returns null when the file or key is missing; the
	 * stream is closed in finally even if load fails.
	 */
	private static String getCacheProp(String scKey) throws IOException {
		String scValue = null;
		if (m_zCacheFile.exists()) {
			Properties zCacheProp = new Properties();
			FileInputStream zInputStream = new FileInputStream(m_zCacheFile.getCanonicalPath());
			try {
				zCacheProp.load(zInputStream);
			} finally {
				if (zInputStream != null) {
					zInputStream.close();
				}
			}
			scValue = zCacheProp.getProperty(scKey);
		}
		return scValue;
	}

	/**
	 * Stores the values in the statics first, since the no-argument writer saves from them.
	 */
	public static void writeToSessionFile(String scUserId,
			String scUserName, String scURL, String scEmail, String scStagingDir)
			throws IOException {

		m_scUserId = scUserId;
		m_scUserName = scUserName;
		m_scEmail = scEmail;
		m_scStagingDir = scStagingDir;
		m_scURL = scURL;
		
		writeToSessionFile();
	}

	/**
	 * Rewrites the whole file and silently does nothing when it is not writable; user name, email,
	 * URL and staging folder must be non-null and setClientConfig must have run, or writing fails.
	 */
	public static void writeToSessionFile() throws IOException {

		if (!m_zCacheFile.exists()) {
			m_zCacheFile.getParentFile().mkdirs();
			m_zCacheFile.createNewFile();
		}
		if (m_zCacheFile.canWrite()) {
			PrintStream zPrintStream = new PrintStream(new FileOutputStream( m_zCacheFile));

			zPrintStream.println("# Following GUID uniquely identifies client for this installation."); //$NON-NLS-1$
			zPrintStream.println("UserId=" + m_scUserId); //$NON-NLS-1$
			zPrintStream.println();

			zPrintStream.println("# UserName for all the translations associated with this Admin Client."); //$NON-NLS-1$
			zPrintStream.println("UserName=" + m_scUserName.replace("\\", "\\\\")); //$NON-NLS-1$
			zPrintStream.println();
			
			zPrintStream.println(" # Email for all the translations associated with this Admin Client."); //$NON-NLS-1$
			zPrintStream.println("UserEmail=" + m_scEmail.replace("\\", "\\\\")); //$NON-NLS-1$
			zPrintStream.println();

			zPrintStream.println("# Following URL is the Server URL."); //$NON-NLS-1$
			zPrintStream.println("URL=" + m_scURL.replace("\\", "\\\\")); //$NON-NLS-1$
			zPrintStream.println();

			zPrintStream.println("# Server Mode of communication."); //$NON-NLS-1$
			// The mode comes from the combo box's current selection, not from a parameter.
			zPrintStream.println("ServerMode=" + m_zServerMode.getSelectedItem()); //$NON-NLS-1$

			// The staging folder is turned to forward slashes instead, so "C:\stage" is saved as
			// "C:/stage" and the static field changes too.
			if (m_scStagingDir.length() != 0) {
				m_scStagingDir = m_scStagingDir.replace('\\', '/');
			}
			
			zPrintStream.println();
			zPrintStream.println("# The path to Staging Directory."); //$NON-NLS-1$
			zPrintStream.println("Staging.Dir=" + m_scStagingDir); //$NON-NLS-1$
			
			zPrintStream.close();
		}
	}

	public static String getUserPass() {
		return m_scUserPass;
	}

	public static void setUserPass(String scUserPass) {
		m_scUserPass = scUserPass;
	}

	/**
	 * Removes the listener registered under the user id, logs out the admin util when it is an
	 * AuthUtil, then logs out the batch listener, which must be a BatchTranslation; both must be
	 * set.
	 */
	public static void logOut() throws TranslationException {
		m_zTransAdminUtil.removeTranslationListener(m_scUserId);

		if (m_zTransAdminUtil instanceof AuthUtil) {
			((AuthUtil) m_zTransAdminUtil).logout();
		}

		((BatchTranslation) m_zBatchTransListener).logout();
	}

	/**
	 * Returns the default or the value derived in setClientConfig.
	 */
	public static String getURL_RMI() {
		return m_scURL_RMI;
	}

	public static String getURL_HTTP() {
		return m_scURL_HTTP;
	}
	
}
