/*
 * Describes one translation service in a module: its provider, service, limits, translator counts
 * and the ids of tasks in progress. Fields are set once by the constructor and read by the getters
 * and by printTranslatorInfo, whose text ModuleInfo appends to its own report.
 */
package com.teamcenter.tstk.util.jmx.module.impl;

import java.io.Serializable;

public class TranslatorInfo implements Serializable {

    private String m_scProvider;             // Name of the Provider of the service
    private String m_scService;              // Translation service
    private int m_iTranslatorMaxLimit;       // Maximum translations a translator can handle
    private int m_iNumActiveTranslators;     // Active translators
    private int m_iNumOfTranslators;         // Number of such translators running in the module
    private String[] m_ascTaskId;            // Tasks currently being processed
    
    /**
     * Constructor
     * @param scProvider
     * @param scService
     * @param iTranslatorMaxLimit
     * @param iNumActiveTranslators
     * @param iNumOfTranslators
     * @param ascTaskId
     */
    public TranslatorInfo(String scProvider, String scService, int iTranslatorMaxLimit,
            int iNumActiveTranslators, int iNumOfTranslators, String[] ascTaskId) {
        m_scProvider = scProvider;
        m_scService = scService;
        m_iTranslatorMaxLimit = iTranslatorMaxLimit;
        m_iNumActiveTranslators = iNumActiveTranslators;
        m_iNumOfTranslators = iNumOfTranslators;
        m_ascTaskId = ascTaskId;
    }
    
    public String getProviderName() {
        return m_scProvider;
    }
    
    public String getService() {
        return m_scService;
    }

    public int getTranslatorMaxLimit() {
        return m_iTranslatorMaxLimit;
    }

    public int getNumActiveTranslators() {
        return m_iNumActiveTranslators;
    }
    
    public int getNumOfTranslators() {
        return m_iNumOfTranslators;
    }

    /**
     * Returns the same array passed to the constructor, so callers share it with this object.
     */
    public String[] getTaskIds() {
        return m_ascTaskId;
    }

    /**
     * Produces one summary line, then a Tasks header and one indented line per task id; a null
     * task array leaves just the header. Every line begins with a newline, so the result can be
     * appended directly after other report text.
     */
    public String printTranslatorInfo() {
        StringBuffer scBuffer = new StringBuffer(256);
        scBuffer.append("\nProvider: " + getProviderName() + "   Service: " + getService() + 
                        "   MaxLimit: " + getTranslatorMaxLimit() + "   Active: " + 
                        getNumActiveTranslators() + "   Total: " + getNumOfTranslators());
        scBuffer.append("\nTasks:");
        String[] ascTasks = getTaskIds();
        if (ascTasks != null) {
            for (int j = 0; j < ascTasks.length; j++) {
                scBuffer.append("\n   " + ascTasks[j]);
            }
        }
        return scBuffer.toString();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return printTranslatorInfo();
    }

}
