package com.teamcenter.tstk.server.translation.task;

import com.teamcenter.tstk.server.scheduler.impl.ScheduleTaskImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This implements the TranslationTask.
 * 
 */
public class TranslationTaskImpl extends ScheduleTaskImpl implements TranslationTask, Cloneable
{
    /**
     * Fields the parameterized constructor does not set stay at their defaults until their setters
     * run: the zip flag, the source and destination directories, and the file name option.
     */
    private boolean m_qSourceZipped;
    private String  m_scDestDir;
    private String  m_scDestFile;
    private int     m_iDestFileNameOption;
    private HashMap m_zMap_DepFile;
    private Map     m_zOptions;
    private String  m_scContext;
    private String  m_scSourceDir;
    private String  m_scSourceFile;
    private String  m_scChangedFile;
    private long    m_lSourceFileSize;
    private String  m_scFileServerDir;
    private String  m_scFileServerURL;
    /**
     * These are protected, so subclasses can write them directly as well as through the
     * postprocess setters.
     */
    protected String  m_scPostPsProvider;
    protected String  m_scPostPsService;

    /**
     * This is an empty constructor.
     */
    public TranslationTaskImpl()
    {
    }

    /**
     * This is a parameterized constructor.
     * @param   scUserName      user name
     * @param   scUserId        user ID
     * @param   scId            ID
     * @param   scUserEmail     user email address
     * @param   scProvider      provider
     * @param   scService       service
     * @param   scPostPsProvider    post process provider
     * @param   scPostPsService postprocess service
     * @param   scFileSrvUrl    file server URL
     * @param   iPriority       priority
     * @param   lStartDelta     start time delta
     * @param   lInterval       interval
     * @param   lEndDelta       end time delta
     * @param   scContext       context
     * @param   scFileSrc       source file
     * @param   scFileChg       changed file
     * @param   scFileOut       output file
     * @param   zMap_Options    translation options
     * @param   zMap_DepFile    dependent file map
     */
    public TranslationTaskImpl(String scUserName, String scUserId, String scId, String scUserEmail, String scProvider, String scService, String scPostPsProvider, String scPostPsService, String scFileSrvUrl, int iPriority, 
      long  lStartDelta, long lInterval, long lEndDelta, String scContext, String scFileSrc, String scFileChg, String scFileOut, Map zMap_Options, HashMap zMap_DepFile)
    {
        m_scUserName = scUserName;
        m_scUserId = scUserId;
        m_scId = scId;
        m_scUserEmail = scUserEmail;
        m_scProvider = scProvider;
        m_scService = scService;
        m_scPostPsProvider = scPostPsProvider;
        m_scPostPsService = scPostPsService;
        m_scFileServerURL = scFileSrvUrl;
        m_iPriority = iPriority;
        // For priority-based tasks the start, interval and end deltas are dropped. They are stored
        // only when isPriorityBased() returns false, and this test runs after m_iPriority has been
        // assigned.
        if (isPriorityBased() == false)
        {
            setStartTime(lStartDelta);
            setInterval(lInterval);
            setEndTime(lEndDelta);
        }
        m_scContext = scContext;
        m_scSourceFile = scFileSrc;
        m_scChangedFile = scFileChg;
        m_scDestFile = scFileOut;
        // Both maps are kept by reference, not copied. Changes the caller makes later appear in
        // the task, and the addTo methods write into the caller's own map.
        m_zOptions = zMap_Options;
        m_zMap_DepFile = zMap_DepFile;
    }

    /**
     * This method is used to set a mapping between the source file and the 
     * associated modified file. This is applicable only for translators that 
     * use MAC filenames.
     * @param   szFileOrig  source file
     * @param   szFileChg   associated modified file
     */
    public void addToDependentFileMap(String szFileOrig, String szFileChg)
    {
        // The map is created on first use, so a task built with a null map still accepts entries.
        // It starts with capacity 5.
        if (m_zMap_DepFile == null)
            m_zMap_DepFile = new HashMap(5);
        // A repeated source file replaces its earlier changed file. HashMap also accepts a null
        // key or value.
        m_zMap_DepFile.put(szFileOrig, szFileChg);
    }

