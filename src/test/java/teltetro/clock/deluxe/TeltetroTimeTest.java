/*
 * Tests TeltetroTime, which splits a local time of day into base-12 parts, together with its zone
 * offset and its sampling main. at() sets the static time zone before building a time, and
 * defaultZone() sets it back to null after each test so that one test's zone does not carry into
 * the next.
 */
package teltetro.clock.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class TeltetroTimeTest {

	@After
	public void defaultZone() {
		TeltetroTime.setTimeZone(null);
	}

	private static TeltetroTime at(String zone, String instant) {
		// The zone is static and is used when a time is built, so it must be set before the
		// constructor runs.
		TeltetroTime.setTimeZone(TimeZone.getTimeZone(zone));
		return new TeltetroTime(Instant.parse(instant).toEpochMilli());
	}

	@Test
	public void samplerPrintsTwoRunsOf144Samples() throws Exception {
		// main prints to System.out, so its output is captured, and the real stream is restored
		// even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TeltetroTime.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Runs are separated by one blank line.
		String[] runs = printed.toString().split("\n\n");
		assertEquals(2, runs.length);
		for (String run : runs) {
			String[] lines = run.split("\n");
			assertEquals(144, lines.length);
			for (String line : lines) {
				// Each line holds six base-12 digits, a colon-split time, a 1-led seven-digit
				// field, then four tab-led numbers of one or two decimal digits.
				assertTrue(line, line.matches("[0-9AB]{6} [01][0-9AB]:[0-5][0-9AB]{4} [01][0-9AB]{6} (\t[ \\d]\\d){4}"));
				String[] ms = line.split("\t");
				// ms into and to the next hexciaday and semihexciaday add up to their rounded lengths
				assertEquals(29, Integer.parseInt(ms[1].trim()) + Integer.parseInt(ms[2].trim()));
				assertEquals(15, Integer.parseInt(ms[3].trim()) + Integer.parseInt(ms[4].trim()));
			}
		}
	}

	@Test
	public void diurnalSemidiurnalAndPhasicDigitsFollowTheLocalTime() {
		// 13:30 in Kolkata: unciaday 6.75, semiday 1 at semiunciaday 1.5, phase 2 at unciaphase 3.
		TeltetroTime time = at("Asia/Kolkata", "2026-12-17T08:00:00Z");
		// 13.5 hours is 6.75 two-hour unciadays: the first digit is 6, and 0.75 · 12 = 9 gives the
		// next.
		assertEquals("690000 11:30000 1160000 ", time.toString());
		assertEquals(Arrays.asList(2, 3, 0), Arrays.asList(time.phaseInDay, time.unciaphaseInPhase, time.biciaphaseInUncia));
		assertEquals(6.75, time.unciadaysInDay, 1e-9);
		// The last millisecond of the day: every digit at its top.
		time = at("UTC", "2026-12-17T23:59:59.999Z");
		assertEquals("BBBBBB 1B:5BBBB 1BBBBBB ", time.toString());
		assertEquals(Arrays.asList(3, 11, 11), Arrays.asList(time.phaseInDay, time.unciaphaseInPhase, time.biciaphaseInUncia));
		// Daylight time moves the local time: 14:00 in Amsterdam in July.
		assertEquals("700000 12:00000 1200000 ", at("Europe/Amsterdam", "2026-07-01T12:00:00Z").toString());
	}

	private static List<Object> offset(TeltetroTime time) {
		TeltetroTime offset = time.timeZoneOffset;
		return Arrays.asList(offset.isNegative, offset.unciaInDay, offset.biciaInUnciaday, offset.triciaInBiciaday);
	}

	@Test
	public void zoneOffsetIsInUnciadaysWithItsSign() {
		// Offsets count unciadays of 2 hours and twelfths of them, 10 minutes each, so Kolkata's
		// +5:30 is 2 unciadays and 9 twelfths.
		assertEquals(Arrays.asList(false, 2, 9, 0), offset(at("Asia/Kolkata", "2026-07-01T12:00:00Z")));
		// St John's -3:30 in winter is 1 unciaday and 9 twelfths, with the sign kept separately.
		assertEquals(Arrays.asList(true, 1, 9, 0), offset(at("America/St_Johns", "2026-01-01T12:00:00Z")));
		assertEquals(Arrays.asList(false, 1, 0, 0), offset(at("Europe/Amsterdam", "2026-07-01T12:00:00Z")));
		// Amsterdam's winter +1 hour is 6 twelfths of an unciaday.
		assertEquals(Arrays.asList(false, 0, 6, 0), offset(at("Europe/Amsterdam", "2026-01-01T12:00:00Z")));
		assertEquals(Arrays.asList(false, 0, 0, 0), offset(at("UTC", "2026-01-01T12:00:00Z")));
	}
}
