/*
 * Maps upper-case color names to AWT colors, so that valueOf can turn a name into a color.
 */
package teltetro.clock;

import java.awt.Color;

/**
 * Potential colors.
 */
public enum ColorName {
	WHITE(Color.white),
	RED(Color.red),
	PINK(Color.pink),
	ORANGE(Color.orange),
	YELLOW(Color.yellow),
	GREEN(Color.green),
	MAGENTA(Color.magenta),
	CYAN(Color.cyan),
	BLUE(Color.blue);
	
	public final Color color;
	
	private ColorName(Color color) {
		this.color = color;
	}
}
