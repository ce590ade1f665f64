package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util;

import java.io.File;
import java.util.HashMap;

import javax.swing.filechooser.FileFilter;

/**
 * Class that shows the available file filter for input files
 *
 *
 */

public class FileExtFilter extends FileFilter implements java.io.FileFilter {

	/**
	 * Keys are lower-case extensions. The value is only a non-null marker for lookups.
	 */
	private HashMap m_zFilters;

	private String m_scDesc;

	public FileExtFilter() {
		m_zFilters = new HashMap();
	}

	@Override
	public boolean accept(File f) {
		// Directories are always accepted so the chooser can still navigate. A null file is
		// rejected.
		if (f != null) {
			// Show directory entries
			if (f.isDirectory()) {
				return true;
			}

			String scExt = getExtension(f);

			if ((scExt != null) && (m_zFilters.get(scExt) != null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Attempts to get the extension of this filename string Returns the
	 * extension on success and null on failure
	 */
	public String getExtension(File zFile) {
		if (zFile != null) {
			String scFileName = zFile.getName();

			int iDotIndex = scFileName.lastIndexOf('.');

			// A dot at index 0 or at the end gives no extension. For example ".profile" and
			// "part." return null, while "Part.PRT" returns "prt".
			if ((iDotIndex > 0) && (iDotIndex < scFileName.length() - 1)) {
				return scFileName.substring(iDotIndex + 1).toLowerCase();
			}
		}
		return null;
	}

	/**
	 * Adds the extension to map, which is used for filter.
	 */
	public void addExtension(String scExt) {
		m_zFilters.put(scExt.toLowerCase(), this);
	}

	/**
	 * Get the description to be used by File Chooser for file type
	 *
	 */
	@Override
	public String getDescription() {
		return m_scDesc;
	}

	/**
	 * Set the description based on service provided extentions
	 */
	public void setDescription(String scDescription) {
		m_scDesc = scDescription;
	}
}
