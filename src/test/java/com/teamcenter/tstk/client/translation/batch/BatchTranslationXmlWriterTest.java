/*
 * Checks that a batch file written by BatchTranslationXmlWriter reads back through
 * BatchTranslationXmlParser with the same input and dependent paths. roundTrip writes the given
 * tasks to batch.xml in the temporary folder, parses them again for the same user and keeps the
 * parsed tasks in m_azRead. It returns their inputs as canonical paths, which tests compare with
 * path(), since that canonicalizes the same way.
 */
package com.teamcenter.tstk.client.translation.batch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamcenter.tstk.client.translation.util.SubmitTransTaskRunnable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A batch file as the Batch tab saves it, read back as BatchTranslation reads it.
 */
class BatchTranslationXmlWriterTest
{
    @TempDir
    File m_zDir;

    @Test
    void inputsInFoldersWhoseNamesShareAPrefixReadBackAsWritten() throws Exception
    {
        // in/a and in/ab share a prefix; each input must still read back under its own folder.
        String[] ascRead = roundTrip(task(write("in/a/x.prt"), null), task(write("in/ab/y.prt"), null));
        assertEquals(path("in/a/x.prt"), ascRead[0]);
        assertEquals(path("in/ab/y.prt"), ascRead[1]);
    }

    @Test
    void dependentFileOutsideTheInputsFolderReadsBackAsWritten() throws Exception
    {
        // The dependant lies outside in, the input's folder; the first parsed task's dependants
        // are compared as returned with the canonical path.
        roundTrip(task(write("in/x.prt"), new String[] { write("dep/x.txt") }));
        assertArrayEquals(new String[] { path("dep/x.txt") }, m_azRead.get(0).getDepFiles());
    }

    @Test
    void inputNamedWithoutAFolderReadsBackAsWritten() throws Exception
    {
        // a bare name is relative to the working folder, the project root here
        assertEquals(new File("pom.xml").getCanonicalPath(), roundTrip(task("pom.xml", null))[0]);
    }

    /**
     * Tasks parsed by the most recent roundTrip, for checks that go beyond inputs.
     */
    List<SubmitTransTaskRunnable> m_azRead;

    /** Writes the tasks, reads the file back and returns the inputs read */
    String[] roundTrip(SubmitTransTaskRunnable... azTask) throws Exception
    {
        File zXml = new File(m_zDir, "batch.xml");
        // The List.of result is wrapped in an ArrayList so the writer gets a mutable list.
        new BatchTranslationXmlWriter().writeXmlFile(zXml, new ArrayList<>(List.of(azTask)));
        m_azRead = new BatchTranslationXmlParser().parse(zXml.getPath(), "bob", "bob", null, null, null, null);
        String[] ascInput = new String[m_azRead.size()];
        for (int i = 0; i < ascInput.length; i++)
            ascInput[i] = new File(m_azRead.get(i).getInputFile()).getCanonicalPath();
        return ascInput;
    }

    static SubmitTransTaskRunnable task(String scInput, String[] ascDep)
    {
        // Every field is fixed except the input and its dependants.
        return new SubmitTransTaskRunnable("bob", "bob", null, "SIEMENS", "tojt", 1, null, -1, null,
                                           "Translation", scInput, null, ascDep, null, null, null, null, 1, false);
    }

    String write(String scName) throws Exception
    {
        File zFile = new File(m_zDir, scName);
        // Creates parent folders so nested names such as in/ab/y.prt can be written; each file's
        // content is its own name.
        zFile.getParentFile().mkdirs();
        Files.writeString(zFile.toPath(), scName);
        return zFile.getPath();
    }

    String path(String scName) throws Exception
    {
        return new File(m_zDir, scName).getCanonicalPath();
    }
}
