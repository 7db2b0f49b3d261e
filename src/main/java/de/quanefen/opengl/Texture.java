package de.quanefen.opengl;

/**
 * A GL texture name with its size in pixels.
 */
public class Texture {
	public int id;
	public int width;
	public int height;
}
