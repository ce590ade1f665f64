package com.teamcenter.tstk.client.translation.batch;

import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.server.fileserver.FileServer;
import com.teamcenter.tstk.server.translation.XmlStringConstants;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.server.translation.util.TranslationUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class parses a batch submit xml file and creates a SubmitTransTaskRunnable for each
 * translation task in it.
 * A sample xml file will be as follows.
 *
 * <pre> Sample Xml file.
 * <b>
 *      <TranslationTasks>
 *                <RootDir value = "D:\depot"/>
 *                <TranslationTask Submits = "4" Provider = "unigraph" Service = "jt" context = "sdfh" >
 *                          <Priority value = "0"/>
 *                          <Options>
 *                                       <Option key= "abc" value= "efg" />
 *                          </Options>
 *                          <Input value = "a1.prt"/>
 *                          <Dependant value = "*.hi"/>
 *                 </TranslationTask>
 *                 <TranslationTask Submits = "1" Provider = "predator" Service = "easy_ds" context= "" >
 *                          <Time Interval = "0" start = "23:00" end = "4:00"/>
 *                          <Options>
 *                                      <Option key= "abc" value= "efg" />
 *                          </Options>
 *                         <Input value = "a2.prt"/>
 *                         <Dependant value = "*.txt"/>
 *                </TranslationTask>
 *           </TranslationTasks>
 * </pre>
 *
 *
 */
public class BatchTranslationXmlParser implements XmlStringConstants {


  /**
     * Parses the DOM document for tag values for Batch Submit Initialization.
     *
     * @param scXmlFile
     *            Xml location
         * @param scUserName                User Name
         * @param scUserId                  User ID
     * @param scUserEmail               User Email
         * @param zTranslationUtil          Translation Utility object.
         * @param zFileServer               File Server object.
     * @param zListener                 Translation Listener object.
     *
     * @throws ParserConfigurationException
     *             A DocumentBuilder cannot be created which satisfies the
     *             configuration requested.
     * @throws SAXException
     *             Indicates a problem with parsing the xml file.
     * @throws IOException
     *             I/O Exception
     */
    public List  parse(String scXmlFile, String scUserName, String scUserId, String scUserEmail,
                             TranslationUtil zTranslationUtil, FileServer zFileServer, TranslationListener zListener) throws ParserConfigurationException, SAXException, IOException {
        // A missing file is reported as an IOException, not as an empty task list.
        File zXmlFile = new File(scXmlFile);
            if (zXmlFile.exists()) {
                // Create a factory
                DocumentBuilderFactory zDocBldFactory = null;
                try
                {
                    // The JDK's built-in Xerces factory is tried first and the standalone Xerces
                    // factory second. If both fail, the factory stays null and the IOException
                    // below is thrown.
                    zDocBldFactory = (DocumentBuilderFactory) Class.forName("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl").newInstance();
                }
                catch(Exception zEx)
                {
                    try
                    {
                        zDocBldFactory = (DocumentBuilderFactory) Class.forName("org.apache.xerces.jaxp.DocumentBuilderFactoryImpl").newInstance();
                    }
                    catch(Exception zExcept)
                    {
                        // Factory stays null and is reported below
                    }
                }

                if(zDocBldFactory != null)
                {
                    zDocBldFactory.setIgnoringElementContentWhitespace(true);
                    zDocBldFactory.setIgnoringComments(true);
                    // Do not resolve external entities or DTDs
                    zDocBldFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    zDocBldFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    zDocBldFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    // Use the factory to create a DOM parser, a.k.a. DocumentBuilder
                    DocumentBuilder zDocBld = zDocBldFactory.newDocumentBuilder();
                    Document zDoc = zDocBld.parse(zXmlFile);
                    // Only direct children of the root element are visited. Whitespace and other
                    // text nodes are skipped by the element check below.
                    NodeList zChildList = zDoc.getDocumentElement().getChildNodes();

                    List azTaskData = new ArrayList();
                     // Assign default root directory
                    String scRootDir = "";

                    //Loop through all children of root node
                    for (int i = 0; i < zChildList.getLength(); i++)
                    {
                           Node zChildNode = zChildList.item(i);

                           if (zChildNode.getNodeType() == Node.ELEMENT_NODE)
                           {
                                Element zFirstLvlChildElement = (Element) zChildNode;

                                // Every first-level element other than RootDir is turned into a
                                // task. RootDir only applies to tasks that come after it in
                                // document order, so tasks before it get an empty root.
                                if (zFirstLvlChildElement.getTagName().compareTo("RootDir") == 0)
                                 {
                                       // A later RootDir replaces an earlier one for the tasks
                                       // that follow it.
                                       scRootDir = zFirstLvlChildElement.getAttribute("value");
                                 }
                                else
                                {
                                        // Create Submit Task
                                        SubmitTransTaskRunnable zTransTaskObj =  createSubmitTransRunnable(zFirstLvlChildElement, scRootDir,
                                                scUserName, scUserId, scUserEmail, zTranslationUtil, zFileServer, zListener);
                                        azTaskData.add(zTransTaskObj);
                                }
                           }
                    }
                    return azTaskData;
            }
            else
            {
                        throw new IOException ("DocumentBuilderFactory cannot be created for " + zXmlFile);
             }
        }
            else
            {
            throw new IOException("Configuration file does not exist " + zXmlFile);
         }
       }

