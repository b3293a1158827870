/*
 * Extends TextFormat so that each drawText and drawLines call first sets the Graphics color to one
 * fixed color and then hands off to the parent's drawing.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/** This class adds colored text to TextFormat. */
public class ColoredTextFormat extends TextFormat {

	/* Fields */

	private Color color;

	/* Constructors */

	public ColoredTextFormat(Font font, Color color) {
		super(font);
		this.color = color;
	}

	/* Graphics Methods */

	@Override
	public void drawText(Graphics graphics, String text, int left, int centerY) {
		// The color stays set on the shared Graphics after the call returns.
		graphics.setColor(color);
		super.drawText(graphics, text, left, centerY);
	}

	@Override
	public void drawLines(Graphics graphics, int left, int top, String... lines) {
		graphics.setColor(color);
		super.drawLines(graphics, left, top, lines);
	}
}
