package de.quanefen.opengl;

import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Rasterises a TrueType font once into a texture. Text is drawn at 10 units per em, which puts
 * the baseline about 9 units below the top of a line.
 */
public class FontFactory {
	public static final float SIZE = 10;
	/**
	 * Glyphs are rasterised at twice the drawing size, so a viewport scaled 2x shows them sharp.
	 */
	public static final int OVERSAMPLING = 2;
	/**
	 * Space between glyphs in the texture, so a glyph reaching past its advance shows in no other.
	 */
	private static final int PADDING = 4;
	
	public static Font createFont(File file) throws IOException {
		java.awt.Font awtFont;
		try {
			awtFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, file).deriveFont(SIZE * OVERSAMPLING);
		} catch (FontFormatException e) {
			throw new IOException(file + ": " + e.getMessage(), e);
		}
		
		Font font = new Font();
		final int count = Font.LAST_CHAR - Font.FIRST_CHAR + 1;
		font.glyphX = new int[count];
		font.glyphWidth = new int[count];
		font.scale = 1.0f / OVERSAMPLING;
		
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = probe.createGraphics();
		FontMetrics metrics = g.getFontMetrics(awtFont);
		g.dispose();
		
		int width = 0;
		for (int i=0; i<count; i++) {
			font.glyphX[i] = width;
			font.glyphWidth[i] = metrics.charWidth(Font.FIRST_CHAR + i);
			width += font.glyphWidth[i] + PADDING;
		}
		font.lineHeight = metrics.getHeight();
		
		BufferedImage image = new BufferedImage(width, font.lineHeight, BufferedImage.TYPE_INT_ARGB);
		g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(awtFont);
		g.setColor(java.awt.Color.WHITE);
		for (int i=0; i<count; i++) {
			g.drawString(String.valueOf((char)(Font.FIRST_CHAR + i)), font.glyphX[i], metrics.getAscent());
		}
		g.dispose();
		
		font.texture = TextureFactory.createTexture(image);
		return font;
	}
}
