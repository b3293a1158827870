/*
 * Measures a font once to lay out a fixed-width digital readout inside a filled border box. The
 * readout holds an optional sign, the literal prefix "z[", one digit per color drawn in that
 * color, an optional dot at a chosen position, and "]". The constructor computes every width from
 * the font metrics inherited from TextFormat, and displayDigits advances a left cursor by exactly
 * those widths. The same digit characters and colors also serve radial labels around a circle and
 * a bordered text block with a color per line.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Arrays;

/**
 * Format for drawing fixed width digits and dits, and for colorizing text.
 * 
 */
public class DigitalFormat extends TextFormat {

    /**
     * foreground colors the border ring, sign, prefix, dot and suffix, and background fills the
     * box inside a ring that is border pixels wide.
     */
    public final Color foreground;
    public final Color background;
    public final int border;
    
    /**
     * Digit values are indexes into this array, so every value passed to displayDigits or
     * radiateDigit must lie from 0 to digits.length - 1.
     */
    public final char[] digits;
    public final String dit;
    /**
     * The dot is drawn before the digit at this index, and a value equal to the digit count puts
     * it after the last digit; any negative value means no dot and a ditWidth of zero.
     */
    private final int ditPosition;
    
    /**
     * One color per digit position: its length sets how many digit cells width reserves, and
     * displayDigits accepts no more digits than there are colors.
     */
    private final Color[] colors;

    /**
     * Advance of the widest digit, which every digit cell uses so the columns keep a fixed width.
     */
    public final int digitWidth;
    public final int ditWidth;
    public final int signWidth;
    public final int basePrefixWidth;
    public final int baseSuffixWidth;

    /**
     * The first character with the largest advance, since ties keep the earlier one; it stays char
     * 0 if digits is empty or every width is zero.
     */
    public final char widestDigit;

    public final int width;
    /**
     * These shadow the TextFormat fields, and here height is ascent plus descent without the
     * font's leading, so the box hugs the glyphs.
     */
    public final int ascent;
    public final int descent;
    public final int height;
    
    public DigitalFormat(Font font, char[] digits, Color color, int digitCount) {
        // The short form has no background, no border and no dot, and paints all digitCount cells
        // in the one color.
        this(font, color, null, 0, digits, -1, repeat(color, digitCount));
        // Calling this(...) must be the first line in the constructor.
    }
    
    private static final Color[] repeat(Color color, int length) {
        Color[] colors = new Color[length];
        Arrays.fill(colors, color);
        return colors;
    }
    
    public DigitalFormat(Font font, Color foreground, Color background, int border, char[] digits, int ditPosition, Color ... colors) {
        super(font);
        this.foreground = foreground;
        this.background = background;
        this.border = border;
        this.digits = digits;
        this.dit = ".";
        this.ditPosition = ditPosition;
        this.ditWidth = ditPosition < 0 ? 0 : fontMetrics.stringWidth(dit);
        int plusWidth = fontMetrics.charWidth('+'); 
        int minusWidth = fontMetrics.charWidth('-'); 
        this.signWidth = plusWidth > minusWidth ? plusWidth : minusWidth;
        this.basePrefixWidth = fontMetrics.stringWidth("z[");
        this.baseSuffixWidth = fontMetrics.stringWidth("]");

        this.colors = colors; 
      
        int maxWidth = 0;
        char widestDigit = 0;
        for (int i = 0; i < digits.length; i += 1) {
            char digit = digits[i];
            int digitWidth = fontMetrics.charWidth(digit);
            if (digitWidth > maxWidth) {
                maxWidth = digitWidth;
                widestDigit = digit;
            }
        }
        this.digitWidth = maxWidth;
        this.widestDigit = widestDigit;
        
        // Reserves room for every digit, the dot, one and a half sign widths, the prefix and the
        // suffix; displayDigits uses one sign width, so half a sign width is left free at the
        // right. Example: 4 colors, digitWidth 10, ditWidth 4, signWidth 8, prefix 12, suffix 4
        // gives 40 + 4 + 12 + 12 + 4 = 72.
        this.width = colors.length * digitWidth + ditWidth + (signWidth * 3 / 2) + basePrefixWidth + baseSuffixWidth;
        
        this.ascent = fontMetrics.getAscent();
        this.descent = fontMetrics.getDescent();
        this.height = ascent + descent;
    }
    
    public int getWidth(int ... digits) {
        return this.digitWidth * digits.length;
    }
    
