/*
 * A SAX handler whose state tracks the open Placemark and, while inside its coordinates element,
 * the text gathered so far. Each Placemark is added to the data set when it closes, with or
 * without coordinates.
 */
package com.calrorex.Mangalore_City_Police.DrawKml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects every Placemark of a KML document with the text of its coordinates element.
 */
public class NavigationSaxHandler extends DefaultHandler {

	private NavigationDataSet navigationDataSet = new NavigationDataSet();
	private Placemark placemark;
	private StringBuilder text;

	public NavigationDataSet getParsedData() {
		return navigationDataSet;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead.
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("Placemark")) {
			placemark = new Placemark();
		} else if (name.equals("coordinates") && placemark != null) {
			// A coordinates element outside a Placemark starts no buffer, so its text is ignored.
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null)
			text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName.length() > 0 ? localName : qName;
		if (name.equals("coordinates") && text != null) {
			placemark.coordinates = text.toString().trim();
			text = null;
		} else if (name.equals("Placemark") && placemark != null) {
			navigationDataSet.addPlacemark(placemark);
			placemark = null;
		}
	}
}
