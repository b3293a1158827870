/*
 * Tests the basic clock in two ways: it starts the clock as its main and its applet do, or builds
 * a ClockPanel directly from its six string arguments, then reads the panel's private state
 * through Swing.field. The time check works out the expected text on its own from a Calendar. An
 * hour is split into 144 bictics of 25 seconds, and each bictic into 144 cloctics, all written in
 * base 12 with the chosen ten, eleven and dit characters. Windows are found by comparing
 * Frame.getFrames() before and after a start, and each test disposes the windows it opened.
 */
package teltetro.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static teltetro.clock.Swing.field;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class ClockTest {

	/**
	 * Default ten, eleven and dit characters, which the panel uses when no digits argument is
	 * given.
	 */
	private static final char TEN = '\u03EA', ELEVEN = '\u0190', DIT = '\u22EE';
	private static final int HOUR = 3600000;

	/** Runs the start and returns the Clock windows it opened. */
	private static List<Clock> opened(Swing.Action start) throws Exception {
		// Snapshot taken before the start, so only windows opened by this start are returned even
		// if frames from earlier tests are still listed.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		start.run();
		List<Clock> clocks = new ArrayList<>();
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Clock && !before.contains(frame))
				clocks.add((Clock) frame);
		return clocks;
	}

	/**
	 * Writes n in base 12 with upper-case digits, swaps A and B for the ten and eleven characters,
	 * then left-pads with zeros to width. Width is a minimum; a longer result gives repeat a
	 * negative count, which throws. Example: 23 at width 2 with X and E gives "1b", then "1B",
	 * then "1E".
	 */
	private static String dozenal(int n, int width, char ten, char eleven) {
		String s = Integer.toString(n, 12).toUpperCase().replace('A', ten).replace('B', eleven);
		return "0".repeat(width - s.length()) + s;
	}

	/** AM/PM digit, hour digit, dit, two bictic and two cloctic digits at that instant. */
	private static String expectedTime(long millis, TimeZone zone, char ten, char eleven, char dit) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(millis);
		// Milliseconds into the current hour, 0 to 3599999.
		long inHour = (c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND)) * 1000L + c.get(Calendar.MILLISECOND);
		// 3600000 / 25000 = 144 bictics per hour, and each 25000 ms bictic holds 144 cloctics, so
		// both fields fit two base-12 digits, 00 to BB. Example: 13:30:00 gives AM_PM 1, HOUR 1
		// and inHour 1800000. The bictic is then 72, written "60", and the cloctic 0, giving "11"
		// + dit + "6000".
		return dozenal(c.get(Calendar.AM_PM), 1, ten, eleven) + dozenal(c.get(Calendar.HOUR), 1, ten, eleven)
				+ dit + dozenal((int) (inHour / 25000), 2, ten, eleven)
				+ dozenal((int) (inHour % 25000 * 144 / 25000), 2, ten, eleven);
	}

	/** Paints the window's panel and checks its time, date and zone name against the clock. */
	private static ClockPanel assertShows(Clock clock, TimeZone zone, char ten, char eleven, char dit,
			String dateFormat) throws Exception {
		ClockPanel panel = field(clock, "clockPanel");
		// The panel reads the clock while painting and a cloctic lasts only about 174 ms, so the
		// shown time must match the expected time at one of the two instants that bracket the
		// paint.
		long before = System.currentTimeMillis();
		Swing.paint(panel);
		long after = System.currentTimeMillis();
		String time = field(panel, "time");
		assertTrue(time, time.equals(expectedTime(before, zone, ten, eleven, dit))
				|| time.equals(expectedTime(after, zone, ten, eleven, dit)));
		Calendar c = Calendar.getInstance(zone);
		String year = dozenal(c.get(Calendar.YEAR), 4, ten, eleven) + dit;
		String day = dozenal(c.get(Calendar.DAY_OF_MONTH), 2, ten, eleven) + dit;
		// The format arguments are the Calendar, the padded year with a trailing dit, the Calendar
		// again and the padded day with a trailing dit. A format therefore picks the weekday and
		// month with %ta and %tb, and the year and day by position.
		assertEquals(String.format(dateFormat, c, year, c, day), field(panel, "date"));
		// The zone name is the long display name, in its daylight form while daylight time is in
		// effect.
		assertEquals(zone.getDisplayName(zone.inDaylightTime(c.getTime()), TimeZone.LONG), field(panel, "zoneName"));
		return panel;
	}

	@Test
	public void clockStartsWithDefaultsAndItsTimerRepaints() throws Exception {
		Clock clock = opened(() -> Clock.main(new String[0])).get(0);
		assertEquals("Teltetro Clock", clock.getTitle());
		assertTrue(clock.isVisible());
		// With no arguments the panel shows the default zone, the default digits and the
		// year-first date format.
		ClockPanel panel = assertShows(clock, TimeZone.getDefault(), TEN, ELEVEN, DIT, "%ta %s %tb %s");
		Thread timer = field(panel, "timer");
		assertTrue(timer.isAlive());
		// stop() must end the repaint timer thread; join waits at most one second for it.
		panel.stop();
		timer.join(1000);
		assertFalse(timer.isAlive());
		clock.dispose();
	}

	@Test
	public void clockArgumentsSetDigitsDateFormatOffsetZoneStyleFontAndColors() throws Exception {
		// Arguments in order are digits (ten, eleven, dit), date format, zone, style, font name
		// and colours. "Z+05:6" is read with the ':' dit given just before it: 5 hours plus 6/12
		// of an hour, so GMT+05:30.
		Clock clock = opened(() -> Clock.main(new String[] {
				"XE:", "dmy", "Z+05:6", "plain", "Serif", "red green blue" })).get(0);
		TimeZone zone = TimeZone.getTimeZone("GMT+05:30");
		// dmy puts the day (argument 4) before the month, and the year (argument 2) last.
		ClockPanel panel = assertShows(clock, zone, 'X', 'E', ':', "%3$ta %4$s %3$tb %2$s");
		assertEquals("GMT+05:30", field(panel, "zoneName"));
		assertEquals(ClockStyle.PLAIN, field(panel, "style"));
		assertEquals("Serif", field(panel, "fontName"));
		assertEquals(Color.red, field(panel, "clockColor"));
		assertEquals(Color.green, field(panel, "hourColor"));
		assertEquals(Color.blue, field(panel, "bicticColor"));
		// Only three colours were given, so the fourth keeps its default.
		assertEquals(Color.yellow, field(panel, "clocticColor"));
		clock.dispose();
	}

	@Test
	public void eachAppletStartOpensAClockWindowWithDefaults() throws Exception {
		ClockApplet applet = new ClockApplet();
		applet.init();
		// Two starts on one applet must open two separate windows.
		List<Clock> clocks = opened(() -> {
			applet.start();
			applet.start();
		});
		assertEquals(2, clocks.size());
		for (Clock clock : clocks) {
			assertTrue(clock.isVisible());
			// Closing it must leave the host's VM running.
			assertEquals(Clock.DISPOSE_ON_CLOSE, clock.getDefaultCloseOperation());
			assertEquals(TEN, (char) field(field(clock, "clockPanel"), "ten"));
			clock.dispose();
		}
	}

	private static void assertDigits(String argument, char ten, char eleven, char dit) throws Exception {
		// Only the digits argument is given; the null arguments take their defaults.
		ClockPanel panel = new ClockPanel(argument, null, null, null, null, null);
		assertEquals(argument, "" + ten + eleven + dit,
				"" + field(panel, "ten") + field(panel, "eleven") + field(panel, "dit"));
	}

	private static List<Object> settings(String dateFormat, String style, String colors) throws Exception {
		ClockPanel panel = new ClockPanel(null, dateFormat, null, style, null, colors);
		return Arrays.asList(field(panel, "dateFormat"), field(panel, "style"), field(panel, "clockColor"),
				field(panel, "hourColor"), field(panel, "bicticColor"), field(panel, "clocticColor"));
	}

	@Test
	public void argumentsFallBackToDefaultsOneByOne() throws Exception {
		assertDigits(null, TEN, ELEVEN, DIT);
		// A blank character keeps that digit's default, and a missing dit falls back too.
		assertDigits(" E", TEN, 'E', DIT);
		// In the '|' forms each digit falls back on its own, so one unusable part leaves only the
		// affected digits at their defaults.
		assertDigits("|2A|45|3A", '*', 'E', ':');
		assertDigits("||X|zz", 'X', ELEVEN, DIT);
		assertEquals(Arrays.asList(DateFormat.YMD, ClockStyle.FANCY, Color.white, Color.pink, Color.cyan, Color.yellow),
				settings(null, null, null));
		// Date format names ignore case and an unknown style falls back to FANCY. Colour names
		// also ignore case and may be split by ';' or '/'; an unknown name keeps that slot's
		// default, here pink for the hour.
		assertEquals(Arrays.asList(DateFormat.MDY, ClockStyle.FANCY, Color.red, Color.pink, Color.magenta, Color.yellow),
				settings("mDy", "bogus", "RED;bogus/magenta"));
		assertEquals(DateFormat.YMD, settings("bogus", "", "").get(0));
	}

	private static TimeZone zone(String digits, String zone) throws Exception {
		return field(new ClockPanel(digits, null, zone, null, null, null), "timeZone");
	}

	@Test
	public void zoneArgumentTakesIdsAndBase12Offsets() throws Exception {
		assertEquals("Europe/Amsterdam", zone(null, "Europe/Amsterdam").getID());
		// Zone ids go to TimeZone as they are, so GMT+5 is five hours.
		assertEquals(5 * HOUR, zone(null, "GMT+5").getRawOffset());
		// "Z" offsets are base-12 hours, then the dit, then twelfths of an hour: 05 and 6 give 5 h
		// 30 min.
		assertEquals(11 * HOUR / 2, zone(null, "Z+05\u22EE6").getRawOffset());
		// With digits "XE:", X is ten, so 0X:0 is minus ten hours.
		assertEquals(-10 * HOUR, zone("XE:", "Z-0X:0").getRawOffset());
		// E is eleven: eleven hours plus 11/12 of an hour (55 minutes), west of GMT.
		assertEquals(-(11 * HOUR + 55 * 60000), zone("XE:", "Z-0E:E").getRawOffset());
		// Blank, unknown or malformed: no zone, so the first paint takes the default one.
		assertNull(zone(null, ""));
		assertNull(zone(null, "Nowhere/Unknown"));
		// ':' is not the default dit, so this offset is malformed; in the next case '*' is not a
		// sign.
		assertNull(zone(null, "Z+05:6"));
		assertNull(zone("XE:", "Z*05:6"));
	}
}
