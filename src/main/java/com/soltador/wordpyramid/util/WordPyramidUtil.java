package com.soltador.wordpyramid.util;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the values of a digital-goods feed item.
 */
public class WordPyramidUtil {

	/**
	 * Text of the item's first child element with this tag, or "" when it has none.
	 */
	public static String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		return nodes.item(0).getTextContent();
	}

	/**
	 * The CDATA sections of the item's first element with this tag; plain text when it has none.
	 */
	public static String getCDataValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		StringBuilder value = new StringBuilder();
		NodeList children = nodes.item(0).getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof CDATASection) {
				value.append(((CDATASection) child).getData());
			}
		}
		return value.length() > 0 ? value.toString() : nodes.item(0).getTextContent();
	}
}
