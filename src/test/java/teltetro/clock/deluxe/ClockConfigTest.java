/*
 * Tests ClockConfig's base-12 number text in the "z[...]" form, the saving and loading of its
 * settings file, and the fonts and layout it rebuilds when a font setting changes. It also tests
 * the date formats that write through it. Each test builds its own ClockConfig, and the settings
 * test writes into a temporary folder that the rule removes afterwards.
 */
package teltetro.clock.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import teltetro.clock.ClockBehavior;
import teltetro.clock.DateFormat;

public class ClockConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dozenalNumbersParseBackWithEveryTenAndElevenOption() {
		ClockConfig config = new ClockConfig();
		assertEquals("z[0]", config.toDozenal(0, 1));
		assertEquals("z[101]", config.toDozenal(145, 2));
		for (ClockConfig.TenOption ten : ClockConfig.TenOption.values()) {
			for (ClockConfig.ElevenOption eleven : ClockConfig.ElevenOption.values()) {
				config.setTenOption(ten);
				config.setElevenOption(eleven);
				// 131 is 10·12 + 11, so at width 3 it becomes a zero, the ten character and the
				// eleven character of the current options.
				assertEquals("z[0" + ten.value + eleven.value + "]", config.toDozenal(131, 3));
				for (int n = 0; n < 144; n++)
					assertEquals(n, config.fromDozenal(config.toDozenal(n, 2)));
			}
		}
		// Text written with other options, or with no prefix, still parses.
		assertEquals(23, config.fromDozenal("z[1\u0190]"));
		// 130 is 10·12 + 10, so both characters here read as ten, and no "z[" prefix is needed.
		assertEquals(130, config.fromDozenal("T\u10A0"));
		// A different prefix is rejected.
		assertThrows(NumberFormatException.class, () -> config.fromDozenal("d[23]"));
	}

	@Test
	public void paramsSaveAndLoadEverySettingAndRebuildTheFonts() throws Exception {
		String path = new File(folder.getRoot(), "settings").getPath();
		ClockConfig config = new ClockConfig(path);
		config.initialize(ClockConfig.ClockOption.PHASIC_ONLY, ClockConfig.DiurnalMarksOption.NO_EXTRA_MARKS,
				ClockConfig.SemidiurnalMarksOption.NO_EXTRA_MARKS, ClockConfig.TenOption.T, ClockConfig.ElevenOption.B,
				DateFormat.MDY, TimeZone.getTimeZone("Asia/Tokyo"), "Serif", 30, ClockConfig.FontStyle.PLAIN,
				20, ClockConfig.FontStyle.PLAIN, 10, ClockConfig.FontStyle.BOLD, Color.red, Color.green, Color.blue,
				Color.cyan, Color.magenta, Color.yellow, Color.orange, Color.pink, ClockBehavior.TICKING);
		config.saveConfig();

		// A missing file leaves every setting at the no-argument defaults.
		ClockConfig absent = new ClockConfig(new File(folder.getRoot(), "absent").getPath());
		absent.loadConfig();
		assertEquals(ClockDeluxeTest.values(new ClockConfig()), ClockDeluxeTest.values(absent));
		ClockConfig loaded = new ClockConfig(path);
		loaded.loadConfig();
		assertEquals(ClockDeluxeTest.values(config), ClockDeluxeTest.values(loaded));
		// Loading rebuilds the fonts and the digit table from the loaded settings, not just the
		// plain fields.
		assertEquals(new Font("Serif", Font.PLAIN, 30), loaded.largeFont);
		assertEquals("T", "" + loaded.digits[10]);
	}

	@Test
	public void fontSettersRebuildFontsTextFormatsAndLayoutLines() {
		ClockConfig config = new ClockConfig();
		int titleLine = config.yTitleLine;
		int height = config.preferredSize1.height;
		// A larger large font moves the title line down and makes the preferred layout taller.
		config.setLargeFontSize(36);
		assertEquals(36, config.largeFont.getSize());
		assertEquals(config.largeFont, config.largeTextFormat.font);
		assertTrue(config.yTitleLine > titleLine && config.preferredSize1.height > height);
		config.setMediumFontStyle(ClockConfig.FontStyle.PLAIN);
		assertEquals(Font.PLAIN, config.mediumTextFormat.font.getStyle());
		config.setFontName("Serif");
		assertEquals("Serif", config.smallTextFormat.font.getName());
	}

	@Test
	public void dateFormatsWriteYearMonthAndDayInBase12() {
		// The locale is fixed so that the weekday and month abbreviations are the English ones
		// checked below.
		Locale.setDefault(Locale.US);
		ClockConfig config = new ClockConfig();
		config.setTenOption(ClockConfig.TenOption.X);
		config.setElevenOption(ClockConfig.ElevenOption.E);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Only year, month and day are set; the time of day stays at the current UTC time.
		calendar.set(2027, Calendar.NOVEMBER, 11);
		// 2027 is 1·1728 + 2·144 + 0·12 + 11, written 120E with X and E, and day 11 is padded to
		// 0E.
		assertEquals("Thu z[120E] Nov z[0E]", DateFormat.YMD.format(calendar, config));
		assertEquals("Thu z[0E] Nov z[120E]", DateFormat.DMY.format(calendar, config));
		assertEquals("Thu Nov z[0E] z[120E]", DateFormat.MDY.format(calendar, config));
	}
}
