/*
 * Base for formats that draw text in one font. It measures the font once through an off-screen
 * JPanel's font metrics. It offers left, centered, right-aligned, multi-line and on-circle
 * placement, and every single-line placement goes through drawText's vertical centering.
 */
package teltetro.clock.deluxe;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Format for drawing text.
 * 
 */
public abstract class TextFormat {
    
    protected Font font;
    
    protected FontMetrics fontMetrics;

    public final int ascent;
    public final int descent;
    public final int height;
    
    public TextFormat(Font font) {
        this.font = font;
        JPanel dummy = new JPanel();
        this.fontMetrics = dummy.getFontMetrics(font);
        this.ascent = fontMetrics.getAscent();
        this.descent = fontMetrics.getDescent();
        this.height = fontMetrics.getHeight();
    }

    public void drawText(Graphics g, String text, int left, int centerY) {
        g.setFont(font);

        // Puts the baseline half an ascent below centerY, so the ascent region is centered on
        // centerY.
        int y = centerY + ascent / 2;
        g.drawString(text, left, y);
    }
    
    public void drawLines(Graphics g, int left, int top, String ... lines) {
        g.setFont(font);
        int y = top + ascent;
        for (String line : lines) {
            g.drawString(line, left, y);
            // Steps by the font height, which includes leading, so successive lines do not touch.
            y += height;
        }
    }
    
    public void centerText(Graphics g, String text, int centerX, int centerY) {
        int left = centerX - fontMetrics.stringWidth(text) / 2;
        drawText(g, text, left, centerY);
    }

    public void rightText(Graphics g, String text, int right, int centerY) {
        int left = right - fontMetrics.stringWidth(text);
        drawText(g, text, left, centerY);
    }

    public void radiateText(Graphics g, String text, CircleGeometry circle, double angle) {
        // Sine gives x and cosine gives y, with y growing downward, so angle 0 points straight
        // down and pi straight up; the eighth-ascent lift nudges the text upward.
        int centerX = circle.centerX  + (int)(circle.radius * Math.sin(angle));
        int centerY = circle.centerY + (int)(circle.radius * Math.cos(angle)) - (ascent / 8);
        centerText(g, text, centerX, centerY);
    }

}
// TextFormat
