/*
 * Quarter-day dial. The time's phase picks a pair of sky colors for a two-part core gradient and
 * also picks the corner texts. Four hands follow the phase's sub-units, and the five-digit readout
 * from SubdiurnalDial shows the phase followed by its four levels.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

/**
 * Clock dial for the phasic (quarter day) hierarchy of segments.
 * 
 */
public class PhasicDial extends SubdiurnalDial {

    public PhasicDial(ClockConfig config, TeltetroTime.Model timeModel, int x, int y, int dialDiameter, int coreDiameter) {
        super(config, timeModel, x, y, dialDiameter, coreDiameter);
    }

    
    // Colors the core circle region of the clock dial behind the hands.
    @Override
    protected void drawCore(Graphics2D g) {
        
        TeltetroTime time = timeModel.getTime();
        
        Color topColor;
        Color bottomColor;
        // Phases 0 to 3 step through night, morning, afternoon and evening; the default case
        // covers 3 and also any out-of-range value.
        switch (time.phaseInDay) {
            case 0:
              topColor = config.nightColor;
              bottomColor = config.twighlightColor;
              break;
            case 1:
                topColor = config.twighlightColor;
                bottomColor = config.dayColor;
                break;
            case 2:
                topColor = config.dayColor;
                bottomColor = config.twighlightColor;
                break;
            default:
                topColor = config.twighlightColor;
                bottomColor = config.nightColor;
                break;
        }
        // Equal weights give the midpoint of the two colors, which both gradients fade toward.
        Color middleColor = ClockConfig.blend(topColor, 1, bottomColor, 1);
        GradientPaint paint = coreGeometry.lowVerticalGradient(topColor, middleColor);
        g.setPaint(paint);
        coreGeometry.fill(g);
        // The whole core first gets the top-to-middle gradient, and then the arc from 90 for 180,
        // as passed to CircleGeometry.fillArc, is repainted with the bottom-to-middle gradient.
        paint = coreGeometry.lowVerticalGradient(bottomColor, middleColor);
        g.setPaint(paint);
        coreGeometry.fillArc(g, 90, 180);
    }
    
    @Override
    protected double zeroAngle() {
        // Pi points up in this package's hand convention, so zero sits at the top.
        return Math.PI;
    }
    
    // The hands.
    @Override
    protected void drawHands(Graphics2D g) {
        TeltetroTime time = timeModel.getTime();
        
        double unciaAngle = getAngle(time.unciaphasesInPhase);
        double biciaAngle = getAngle(time.biciaphasesInUncia);
        double triciaAngle = getAngle(time.triciaphasesInBicia);
        double quadciaAngle = getAngle(time.quadciaphasesInTricia);
        
        // Smallest unit first, so the unciaphase hand is painted last and sits on top.
        quadciaHandFormat.draw(g, quadciaAngle);
        triciaHandFormat.draw(g, triciaAngle);
        biciaHandFormat.draw(g, biciaAngle);
        unciaHandFormat.draw(g, unciaAngle);
    }
    
    @Override
    protected String getTitle() {
        return "Phasic (Quarter-Diurnal) Clock";
    }

    @Override
    protected DigitalFormat getDigitalFormat() {
        return digitalFormat;
    }

    @Override
    protected int[] getDigits(TeltetroTime time) {
        // Five digits match five colors, and with the dot at index 2 the readout reads dd.ddd,
        // with the phase first.
        return new int[] {
                time.phaseInDay,
                time.unciaphaseInPhase,
                time.biciaphaseInUncia,
                time.triciaphaseInBicia,
                time.quadciaphaseInTricia };
    }

    private final static String[] LEGEND = {
        "1 = phase = 6 hrs (0=Nite, 1=Morn, 2=Aft, 3=Eve)",
        "2 = unciaphase = 1/2 hour = d[30] minutes",
        "3 = biciaphase = d[2.5] minutes = d[150] seconds",
        "4 = triciaphase = d[12.5] seconds",
        "5 = quadciaphase = d[1.04167] seconds" };
    
    @Override
    protected String[] getLegend() {
        return LEGEND;
    }

    private final static String[][] CORNER_TEXTS = {
            { "Over-", "-night" },
            { "Morn-", "-ing" },
            { "After-", "-noon" },
            { "Eve-", "-ning" }};
    
    @Override
    protected String[] getCornerTexts(TeltetroTime time) {
        // phaseInDay must be 0 to 3 here, because unlike drawCore's default case, any other value
        // throws ArrayIndexOutOfBoundsException.
        return CORNER_TEXTS[time.phaseInDay];
    }

}
// PhasicDial
