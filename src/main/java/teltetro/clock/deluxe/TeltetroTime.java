/*
 * Converts a millisecond instant into base-12 positions within the local day on three scales: the
 * whole day, the half-day (semi) and the quarter-day (phase), each split into successive twelfths.
 * The constructor does all the arithmetic once and stores both fractional and truncated digit
 * values in final fields. toString renders those digits through the digits table, and format
 * passes the captured Calendar to a configured formatter. The static start, speed, shift and
 * zone-override settings feed the no-argument constructor, which Model calls in a loop before
 * notifying listeners. main samples instants at hexciaday and semihexciaday boundaries and prints
 * them.
 */
package teltetro.clock.deluxe;

import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Every instance field is final and set once by the protected constructor, so an instance is a
 * fixed snapshot.
 */
public class TeltetroTime {

    /**
     * Each level is twelve times the previous: 12, 144, 1728, 20736, 248832 and 2985984
     * subdivisions per whole.
     */
    public static final int UNCIAS_PER_UNIT = 12;
    public static final int BICIAS_PER_UNIT = UNCIAS_PER_UNIT * 12;
    public static final int TRICIAS_PER_UNIT = BICIAS_PER_UNIT * 12;
    public static final int QUADCIAS_PER_UNIT = TRICIAS_PER_UNIT * 12;
    public static final int PENTCIAS_PER_UNIT = QUADCIAS_PER_UNIT * 12;
    public static final int HEXCIAS_PER_UNIT = PENTCIAS_PER_UNIT * 12;

    /**
     * With two halves per unit there are 6 uncias per half, 24 half-uncias per unit and 72 bicias
     * per half.
     */
    public static final int SEMIS_PER_UNIT = 2;
    public static final int UNCIAS_PER_SEMI = UNCIAS_PER_UNIT / SEMIS_PER_UNIT;
    public static final int SEMIUNCIAS_PER_UNIT = UNCIAS_PER_UNIT * SEMIS_PER_UNIT;
    public static final int BICIAS_PER_SEMI = BICIAS_PER_UNIT / SEMIS_PER_UNIT;

    /**
     * With four quarters per unit there are 48 quarter-uncias per unit, and 3 uncias and 36 bicias
     * per quarter.
     */
    public static final int QUARTERS_PER_UNIT = SEMIS_PER_UNIT * 2;
    public static final int QUARTERUNCIAS_PER_UNIT = UNCIAS_PER_UNIT * QUARTERS_PER_UNIT;
    public static final int UNCIAS_PER_QUARTER = UNCIAS_PER_UNIT / QUARTERS_PER_UNIT;
    public static final int BICIAS_PER_QUARTER = BICIAS_PER_UNIT / QUARTERS_PER_UNIT;

    // "Days"; the finer units are rounded up to whole milliseconds
    public static final int MILLISECS_PER_DAY = 24 * 3600 * 1000;
    /**
     * Exact integer divisions down to the tricia level: 7,200,000, 600,000 and 50,000 ms.
     */
    public static final int MILLISECS_PER_UNCIADAY =          MILLISECS_PER_DAY / UNCIAS_PER_UNIT;
    public static final int MILLISECS_PER_BICIADAY =          MILLISECS_PER_UNCIADAY / UNCIAS_PER_UNIT;
    public static final int MILLISECS_PER_TRICIADAY =         MILLISECS_PER_BICIADAY / UNCIAS_PER_UNIT;
    /**
     * The exact lengths are 4166.67, 347.22 and 28.94 ms, so these are ceilings; the constructor
     * never divides by them, and of these only 29 is used, as the bound of the hexciaday
     * countdown.
     */
    public static final int MILLISECS_PER_QUADCIADAY =        4167;
    public static final int MILLISECS_PER_PENTCIADAY =        348;
    public static final int MILLISECS_PER_HEXCIADAY =         29;

