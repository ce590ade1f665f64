package com.teamcenter.tstk.util.jmx.module;

import com.teamcenter.tstk.util.jmx.module.impl.TranslatorInfo;

import java.io.Serializable;

/**
 * Read-only attributes of a dispatcher module, published through JMX.
 */
public interface ModuleInfoMXBean extends Serializable {

    public String getModuleName();
    
    public String getModuleURL();

    /**
     * This method indicates whether the module is processing tasks or not.
     * @return TRUE if module is active or FALSE.
     */
    public boolean isModuleActive();

    public long getTotalTasksSubmitted();
    
    public int getNumOfActiveTranslation();
    
    public int getMaximumTasks();
    
    public TranslatorInfo[] getTranslatorInfo();
}
