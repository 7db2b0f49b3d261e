package de.quanefen.opengl;

import de.quanefen.opengl.event.KeyboardEvent;
import de.quanefen.opengl.event.MouseEvent;

/**
 * The callbacks LWJGL3.runApp calls: getConfig before the window opens, init once the GL context
 * is current, then draw every frame and drawFPS once a second, and the event handlers as input
 * arrives.
 */
public interface IApp {
	AppConfig getConfig();
	
	void init();
	
	void draw();
	
	void drawFPS(int fps);
	
	void handleKeyboardEvent(KeyboardEvent event);
	
	void handleMouseEvent(MouseEvent event);
	
	void handleResizeEvent(int width, int height);
}
