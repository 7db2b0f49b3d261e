package de.quanefen.opengl;

/**
 * A bitmap font: the printable ASCII glyphs side by side in one texture row.
 */
public class Font {
	public static final char FIRST_CHAR = ' ';
	public static final char LAST_CHAR = '~';
	
	public Texture texture;
	/**
	 * Left edge and advance of each glyph in texture pixels, indexed by char - FIRST_CHAR.
	 */
	public int[] glyphX;
	public int[] glyphWidth;
	public int lineHeight;
	/**
	 * Texture pixels to drawing units.
	 */
	public float scale;
}
