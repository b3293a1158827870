/*
 * Full-day dial. It paints the core as a vertical night and day gradient and draws four hands from
 * the time model's day fractions. It also supplies a four-digit readout with a dot after the first
 * digit, a fixed legend and fixed corner text for the ClockDial base to use.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

/**
 * Clock dial for the diurnal (full day) hierarchy of segments.
 * 
 */
public class DiurnalDial extends ClockDial {

    public DiurnalDial(ClockConfig config, TeltetroTime.Model timeModel, int x, int y, int dialDiameter, int coreDiameter) {
        super(config, timeModel, x, y, dialDiameter, coreDiameter);
    }

    // Colors the core circle region of the clock dial behind the hands.
    @Override
    protected void drawCore(Graphics2D g) {
        Color topColor, bottomColor;
        // Which color is on top follows zeroAngle: day is on top for zero and night otherwise, so
        // with zeroAngle returning pi below, night is on top.
        if (zeroAngle() == 0)
        {
            topColor = config.dayColor;
            bottomColor = config.nightColor;
        }
        else
        {
            topColor = config.nightColor;
            bottomColor = config.dayColor;
        }
        GradientPaint paint = coreGeometry.middleVerticalGradient(topColor, bottomColor);
        g.setPaint(paint);
        coreGeometry.fill(g);
    }

    @Override
    protected double zeroAngle() {
        // In the convention of HandFormat and radiateText, sine gives x and cosine gives y, so an
        // angle of pi points straight up.
        return Math.PI;
    }
    
    // The hands.
    @Override
    protected void drawHands(Graphics2D g) {
        TeltetroTime time = timeModel.getTime();
        
        double unciadayAngle = getAngle(time.unciadaysInDay);
        double biciadayAngle = getAngle(time.biciadaysInUncia);
        double triciadayAngle = getAngle(time.triciadaysInBicia);
        double quadciadayAngle = getAngle(time.quadciadaysInTricia);
        
        // Hands are drawn from the smallest unit to the largest, so the unciaday hand is painted
        // last and lies over the others.
        quadciaHandFormat.draw(g, quadciadayAngle);
        triciaHandFormat.draw(g, triciadayAngle);
        biciaHandFormat.draw(g, biciadayAngle);
        unciaHandFormat.draw(g, unciadayAngle);
    }
    
    @Override
    protected String getTitle() {
        return "Diurnal Clock";
    }

    /**
     * Instance initializers run after the ClockDial constructor, so config is already set here;
     * ditPosition 1 with four colors gives one digit, a dot, then three digits, each in its
     * level's color.
     */
    private final DigitalFormat digitalFormat = new DigitalFormat(
            config.largeFont,
            config.clockColor,
            config.nightColor,
            config.rimThickness,
            config.digits,
            1,
            config.unciaColor,
            config.biciaColor,
            config.triciaColor,
            config.quadciaColor);
    
    @Override
    protected DigitalFormat getDigitalFormat() {
        return digitalFormat;
    }
    
    @Override
    protected int[] getDigits(TeltetroTime time) {
        return new int[] {
                time.unciaInDay,
                time.biciaInUnciaday,
                time.triciaInBiciaday,
                time.quadciaInTriciaday };
    }

    private final static String[] LEGEND = {
        "1 = unciaday = 2 hours = d[120] minutes",
        "2 = biciaday = d[10] minutes = d[600] seconds",
        "3 = triciaday = d[50] seconds",
        "4 = quadciaday = d[4.167] seconds" };
    
    @Override
    protected String[] getLegend() {
        return LEGEND;
    }

    private final static String[] CORNER_TEXTS = { "Full", "Day" };
    
    @Override
    protected String[] getCornerTexts(TeltetroTime time) {
        return CORNER_TEXTS;
    }

}
// DiurnalDial
