/*
 * Application entry point. It reads an optional map path from the command line, then passes itself
 * to LWJGL3.runApp. init creates the drawing context and the Game and loads the map, so it must
 * run before the draw and input callbacks, which all use those fields. The scene is drawn at
 * 640x480 into a window SCALE times larger, so mouse positions are divided by SCALE before the
 * Game sees them.
 */
package de.quanefen.pirates;

import de.quanefen.opengl.AppConfig;
import de.quanefen.opengl.FontFactory;
import de.quanefen.opengl.IApp;
import de.quanefen.opengl.LWJGL3;
import de.quanefen.opengl.event.KeyboardEvent;
import de.quanefen.opengl.event.MouseEvent;
import de.quanefen.opengl.renderer.GLDraw2D;

import java.io.File;
import java.io.IOException;

public class Pirates implements IApp {

	public int SCALE = 2;
	public int SCR_WIDTH = 640;
	public int SCR_HEIGHT = 480;
	/**
	 * Computed once at construction, giving 1280x960; changing SCALE later does not update these.
	 */
	public int WND_WIDTH = SCR_WIDTH * SCALE;
	public int WND_HEIGHT = SCR_HEIGHT * SCALE;
	
	private Game game;
	private GLDraw2D gl;
	
	private File level = new File("res/map00.tmx");

	public static void main(String[] args) {
		Pirates p = new Pirates();
		
		for (int i=0; i<args.length; i++) {
			switch (args[i]) {
			case "-l":
				// -l consumes the following argument as the map file; other arguments are ignored.
				p.level = new File(args[++i]);
				break;
			}
		}
		
		LWJGL3.runApp(p);
	}
	
	@Override
	public void draw() {
		game.draw(gl);
	}
	
	@Override
	public void drawFPS(int fps) {
		
	}

	@Override
	public AppConfig getConfig() {
		return new AppConfig("Pirate Tactix", WND_WIDTH, WND_HEIGHT);
	}

	@Override
	public void handleKeyboardEvent(KeyboardEvent event) {
		game.handleKeyboard(event);
	}

	@Override
	public void handleMouseEvent(MouseEvent event) {
		// The event goes through the MouseEvent copy constructor before scaling; window point
		// (300, 200) becomes scene point (150, 100).
		MouseEvent tmp = new MouseEvent(event);
		tmp.x /= SCALE;
		tmp.y /= SCALE;
		game.handleMouse(tmp);
	}

	@Override
	public void handleResizeEvent(int width, int height) {
		
	}

	@Override
	public void init() {
		gl = new GLDraw2D();
		gl.checkCapacity(4000000);
		// The viewport spans the whole window while the projection spans the 640x480 scene, so
		// scene coordinates stretch over the window.
		gl.setViewport(0, 0, WND_WIDTH, WND_HEIGHT);
		gl.setOrthoProjection(SCR_WIDTH, SCR_HEIGHT);
		
		// A font load failure is only printed, and startup continues.
		try {
			gl.setFont(FontFactory.createFont(new File("res/SaikyoScript.font")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Created after gl so the first draw finds both ready; loadMap reads the path chosen in
		// main.
		game = new Game();
		game.loadMap(level);
	}
	
	public void loadMap(File mapFile) {
		
	}
}
