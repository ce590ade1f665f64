package com.teamcenter.tstk.server.translation.task;

import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.translator.TranslatorTask;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Extends the basic ScheduleTask and adds translation related parameters.
 * 
 */
public interface TranslationTask extends ScheduleTask, TranslatorTask
{
    /**
     * This method is used to set a mapping between the source file and the 
     * associated modified file. This is applicable only for translators that 
     * use MAC filenames.
     * @param   szFileOrig  source file
     * @param   szFileChg   associated modified file
     */
    void addToDependentFileMap(String szFileOrig, String szFileChg);

    /**
     * This method adds a key-value pair to the options map.
     * @param   szKey   key
     * @param   szValue value
     */
    void addToOptionsMap(String szKey, String szValue);

    /**
     * This method returns the context directory from which the translation 
     * service is to be invoked.
     *
     * @return  context directory
     */
    String getContext();

    /**
     * This method returns the changed file of the current file. This is 
     * applicable for translators that use MAC filenames.
     *
     * @return  changed file.
     */
    String getChangedFile();

    /**
     * This method gives the modified file associated with the source file.
     * @param   szFileOrig  source file
     * 
     * @return  modified file
     */
    String getChangedFileName(String szFileOrig);
    
    /**
     * This method returns an iterator over the source files of the dependent 
     * file map, or null if there is no map.
     * @return  dependent file map iterator
     */
    Iterator getDependentFileMapIterator();

    /**
     * This method returns the map that contains a set of dependent files 
     * and their modified counterparts' information. This is applicable only 
     * for the translators that need MAC file names.
     *
     * @return  dependent file Map.
     */
    HashMap   getDependentFileMap();

    /**
     * This method returns the file server to be accessed by the translator 
     * service.
     *
     * @return  file server URL.
     */
    String getFileServerURL();

    /**
     * This method returns the postprocess provider.
     *
     * @return  postprocess provider
     */
    @Override
    String getPostprocessProvider();

    /**
     * This method returns the postprocess service.
     *
     * @return  postprocess service
     */
    @Override
    String getPostprocessService();

    /**
     * This method sets the file server to be accessed by the translator 
     * service.
     * @param   szURL     server URL.
     */
    void setFileServerURL(String szURL);

    /**
     * This method sets the context directory from which the translation 
     * service is to be invoked.
     * @param   szContext   context directory
     */
    void setContext(String szContext);

    /**
     * This method sets the changed file of the current file. This is applicable 
     * for translators that use MAC filenames.
     * @param   szChangedFile   changed file.
     */
    void setChangedFile(String szChangedFile);

    /**
     * This method sets a set of dependent files and their modified counterparts. 
     * This is applicable only for the translators that need MAC file names.
     *
     * @param   zDepFileMap    Map of dependent files
     */
    void      setDependentFileMap(HashMap zDepFileMap);
}
