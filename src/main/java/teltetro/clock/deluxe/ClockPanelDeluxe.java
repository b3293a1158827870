/*
 * Builds one, two or three clock dials as config.clockOption selects, places them side by side,
 * and paints them with a shared backdrop and banner text. All dials share the one config and the
 * one time model that this panel creates and listens to. Painting goes through a cached image:
 * updateTime drops the cache, and paintComponent rebuilds it when it is missing or no longer
 * matches the panel size. The rebuild draws the backdrop, then the surrounding text, then each
 * dial from left to right.
 */
package teltetro.clock.deluxe;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * This panel draws the clock, in one of several configurations depending on its
 * parameters:
 * diurnal clock;
 * semidiurnal clock;
 * phasic clock;
 * diurnal and semidiurnal clocks in a single panel;
 * diurnal and phasic clocks in a single panel;
 * semidiurnal and phasic clocks in a single panel;
 * diurnal, semidiurnal, and phasic clocks in a single panel.
 */

public class ClockPanelDeluxe extends JPanel implements TeltetroTime.Listener {

	/* Constants */

	private static final long serialVersionUID = -5815348891531165597L;

	/* Fields */

	/*
	 * This panel supports as many as three different dials.
	 * It also "knows" how they are laid out across the panel.
	 */
	private ClockConfig config;
	/**
	 * Cached rendering of the whole panel; null means the next paint must redraw everything.
	 */
	private BufferedImage image;
	private TeltetroTime.Model timeModel;
	/**
	 * Dials in drawing order from left to right; after construction dial1 is never null, while
	 * dial2 and dial3 stay null when there are fewer dials.
	 */
	private ClockDial dial1;
	private ClockDial dial2;
	private ClockDial dial3;
	/**
	 * Outermost dials, used to center the title and to line up the banner text; with one dial both
	 * point to it.
	 */
	private ClockDial leftDial;
	private ClockDial rightDial;
	/**
	 * Typed references to whichever dials exist, so the extra marks can be set after the switch;
	 * the phasic dial gets none.
	 */
	private DiurnalDial diurnalDial;
	private SemidiurnalDial semidiurnalDial;
	private PhasicDial phasicDial;

	/* Constructors */

