/*
 * Builds a DOM document from a list of translation tasks and writes it as XML to a file, in the
 * TranslationTasks, RootDir and TranslationTask layout that BatchTranslationXmlParser reads.
 * getRootDir first finds the deepest directory that holds every task's input and dependent files.
 * writeXmlFile writes that directory as RootDir and stores each path with the root's characters
 * cut from its front. Each task gets a Time element if it has a start time and a Priority element
 * if not, followed by its Options, its Input and its Dependant elements.
 */
package com.teamcenter.tstk.client.translation.batch;

import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;
import com.teamcenter.tstk.server.translation.XmlStringConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BatchTranslationXmlWriter implements XmlStringConstants {

    /**
     * Writes the batch tasks to an xml file in the format read by BatchTranslationXmlParser.
     *
     *
     * @param zXmlFile
     *            Xml location
     * @param azBatchTasks
     *            Batch Task array to write
     * @throws Exception
     *            The document cannot be built or written.
     */
    public void writeXmlFile(File zXmlFile,
            ArrayList<SubmitTransTaskRunnable> azBatchTasks)
            throws Exception {
        // Create a factory
        DocumentBuilderFactory zDocBldFactory = null;
        try
        {
            // The factory is looked up by class name, the JDK's internal Xerces one first; any
            // failure falls back to the Apache Xerces class, and if that fails too its exception
            // ends the write.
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
                // No fallback factory is available, so the write fails with its error
                throw zExcept;
            }
        }

        // Use the factory to create a DOM parser, a.k.a. DocumentBuilder
        DocumentBuilder zDocBld = zDocBldFactory.newDocumentBuilder();
        // The document is built in memory only; the file is first touched by the transform at the
        // end, so a failure before that leaves the file as it was.
        Document zXMLDocument = zDocBld.newDocument();

        org.w3c.dom.Element zTranslationTasks = zXMLDocument.createElement("TranslationTasks");
        zXMLDocument.appendChild(zTranslationTasks);
        // The root stays null when the list is empty, when a task has no input, when no common
        // directory exists, or when getRootDir throws; paths are then written whole.
        String scRootDir = null;
        try {
            scRootDir = getRootDir(azBatchTasks);
        } catch (IOException e) {
            // Root dir stays null and full paths are written
        }

        // RootDir is written only when non-empty, so the parser otherwise keeps its default empty
        // root.
        if (scRootDir != null && scRootDir.length() > 0) {
            org.w3c.dom.Element zRootDir = zXMLDocument.createElement("RootDir");
            zTranslationTasks.appendChild(zRootDir);

            zRootDir.setAttribute("value", scRootDir);
        }

        Iterator<SubmitTransTaskRunnable> zItr = azBatchTasks.iterator();
        while (zItr.hasNext()) {
            org.w3c.dom.Element zTranslationTask = zXMLDocument.createElement("TranslationTask");
            zTranslationTasks.appendChild(zTranslationTask);

            SubmitTransTaskRunnable zTask = zItr.next();
            // The count is written as a decimal string, which the parser reads back with
            // Integer.parseInt.
            zTranslationTask.setAttribute("Submits", ""
                    + zTask.getNoOfSubmits());

            zTranslationTask.setAttribute("Provider",
                    zTask.getProvider());
            zTranslationTask.setAttribute("Service", zTask
                    .getService());
            zTranslationTask.setAttribute("context", zTask
                    .getContext());

            // Time and Priority are exclusive here: a task with a start time is written without a
            // Priority element, so the parser reads its priority back as -1.
            String scStartTime = zTask.getStartTime();
            if (scStartTime != null && scStartTime.length() > 0) {
                org.w3c.dom.Element zTime = zXMLDocument.createElement("Time");
                zTranslationTask.appendChild(zTime);

                zTime.setAttribute("start", scStartTime);
                // A one-time task (interval -1) gets no Interval: the parser reads a missing one as
                // -1 and refuses a written negative one.
                if (zTask.getInterval() != -1)
                    zTime.setAttribute("Interval", String
                            .valueOf(zTask.getInterval()));
                zTime.setAttribute("end", zTask.getEndTime());

            } else {
                org.w3c.dom.Element zPriority = zXMLDocument.createElement("Priority");
                zTranslationTask.appendChild(zPriority);

                zPriority.setAttribute("value", ""
                        + zTask.getPriority());
            }

            HashMap zOptions = zTask.getOptionsMap();
            if (zOptions != null && !zOptions.isEmpty()) {
                org.w3c.dom.Element zTransOptions = zXMLDocument.createElement("Options");
                zTranslationTask.appendChild(zTransOptions);

                // Options come out in HashMap iteration order, which can vary between runs; the
                // parser puts them into a map again, so their order carries no meaning.
                Iterator zItrOp = zOptions.keySet().iterator();
                while (zItrOp.hasNext()) {
                    org.w3c.dom.Element zOption = zXMLDocument.createElement("Option");
                    zTransOptions.appendChild(zOption);

                    String scKey = (String) zItrOp.next();
                    zOption.setAttribute("key", scKey);
                    String scValue = (String) zOptions.get(scKey);
                    // A null value is written as an empty string so that every Option carries a
                    // value attribute.
                    if (scValue == null) {
                        scValue = "";
                    }
                    zOption.setAttribute("value", scValue);
                }
            }

            String scInputFile = zTask.getInputFile();
            // Dependant elements are written only together with an Input, just as the parser reads
            // Dependant elements only when Input is non-empty.
            if (scInputFile != null && scInputFile.length() > 0) {
                org.w3c.dom.Element zInput = zXMLDocument.createElement("Input");
                zTranslationTask.appendChild(zInput);

                // The canonical form is needed because the root was built from canonical paths;
                // for example, root "D:\depot" and input "D:\depot\a\x.prt" give the value
                // "\a\x.prt".
                scInputFile = new File(scInputFile).getCanonicalPath();
                if (scRootDir != null) {
                    scInputFile = scInputFile.substring(scRootDir.length());
                }
                zInput.setAttribute("value", scInputFile);

                String[] ascDepFiles = zTask.getDepFiles();
                if (ascDepFiles != null) {
                    for (int i = 0; i < ascDepFiles.length; i++) {
                        // Each dependent file gets its own Dependant element holding one concrete
                        // path.
                        String scDepFile = new File(ascDepFiles[i]).getCanonicalPath();
                        org.w3c.dom.Element zDep = zXMLDocument.createElement("Dependant");
                        zTranslationTask.appendChild(zDep);

                        if (scRootDir != null) {
                            scDepFile = scDepFile.substring(scRootDir.length());
                        }
                        zDep.setAttribute("value", scDepFile);
                    }
                }
            }
        }

        // A Transformer with default settings copies the DOM to the file unchanged.
        Source zSource = new DOMSource(zXMLDocument);
        Result zResult = new StreamResult(zXmlFile);

        // Write the DOM document to the file
        Transformer transformer = TransformerFactory.newInstance()
                .newTransformer();
        transformer.transform(zSource, zResult);
    }

    /**
     * Returns null for an empty list or for any task without an input; otherwise it returns the
     * deepest canonical directory that holds all inputs and dependent files.
     */
    private String getRootDir(ArrayList<SubmitTransTaskRunnable> azBatchTasks)
            throws IOException {
        if (azBatchTasks.size() > 0) {
            String scInputFile = azBatchTasks.get(0).getInputFile();
            if (scInputFile == null) {
                return null;
            }

            // The search starts from the parent directory of the first input, also for a bare
            // file name.
            String scRootDir = new File(scInputFile).getCanonicalFile().getParent();
            // The loop starts again at task 0 so that the first task's dependent files are checked
            // as well.
            int iSize = azBatchTasks.size();
            for (int i = 0; i < iSize; i++) {
                scInputFile = azBatchTasks.get(i).getInputFile();
                if (scInputFile == null) {
                    return null;
                }
                // Dependent files are cut by the same root, so they move it up as the inputs do.
                ArrayList<String> ascPaths = new ArrayList<String>();
                ascPaths.add(scInputFile);
                // The dependent files are checked against the root in the same way as the inputs.
                if (azBatchTasks.get(i).getDepFiles() != null) {
                    ascPaths.addAll(Arrays.asList(azBatchTasks.get(i).getDepFiles()));
                }
                for (String scPath : ascPaths) {
                    String scInputPath = new File(scPath).getCanonicalPath();
                    // The root is moved up one directory at a time until it holds every input,
                    // whole names compared. For example, "D:\depot\a\x.prt" and
                    // "D:\depot\ab\y.prt" give "D:\depot".
                    while (!new File(scInputPath).toPath().startsWith(scRootDir)) {
                        // getParent moves up one level and returns null above the file system
                        // root, as happens for inputs on two different drives; the method then
                        // gives up and returns null.
                        scRootDir = new File(scRootDir).getParent();
                        if (scRootDir == null) {
                            return null;
                        }
                    }
                }
            }
            // The result is canonical, since the start point and every step up come from canonical
            // paths.
            return scRootDir;
        }
        return null;
    }
}
