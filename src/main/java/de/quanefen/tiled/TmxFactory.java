/*
 * Turns the DOM elements of a Tiled map into Tmx objects. createMap is the entry point: it reads
 * the map attributes, then hands each child element to the matching builder, which in turn
 * recurses into layers, tile data, object groups, objects and properties. Each builder reads its
 * attributes through the shared XMLReader. Child tags with no case are skipped silently, so
 * unsupported parts of a map leave no trace in the result.
 */
package de.quanefen.tiled;

import de.quanefen.util.XMLReader;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class TmxFactory {

	/**
	 * Parses the comma-separated text of a data element; trim removes the newlines and spaces
	 * around each number, and a non-numeric token throws NumberFormatException.
	 */
	public static TmxData createData(XMLReader xml, Element element, int size) {
		TmxData data = new TmxData(size);
		String[] tokens = xml.getText(element).split(",");
		// The check that the token count equals the array length runs only when assertions are
		// enabled with -ea.
		assert data.data.length == tokens.length;
		for (int i = 0; i < tokens.length; i++) {
			data.data[i] = Integer.parseInt(tokens[i].trim());
		}
		return data;
	}
	
	public static TmxLayer createLayer(XMLReader xml, Element element) {
		TmxLayer layer = new TmxLayer();
		layer.id = xml.getInt(element, "id");
		layer.name = xml.getAttribute(element, "name");
		layer.width = xml.getInt(element, "width");
		layer.height = xml.getInt(element, "height");
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			case "data":
				// The expected cell count is width times height; a 10 by 8 layer expects 80
				// values.
				layer.data = TmxFactory.createData(xml, child, layer.width * layer.height);
				break;
			}
		}
		return layer;
	}
	
	public static TmxMap createMap(XMLReader xml, Element element) {
		TmxMap map = new TmxMap();
		map.version       = xml.getAttribute(element, "version");
		map.tiledversion  = xml.getAttribute(element, "tiledversion");
		map.width         = xml.getInt(element, "width");
		map.height        = xml.getInt(element, "height");
		map.orientation   = xml.getAttribute(element, "orientation");
		map.renderorder   = xml.getAttribute(element, "renderorder");
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			case "tileset":
				map.tilesets.add(createTileset(xml, child));
				break;
			case "layer":
				map.layers.add(createLayer(xml, child));
				break;
			case "objectgroup":
				map.objectgroups.add(createObjectGroup(xml, child));
				break;
			case "properties":
				// A fresh TmxProperties replaces any earlier one, so with several properties
				// elements only the last is kept.
				map.properties = new TmxProperties();
				map.properties.addAll(createProperties(xml, child));
				break;
			}
		}
		return map;
	}
	
	public static TmxObject createObject(XMLReader xml, Element element) {
		TmxObject object = new TmxObject();
		object.id = xml.getInt(element, "id");
		object.name = xml.getAttribute(element, "name");
		object.type = xml.getAttribute(element, "type");
		object.x = xml.getInt(element, "x");
		object.y = xml.getInt(element, "y");
		object.width = xml.getInt(element, "width");
		object.height = xml.getInt(element, "height");
		// Only objects with a gid attribute are marked visible; others keep the default gid.
		if (xml.hasAttribute(element, "gid")) {
			object.gid = xml.getInt(element, "gid");
			object.visible = true;
		} else {
			object.visible = false;
		}
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			case "properties":
				object.properties = new TmxProperties();
				object.properties.addAll(createProperties(xml, child));
				break;
			}
		}
		return object;
	}
	
	public static TmxObjectGroup createObjectGroup(XMLReader xml, Element element) {
		TmxObjectGroup objectgroup = new TmxObjectGroup();
		objectgroup.id = xml.getInt(element, "id");
		objectgroup.name = xml.getAttribute(element, "name");
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			case "object":
				objectgroup.objects.add(createObject(xml, child));
				break;
			default:
				break;
			}
		}
		return objectgroup;
	}
	
	public static List<TmxProperty> createProperties(XMLReader xml, Element element) {
		List<TmxProperty> properties = new ArrayList<TmxProperty>();
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			case "property":
				properties.add(createProperty(xml, child));
				break;
			}
		}
		return properties;
	}
	
	public static TmxProperty createProperty(XMLReader xml, Element element) {
		TmxProperty property = new TmxProperty();
		property.name  = xml.getAttribute(element, "name");
		property.value = xml.getAttribute(element, "value");
		property.type  = xml.getAttribute(element, "type");
		// A property without a type attribute, when the reader yields null, is treated as a
		// string.
		if (property.type == null) {
			property.type = "string";
		}
		return property;
	}
	
	/**
	 * Only firstgid and source are read; the referenced tileset file is not parsed here.
	 */
	public static TmxTileset createTileset(XMLReader xml, Element element) {
		TmxTileset tileset = new TmxTileset();
		tileset.firstgid = xml.getInt(element, "firstgid");
		tileset.source   = xml.getAttribute(element, "source");
		return tileset;
	}
	
}
