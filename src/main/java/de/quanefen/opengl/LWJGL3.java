/*
 * Runs an IApp in one blocking call. It opens a fixed-size GLFW window from the app's config and
 * forwards key, mouse-button and resize callbacks to it. It makes the GL context current before
 * init, then draws, swaps and polls each frame until the window is asked to close. Finally it
 * tears everything down in reverse order.
 */
package de.quanefen.opengl;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import de.quanefen.opengl.event.KeyboardEvent;
import de.quanefen.opengl.event.MouseEvent;

import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

/**
 * Runs an IApp in a GLFW window with an OpenGL context until the window is closed.
 */
public class LWJGL3 {
	
	public static void runApp(IApp app) {
		AppConfig config = app.getConfig();
		
		GLFWErrorCallback.createPrint(System.err).set();
		if (!glfwInit()) {
			throw new IllegalStateException("GLFW could not be initialised");
		}
		
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
		long window = glfwCreateWindow(config.width, config.height, config.title, NULL, NULL);
		if (window == NULL) {
			glfwTerminate();
			throw new IllegalStateException("The window could not be created");
		}
		
		glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> {
			// Repeats count as down; only a release is up.
			app.handleKeyboardEvent(new KeyboardEvent(key, action != GLFW_RELEASE));
		});
		glfwSetMouseButtonCallback(window, (w, button, action, mods) -> {
			double[] x = new double[1];
			double[] y = new double[1];
			// The button callback carries no position, so the cursor is read here and truncated to
			// whole pixels.
			glfwGetCursorPos(w, x, y);
			app.handleMouseEvent(new MouseEvent((int)x[0], (int)y[0], action == GLFW_PRESS));
		});
		glfwSetWindowSizeCallback(window, (w, width, height) -> app.handleResizeEvent(width, height));
		
		glfwMakeContextCurrent(window);
		glfwSwapInterval(1);
		GL.createCapabilities();
		glfwShowWindow(window);
		
		app.init();
		
		int frames = 0;
		double second = glfwGetTime();
		while (!glfwWindowShouldClose(window)) {
			app.draw();
			glfwSwapBuffers(window);
			glfwPollEvents();
			
			frames++;
			if (glfwGetTime() - second >= 1.0) {
				app.drawFPS(frames);
				frames = 0;
				// Adding exactly one second instead of resetting to the current time keeps the
				// windows from drifting. A check at 1.02 s starts the next window at 1.0 s, not
				// 1.02 s.
				second += 1.0;
			}
		}
		
		GL.setCapabilities(null);
		Callbacks.glfwFreeCallbacks(window);
		glfwDestroyWindow(window);
		glfwTerminate();
		glfwSetErrorCallback(null).free();
	}
}
