/*
 * Window title and pixel size that LWJGL3.runApp creates its window from.
 */
package de.quanefen.opengl;

public class AppConfig {
	public String title;
	public int width;
	public int height;
	
	public AppConfig(String title, int width, int height) {
		this.title = title;
		this.width = width;
		this.height = height;
	}
}
