/*
 * Parses the root element of a test .tsx file with TsxFactory and checks the tileset's size
 * fields, its image and the per-tile entries with their animation frames.
 */
package de.quanefen.tiled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.quanefen.util.XMLReader;

import java.io.File;

import org.junit.Test;

public class TsxFactoryTest {

	@Test
	public void parsesImageTilesAndAnimations() throws Exception {
		XMLReader xml = new XMLReader(new File("src/test/resources/tiles.tsx"));
		TsxTileset tileset = TsxFactory.createTileset(xml, xml.getRootElement());

		assertEquals("tiles", tileset.name);
		assertEquals(32, tileset.tilewidth);
		assertEquals(200, tileset.tilecount);
		assertEquals(25, tileset.columns);
		assertEquals("spritesheet.png", tileset.image.source);
		// The sizes agree: 25 columns of 32 px make 800, and 200 tiles in 25 columns make 8 rows
		// of 32 px, 256.
		assertEquals(800, tileset.image.width);
		assertEquals(256, tileset.image.height);

		// There are 2 entries against a tilecount of 200.
		assertEquals(2, tileset.tiles.size());
		assertEquals(6, tileset.tiles.get(0).id);
		assertNull(tileset.tiles.get(0).animation);
		TsxAnimation animation = tileset.tiles.get(1).animation;
		assertEquals(2, animation.frames.size());
		assertEquals(176, animation.frames.get(1).tileid);
		assertEquals(150, animation.frames.get(1).duration);
	}
}
