/*
 * Shared base for dials shorter than a day, giving each one digital readout of five colors, one
 * per level from nilcia to quadcia, with the dot before the third digit.
 */
package teltetro.clock.deluxe;

/**
 * Intermediate level clock dial for all hierarchies of segments
 * smaller than a day.
 * 
 */
public abstract class SubdiurnalDial extends ClockDial {

    public SubdiurnalDial(ClockConfig config, TeltetroTime.Model timeModel, int x, int y, int dialDiameter, int coreDiameter) {
        super(config, timeModel, x, y, dialDiameter, coreDiameter);
    }

    /**
     * This initializer runs after the ClockDial constructor, so config is already available.
     */
    protected final DigitalFormat digitalFormat = new DigitalFormat(
            config.largeFont,
            config.clockColor,
            config.nightColor,
            config.rimThickness,
            config.digits,
            2,
            config.nilciaColor,
            config.unciaColor,
            config.biciaColor,
            config.triciaColor,
            config.quadciaColor);
    
}
// SubdiurnalDial
