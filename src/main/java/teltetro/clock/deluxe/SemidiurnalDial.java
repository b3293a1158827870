/*
 * Half-day dial. Whether the time falls in the first or second semiday picks the core's gradient
 * colors and its AM or PM corner text. Four hands follow the semiday's sub-units, and the shared
 * five-digit readout leads with the semiday digit.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

/**
 * Clock dial for the semiday hierarchy of segments.
 * 
 */
public class SemidiurnalDial extends SubdiurnalDial {

    public SemidiurnalDial(ClockConfig config, TeltetroTime.Model timeModel, int x, int y, int dialDiameter, int coreDiameter) {
        super(config, timeModel, x, y, dialDiameter, coreDiameter);
    }

    // Colors the core circle region of the clock dial behind the hands.
    @Override
    protected void drawCore(Graphics2D g) {
        
        TeltetroTime time = timeModel.getTime();

        Color topColor;
        Color middleColor;
        Color bottomColor;
        // Semiday 0 puts night over day with twilight between, and any other value puts day over
        // night.
        if (time.semiInDay == 0) {
            topColor = config.nightColor;
            middleColor = config.twighlightColor;
            bottomColor = config.dayColor;
        }
        else {
            topColor = config.dayColor;
            middleColor = config.twighlightColor;
            bottomColor = config.nightColor;
        }
        // Two passes as in the phasic dial: the whole core gets the top-to-middle gradient, then
        // the arc from 90 for 180 is repainted with the bottom-to-middle gradient.
        GradientPaint paint = coreGeometry.lowVerticalGradient(topColor, middleColor);
        g.setPaint(paint);
        coreGeometry.fill(g);
        paint = coreGeometry.lowVerticalGradient(bottomColor, middleColor);
        g.setPaint(paint);
        coreGeometry.fillArc(g, 90, 180);
    }
    
    // The hands.
    @Override
    protected void drawHands(Graphics2D g) {
        TeltetroTime time = timeModel.getTime();
        
        double semiunciadayAngle = getAngle(time.semiunciadaysInSemi);
        double semibiciadayAngle = getAngle(time.semibiciadaysInSemiuncia);
        double semitriciadayAngle = getAngle(time.semitriciadaysInSemibicia);
        double semiquadciadayAngle = getAngle(time.semiquadciadaysInSemitricia);
        
        // Smallest unit first, so the semiunciaday hand is painted last and sits on top.
        quadciaHandFormat.draw(g, semiquadciadayAngle);
        triciaHandFormat.draw(g, semitriciadayAngle);
        biciaHandFormat.draw(g, semibiciadayAngle);
        unciaHandFormat.draw(g, semiunciadayAngle);
    }
    
    @Override
    protected String getTitle() {
        return "Semidiurnal Clock";
    }

    @Override
    protected DigitalFormat getDigitalFormat() {
        return digitalFormat;
    }

    @Override
    protected int[] getDigits(TeltetroTime time) {
        // With the dot at index 2 the readout reads dd.ddd, and its first digit is the semiday, 0
        // or 1.
        return new int[] {
                time.semiInDay,
                time.semiunciaInSemiday,
                time.semibiciaInSemiunciaday,
                time.semitriciaInSemibiciaday,
                time.semiquadciaInSemitriciaday };
    }
    
    private final static String[] LEGEND = {
        "1 = semiday = d[12] hours (0=AM, 1=PM)",
        "2 = unciasemiday = 1 hour = d[60] minutes",
        "3 = biciasemiday = 5 minutes = d[300] seconds",
        "4 = triciasemiday = d[25] seconds",
        "5 = quadciasemiday = d[2.083] seconds" };
    
    @Override
    protected String[] getLegend() {
        return LEGEND;
    }

    private final static String[][] CORNER_TEXTS = {
            { "AM" },
            { "PM" }};
    
    @Override
    protected String[] getCornerTexts(TeltetroTime time) {
        // semiInDay must be 0 or 1, the only rows in CORNER_TEXTS; drawCore treats every nonzero
        // value like 1, but this lookup throws.
        return CORNER_TEXTS[time.semiInDay];
    }

}
// SemidiurnalDial
