package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Base for one dial. Subclasses supply the title, core, hands, digital format, digits, legend and
 * corner texts. This class draws the rim, marks and labels around them.
 */
public abstract class ClockDial {

	/* Fields */
	protected TeltetroTime.Model timeModel;
	protected final ClockConfig config;

	/*
	 * Geometries for each part of the dial are constructed once and reused, to
	 * reduce the number of arithmetic operations.
	 */
	protected final CircleGeometry rimGeometry;
	protected final CircleGeometry cornerGeometry;
	protected final CircleGeometry faceGeometry;
	protected final CircleGeometry innerRimGeometry;
	protected final CircleGeometry coreGeometry;
	protected final CircleGeometry unciaGeometry;
	protected final CircleGeometry semiunciaGeometry;
	protected final CircleGeometry innerMarkGeometry;

	protected final TextFormat labelFormat;
	protected final TextFormat brightFormat;
	protected final TextFormat shadedFormat;

	protected final MarkFormat outerMarkFormat;
	protected final MarkFormat innerMarkFormat;
	protected final DigitalFormat unciaDigitFormat;
	protected final DigitalFormat subunciaDigitFormat;

	protected final HandGeometry shortHandGeometry;
	protected final HandGeometry mediumHandGeometry;
	protected final HandGeometry longHandGeometry;
	protected final HandGeometry fastHandGeometry;

	protected final HandFormat unciaHandFormat;
	protected final HandFormat biciaHandFormat;
	protected final HandFormat triciaHandFormat;
	protected final HandFormat quadciaHandFormat;

	protected int extraMarks;

	/* Constructor */

	public ClockDial(ClockConfig config, TeltetroTime.Model timeModel, int left, int top, int diameter, int core) {
		this.config = config;
		this.timeModel = timeModel;

		/*
		 * This code needs to do two things at once: create geometry objects for
		 * use in drawing, and create formatting objects with colors and fonts.
		 * Both are computed from config.
		 */

		/* Create geometry objects, in order. */

		/*
		 * All of the dimensions of the clock are derived from the rim, the
		 * outermost element.
		 */
		rimGeometry = new CircleGeometry(left, top, diameter);

		/*
		 * Corner text is placed on the screen background. Unlike the other
		 * elements, which are contained by the clock, corner text extends
		 * beyond the rim.
		 */
		int cornering = (int) ((Math.sqrt(2.0) - 1.0) * diameter / 6.0);
		// A negative inset moves the corner circle out past the rim. (√2−1)·diameter/2 is how far
		// the corner of the rim's bounding square lies beyond the rim along a diagonal, and
		// cornering is a third of that. For diameter 600 it is (int) 41.42 = 41.
		cornerGeometry = rimGeometry.inset(-cornering);

		/* The face circle inset by one rim thickness. */
		faceGeometry = rimGeometry.inset(config.rimThickness);

		/*
		 * The core diameter sets the size of the inner rim; the core itself is
		 * inset from it by one rim thickness.
		 */
		int coreInset = diameter - core;
		// For diameter 600 and core 200, coreInset is 400.
		innerRimGeometry = rimGeometry.inset(coreInset);
		coreGeometry = innerRimGeometry.inset(config.rimThickness);

		unciaGeometry = faceGeometry.inset(config.unciaInset);
		semiunciaGeometry = faceGeometry.inset(config.semiunciaInset);

		// This is measured from the face, which is already one rim thickness in. Relative to the
		// rim it is coreInset − markLength − 2, so the inner mark circle sits the mark length plus
		// 2 outside the inner rim.
		int innerMarkInset = coreInset - config.markLength - config.rimThickness - 2;
		innerMarkGeometry = faceGeometry.inset(innerMarkInset);

		fastHandGeometry = new HandGeometry(faceGeometry, this.config.fastHandInsetPergross, this.config.fastHandBase, this.config.fastHandApex);
		longHandGeometry = new HandGeometry(faceGeometry, this.config.longHandInsetPergross, this.config.longHandBase, this.config.longHandApex);
		mediumHandGeometry = new HandGeometry(faceGeometry, this.config.mediumHandInsetPergross, this.config.mediumHandBase, this.config.mediumHandApex);
		shortHandGeometry = new HandGeometry(faceGeometry, this.config.shortHandInsetPergross, this.config.shortHandBase, this.config.shortHandApex);

		// Uncias use the short hand and quadcias the fast hand.
		unciaHandFormat = new HandFormat(shortHandGeometry, this.config.unciaColor);
		biciaHandFormat = new HandFormat(mediumHandGeometry, this.config.biciaColor);
		triciaHandFormat = new HandFormat(longHandGeometry, this.config.triciaColor);
		quadciaHandFormat = new HandFormat(fastHandGeometry, this.config.quadciaColor);

		/* Create format objects, in order. */

		/*
		 * Respectively, the tics on the outer edge of the clock face and a
		 * second set of tics around the inner rim.
		 */
		outerMarkFormat = new MarkFormat(config.markLength, config.markColor, faceGeometry);
		innerMarkFormat = new MarkFormat(config.markLength, config.markColor, innerMarkGeometry);

		labelFormat = new ColoredTextFormat(this.config.mediumFont, this.config.textColor);
		// This color is fixed and does not come from config.
		brightFormat = new ColoredTextFormat(this.config.mediumFont, Color.YELLOW);
		// Text drawn in the rim color.
		shadedFormat = new ColoredTextFormat(this.config.mediumFont, this.config.clockColor);

		unciaDigitFormat = new DigitalFormat(this.config.largeFont, this.config.digits, this.config.textColor, 1);
		subunciaDigitFormat = new DigitalFormat(this.config.smallFont, this.config.digits, this.config.textColor, 1);
	}

