package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Format for drawing hands on a clock dial.
 * 
 */
public class HandFormat {

    public final HandGeometry geometry;
    public final Color color;
    public final CircleGeometry baseGeometry;

    public HandFormat(HandGeometry geometry, Color color) {
        this.geometry = geometry;
        this.color = color;
        // The center disk has radius base - 1 and is centered on the hand's center. Its box starts
        // base - 1 left of and above the center and is twice that across.
        int base = geometry.base - 1;
        this.baseGeometry = new CircleGeometry(
                geometry.centerX - base,
                geometry.centerY - base,
                base * 2);
    }
    
    public void draw(Graphics2D g, double angle) {

        // Angle 0 points toward +y, which is down on screen, and π/2 points toward +x. (cos, -sin)
        // is the perpendicular used for the side offsets. The int casts truncate toward zero.
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        
        int radiusSin = (int)(geometry.radius * sin);
        int radiusCos = (int)(geometry.radius * cos);
        
        int baseSin = (int)(geometry.base * sin);
        int baseCos = (int)(geometry.base * cos);
        
        int apexSin = (int)(geometry.apex * sin);
        int apexCos = (int)(geometry.apex * cos);

        /*
         * The hand is a quadrilateral: two points at the end of
         * the hand, offset perpendicular to it by the apex, and
         * two points at the center, offset perpendicular to it
         * by the base. A disk of the base size covers the center.
         */
        int[] xPoints = new int[4];
        int[] yPoints = new int[4];
        // end of the hand, one side
        xPoints[0] = geometry.centerX + radiusSin - apexCos;
        yPoints[0] = geometry.centerY + radiusCos + apexSin;
        // end of the hand, other side
        xPoints[1] = geometry.centerX + radiusSin + apexCos;
        yPoints[1] = geometry.centerY + radiusCos - apexSin;
        // center, other side
        xPoints[2] = geometry.centerX + baseCos;
        yPoints[2] = geometry.centerY - baseSin;

        // center, one side
        xPoints[3] = geometry.centerX - baseCos;
        yPoints[3] = geometry.centerY + baseSin;
        
        g.setColor(color);
        g.fillPolygon(xPoints, yPoints, 4);
        // The disk is drawn after the polygon in the same color, so it covers the hand's base.
        baseGeometry.fill(g);
    }
    
}
// HandFormat