    // Times 2, for "half-days"
    public static final int MILLISECS_PER_SEMIDAY =           MILLISECS_PER_DAY / SEMIS_PER_UNIT;
    /**
     * 3,600,000, 300,000 and 25,000 ms, all exact.
     */
    public static final int MILLISECS_PER_SEMIUNCIADAY =      MILLISECS_PER_SEMIDAY / UNCIAS_PER_UNIT;
    public static final int MILLISECS_PER_SEMIBICIADAY =      MILLISECS_PER_SEMIUNCIADAY / UNCIAS_PER_UNIT;
    public static final int MILLISECS_PER_SEMITRICIADAY =     MILLISECS_PER_SEMIBICIADAY / UNCIAS_PER_UNIT;
    /**
     * Ceilings of 2083.33, 173.61 and 14.47 ms; 15 bounds millisecsToNextSemihexciaday.
     */
    public static final int MILLISECS_PER_SEMIQUADCIADAY =    2084;
    public static final int MILLISECS_PER_SEMIPENTCIADAY =    174;
    public static final int MILLISECS_PER_SEMIHEXCIADAY =     15;

    // Times 4, for "quarter-days"
    public static final int MILLISECS_PER_PHASE =             MILLISECS_PER_DAY / QUARTERS_PER_UNIT;
    /**
     * 1,800,000, 150,000 and 12,500 ms, all exact; the last is the constructor's phase divisor.
     */
    public static final int MILLISECS_PER_UNCIAPHASE =        MILLISECS_PER_PHASE / UNCIAS_PER_UNIT;
    public static final int MILLISECS_PER_BICIAPHASE =        MILLISECS_PER_UNCIAPHASE / UNCIAS_PER_UNIT;
    public static final int MILLISECS_PER_TRICIAPHASE =       MILLISECS_PER_BICIAPHASE / UNCIAS_PER_UNIT;
    /**
     * Ceilings of 1041.67 and 86.81 ms.
     */
    public static final int MILLISECS_PER_QUADCIAPHASE =      1042;
    public static final int MILISECS_PER_PENTCIAPHASE =       87;

    public static final double TAU = 2 * Math.PI;
    public static final double RADIANS_PER_CIRCLE = TAU;
    
    // For common fractions, cache results:
    public static final double RADIANS_PER_SEMICIRCLE =
        RADIANS_PER_CIRCLE / SEMIS_PER_UNIT;
    public static final double RADIANS_PER_QUARTER_CIRCLE =
        RADIANS_PER_SEMICIRCLE / 2;
    /**
     * One twelfth of a turn is pi/6, with pi/12, pi/24 and 2*pi/144 for the finer fractions below
     * it.
     */
    public static final double RADIANS_PER_UNCIACIRCLE =
        RADIANS_PER_CIRCLE / UNCIAS_PER_UNIT;
    public static final double RADIANS_PER_SEMIUNCIACIRCLE =
        RADIANS_PER_UNCIACIRCLE / 2;
    public static final double RADIANS_PER_QUARTERUNCIACIRCLE =
        RADIANS_PER_UNCIACIRCLE / 4;
    public static final double RADIANS_PER_BICIACIRCLE =
        RADIANS_PER_CIRCLE / BICIAS_PER_UNIT;
    
    /**
     * Null keeps the zone that Calendar.getInstance supplies; each new instance reads this once.
     */
    private static TimeZone timeZoneOverride = null;
    /**
     * Affects only instances created afterwards; existing snapshots keep the zone they were built
     * with.
     */
    public static void setTimeZone(TimeZone timeZone) {
        timeZoneOverride = timeZone;
    }
    
    
    /**
     * Virtual clock for the no-arg constructor: real time elapsed since class load is multiplied
     * by speed and then offset by shift. With speed 60, ten seconds of real time give
     * startTimeMillis + 600,000 + shift.
     */
    public static long shift = 0L;
    public static long speed = 1L;
    public static long startTimeMillis = System.currentTimeMillis();
    public TeltetroTime() {
        this(startTimeMillis + (System.currentTimeMillis() - startTimeMillis) * speed + shift);
    }

    public TeltetroTime(long millisecs) {
        this(millisecs, false);
    }
    