	/* Methods */

	/**
	 * Draws all parts of the clock.
	 */
	public void draw(Graphics2D graphics) {
		// Each part paints over the ones before it, so the hands must stay last to remain on top.
		drawTitle(graphics);

		drawRim(graphics);
		drawCore(graphics);

		drawMarks(graphics);
		drawLabels(graphics);

		drawHands(graphics);
	}

	protected abstract String getTitle();

	protected void drawTitle(Graphics graphics) {
		String title = getTitle();
		labelFormat.centerText(graphics, title, rimGeometry.centerX,
				rimGeometry.top - config.padding - labelFormat.descent - labelFormat.ascent / 2);
	}

	protected abstract void drawCore(Graphics2D graphics);

	/**
	 * Uncia 0 is drawn at this angle. Subclasses may override it to turn the whole dial.
	 */
	protected double zeroAngle() {
		return Math.PI;
	}

	/**
	 * Gets the angle for a time measure in uncias.
	 * 
	 * @param uncias
	 *            time measure in uncias
	 * @return angle in radians, starting at the zero angle and decreasing by
	 *         one twelfth of a circle per uncia
	 */
	protected double getAngle(double uncias) {
		// For example, 3 uncias gives π − π/2 = π/2. Negative values and values past 12 are not
		// wrapped.
		return zeroAngle() - TeltetroTime.RADIANS_PER_UNCIACIRCLE * uncias;
	}

	private void drawRim(Graphics2D graphics) {

		/* Draw a solid rim circle. */

		graphics.setColor(config.clockColor);
		// The rim, face and inner rim are filled in this order, each over the last. The rim and
		// inner rim are left showing as rings.
		rimGeometry.fill(graphics);

		/* Fill the clock face with a gradient. */

		GradientPaint paint = faceGeometry.verticalGradient(config.nightColor, config.nightColor.brighter());
		graphics.setPaint(paint);
		faceGeometry.fill(graphics);

		// setColor replaces the gradient paint set above.
		graphics.setColor(config.clockColor);
		innerRimGeometry.fill(graphics);
	}

	public void setExtraMarks(int extraMarks) {
		this.extraMarks = extraMarks;
	}