    /**
     * This method adds a key-value pair to the options map.
     * @param   szKey   key
     * @param   szValue value
     */
    public void addToOptionsMap(String szKey, String szValue)
    {
        // If a map was passed in, it is used as is; an unmodifiable map makes put throw
        // UnsupportedOperationException.
        if (m_zOptions == null)
            m_zOptions = new HashMap(5);
        m_zOptions.put(szKey, szValue);
    }

    /**
     * This method returns the translation options.
     *
     * @return  translation options.
     */
    public Map getOptions() { return m_zOptions; }
    /**
     * This method returns the status if the source file is zipped or not.
     *
     * @return  zip status.
     */
    public boolean isSourceZipped() { return m_qSourceZipped; }
    /**
     * This method returns the context directory from which the translation 
     * service is to be invoked.
     *
     * @return  context directory
     */
    public String getContext() { return m_scContext; }
    /**
     * This method returns the changed file of the current file. This is 
     * applicable for translators that use MAC filenames.
     *
     * @return  changed file.
     */
    public String getChangedFile() { return m_scChangedFile; }

    /**
     * This method gives the modified file associated with the source file.
     * @param   szFileOrig  source file
     * 
     * @return  modified file
     */
    public String getChangedFileName(String szFileOrig)
    {
        // Null comes back when there is no map, when the file has no entry, and when the file maps
        // to null; callers cannot tell these cases apart.
        if (m_zMap_DepFile != null)
            return (String)m_zMap_DepFile.get(szFileOrig);
        return null;
    }
    
    /**
     * This method returns an iterator over the source files of the dependent 
     * file map, or null if there is no map.
     * @return  dependent file map iterator
     */
    public Iterator getDependentFileMapIterator()
    {
        // This returns null rather than an empty iterator when no map exists, so callers must test
        // before looping. The key-set iterator is fail-fast, so adding entries while iterating
        // throws ConcurrentModificationException.
        return (m_zMap_DepFile == null) ? null : m_zMap_DepFile.keySet().iterator();
    }
    
    /**
     * This method returns the map that contains a set of dependent files 
     * and their modified counterparts' information. This is applicable only 
     * for the translators that need MAC file names.
     *
     * @return  dependent file Map.
     */
    public HashMap getDependentFileMap() { return m_zMap_DepFile; }
    /**
     * This method returns the destination directory. This is applicable for tasks that 
     * considers the entire directory as a set of output files.
     *
     * @return  destination directory.
     */
    public String getDestinationDirectory() { return m_scDestDir; }
    /**
     * This method returns the destination file name.
     *
     * @return  filename which may include the absolute path.
     */
    public String getDestinationFile() { return m_scDestFile; }

