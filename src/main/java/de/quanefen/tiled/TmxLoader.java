package de.quanefen.tiled;

import de.quanefen.util.XMLReader;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class TmxLoader {

	/**
	 * Reads a .tmx file; a file that can't be read or parsed throws UncheckedIOException.
	 */
	public static TmxMap load(File file) {
		try {
			XMLReader xml = new XMLReader(file);
			return TmxFactory.createMap(xml, xml.getRootElement());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
}