	protected void drawMarks(Graphics2D graphics) {

		/*
		 * Draw the twelve uncia marks, and then the extra marks spread evenly
		 * around the face, if this clock has any.
		 */

		double angle = zeroAngle();
		// Twelve marks, one every π/6 radians.
		for (int uncia = 0; uncia < TeltetroTime.UNCIAS_PER_UNIT; uncia++) {
			unciaDigitFormat.radiateDigit(graphics, unciaGeometry, angle, uncia);
			outerMarkFormat.drawMark(graphics, angle);
			innerMarkFormat.drawMark(graphics, angle);
			angle -= TeltetroTime.RADIANS_PER_UNCIACIRCLE;
		}

		// Zero extra marks also avoids a division by zero below. A negative count draws nothing.
		if (extraMarks == 0) {
			return;
		}

		angle = zeroAngle();
		final double angleIncrement = TeltetroTime.RADIANS_PER_CIRCLE / extraMarks;
		for (int extraMark = 0; extraMark < extraMarks; extraMark++) {
			// The labels repeat 0 to 11. For 24 marks, each label appears twice.
			int uncia = extraMark % TeltetroTime.UNCIAS_PER_UNIT;
			// Extra marks get outer tics only, never inner ones.
			subunciaDigitFormat.radiateDigits(graphics, semiunciaGeometry, angle, uncia);
			outerMarkFormat.drawMark(graphics, angle);
			angle -= angleIncrement;
		}
	}

	/**
	 * Draws whatever this clock has in the way of hands.
	 */
	protected abstract void drawHands(Graphics2D graphics);

	protected void drawLabels(Graphics2D graphics) {

		/*
		 * To avoid repetitive code, various positions are computed into local
		 * variables, as follows.
		 */

		DigitalFormat digitalFormat = getDigitalFormat();
		TeltetroTime time = timeModel.getTime();

		// The side labels sit two borders clear of the digital display's half width on either
		// side.
		int leftFlank = rimGeometry.centerX - digitalFormat.width / 2 - digitalFormat.border * 2;
		int rightFlank = rimGeometry.centerX + digitalFormat.width / 2 + digitalFormat.border * 2;
		// This lines up small text with the large digits. For a large ascent of 40 and a small
		// ascent of 20, the shift is 20 − 10 = 10.
		int smallAdjust = config.largeTextFormat.ascent / 2 - config.smallTextFormat.ascent / 2;

		/*
		 * A digital time, then a digital time indicating the offset of the
		 * time zone from UTC.
		 */

		config.smallTextFormat.rightText(graphics, "Time (in uncias)", leftFlank, config.yDigitalTimeLine + smallAdjust);
		config.smallTextFormat.drawText(graphics, "\u2193 Expand", rightFlank, config.yDigitalTimeLine + smallAdjust);
		digitalFormat.displayDigits(graphics, rimGeometry.centerX, config.yDigitalTimeLine, false, false, getDigits(time));

		config.smallTextFormat.rightText(graphics, "Zone Offset", leftFlank, config.yZoneOffsetLine + smallAdjust);
		config.smallTextFormat.drawText(graphics, "from UTC", rightFlank, config.yZoneOffsetLine + smallAdjust);
		digitalFormat.displayDigits(graphics, rimGeometry.centerX, config.yZoneOffsetLine, true, time.timeZoneOffset.isNegative, getDigits(time.timeZoneOffset));

		config.smallTextFormat.rightText(graphics, "Legend", leftFlank, config.yLegendLine + smallAdjust);
		digitalFormat.displayDigits(graphics, rimGeometry.centerX, config.yLegendLine, false, false, digitalFormat.getSpecimen());
		digitalFormat.colorizeLines(graphics, rimGeometry.centerX, config.yLegendBody, config.smallFont, getLegend());

		String[] cornerTexts = getCornerTexts(time);
		// One text fills all four corners. Two texts become [a, b, b, a]. Any other length is used
		// as it is, so it needs at least four entries.
		if (cornerTexts.length == 1) {
			cornerTexts = new String[] {
					cornerTexts[0],
					cornerTexts[0],
					cornerTexts[0],
					cornerTexts[0]
			};
		} else if (cornerTexts.length == 2) {
			cornerTexts = new String[] {
					cornerTexts[0],
					cornerTexts[1],
					cornerTexts[1],
					cornerTexts[0]
			};
		}
		for (int index = 0; index < 4; index++) {
			// The uncia values are −1.5, 1.5, 4.5 and 7.5. These give angles 1.25π, 0.75π, 0.25π
			// and −0.25π, the four diagonals between quarter marks.
			double uncias = -1.5 + 3.0 * index;
			double angle = getAngle(uncias);
			labelFormat.radiateText(graphics, cornerTexts[index], cornerGeometry, angle);
		}
	}

	protected abstract DigitalFormat getDigitalFormat();

	protected abstract int[] getDigits(TeltetroTime time);

	protected abstract String[] getLegend();

	protected abstract String[] getCornerTexts(TeltetroTime time);
}