    public void displayDigits(Graphics g, int centerX, int centerY, boolean isOffset, boolean isNegative, int ... digits) {

        // The box top sits half an ascent above centerY to match drawText, which puts the baseline
        // half an ascent below it, so the full ascent fits and the descent fills the rest of
        // height.
        int backgroundLeft = centerX - width / 2;
        int backgroundTop = centerY - ascent / 2;

        int borderLeft = backgroundLeft - border;
        int borderTop = backgroundTop - border;
        int borderWidth = width + 2 * border;
        int borderHeight = height + 2 * border;
        
        g.setColor(foreground);
        // The border is drawn as a larger foreground rectangle that the background rectangle then
        // covers, leaving a ring border pixels thick.
        g.fillRect(borderLeft, borderTop, borderWidth, borderHeight);
        g.setColor(background);
        g.fillRect(backgroundLeft, backgroundTop, width, height);
        
        int next = backgroundLeft;
        if (isOffset) {
            String sign = isNegative ? "-" : "+";
            g.setColor(foreground);
            drawText(g, sign, next, centerY);
        }
        // The cursor skips the sign cell even when no sign is drawn, so digits stay in the same
        // columns with or without an offset.
        next += signWidth;

        g.setColor(foreground);
        drawText(g, "z[", next, centerY);
        next += basePrefixWidth;
            
        for (int i = 0; i < digits.length; i += 1) {
            // Checked before drawing digit i, so ditPosition 1 with four digits yields d.ddd.
            if (ditPosition == i) {
                g.setColor(foreground);
                drawText(g, dit, next, centerY);
                next += fontMetrics.stringWidth(dit); 
            }
            int digit = digits[i];
            char ch = this.digits[digit];
            String text = String.valueOf(ch);
            Color color = colors[i];
            g.setColor(color);
            // Each glyph starts at its cell's left edge, so a narrower digit leaves space on its
            // right instead of being centered.
            super.drawText(g, text, next, centerY);
            next += digitWidth;
        }

        // Places a dot after the final digit, a position the loop cannot reach.
        if (ditPosition == digits.length) {
            g.setColor(foreground);
            drawText(g, dit, next, centerY);
            next += fontMetrics.stringWidth(dit);
        }

        if (baseSuffixWidth > 0) {
            g.setColor(foreground);
            drawText(g, "]", next, centerY);
            next += baseSuffixWidth;
        }
    }

    public void radiateDigit(Graphics g, CircleGeometry circle, double angle, int digit) {
        g.setColor(foreground);

        char ch = digits[digit];
        String text = String.valueOf(ch);
        radiateText(g, text, circle, angle);
    }
    
    public void radiateDigits(Graphics g, CircleGeometry circle, double angle, int ... digits) {
        g.setColor(foreground);
        
        StringBuffer buffer = new StringBuffer(digits.length);
        for (int digit : digits) {
            // Negative values become spaces, which blanks a position while keeping the string
            // length.
            char ch = (digit < 0) ? ' ' : this.digits[digit];
            buffer.append(ch);
        }
        String text = buffer.toString();
        radiateText(g, text, circle, angle);
    }

    public void colorizeLines(Graphics g, int centerX, int top, Font font, String ... lines) {
        g.setFont(font);
        FontMetrics fontMetrics = g.getFontMetrics(font);
        int textWidth = 0;
        for (String line : lines) {
            int width = fontMetrics.stringWidth(line);
            if (width > textWidth) {
                textWidth = width;
            }
        }
      
        // The outer box is textWidth plus four borders wide and centered on centerX, and each
        // inset step below moves in by one border. Example: textWidth 100 and border 3 give a
        // foreground 112 wide from centerX - 56, a background 106 wide from centerX - 53, and text
        // from centerX - 50.
        int left = centerX - (textWidth / 2) - (border * 2);
        int boxWidth = textWidth + (border * 4);
        int boxHeight = (fontMetrics.getHeight() * lines.length) + (border * 4);
        
        g.setColor(foreground);
        g.fillRect(left, top, boxWidth, boxHeight);

        left += border;
        top += border;

        boxWidth -= (border * 2);
        boxHeight -= (border * 2);
        
        g.setColor(background);
        g.fillRect(left, top, boxWidth, boxHeight);
 
        left += border;
        top += border;

        int y = top + fontMetrics.getAscent();
        // Line i takes colors[i], and lines beyond the color count keep the last color; colors
        // must hold at least one entry.
        Color color = colors[0];
        for (int i = 0; i < lines.length; i += 1) {
            if (i < colors.length) {
                color = colors[i];
            }
            g.setColor(color);
            g.drawString(lines[i], left, y);
            y += fontMetrics.getHeight();
        }
    }

    // Sample digits 1..n, one per color.
    public int[] getSpecimen() {
        // Values run from 1 to colors.length, so displaying the specimen needs more digit
        // characters than colors.
        int[] specimen = new int[colors.length];
        for (int i = 0; i < specimen.length; i += 1) {
            specimen[i] = i + 1;
        }
        return specimen;
    }

}
//  DigitalFormat
