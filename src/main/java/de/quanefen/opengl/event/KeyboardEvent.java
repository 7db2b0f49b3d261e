package de.quanefen.opengl.event;

/**
 * key is a GLFW key code; down is true on press and repeat, false on release.
 */
public class KeyboardEvent {
	public int key;
	public boolean down;
	
	public KeyboardEvent(int key, boolean down) {
		this.key = key;
		this.down = down;
	}
}
