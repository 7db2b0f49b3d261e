package de.quanefen.opengl.event;

/**
 * A mouse button event at x, y in window pixels from the top left; down is true on press.
 */
public class MouseEvent {
	public int x;
	public int y;
	public boolean down;
	
	public MouseEvent(int x, int y, boolean down) {
		this.x = x;
		this.y = y;
		this.down = down;
	}
	
	public MouseEvent(MouseEvent event) {
		this(event.x, event.y, event.down);
	}
}
