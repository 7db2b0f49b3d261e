package de.quanefen.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a whole XML file with the JDK's DOM parser and gives access to its elements.
 */
public class XMLReader {
	private final Document document;
	
	public XMLReader(File file) throws IOException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
	}
	
	public Element getRootElement() {
		return document.getDocumentElement();
	}
	
	public String getDocumentURI() {
		return document.getDocumentURI();
	}
	
	/**
	 * Returns null when the element has no such attribute.
	 */
	public String getAttribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
	
	public boolean hasAttribute(Element element, String name) {
		return element.hasAttribute(name);
	}
	
	public int getInt(Element element, String name) {
		return Integer.parseInt(element.getAttribute(name));
	}
	
	public String getText(Element element) {
		return element.getTextContent();
	}
	
	/**
	 * The element children in document order; text and comments are left out.
	 */
	public List<Element> getChildElements(Element element) {
		List<Element> children = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element)node);
			}
		}
		return children;
	}
}
