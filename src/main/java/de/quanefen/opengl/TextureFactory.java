/*
 * Turns an image file or a BufferedImage into a GL texture. Java's packed ARGB ints are repacked
 * into RGBA bytes, then uploaded to a new texture name that is bound to GL_TEXTURE_2D.
 */
package de.quanefen.opengl;

import static org.lwjgl.opengl.GL11.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

/**
 * Uploads images as RGBA textures with nearest filtering; needs a current GL context.
 */
public class TextureFactory {
	
	public static Texture createTexture(File file) throws IOException {
		BufferedImage image = ImageIO.read(file);
		// ImageIO.read returns null when no installed reader handles the format.
		if (image == null) {
			throw new IOException("Not a readable image: " + file);
		}
		return createTexture(image);
	}
	
	public static Texture createTexture(BufferedImage image) {
		final int width = image.getWidth();
		final int height = image.getHeight();
		
		ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
		for (int argb : image.getRGB(0, 0, width, height, null, 0, width)) {
			// Reorders each ARGB int into R, G, B, A bytes; for example, 0x80FF0000 becomes FF 00
			// 00 80.
			pixels.put((byte)(argb >> 16)).put((byte)(argb >> 8)).put((byte)argb).put((byte)(argb >> 24));
		}
		// Sets the limit to the bytes written and rewinds, so the upload reads from the start.
		pixels.flip();
		
		Texture texture = new Texture();
		texture.id = glGenTextures();
		texture.width = width;
		texture.height = height;
		glBindTexture(GL_TEXTURE_2D, texture.id);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
		glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		return texture;
	}
}