        /**
     * Method to create a SubmitTransRunnable object
     *
     * @param zTransTaskElem         DOM element at tag TranslationTask.
     * @param scRootDir              Deafult directory for search files from specified path.
         * @param scUserName                User Name
         * @param scUserId                  User ID
     * @param scUserEmail               User Email
         * @param zTranslationUtil          Translation Utility object.
         * @param zFileServer               File Server object.
     * @param zListener                 Translation Listener object.
     * @throws IOException Exception will be thrown for invalid Submits, Priority or Interval values
         *                 and for missing input or dependent files.
     */
    private SubmitTransTaskRunnable createSubmitTransRunnable(Element zTransTaskElem, String scRootDir,
                                                              String scUserName, String scUserId, String scUserEmail, TranslationUtil zTranslationUtil,
                                                              FileServer zFileServer, TranslationListener zListener) throws IOException {
            // the number of submits specified in xml file
        String scNoOfSubmits = zTransTaskElem.getAttribute("Submits");
        // Defaults to one submit when the Submits attribute is absent or empty.
        int   iNoOfSubmits = 1;
        if(scNoOfSubmits != null && scNoOfSubmits.length() > 0)
        {
            try
            {
                iNoOfSubmits = Integer.parseInt(scNoOfSubmits);
            }
            catch(NumberFormatException zEx)
            {
                throw new IOException("NumberFormatException for Number of Submit: " + scNoOfSubmits + " Submit takes integer values.");
            }
        }

            // Priority of the translation
            int iPriority = -1;
            // getElementsByTagName searches all descendants, not only direct children. Every
            // Priority with a value must be 0, 1 or 2, and the last one wins. The value stays -1
            // when none is given.
            NodeList zPriorityList = zTransTaskElem.getElementsByTagName("Priority");
             for (int i = 0; i < zPriorityList.getLength(); i++) {

                String scPriority = ((Element) zPriorityList.item(i)).getAttribute("value");
                if(scPriority != null && scPriority.length() > 0) {

                    try {
                        iPriority = Integer.parseInt(scPriority);

                    } catch (NumberFormatException zEx) {
                        throw new IOException(
                                "NumberFormatException for Priority: " + scPriority + ". Priority takes values 0, 1 or 2");
                    }

                    if(iPriority < 0 || iPriority > 2)
                    {
                        throw new IOException("Priority: " + iPriority + " is invalid. Priority takes values 0, 1 or 2");
                    }
                }
            }

            // Creation of start time, end time and interval for baches
            String scStartTime = null;
            // -1 means no Interval was given. Zero is accepted; negative values are rejected
            // below. When there are several Time elements, start, Interval and end come from the
            // last one.
            long   lInterval   = -1;
            String scEndTime = null;
                NodeList zTimeList = zTransTaskElem.getElementsByTagName("Time");
                for (int i = 0; i < zTimeList.getLength(); i++) {
                    scStartTime = ((Element) zTimeList.item(i)).getAttribute("start");

                    String scInterval = ((Element) zTimeList.item(i)).getAttribute("Interval");

                    if(scInterval != null && scInterval.length() > 0)
                    {
                        try
                        {
                            // Interval takes values in seconds
                            lInterval = Long.parseLong(scInterval);
                        }
                        catch(NumberFormatException zEx)
                        {
                            throw new IOException("NumberFormatException for Interval: " + scInterval + ". Interval takes values in seconds.");
                        }

                        if(lInterval < 0)
                        {
                            throw new IOException("Interval: " + lInterval + " is invalid. Interval takes values greater than zero.");
                        }
                    }
                    scEndTime = ((Element) zTimeList.item(i)).getAttribute("end");
                }


            // Extracting the options set for translation tasks
            NodeList zTransOption = zTransTaskElem.getElementsByTagName("Option");
                int iSize = zTransOption.getLength();
                // The map stays null when the task has no Option elements. Option elements are
                // found anywhere inside the task, not only under Options. A repeated key keeps the
                // last value.
                HashMap zTransOptionsMap = null;
                if(iSize > 0)
                {
                    zTransOptionsMap = new HashMap(iSize);
                }
                for(int i = 0; i < iSize; i++)
                {
                    zTransOptionsMap.put(((Element) zTransOption.item(i)).getAttribute("key"), ((Element) zTransOption.item(i)).getAttribute("value"));
                }


            // Input file list for this translation task
            String scSrcFile = null;
                NodeList zSrcFileList = zTransTaskElem.getElementsByTagName("Input");
                // Only the last Input element is used.
                for (int i = 0; i < zSrcFileList.getLength(); i++) {
                    scSrcFile = ((Element) zSrcFileList.item(i)).getAttribute("value");
                }

            String scFile_Src = null;
            String[] ascDepFile = null;

            // Without an Input value, Dependant elements are ignored, and both the source path and
            // the dependent array are passed on as null.
            if (scSrcFile != null && scSrcFile.length() > 0) {
                // For example, root "D:\depot" and input "a1.prt" give "D:\depot\a1.prt" on
                // Windows.
                scFile_Src = scRootDir + File.separatorChar + scSrcFile;
                File zFileSrc = new File(scFile_Src);
                if(!zFileSrc.exists())
                {
                     throw new IOException("Input file " + scFile_Src + " is not found. Fix the Xml file.");
                }

                // Dependent File list for this translation task
                List azDepFileList = null;
                // Each Dependant value is a file-name pattern relative to the root, expanded to
                // every matching file. Files matched by more than one pattern appear more than
                // once.
                NodeList zDepFileList = zTransTaskElem.getElementsByTagName("Dependant");
                int iDepSize = zDepFileList.getLength();
                if(iDepSize > 0)
                {
                    azDepFileList = new ArrayList(iDepSize);
                }
                for (int i = 0; i < iDepSize; i++) {
                        String scFile_Dep = scRootDir + File.separatorChar + ((Element) zDepFileList.item(i)).getAttribute("value");
                        // convertFiles throws when nothing matches, so every pattern adds at least
                        // one path.
                        String[] ascFiles = convertFiles(scFile_Dep);
                    azDepFileList.addAll(Arrays.asList(ascFiles));
                }

                if(iDepSize > 0)
                {
                    ascDepFile = (String[])azDepFileList.toArray(new String[0]);
                }
            }
            return new SubmitTransTaskRunnable(scUserName, scUserId, scUserEmail,
                    zTransTaskElem.getAttribute("Provider"), zTransTaskElem.getAttribute("Service"),
                    iPriority, scStartTime, lInterval, scEndTime, zTransTaskElem.getAttribute("context"),  scFile_Src, null,
                    ascDepFile, zTranslationUtil, zFileServer, zTransOptionsMap, zListener, iNoOfSubmits, true );
    }


