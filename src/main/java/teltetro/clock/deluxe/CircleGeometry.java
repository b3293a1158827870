/*
 * Holds the integer bounding square of a circle, derived once from left, top and diameter, and
 * uses it to fill the disc or a sector, build gradient paints anchored to that square, and draw
 * radial tick marks out from the center. Calling inset gives a concentric smaller circle, so a
 * ring can be painted by filling an outer circle and then an inner one. Text drawing is handed to
 * the format object together with this geometry.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;

public class CircleGeometry
{
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int diameter;
    public final int radius;
    public final int centerX;
    public final int centerY;

    public CircleGeometry(int left, int top, int diameter)
    {
        super();
        this.left = left;
        this.top = top;
        this.right = left + diameter;
        this.bottom = top + diameter;
        this.diameter = diameter;
        // Integer division, so an odd diameter such as 9 gives radius 4 and centerX = left + 4,
        // while right is still left + 9.
        this.radius = diameter / 2;
        this.centerX = left + radius;
        this.centerY = top + radius;
    }

    /**
     * Shrinks every side by thickness: left 0, diameter 360 and thickness 5 give left 5, diameter
     * 350. A thickness over half the diameter yields a negative diameter.
     */
    public CircleGeometry inset(int thickness)
    {
        return new CircleGeometry(
                this.left + thickness,
                this.top + thickness,
                this.diameter - 2 * thickness);
    }

    public void fill(Graphics g)
    {
        g.fillOval(this.left, this.top, this.diameter, this.diameter);
    }

    public void fillArc(Graphics g, int startAngle, int arcAngle)
    {
        g.fillArc(this.left, this.top, this.diameter, this.diameter, startAngle, arcAngle);
    }

    public GradientPaint verticalGradient(Color color1, Color color2)
    {
        return new GradientPaint(
                left, top, color1,
                left, bottom, color2);
    }

    public GradientPaint diagonalGradient(Color color1, Color color2)
    {
        return new GradientPaint(
                right, top, color1,
                left, bottom, color2);
    }

    /**
     * The end point lies a full diameter below bottom, so only the first half of the color change
     * shows across the circle.
     */
    public GradientPaint doubleVerticalGradient(Color color1, Color color2)
    {
        return new GradientPaint(
                left, top, color1,
                left, bottom + diameter, color2);
    }

    public GradientPaint middleVerticalGradient(Color color1, Color color2)
    {
        // Multiplication comes before division to keep integer precision: with radius 180 the
        // start is top + 180*108/144 = top + 135 and the end is bottom - 180*80/144 = bottom -
        // 100.
        return new GradientPaint(
                left, top    + radius * (144-36) / 144, color1,
                left, bottom - radius *           80 / 144, color2);
    }

    public GradientPaint lowVerticalGradient(Color color1, Color color2)
    {
        return new GradientPaint(
                left, top    + radius * (144-0) / 144, color1,
                left, bottom - radius *          48 / 144, color2);
    }

    public void drawText(Graphics g, String text, double angle, TextFormat format)
    {
        format.radiateText(g, text, this, angle);
    }

    public void drawMark(Graphics g, MarkFormat format, double angle)
    {
        final int minRadius = this.radius - format.length;
        final int maxRadius = this.radius;
        // Angle is in radians; x uses sin and y uses cos, so angle 0 points straight down in AWT's
        // downward y axis, and the int casts truncate toward zero.
        final double x = Math.sin(angle);
        final double y = Math.cos(angle);
        final int x1 = (int) (minRadius * x);
        final int y1 = (int) (minRadius * y);
        final int x2 = (int) (maxRadius * x);
        final int y2 = (int) (maxRadius * y);
        g.setColor(format.color);
        g.drawLine(centerX + x1, centerY + y1, centerX + x2, centerY + y2);
    }
}
