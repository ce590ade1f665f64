/*
 * Holds one translation service read from the XML file: its name, provider, extension string and
 * list of FileExtFilter objects. TranslateXmlParser sets the name and provider through the
 * constructor and the rest through setters.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util;

import java.util.ArrayList;

public class Service {
	public Service(String scName, String scProvider) {
		m_scName = scName;
		m_scProvider = scProvider;
	}
	
	public ArrayList getM_azFileFilter() {
		return m_azFileFilter;
	}

	public String getM_scExt() {
		return m_scExt;
	}

	public String getM_scName() {
		return m_scName;
	}

	public String getM_scProvider() {
		return m_scProvider;
	}

	public void setM_azFileFilter(ArrayList filters) {
		m_azFileFilter = filters;
	}

	public void setM_scExt(String scExt) {
		m_scExt = scExt;
	}

	public void setM_scName(String scName) {
		m_scName = scName;
	}

	public void setM_scProvider(String scProvider) {
		m_scProvider = scProvider;
	}

	/**
	 * Stays null until setM_azFileFilter is called; the parser always sets it, possibly to an
	 * empty list.
	 */
	private ArrayList m_azFileFilter;
	private String m_scExt;
	private String m_scName;	
	private String m_scProvider;	
}
