/*
 * A short sprite animation at a pixel position. init arms it, and each later draw call consumes
 * one tick and shows the current frame, moving to the next frame every NUM_COUNT ticks. Once the
 * duration reaches zero, draw does nothing until init is called again.
 */
package de.quanefen.pirates;

import de.quanefen.opengl.Texture;
import de.quanefen.opengl.renderer.GLDraw2D;

import org.joml.Vector2f;

public class Explosion {
	public final int TID_DEFAULT = 25 * 7;
	public final int NUM_FRAMES = 3;
	public final int NUM_COUNT = 5;
	
	public Vector2f pos = new Vector2f();
	public int tid = TID_DEFAULT;
	public int animFrame = 0;
	public int animCount = 0;
	
	public int duration = 0;
	
	public void init(float x, float y) {
		pos.x = x;
		pos.y = y;
		// Five ticks per frame over three frames gives 15 visible draw calls.
		duration = NUM_COUNT * NUM_FRAMES;
		animFrame = 0;
		animCount = NUM_COUNT;
				
	}
	
	public void draw(GLDraw2D gl, Texture spritesheet) {
		if (duration == 0) {
			return;
		}
		
		duration--;
		// Trace: calls 1-5 show frame 0, call 6 finds the count at 0 and switches to frame 1, call
		// 11 switches to frame 2, and after call 15 the duration is 0, so animFrame never passes
		// 2.
		if (animCount == 0) {
			animFrame++;
			animCount = NUM_COUNT;
		}
		animCount--;
		
		// spritesheet is 25 tiles wide, each tile 32x32
		int tileNum = tid + animFrame;
		// TID_DEFAULT 175 maps to column 0, row 7, so the frames sit in columns 0 to 2 of that
		// row.
		int sx = (tileNum%25) * 32;
		int sy = (tileNum/25) * 32;
		gl.drawTexture(spritesheet, sx, sy, 32, 32, pos.x, pos.y, 32, 32);
	}
}