    protected TeltetroTime(long millisecs, boolean isOffset) {
        this.isOffset = isOffset;
        isNegative = (millisecs < 0);
        // Only offsets may be negative, since a zone west of UTC has an offset below zero.
        assert this.isOffset || ! isNegative;

        // The sign is kept in isNegative, and all later arithmetic works on the magnitude.
        if (isNegative) {
            millisecs = -millisecs;
        }

        long offsetMillisecs;

        // An offset is a duration, so it gets no calendar or zone and no shift of its own;
        // timeZoneOffset points back to itself, so that field is non-null in both branches.
        if (this.isOffset) {
            calendar = null;
            timeZone = null;
            daylightTime = false;
            timeZoneName = null;
            offsetMillisecs = 0;
            timeZoneOffset = this;
        } else {
            calendar = Calendar.getInstance();
            if (timeZoneOverride != null) {
                calendar.setTimeZone(timeZoneOverride);
            }
            calendar.setTimeInMillis(millisecs);
            timeZone = calendar.getTimeZone();
            daylightTime = timeZone.inDaylightTime(calendar.getTime());
            timeZoneName = timeZone.getDisplayName(daylightTime, TimeZone.LONG);
            // getOffset for this instant includes daylight saving, for example +3,600,000 for a
            // zone one hour ahead of UTC; the nested offset instance takes the other branch, so
            // the recursion stops after one level.
            offsetMillisecs = timeZone.getOffset(millisecs);
            timeZoneOffset = new TeltetroTime(offsetMillisecs, true);            
        }

        millisecsUTC = millisecs;
        // Local milliseconds into the day: UTC plus the zone offset, wrapped at 86,400,000.
        millisecInDay = (millisecs + offsetMillisecs) % MILLISECS_PER_DAY;

        // Scaling by 1728 lets the exact sub-millisecond hexciaday (50,000/1728 ms) serve as the
        // divisor: at noon, 43,200,000 * 1728 / 50,000 = 1,492,992 hexciadays.
        double triciamillisecs = millisecInDay * TRICIAS_PER_UNIT;

        double hexciadays = triciamillisecs / MILLISECS_PER_TRICIADAY;
        // Each further division by 12 climbs one level; at noon, unciadays = 1,492,992 / 248,832 =
        // 6.
        double pentciadays = hexciadays / UNCIAS_PER_UNIT;
        double quadciadays = pentciadays / UNCIAS_PER_UNIT;
        double triciadays = quadciadays / UNCIAS_PER_UNIT;
        double biciadays = triciadays / UNCIAS_PER_UNIT;
        double unciadays = biciadays / UNCIAS_PER_UNIT;

        // Modulo 12 keeps each level's position within its parent, fraction included, and the int
        // casts below truncate that to a digit from 0 to 11. At 01:00 (3,600,000 ms) unciadays is
        // 0.5, giving unciaInDay 0, and biciadays is 6, giving biciaInUnciaday 6.
        unciadaysInDay = unciadays % UNCIAS_PER_UNIT;
        biciadaysInUncia = biciadays % UNCIAS_PER_UNIT;
        triciadaysInBicia = triciadays % UNCIAS_PER_UNIT;
        quadciadaysInTricia = quadciadays % UNCIAS_PER_UNIT;
        pentciadaysInQuadcia = pentciadays % UNCIAS_PER_UNIT;
        hexciadaysInPentcia = hexciadays % UNCIAS_PER_UNIT;

        hexciaInPentciaday = (int) hexciadaysInPentcia;
        pentciaInQuadciaday = (int) pentciadaysInQuadcia;
        quadciaInTriciaday = (int) quadciadaysInTricia;
        triciaInBiciaday = (int) triciadaysInBicia;
        biciaInUnciaday = (int) biciadaysInUncia;
        unciaInDay = (int) unciadaysInDay;

        // The same ladder with the half-length divisor 25,000 doubles every value. semidays runs
        // from 0 to 2, so semiInDay is 0 or 1, and semiunciadays restarts at noon: at noon it is
        // 12, giving semiInDay 1 and semiunciaInSemiday 0.
        double semihexciadays = triciamillisecs / MILLISECS_PER_SEMITRICIADAY;
        double semipentciadays = semihexciadays / UNCIAS_PER_UNIT;
        double semiquadciadays = semipentciadays / UNCIAS_PER_UNIT;
        double semitriciadays = semiquadciadays / UNCIAS_PER_UNIT;
        double semibiciadays = semitriciadays / UNCIAS_PER_UNIT;
        double semiunciadays = semibiciadays / UNCIAS_PER_UNIT;
        double semidays = semiunciadays / UNCIAS_PER_UNIT;

        semidaysInDay = semidays % UNCIAS_PER_UNIT;
        semiunciadaysInSemi = semiunciadays % UNCIAS_PER_UNIT;
        semibiciadaysInSemiuncia = semibiciadays % UNCIAS_PER_UNIT;
        semitriciadaysInSemibicia = semitriciadays % UNCIAS_PER_UNIT;
        semiquadciadaysInSemitricia = semiquadciadays % UNCIAS_PER_UNIT;
        semipentciadaysInSemiquadcia = semipentciadays % UNCIAS_PER_UNIT;
        semihexciadaysInSemipentcia = semihexciadays % UNCIAS_PER_UNIT;
        
        semiInDay = (int) semidaysInDay;
        semiunciaInSemiday = (int) semiunciadaysInSemi;
        semibiciaInSemiunciaday = (int) semibiciadaysInSemiuncia;
        semitriciaInSemibiciaday = (int) semitriciadaysInSemibicia;
        semiquadciaInSemitriciaday = (int) semiquadciadaysInSemitricia;
        semipentciaInSemiquadciaday = (int) semipentciadaysInSemiquadcia;
        semihexciaInSemipentciaday = (int) semihexciadaysInSemipentcia;

        // A semiunciaday spans 6 biciadays and 72 triciadays, so these moduli yield 0..5 and
        // 0..71.
        biciaInSemiunciaday = (int) (biciadays % UNCIAS_PER_SEMI);
        triciaInSemiunciaday = (int) (triciadays % BICIAS_PER_SEMI);

        // Milliseconds elapsed within the current hexciaday and semihexciaday
        int triciamillisecsInHexciaday = (int) (triciamillisecs %
                                                MILLISECS_PER_TRICIADAY);
        millisecInHexciaday =
            triciamillisecsInHexciaday / TRICIAS_PER_UNIT;

        int triciamillisecsInSemihexciaday = (int) (triciamillisecs %
                                                    MILLISECS_PER_SEMITRICIADAY);
        millisecInSemihexciaday =
            triciamillisecsInSemihexciaday / TRICIAS_PER_UNIT;

        // The countdowns subtract from the rounded-up lengths, so they lie in 1..29 and 1..15 and
        // are never zero. For the example above, 29 - 13 = 16, and the semi case also gets 13 in,
        // so 15 - 13 = 2.
        millisecsToNextHexciaday = MILLISECS_PER_HEXCIADAY - millisecInHexciaday;
        millisecsToNextSemihexciaday = MILLISECS_PER_SEMIHEXCIADAY - millisecInSemihexciaday;

        // The quarter-day ladder uses divisor 12,500, four times the day scale: phaseInDay is
        // 0..3, and unciaphasesInPhase restarts every 21,600,000 ms.
        double hexciaphases = triciamillisecs / MILLISECS_PER_TRICIAPHASE;
        double pentciaphases = hexciaphases / UNCIAS_PER_UNIT;
        double quadciaphases = pentciaphases / UNCIAS_PER_UNIT;
        double triciaphases = quadciaphases / UNCIAS_PER_UNIT;
        double biciaphases = triciaphases / UNCIAS_PER_UNIT;
        double unciaphases = biciaphases / UNCIAS_PER_UNIT;
        double phases = unciaphases / UNCIAS_PER_UNIT;

        phasesInDay = phases % UNCIAS_PER_UNIT;
        unciaphasesInPhase = unciaphases % UNCIAS_PER_UNIT;
        biciaphasesInUncia = biciaphases % UNCIAS_PER_UNIT;
        triciaphasesInBicia = triciaphases % UNCIAS_PER_UNIT;
        quadciaphasesInTricia = quadciaphases % UNCIAS_PER_UNIT;
        pentciaphasesInQuadcia = pentciaphases % UNCIAS_PER_UNIT;
        hexciaphasesInPentcia = hexciaphases % UNCIAS_PER_UNIT;

        phaseInDay = (int) phasesInDay;
        unciaphaseInPhase = (int) unciaphasesInPhase;
        biciaphaseInUncia = (int) biciaphasesInUncia;
        triciaphaseInBicia = (int) triciaphasesInBicia;
        quadciaphaseInTricia = (int) quadciaphasesInTricia;
        pentciaphaseInQuadcia = (int) pentciaphasesInQuadcia;
        hexciaphaseInPentcia = (int) hexciaphasesInPentcia;
    }

