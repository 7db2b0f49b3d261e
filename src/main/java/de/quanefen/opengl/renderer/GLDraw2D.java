package de.quanefen.opengl.renderer;

import static org.lwjgl.opengl.GL11.*;

import de.quanefen.opengl.Color;
import de.quanefen.opengl.Font;
import de.quanefen.opengl.Texture;
import de.quanefen.opengl.TextureFactory;

import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

/**
 * Batched 2D drawing of textured quads on fixed-function OpenGL; needs a current GL context.
 * Draws between begin() and end() are gathered and sent in one draw call per texture change; a
 * draw outside them is sent at once.
 */
public class GLDraw2D {
	/**
	 * Per vertex: x, y, u, v, r, g, b, a.
	 */
	private static final int FLOATS_PER_VERTEX = 8;
	private static final int FLOATS_PER_QUAD = 4 * FLOATS_PER_VERTEX;
	
	private FloatBuffer vertices = BufferUtils.createFloatBuffer(1024 * FLOATS_PER_QUAD);
	private Texture batchTexture = null;
	private boolean batching = false;
	
	private final Texture white;
	private Font font = null;
	private Color color = Color.WHITE;
	
	public GLDraw2D() {
		BufferedImage pixel = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		pixel.setRGB(0, 0, 0xFFFFFFFF);
		white = TextureFactory.createTexture(pixel);
		
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glEnableClientState(GL_VERTEX_ARRAY);
		glEnableClientState(GL_TEXTURE_COORD_ARRAY);
		glEnableClientState(GL_COLOR_ARRAY);
	}
	
	/**
	 * Makes the vertex batch hold at least this many floats.
	 */
	public void checkCapacity(int capacity) {
		if (vertices.capacity() < capacity) {
			flush();
			vertices = BufferUtils.createFloatBuffer(capacity);
		}
	}
	
	public void setViewport(int x, int y, int width, int height) {
		glViewport(x, y, width, height);
	}
	
	/**
	 * Maps width x height units onto the viewport, origin top left, y downward.
	 */
	public void setOrthoProjection(float width, float height) {
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		glOrtho(0, width, height, 0, -1, 1);
		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
	}
	
	public void setFont(Font font) {
		this.font = font;
	}
	
	/**
	 * Tints all that is drawn after it.
	 */
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void clear() {
		glClearColor(0, 0, 0, 1);
		glClear(GL_COLOR_BUFFER_BIT);
	}
	
	public void begin() {
		batching = true;
	}
	
	public void end() {
		flush();
		batching = false;
	}
	
	/**
	 * Copies the source rectangle, in texture pixels, to the target rectangle. A null texture
	 * draws nothing.
	 */
	public void drawTexture(Texture texture, float sx, float sy, float sw, float sh, float x, float y, float w, float h) {
		if (texture == null) {
			return;
		}
		if (texture != batchTexture || vertices.remaining() < FLOATS_PER_QUAD) {
			flush();
			batchTexture = texture;
		}
		
		float u0 = sx / texture.width;
		float v0 = sy / texture.height;
		float u1 = (sx + sw) / texture.width;
		float v1 = (sy + sh) / texture.height;
		vertex(x, y, u0, v0);
		vertex(x + w, y, u1, v0);
		vertex(x + w, y + h, u1, v1);
		vertex(x, y + h, u0, v1);
		
		if (!batching) {
			flush();
		}
	}
	
	public void fillRect(float x, float y, float w, float h) {
		drawTexture(white, 0, 0, 1, 1, x, y, w, h);
	}
	
	/**
	 * Draws text from its top left corner; '\n' starts the next line. Draws nothing while no font
	 * is set.
	 */
	public void drawString(float x, float y, String text) {
		if (font == null) {
			return;
		}
		
		final float h = font.lineHeight * font.scale;
		float cx = x;
		float cy = y;
		for (int i=0; i<text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				cx = x;
				cy += h;
				continue;
			}
			if (c < Font.FIRST_CHAR || c > Font.LAST_CHAR) {
				continue;
			}
			int glyph = c - Font.FIRST_CHAR;
			float w = font.glyphWidth[glyph] * font.scale;
			drawTexture(font.texture, font.glyphX[glyph], 0, font.glyphWidth[glyph], font.lineHeight, cx, cy, w, h);
			cx += w;
		}
	}
	
	private void vertex(float x, float y, float u, float v) {
		vertices.put(x).put(y).put(u).put(v).put(color.r).put(color.g).put(color.b).put(color.a);
	}
	
	private void flush() {
		final int count = vertices.position() / FLOATS_PER_VERTEX;
		if (count == 0) {
			return;
		}
		
		glBindTexture(GL_TEXTURE_2D, batchTexture.id);
		final int stride = FLOATS_PER_VERTEX * Float.BYTES;
		glVertexPointer(2, GL_FLOAT, stride, vertices.position(0));
		glTexCoordPointer(2, GL_FLOAT, stride, vertices.position(2));
		glColorPointer(4, GL_FLOAT, stride, vertices.position(4));
		glDrawArrays(GL_QUADS, 0, count);
		vertices.clear();
	}
}
