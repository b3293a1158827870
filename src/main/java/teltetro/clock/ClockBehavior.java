package teltetro.clock;

/**
 * The behavior of the clock tics.
 */
public enum ClockBehavior {
	/**
	 * Smooth or stepwise movement of the hands between tics.
	 */
	SMOOTH,
	TICKING
 }
