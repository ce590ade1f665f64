/*
 * Two JUnit tests write with XmlLogUtil to a file in a temporary folder and then parse that file
 * with DOM, so each test also fails when the file is not well-formed XML. The first logs an
 * element whose attribute and text hold quotes, ampersands and angle brackets and checks that both
 * read back unchanged. The second has four threads each print 500 long lines at once and checks
 * that no Line element is lost.
 */
package com.teamcenter.tstk.util.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XmlLogUtilTest
{
    @TempDir
    File m_zDir;

    @Test
    void loggedElementParsesBackToTheSameValues() throws Exception
    {
        Document zDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element zElement = zDoc.createElement("Item");
        zElement.setAttribute("name", "a \"b\" & <c>");
        zElement.appendChild(zDoc.createTextNode("x < y & \"z\""));
        File zFile = new File(m_zDir, "log.xml");
        XmlLogUtil zLog = new XmlLogUtil(zFile.getPath(), "Log", false, -1);
        zLog.printMessage(zElement);
        // The file is parsed only after close, so the parse sees all that was written.
        zLog.close();

        Element zRead = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zFile)
            .getElementsByTagName("Item").item(0);
        assertEquals("a \"b\" & <c>", zRead.getAttribute("name"));
        // trim drops any whitespace around the text, so only the logged content is compared.
        assertEquals("x < y & \"z\"", zRead.getTextContent().trim());
    }

    @Test
    void concurrentWritersLoseNoLine() throws Exception
    {
        File zFile = new File(m_zDir, "log.xml");
        XmlLogUtil zLog = new XmlLogUtil(zFile.getPath(), "Log", false, -1);
        String scLine = "<Line>" + "x".repeat(1000) + "</Line>";
        Thread[] azThread = new Thread[4];
        for (int i = 0; i < azThread.length; i++)
        {
            // All threads share one logger and one 1013-character line, "<Line>" plus 1000 x plus
            // "</Line>".
            azThread[i] = new Thread(() -> { for (int j = 0; j < 500; j++) zLog.println(scLine); });
            azThread[i].start();
        }
        for (Thread zThread : azThread)
            zThread.join();
        zLog.close();

        Document zRead = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zFile);
        // 4 threads times 500 lines gives 2000 Line elements.
        assertEquals(azThread.length * 500, zRead.getElementsByTagName("Line").getLength());
    }
}