	public ClockPanelDeluxe(ClockConfig config) {
		this.config = config;
		timeModel = new TeltetroTime.Model();
		timeModel.addListener(this);

		// Each slot is one padding plus one diameter wide; with padding 10 and diameter 200, x1 =
		// 10, x2 = 220 and x3 = 430.
		int x1 = this.config.padding * 1;
		int x2 = this.config.padding * 2 + this.config.dialDiameter;
		int x3 = this.config.padding * 3 + this.config.dialDiameter * 2;
		// Every dial starts as null so that the null checks below and in createClockImage tell
		// which dials exist.
		rightDial = null;
		leftDial = null;
		dial3 = null;
		dial2 = null;
		dial1 = null;
		diurnalDial = null;
		semidiurnalDial = null;
		phasicDial = null;

		switch (this.config.clockOption) {
		case DIURNAL_ONLY:
			diurnalDial = new DiurnalDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = diurnalDial;
			rightDial = leftDial = diurnalDial;
			setPreferredSize(this.config.preferredSize1);
			break;
		case SEMIDIURNAL_ONLY:
			semidiurnalDial = new SemidiurnalDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = semidiurnalDial;
			rightDial = leftDial = semidiurnalDial;
			setPreferredSize(this.config.preferredSize1);
			break;
		case PHASIC_ONLY:
			phasicDial = new PhasicDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = phasicDial;
			rightDial = leftDial = phasicDial;
			setPreferredSize(this.config.preferredSize1);
			break;
		case DIURNAL_PHASIC:
			diurnalDial = new DiurnalDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = diurnalDial;
			leftDial = diurnalDial;
			phasicDial = new PhasicDial(this.config, timeModel, x2, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial2 = phasicDial;
			rightDial = phasicDial;
			setPreferredSize(this.config.preferredSize2);
			break;
		case SEMIDIURNAL_PHASIC:
			semidiurnalDial = new SemidiurnalDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = semidiurnalDial;
			leftDial = semidiurnalDial;
			phasicDial = new PhasicDial(this.config, timeModel, x2, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial2 = phasicDial;
			rightDial = phasicDial;
			setPreferredSize(this.config.preferredSize2);
			break;
		case DIURNAL_SEMIDIURNAL_PHASIC:
			diurnalDial = new DiurnalDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = diurnalDial;
			leftDial = diurnalDial;
			semidiurnalDial = new SemidiurnalDial(this.config, timeModel, x2, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial2 = semidiurnalDial;
			phasicDial = new PhasicDial(this.config, timeModel, x3, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial3 = phasicDial;
			rightDial = phasicDial;
			setPreferredSize(this.config.preferredSize3);
			break;
		case DIURNAL_SEMIDIURNAL:
		// Any option without its own case gets the diurnal plus semidiurnal layout.
		default:
			diurnalDial = new DiurnalDial(this.config, timeModel, x1, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial1 = diurnalDial;
			leftDial = diurnalDial;
			semidiurnalDial = new SemidiurnalDial(this.config, timeModel, x2, this.config.yDialTop, this.config.dialDiameter, this.config.coreDiameter);
			dial2 = semidiurnalDial;
			rightDial = semidiurnalDial;
			setPreferredSize(this.config.preferredSize2);
			break;
		}

		// Extra marks apply only to the diurnal and semidiurnal dials, each with its own marks
		// option.
		if (diurnalDial != null) {
			diurnalDial.setExtraMarks(this.config.diurnalMarksOption.marksCount);
		}

		if (semidiurnalDial != null) {
			semidiurnalDial.setExtraMarks(this.config.semidiurnalMarksOption.marksCount);
		}
	}

	/* JComponent Methods */

	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D graphics2D = (Graphics2D) graphics;
		turnOnAntialiasing(graphics2D);
		// A full redraw happens only when the time has changed or the panel has been resized.
		if (imageObsolete()) {
			image = createClockImage();
		}
		graphics2D.drawImage(image, null, 0, 0);
	}

	private void turnOnAntialiasing(Graphics2D graphics2D) {
		graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	private boolean imageObsolete() {
		// No cache yet, either on first paint or after updateTime cleared it.
		if (image == null) {
			return true;
		}
		int imageWidth = image.getWidth();
		int panelWidth = getWidth();
		// A size change makes the cached image the wrong size, so it is rebuilt to fit.
		if (imageWidth != panelWidth) {
			return true;
		}
		int imageHeight = image.getHeight();
		int panelHeight = getHeight();
		if (imageHeight != panelHeight) {
			return true;
		}
		return false;
	}

	private BufferedImage createClockImage() {
		int width = getWidth();
		int height = getHeight();
		BufferedImage image = (BufferedImage) createImage(width, height);
		Graphics2D graphics = image.createGraphics();
		turnOnAntialiasing(graphics);
		// Order matters: the gradient backdrop must come first so that the text and dials paint
		// over it.
		drawBackdrop(graphics);
		drawSurroundingText(graphics);
		dial1.draw(graphics);
		if (dial2 != null) {
			dial2.draw(graphics);
		}
		if (dial3 != null) {
			dial3.draw(graphics);
		}
		// The Graphics from createGraphics is released here; the image itself is kept as the
		// cache.
		graphics.dispose();
		return image;
	}

	/* Drawing Methods */

	/**
	 * Fills the background with a day-to-night gradient whose position
	 * depends on the time of day.
	 */
	private void drawBackdrop(Graphics2D graphics) {
		TeltetroTime time = timeModel.getTime();
		// For semiuncia 5 the result is 12 − 5 = 7. For 19 it is 19 − 12 = 7. In both cases the
		// gradient runs from day at −7·height to night at 5·height. GradientPaint is acyclic by
		// default, so colors past either end hold steady.
		double semiuncia = time.semidaysInDay * 12.0;
		if (semiuncia < 12.0) {
			semiuncia = 12.0 - semiuncia;
		} else {
			semiuncia -= 12.0;
		}
		// The fold gives a value from 0 to 12 that is then scaled by panel height. At 7 with
		// height 600, top = −4200 and bottom = 3000, so the visible band from 0 to 600 covers
		// about 58 to 67 percent of the way from day to night.
		double top = - semiuncia;
		double bottom = top + 12.0;
		top *= getHeight();
		bottom *= getHeight();
		GradientPaint paint = new GradientPaint(0.0F, (int) top, config.dayColor, 0.0F, (int) bottom, config.nightColor);
		graphics.setPaint(paint);
		graphics.fillRect(0, 0, getWidth(), getHeight());
	}

	private void drawSurroundingText(Graphics2D graphics) {
		TeltetroTime time = timeModel.getTime();
		// Midpoint between the centers of the outer dials; with one dial it is that dial's own
		// center.
		int centerX = (leftDial.rimGeometry.centerX + rightDial.rimGeometry.centerX) / 2;
		// A single dial gets the short title only, while several dials get the longer title and a
		// notation key on the banner line.
		if (dial2 == null) {
			config.largeTextFormat.centerText(graphics, "Teltetro Clock Deluxe", centerX, config.yTitleLine);
		} else {   
			config.largeTextFormat.centerText(graphics, "Teltetro Clock Deluxe - by Tickmaker", centerX, config.yTitleLine);
			config.smallTextFormat.centerText(graphics, "z[...] = dozenal, d[...] = decimal", centerX, config.yBannerLine);
		}
		// The formatted time is aligned to the left rim of the left dial and the zone name to the
		// right rim of the right dial, both on the banner line.
		config.smallTextFormat.drawText(graphics, time.format(config), leftDial.rimGeometry.left, config.yBannerLine);
		config.smallTextFormat.rightText(graphics, time.timeZoneName, rightDial.rimGeometry.right, config.yBannerLine);
	}

	/* Public Methods */

	public void start() {
		// start and stop only forward to the time model; the panel keeps no running state of its
		// own.
		timeModel.start();
	}

	public void stop() {
		timeModel.interrupt();
	}

	@Override
	public void updateTime() {
		// Dropping the cache makes the next paint redraw with the new time; repaint only queues
		// that paint and does not draw here.
		image = null;
		repaint();
	}
}