    /**
     * Base-12 digit glyphs, indexed by the int digit fields.
     */
    private static final char[] digits = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B'
    };

    /**
     * Magnitude of the constructor argument: UTC ms for a time, or the absolute offset for an
     * offset instance.
     */
    public final long millisecsUTC;
    public final long millisecInDay;

    /**
     * Fractional position of each level within its parent, kept so that smooth hands or partial
     * digits can be derived.
     */
    public final double unciadaysInDay;
    public final double biciadaysInUncia;
    public final double triciadaysInBicia;
    public final double quadciadaysInTricia;
    public final double pentciadaysInQuadcia;
    public final double hexciadaysInPentcia;

    /**
     * Truncated digits of the fractional fields above.
     */
    public final int unciaInDay;
    public final int biciaInUnciaday;
    public final int triciaInBiciaday;
    public final int quadciaInTriciaday;
    public final int pentciaInQuadciaday;
    public final int hexciaInPentciaday;

    /**
     * Whole ms elapsed in the current hexciaday, and whole ms until the next one.
     */
    public final int millisecInHexciaday;
    public final int millisecsToNextHexciaday;   
    
    public final double semidaysInDay;
    public final double semiunciadaysInSemi;
    public final double semibiciadaysInSemiuncia;
    public final double semitriciadaysInSemibicia;
    public final double semiquadciadaysInSemitricia;
    public final double semipentciadaysInSemiquadcia;
    public final double semihexciadaysInSemipentcia;

    public final int semiInDay;
    public final int semiunciaInSemiday;
    public final int semibiciaInSemiunciaday;
    public final int semitriciaInSemibiciaday;
    public final int semiquadciaInSemitriciaday;
    public final int semipentciaInSemiquadciaday;
    public final int semihexciaInSemipentciaday;

    public final int millisecInSemihexciaday;
    public final int millisecsToNextSemihexciaday;

    public final int biciaInSemiunciaday;
    public final int triciaInSemiunciaday;

    public final double phasesInDay;
    public final double unciaphasesInPhase;
    public final double biciaphasesInUncia;
    public final double triciaphasesInBicia;
    public final double quadciaphasesInTricia;
    public final double pentciaphasesInQuadcia;
    public final double hexciaphasesInPentcia;

    public final int phaseInDay;
    public final int unciaphaseInPhase;
    public final int biciaphaseInUncia;
    public final int triciaphaseInBicia;
    public final int quadciaphaseInTricia;
    public final int pentciaphaseInQuadcia;
    public final int hexciaphaseInPentcia;

    public final TimeZone timeZone;
    public final boolean daylightTime;
    public final String timeZoneName;
    /**
     * For a time, its zone offset as an offset instance; for an offset, this instance itself.
     */
    public final TeltetroTime timeZoneOffset;
    public final boolean isNegative;
    public final boolean isOffset;
    
    /**
     * Null for offset instances; read only by format.
     */
    private final Calendar calendar;
        
    public String toString() {
        // Capacity 2 is only an initial size; the buffer grows to the 24 characters appended. At
        // noon the result is "600000 10:00000 1000000 ".
        StringBuffer buf = new StringBuffer(2);
        // Six full-day digits, from uncia down to hexcia.
        buf.append(digits[unciaInDay]);
        buf.append(digits[biciaInUnciaday]);
        buf.append(digits[triciaInBiciaday]);
        buf.append(digits[quadciaInTriciaday]);
        buf.append(digits[pentciaInQuadciaday]);
        buf.append(digits[hexciaInPentciaday]);
        buf.append(' ');
        // Half-day and uncia-of-half digits; after the colon comes the bicia within that semiuncia
        // (0..5), followed by the full-day tricia to hexcia digits.
        buf.append(digits[semiInDay]);
        buf.append(digits[semiunciaInSemiday]);
        buf.append(':');
        buf.append(digits[biciaInSemiunciaday]);
        buf.append(digits[triciaInBiciaday]);
        buf.append(digits[quadciaInTriciaday]);
        buf.append(digits[pentciaInQuadciaday]);
        buf.append(digits[hexciaInPentciaday]);
        buf.append(' ');
        // Seven half-day-scale digits, then a trailing space.
        buf.append(digits[semiInDay]);
        buf.append(digits[semiunciaInSemiday]);
        buf.append(digits[semibiciaInSemiunciaday]);
        buf.append(digits[semitriciaInSemibiciaday]);
        buf.append(digits[semiquadciaInSemitriciaday]);
        buf.append(digits[semipentciaInSemiquadciaday]);
        buf.append(digits[semihexciaInSemipentciaday]);
        buf.append(' ');
        return buf.toString();
    }

    /**
     * Hands the Calendar captured at construction to the config's dateFormat; offset instances
     * pass a null calendar.
     */
    public String format(ClockConfig config) {
        return config.dateFormat.format(calendar, config);
    }

    /**
     * Takes 144 samples, each time sleeping until the next hexciaday boundary, and prints them
     * with their elapsed and to-next ms fields; it then repeats on semihexciaday boundaries.
     * Printing only after sampling keeps output work out of the timed loop.
     */
    public static void main(String[] args) throws Exception {
        TeltetroTime[] times = new TeltetroTime[144];
        for (int i = 0; i < 144; i++) {
            TeltetroTime now = new TeltetroTime();
            times[i] = now;
            // The countdown is at least 1, so each pass sleeps between 1 and 29 ms.
            Thread.sleep(now.millisecsToNextHexciaday);
        }
        for (int i = 0; i < 144; i++) {
            TeltetroTime now = times[i];
            System.out.printf("%s\t%2d\t%2d\t%2d\t%2d\n", now, now.millisecInHexciaday,
                              now.millisecsToNextHexciaday, now.millisecInSemihexciaday,
                              now.millisecsToNextSemihexciaday);
        }

        System.out.println();
        
        times = new TeltetroTime[144];
        for (int i = 0; i < 144; i++) {
            TeltetroTime now = new TeltetroTime();
            times[i] = now;
            Thread.sleep(now.millisecsToNextSemihexciaday);
        }
        for (int i = 0; i < 144; i++) {
            TeltetroTime now = times[i];
            System.out.printf("%s\t%2d\t%2d\t%2d\t%2d\n", now, now.millisecInHexciaday,
                              now.millisecsToNextHexciaday, now.millisecInSemihexciaday,
                              now.millisecsToNextSemihexciaday);
        }
    }
    
    /**
     * Called by Model after each refresh; read the new snapshot with getTime.
     */
    public static interface Listener {
        public void updateTime();
    }

    /**
     * Background thread that rebuilds the time snapshot repeatedly and notifies listeners; it
     * starts with start() and ends only on interrupt.
     */
    public static class Model extends Thread {

        /**
         * Insertion order sets notification order. Adding the same listener twice has no effect.
         * Each notification runs over a snapshot, so listeners may be added or removed meanwhile.
         */
        private Set<TeltetroTime.Listener> listeners =
            new CopyOnWriteArraySet<TeltetroTime.Listener>();
        /**
         * Replaced each cycle and never mutated, since instances are immutable.
         */
        private TeltetroTime time;

        /**
         * Gives getTime a value before run has executed.
         */
        public Model() {
            time = new TeltetroTime();
        }
        
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        /**
         * Runs on the model thread, so listener code runs there, in insertion order.
         */
        private void updateListeners() {
            for (Listener listener : listeners) {
                listener.updateTime();
            }
        }

        public TeltetroTime getTime() {
            return time;
        }
        
        private static final long SLEEP_INTERVAL = 40L;

        public void run() {
            while (true) {
                time = new TeltetroTime();
                // The pause is the local ms-of-day modulo 40, with 0 replaced by 40, so it lies
                // between 1 and 40 ms; at millisecInDay 1,000,013 it is 13.
                long sleep = time.millisecInDay % SLEEP_INTERVAL;
                if (sleep == 0) {
                    sleep = SLEEP_INTERVAL;
                }
                // Listeners are called after time is replaced, so getTime inside updateTime
                // returns the new snapshot.
                updateListeners();
                try {
                    // This thread runs until an interrupt, sent by the panel's stop(), ends it.
                    Thread.sleep(sleep);
                } catch (InterruptedException ex) {
                    // Returning from run ends the thread.
                    return;
                }
            }
        }
    }
}