    /**
     * This method returns the destination filename option.
     *
     * @return  filename option
     */
    public int getDestinationFileNameOption() { return m_iDestFileNameOption; }
    /**
     * This method returns the source directory. This is applicable for tasks 
     * that considers the entire directory as a set of input files.
     *
     * @return  source directory.
     */
    public String getSourceDirectory() { return m_scSourceDir; }
    /**
     * This method returns the source file name.
     *
     * @return  filename which may include the absolute path.
     */
    public String getSourceFile() { return m_scSourceFile; }
    /**
     * This method returns the size of the source file.
     *
     * @return  source file size.
     */
    public long getSourceFileSize()  { return m_lSourceFileSize; }
    /**
     * This method returns the file server to be accessed by the translator 
     * service.
     *
     * @return  file server URL.
     */
    public String getFileServerURL() { return m_scFileServerURL; }
    /**
     * This method returns the postprocess provider.
     *
     * @return  postprocess provider
     */
    public String getPostprocessProvider() { return m_scPostPsProvider; }
    /**
     * This method returns the postprocess service.
     *
     * @return  postprocess service
     */
    public String getPostprocessService() { return m_scPostPsService; }
    /**
     * This method sets the file server to be accessed by the translator 
     * service.
     * @param   scURL     server URL.
     */
    public void setFileServerURL(String scURL) { m_scFileServerURL = scURL; }
    /**
     * This method sets the context directory from which the translation 
     * service is to be invoked.
     * @param   scContext   context directory
     */
    public void setContext(String scContext) { m_scContext = scContext; }
    /**
     * This method sets the changed file of the current file. This is applicable 
     * for translators that use MAC filenames.
     * @param   scChangedFile   changed file.
     */
    public void setChangedFile(String scChangedFile) { m_scChangedFile = scChangedFile; }
    /**
     * This method sets the destination directory. This is applicable for all 
     * tasks that uses directory <b>instead</b> of a file.
     * 
     * @param   scDestDir  destination directory
     */
    public void setDestinationDirectory(String scDestDir) { m_scDestDir = scDestDir; }
    /**
     * This method sets the destination file name.
     * @param   scFileName   filename which may include the absolute path.
     */
    public void setDestinationFile(String scFileName) { m_scDestFile = scFileName; }

    /**
     * This method sets the destination filename option.
     * @param   iFileNameOption    filename option
     */
    public void setDestinationFileNameOption(int iFileNameOption) { m_iDestFileNameOption = iFileNameOption; }

    /**
     * This method sets a set of dependent files and their modified counterparts. 
     * This is applicable only for the translators that need MAC file names.
     * @param   zDepFileMap    Map of dependent files
     */
    public void setDependentFileMap(HashMap zDepFileMap) { m_zMap_DepFile  = zDepFileMap; }
    /**
     * This method sets the options map associated with the task.
     * @param   zOptions    map of options.
     */
    public void setOptions(Map zOptions) { m_zOptions = zOptions; }
    /**
     * This method sets the source directory. This is applicable for tasks 
     * that considers the entire directory as a set of input files.
     * @param   scSourceDir     source directory
     */
    public void setSourceDirectory(String scSourceDir) { m_scSourceDir = scSourceDir; }
    /**
     * This method sets the source file name.
     * @param   scFileName   filename which may include the absolute path.
     */
    public void setSourceFile(String scFileName) { m_scSourceFile = scFileName; }
    /**
     * This method sets the status if the source file is zipped or not.
     * @param   qZipped    flag to indicate whether source is zipped or not
     */
    public void setSourceZipped(boolean qZipped) { m_qSourceZipped = qZipped; }
    /**
     * This method sets the postprocess provider.
     * @param   scPostPsProvider    postprocess provider
     */
    public void setPostprocessProvider(String scPostPsProvider) { m_scPostPsProvider = scPostPsProvider; }
    /**
     * This method sets the postprocess service.
     * @param   scPostPsService   postprocess service
     */
    public void setPostprocessService(String scPostPsService) { m_scPostPsService = scPostPsService; }

    /**
     * This method composes and returns a task string that is used to serialize 
     * and deserialize a task.
     *
     * @return  serialized task string.
     */
    public String getTaskString()
    {
        // TranslationTaskParser owns the string format; this method only delegates to it.
        return TranslationTaskParser.getTaskString(this);
    }

    /**
     * This method returns the clone of this task, or this task itself if 
     * cloning fails.
     * @return  copy of this task
     */
    public TranslationTaskImpl cloneTask()
    {
        try
        {
            // The copy is whatever the inherited clone chain produces. With Object.clone it is
            // shallow, so both tasks share the options map and the dependent file map.
            return (TranslationTaskImpl)super.clone();
        }
        catch (CloneNotSupportedException cex)
        {
            // On failure the caller gets this same instance, so changes to the result also change
            // the original; an identity test with == detects this case.
            return this;
        }
    }
}
