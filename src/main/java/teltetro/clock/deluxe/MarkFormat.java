/*
 * Holds a tick mark's length and color together with the circle it belongs to, and hands itself to
 * that circle's drawMark, which does the drawing at the given angle.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Format for drawing tick marks on a clock dial.
 * 
 */
public class MarkFormat {

    public final int length;
    public final Color color;
    public final CircleGeometry geometry;
    
    public MarkFormat(int length, Color color, CircleGeometry geometry) {
        this.length = length;
        this.color = color;
        this.geometry = geometry;
    }
    
    public void drawMark(Graphics g, double angle) {
        geometry.drawMark(g, this, angle);
    }

}
// MarkFormat
