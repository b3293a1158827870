/*
 * Tests the deluxe clock end to end: start() runs its main on a settings file in a temporary
 * folder, and the tests drive the window, its settings dialog and its time model while reading
 * private state through Swing.field. saved() reloads the file into a fresh ClockConfig, so each
 * check sees what was written to disk. values() compares whole settings through the public fields
 * of ClockConfig.Params. TeltetroTime.shift and speed are static, so close() resets them and
 * disposes every deluxe window after each test; this keeps one test's phase shift or rate from
 * leaking into the next.
 */
package teltetro.clock.deluxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static teltetro.clock.Swing.field;
import static teltetro.clock.Swing.onEdt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import teltetro.clock.DateFormat;
import teltetro.clock.Swing;

public class ClockDeluxeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The window opened by the latest start(); file is its settings file.
	 */
	private ClockDeluxe clock;
	private File file;

	@After
	public void close() {
		TeltetroTime.shift = 0L;
		TeltetroTime.speed = 1L;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ClockDeluxe)
				frame.dispose();
	}

	/** Starts the deluxe clock as its main does, with the settings file argument. */
	private ClockDeluxe start() throws Exception {
		file = new File(folder.getRoot(), "clock.config");
		List<Frame> before = Arrays.asList(Frame.getFrames());
		ClockDeluxe.main(new String[] { file.getPath() });
		// Only a frame that was absent before main ran is taken, so a clock left open by an
		// earlier start is not picked up.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof ClockDeluxe && !before.contains(frame))
				clock = (ClockDeluxe) frame;
		return clock;
	}

	private ClockConfig saved() {
		ClockConfig config = new ClockConfig(file.getPath());
		config.loadConfig();
		return config;
	}

	/**
	 * Collects the public fields of Params in the order getFields returns them, so comparing two
	 * lists compares every saved setting at once.
	 */
	static List<Object> values(ClockConfig config) throws Exception {
		ClockConfig.Params params = config.getParams();
		List<Object> values = new ArrayList<>();
		for (java.lang.reflect.Field field : ClockConfig.Params.class.getFields())
			values.add(field.get(params));
		return values;
	}

	/**
	 * Classes of the three dial slots in order, with null for an empty slot.
	 */
	private static List<Class<?>> dials(ClockPanelDeluxe panel) throws Exception {
		List<Class<?>> classes = new ArrayList<>();
		for (String name : new String[] { "dial1", "dial2", "dial3" }) {
			Object dial = field(panel, name);
			classes.add(dial == null ? null : dial.getClass());
		}
		return classes;
	}

	@Test
	public void deluxeClockSavesItsSettingsAtStartAndLoadsThemNextTime() throws Exception {
		ClockPanelDeluxe panel = field(start(), "clockPanel");
		// main writes the settings file at start even when none existed, and the defaults build
		// all three dials.
		assertTrue(file.exists());
		assertEquals(Arrays.asList(DiurnalDial.class, SemidiurnalDial.class, PhasicDial.class), dials(panel));
		clock.dispose();

		ClockConfig settings = saved();
		// Editing the file between runs must change what the next start builds: only the
		// semidiurnal and phasic dials, with the third slot empty, and the second preferred size.
		settings.clockOption = ClockConfig.ClockOption.SEMIDIURNAL_PHASIC;
		settings.dateFormat = DateFormat.MDY;
		settings.saveConfig();
		panel = field(start(), "clockPanel");
		assertEquals(DateFormat.MDY, ((ClockConfig) field(clock, "config")).dateFormat);
		assertEquals(Arrays.asList(SemidiurnalDial.class, PhasicDial.class, null), dials(panel));
		assertEquals(settings.preferredSize2, panel.getPreferredSize());

		TeltetroTime.Model model = field(panel, "timeModel");
		// A listener may remove itself while the model notifies the others.
		CountDownLatch ticks = new CountDownLatch(2);
		model.addListener(new TeltetroTime.Listener() {
			public void updateTime() {
				model.removeListener(this);
			}
		});
		// Two ticks within a second show that the model keeps notifying the remaining listener
		// after the first one removes itself.
		model.addListener(ticks::countDown);
		assertTrue(ticks.await(1, TimeUnit.SECONDS));
		// After 200 ms the model must return a different TeltetroTime object.
		TeltetroTime time = model.getTime();
		Thread.sleep(200);
		assertNotSame(time, model.getTime());
		// The backdrop, shaded between night and day, fills the corner of the painted clock.
		Color corner = new Color(Swing.paint(panel).getRGB(0, panel.getHeight() - 1));
		assertFalse(corner.equals(Color.black));
	}

	@Test
	public void dialogControlsRebuildTheClockSaveEachSettingAndFactoryResetRestoresDefaults() throws Exception {
		ClockPanelDeluxe panel = field(start(), "clockPanel");
		JDialog dialog = field(clock, "configDialog");
		// One click on the panel opens the settings dialog, which is not modal, so the clock keeps
		// running behind it.
		onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false)));
		assertTrue(dialog.isVisible());
		assertFalse(dialog.isModal());

		Map<DateFormat, JRadioButton> dateFormats = field(dialog, "dateFormatButtons");
		JList<?> fonts = field(dialog, "fontListBox");
		// The changes are made on the event thread as a user's would be; together they must
		// rebuild the clock panel and be saved.
		onEdt(() -> {
			((JComboBox<?>) field(dialog, "clockOptionComboBox")).setSelectedItem(ClockConfig.ClockOption.PHASIC_ONLY);
			((JComboBox<?>) field(dialog, "diurnalMarksOptionComboBox")).setSelectedItem(ClockConfig.DiurnalMarksOption.SEMIUNCIA_MARKS);
			((JComboBox<?>) field(dialog, "semidiurnalMarksOptionComboBox")).setSelectedItem(ClockConfig.SemidiurnalMarksOption.NO_EXTRA_MARKS);
			((JComboBox<?>) field(dialog, "tenComboBox")).setSelectedItem(ClockConfig.TenOption.X);
			((JComboBox<?>) field(dialog, "elevenComboBox")).setSelectedItem(ClockConfig.ElevenOption.E);
			dateFormats.get(DateFormat.DMY).doClick();
			((JList<?>) field(dialog, "timeZoneListBox")).setSelectedValue("Asia/Kolkata", true);
			// The font is picked by list position, so the expected name is read back from the list
			// rather than fixed.
			fonts.setSelectedIndex(1);
			((JSpinner) field(dialog, "largeFontSpinner")).setValue(30);
			((JSpinner) field(dialog, "smallFontSpinner")).setValue(8);
			((JCheckBox) field(dialog, "mediumBoldCheckBox")).doClick();
		});
		assertNotSame(panel, field(clock, "clockPanel"));
		// The rebuild stops the old panel's time model.
		Thread oldModel = field(panel, "timeModel");
		// join is bounded to one second so a model that never stops fails the test instead of
		// hanging it.
		oldModel.join(1000);
		assertFalse(oldModel.isAlive());
		// PHASIC_ONLY leaves just one dial.
		assertEquals(Arrays.asList(PhasicDial.class, null, null), dials(field(clock, "clockPanel")));
		ClockConfig saved = saved();
		assertEquals(Arrays.asList(ClockConfig.ClockOption.PHASIC_ONLY, ClockConfig.DiurnalMarksOption.SEMIUNCIA_MARKS,
				ClockConfig.SemidiurnalMarksOption.NO_EXTRA_MARKS, ClockConfig.TenOption.X, ClockConfig.ElevenOption.E,
				DateFormat.DMY, "Asia/Kolkata", fonts.getSelectedValue(), 30, 8, ClockConfig.FontStyle.PLAIN),
				Arrays.asList(saved.clockOption, saved.diurnalMarksOption, saved.semidiurnalMarksOption, saved.tenOption,
						saved.elevenOption, saved.dateFormat, saved.timeZone.getID(), saved.fontName,
						saved.largeFontSize, saved.smallFontSize, saved.mediumFontStyle));

		// Factory Reset must write the no-argument defaults to the file and put the dialog's
		// controls back, including the phase-shift and rate spinners.
		onEdt(() -> Swing.find(dialog, JButton.class, "Factory Reset").doClick());
		assertEquals(values(new ClockConfig()), values(saved()));
		assertTrue(dateFormats.get(DateFormat.YMD).isSelected());
		assertEquals("z[0]", ((JSpinner) field(dialog, "phaseShiftSpinner")).getValue());
		assertEquals("z[1]", ((JSpinner) field(dialog, "rateSpinner")).getValue());
	}

	/** Answers the next colour chooser from another thread, as a user would. */
	private static void answerColorChooser(String button, Color color) {
		// Polls every 50 ms, up to 200 times (about ten seconds), for a showing dialog that holds
		// a JColorChooser. When it finds one it sets the colour and clicks the named button on the
		// event thread.
		new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window window : Window.getWindows()) {
					JColorChooser chooser = window.isShowing() && window instanceof JDialog
							? Swing.find((JDialog) window, JColorChooser.class, null) : null;
					if (chooser != null) {
						SwingUtilities.invokeLater(() -> {
							chooser.setColor(color);
							Swing.find((JDialog) window, JButton.class, button).doClick();
						});
						// Returns after answering one chooser, so each call answers exactly one.
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	@Test
	public void colourChooserOkSavesTheColourAndCancelChangesNothing() throws Exception {
		JDialog dialog = field(start(), "configDialog");
		JButton rim = field(dialog, "rimColorButton");
		// The answerer is started before the click because onEdt blocks until doClick returns.
		answerColorChooser("OK", Color.orange);
		onEdt(rim::doClick);
		// OK saves the colour to the file at once and shows it on the button.
		assertEquals(Color.orange, saved().clockColor);
		assertEquals(Color.orange, rim.getForeground());

		// Cancel must leave both the file and the live config unchanged.
		answerColorChooser("Cancel", Color.green);
		onEdt(rim::doClick);
		assertEquals(Color.orange, saved().clockColor);
		assertEquals(Color.orange, ((ClockConfig) field(clock, "config")).clockColor);
	}

	@Test
	public void phaseShiftAndRateMoveTheDisplayedTimeAndAreNotSaved() throws Exception {
		JDialog dialog = field(start(), "configDialog");
		// Kept to prove that neither spinner writes the settings file.
		byte[] settings = Files.readAllBytes(file.toPath());
		JSpinner phaseShift = field(dialog, "phaseShiftSpinner");
		JSpinner rate = field(dialog, "rateSpinner");
		TeltetroTime.Model model = field(field(clock, "clockPanel"), "timeModel");

		// Entry 13 of the phase-shift list is 1·12 + 1, shown as z[11], and shifts the time by 13
		// half-hours, 6.5 hours.
		onEdt(() -> phaseShift.setValue(((SpinnerListModel) phaseShift.getModel()).getList().get(13)));
		assertEquals("z[11]", phaseShift.getValue());
		Thread.sleep(200);
		// Model time minus wall-clock time is the shift, within half a second of tick delay.
		long shown = model.getTime().millisecsUTC - System.currentTimeMillis();
		assertEquals(13 * 1800000L, shown, 500);

		// Entry 1 of the rate list, z[2], makes model time run twice as fast: 2000 ms per real
		// second, within 300 ms.
		onEdt(() -> rate.setValue(((SpinnerListModel) rate.getModel()).getList().get(1)));
		assertEquals("z[2]", rate.getValue());
		// The short wait lets the model take up the new rate before the measuring starts.
		Thread.sleep(100);
		long start = model.getTime().millisecsUTC;
		Thread.sleep(1000);
		assertEquals(2000, model.getTime().millisecsUTC - start, 300);
		assertArrayEquals(settings, Files.readAllBytes(file.toPath()));
	}
}
