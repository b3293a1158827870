package teltetro.clock;

/**
 * The style in which clock digits are rendered.
 */
public enum ClockStyle {
	/**
	 * PLAIN draws the time in one color. FANCY recolors the hour, bictic and cloctic digits.
	 */
	FANCY, PLAIN
}