    /**
     * Method to extract the dependent files from given path.
     *
     * @param scPath
     *            Dependent file path
     * @return Array of dependent files
     * @throws IOException
     *            Exception will be thrown for corrupt path and File Name.
     */
    private String[] convertFiles(String scPath) throws IOException {
        if (scPath == null) {
            return null;
        }

        // The split is at the last separator of either kind, so both '/' and '\' work. For
        // example, "D:\depot\*.hi" gives directory "D:\depot\" and name "*.hi".
        int iNdx1 = scPath.lastIndexOf('/');
        int iNdx2 = scPath.lastIndexOf('\\');
        int iNdx = (iNdx1 > iNdx2) ? iNdx1 : iNdx2;
        String scDir = "";
        String scFileName = scPath;
        if (iNdx != -1) {
            scDir = scPath.substring(0, iNdx + 1);
            scFileName = scPath.substring(iNdx + 1);
        }

        // Get the list of dependent files
        File zFileDir = new File(scDir);
        // A missing directory is an error, not an empty match.
        if(!zFileDir.exists())
        {
             throw new IOException("Dependent file " + scPath + " is not found. Fix the Xml file.");
        }
        File[] azFileDep = zFileDir.listFiles(new DepFileNameFilter(scFileName));

        String[] ascFileDep = null;
        if (azFileDep != null && azFileDep.length > 0) {
            ascFileDep = new String[azFileDep.length];
            for (int i = 0; i < azFileDep.length; i++) {
                // Canonical paths are returned, so ".." and links are resolved before the paths
                // reach the task.
                ascFileDep[i] = azFileDep[i].getCanonicalPath();
            }
        } else {
            throw new IOException("Dep Files \"" + scPath + "\" not found");
        }

        return ascFileDep;
    }


    // This class accepts the files matching the match file pattern
    private class DepFileNameFilter implements FilenameFilter {
        private String m_scFileName;

        public DepFileNameFilter(String scFileName) {
            // Only '*' is rewritten, and the result is used as a regular expression. For example,
            // "*.hi" becomes ".*.hi", where every other character keeps its regex meaning.
            m_scFileName = scFileName.replace("*", ".*");
        }

        @Override
        public boolean accept(File zFile, String scFileName) {
            File zFilePath = new File(zFile, scFileName);
            // The whole name must match the pattern. Directories are never accepted.
            if (scFileName.matches(m_scFileName) && zFilePath.isFile()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
