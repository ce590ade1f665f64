/*
 * Reads a translation configuration XML file into provider and service objects for the UI. The
 * constructor parses the file once and keeps every Provider element. getProviderMap then walks
 * them, building a Service for each Service element under a provider and a FileExtFilter for each
 * FileFilter element under a service. Parse and read failures are only logged, not rethrown.
 */
package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util;

import com.teamcenter.tstk.util.log.IProcessLogger;
import com.teamcenter.tstk.util.log.LoggerFactoryUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *
 * Parse the translation XML file and get provider and service information.
 *
 */
public class TranslateXmlParser {

	/**
	 * Null when the constructor caught an exception, since it is assigned only after a successful
	 * parse.
	 */
	private NodeList m_zProvider;

	public TranslateXmlParser(String scFilePath) {
		IProcessLogger zProcessLogger = LoggerFactoryUtil
				.getProcessLogger(LoggerFactoryUtil.getMainLoggerName());

		try {
			File zFile = new File(scFilePath);

			DocumentBuilderFactory zDocumentBuilderFactory = DocumentBuilderFactory
					.newInstance();

			// Do not resolve external entities or DTDs
			zDocumentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			zDocumentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			zDocumentBuilderFactory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			zDocumentBuilderFactory.setXIncludeAware(false);
			zDocumentBuilderFactory.setExpandEntityReferences(false);

			DocumentBuilder zDocumentBuilder = zDocumentBuilderFactory
					.newDocumentBuilder();

			Document zDocument = zDocumentBuilder.parse(zFile);

			// Matches Provider elements at any depth, in document order.
			m_zProvider = zDocument.getElementsByTagName("Provider");
		} catch (ParserConfigurationException zEx) {
			zProcessLogger.error("ParserConfigurationException ", zEx);
		} catch (SAXException zEx) {
			zProcessLogger.error("SAXException ", zEx);
		} catch (IOException zEx) {
			zProcessLogger
					.error("File " + scFilePath + " can not be read!", zEx);
		}
	}

	/**
	 *
	 * @return HashMap that provider is key and Service (list) is value.
	 *
	 */
	public HashMap getProviderMap() {
		int iLength = m_zProvider.getLength();

		HashMap zProvider_Service_Map = new HashMap(iLength);

		for (int i = 0; i < iLength; i++) {
			Element zElement = (Element) m_zProvider.item(i);

			String scProviderName = zElement.getAttribute("name");

			ArrayList azService = getServices(zElement, scProviderName);

			// Keys on the name attribute, so when two providers share a name only the later one's
			// list stays in the map.
			zProvider_Service_Map.put(scProviderName, azService);
		}
		return zProvider_Service_Map;
	}

	private ArrayList getServices(Element zProviderNode, String scProviderName) {
		ArrayList azService = new ArrayList();

		// Also matches Service elements nested deeper, not just direct children.
		NodeList zNodeList = zProviderNode.getElementsByTagName("Service");

		int iLenght = zNodeList.getLength();

		for (int i = 0; i < iLenght; i++) {
			Element zElement = (Element) zNodeList.item(i);

			String scServiceName = zElement.getAttribute("string");

			Service zService = new Service(scServiceName, scProviderName);

			// The ext attribute is stored as given and is kept apart from the FileFilter
			// extensions.
			zService.setM_scExt(zElement.getAttribute("ext"));

			zService.setM_azFileFilter(getFileFilters(zElement));

			azService.add(zService);
		}
		return azService;
	}

	private ArrayList getFileFilters(Element zServiceNode) {
		ArrayList azFileFilter = new ArrayList();

		NodeList zNodeList = zServiceNode.getElementsByTagName("FileFilter");

		int iLenght = zNodeList.getLength();

		String scFilter = "";
		String scDesc = "";

		for (int i = 0; i < iLenght; i++) {
			Element zElement = (Element) zNodeList.item(i);

			scFilter = zElement.getAttribute("string");

			// Extensions are a comma-separated list. Only the whole string is trimmed, and
			// addExtension lowercases each part, so "JPG,Tif" yields keys jpg and tif.
			String[] ascExtensions = scFilter.trim().split(",");

			FileExtFilter zServiceFileFilter = new FileExtFilter();

			for (int j = 0; j < ascExtensions.length; j++) {

				zServiceFileFilter.addExtension(ascExtensions[j]);

			}
			// The desc attribute becomes the text a file chooser shows for this filter.
			zServiceFileFilter.setDescription(zElement.getAttribute("desc"));

			azFileFilter.add(zServiceFileFilter);
		}
		return azFileFilter;
	}
}
