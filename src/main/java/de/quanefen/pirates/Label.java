/*
 * A text label that rises one pixel per draw call over a black backing box, for 30 calls after
 * init, then stops drawing.
 */
package de.quanefen.pirates;

import de.quanefen.opengl.Color;
import de.quanefen.opengl.renderer.GLDraw2D;

import org.joml.Vector2f;

public class Label {
	public Vector2f pos = new Vector2f();
	
	public String text;
	public int duration = 0;
	
	public void init(float x, float y, String text) {
		pos.set(x, y);
		this.text = text;
		duration = 30;
	}
	
	public void draw(GLDraw2D gl) {
		if (duration == 0) {
			return;
		}
		
		duration--;
		pos.y -= 1;
		gl.setColor(Color.BLACK);
		// The box width is 9 pixels per character, so a 4-character text gets a 36x9 box.
		gl.fillRect(pos.x, pos.y, text.length() * 9, 9);
		gl.setColor(Color.WHITE);
		gl.drawString(pos.x, pos.y, text);
	}
}
