/*
 * Turns the DOM elements of a Tiled tileset file into Tsx objects. createTileset reads the tileset
 * attributes and then builds the image and each tile. createTile attaches an animation, which
 * createAnimation fills with frames in document order. All attributes are read through the shared
 * XMLReader.
 */
package de.quanefen.tiled;

import de.quanefen.util.XMLReader;

import org.w3c.dom.Element;

public class TsxFactory {
	
	public static TsxAnimation createAnimation(XMLReader xml, Element element) {
		TsxAnimation animation = new TsxAnimation();
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			// Frames are added in document order, so playback order follows the file.
			case "frame":
				animation.frames.add(createFrame(xml, child));
				break;
			}
		}
		return animation;
	}
	
	public static TsxFrame createFrame(XMLReader xml, Element element) {
		TsxFrame frame = new TsxFrame();
		frame.tileid = xml.getInt(element, "tileid");
		// Each frame stores the tile id it shows and its duration, both parsed as ints.
		frame.duration = xml.getInt(element, "duration");
		return frame;
	}

	public static TsxImage createImage(XMLReader xml, Element element) {
		TsxImage image = new TsxImage();
		image.source = xml.getAttribute(element, "source");
		image.width  = xml.getInt(element, "width");
		image.height = xml.getInt(element, "height");
		return image;
	}
	
	public static TsxTile createTile(XMLReader xml, Element element) {
		TsxTile tile = new TsxTile();
		tile.id = xml.getInt(element, "id");
		for (Element child : xml.getChildElements(element)) {
			switch(child.getTagName()) {
			case "animation":
				tile.animation = createAnimation(xml, child);
				break;
			}
		}
		return tile;
	}
	
	public static TsxTileset createTileset(XMLReader xml, Element element) {
		TsxTileset tileset = new TsxTileset();
		tileset.version      = xml.getAttribute(element, "version");
		tileset.tiledversion = xml.getAttribute(element, "tiledversion");
		tileset.name         = xml.getAttribute(element, "name");
		tileset.tilewidth    = xml.getInt(element, "tilewidth");
		tileset.tileheight   = xml.getInt(element, "tileheight");
		tileset.tilecount    = xml.getInt(element, "tilecount");
		tileset.columns      = xml.getInt(element, "columns");
		for (Element child : xml.getChildElements(element)) {
			switch (child.getTagName()) {
			case "image":
				// When several image elements occur, the last one wins.
				tileset.image = createImage(xml, child);
				break;
			case "tile":
				tileset.tiles.add(createTile(xml, child));
				break;
			default:
				// Unknown child tags fail only when assertions are enabled; otherwise they are
				// skipped silently.
				assert false : xml.getDocumentURI() + " " + child.getTagName();
			}
		}
		return tileset;
	}
	
}
