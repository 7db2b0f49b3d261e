/*
 * Runs the whole game through LWJGL3.runApp and, inside draw, records the window size and counts
 * bright pixels in the HUD strip to prove text was rendered.
 */
package de.quanefen.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

import de.quanefen.opengl.LWJGL3;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;

public class PiratesTest {

	@Test
	public void startDrawsTheHudAndCloses() {
		// One-element arrays let the anonymous subclass hand results back to the test.
		int[] size = new int[2];
		int[] hudPixels = new int[1];
		ByteBuffer pixels = BufferUtils.createByteBuffer(1280 * 960 * 4);
		Pirates pirates = new Pirates() {
			@Override
			public void draw() {
				// Runs first so the HUD is in the frame before readback.
				super.draw();
				long window = glfwGetCurrentContext();
				int[] w = new int[1], h = new int[1];
				glfwGetWindowSize(window, w, h);
				size[0] = w[0];
				size[1] = h[0];
				glReadPixels(0, 0, 1280, 960, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
				// White text pixels right of the 448 px map, 896 in the window.
				for (int y = 0; y < 960; y++) {
					for (int x = 896; x < 1280; x++) {
						// Only the red byte is tested: x=896, y=0 gives offset 3584.
						if ((pixels.get((y * 1280 + x) * 4) & 0xFF) > 200) {
							hudPixels[0]++;
						}
					}
				}
				// Closing lets runApp return so the asserts run.
				glfwSetWindowShouldClose(window, true);
			}
		};
		LWJGL3.runApp(pirates);

		assertEquals(1280, size[0]);
		assertEquals(960, size[1]);
		assertTrue("HUD text drawn: " + hudPixels[0], hudPixels[0] > 1000);
	}
}
