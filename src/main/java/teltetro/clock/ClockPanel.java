package teltetro.clock;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JPanel;

/**
 * Swing panel repainted by its own timer thread, showing the time in base 12 with configurable
 * ten, eleven and separator (dit) characters.
 */
class ClockPanel extends JPanel implements Runnable {

	private static final long serialVersionUID = 1L;

	private static final String TITLE = "Teltetro ClockDeluxe";

	//----------------------------
	// global instance variables
	//----------------------------

	// instance variables set in paintComponent()
	private int year;
	private int day;
	private int clock;
	private int hours;
	private int minutes;
	private int seconds;
	private int millis;

	private boolean daylight;
	private String zoneName;
	private int zoneOffset;

	private int bictics;
	private float cloctics;

	//--------------------------------------------------
	// instance variables used for drawing in paint()
	//--------------------------------------------------

	// layout
	private static final int SPACING = 10;
	/**
	 * Hand angles start from 3π, which is straight up in drawRadius, and decrease, so the hands
	 * turn clockwise.
	 */
	private static final double THREE_PI = 3 * Math.PI;
	/**
	 * One step of a 144-division dial, used for cloctics per bictic and for bictics per hour.
	 */
	private static final double RADIANS_PER_BICIETH = 2 * Math.PI / 144;
	private int size;
	private int centerX;
	private int centerY;

	private BufferedImage clockImage;
	private Thread timer;

	// color legend
	private Color clocticColor;
	private Color bicticColor;
	private Color hourColor;
	private Color clockColor;
	private Color quarterUnciaColor;
	private Color biciaColor;

	// digits
	private char ten;
	private char eleven;
	private char dit;
	private static final char DEFAULT_TEN = '\u03EA';
	private static final char DEFAULT_ELEVEN = 'Ɛ';
	private static final char DEFAULT_DIT = '\u22EE';

	// text
	private String date;
	private String time;
	private String clockString;
	private String hourString;
	private String bicticString;
	private String clocticString;
	private static final String DEFAULT_FONT_NAME = "Arial Unicode MS";
	private String fontName;
	private Font largeFont;
	private FontMetrics largeFontMetrics;
	private Font smallFont;

	// config variables
	private DateFormat dateFormat;
	private TimeZone timeZone;
	private ClockStyle style;

	//-------------------------------------------------
	// timing constants
	//-------------------------------------------------
	private static final long SECONDS_PER_BICTIC = 25;
	private static final long MILLIS_PER_SECOND = 1000;
	/**
	 * An hour is 144 bictics (144 × 25 s = 3600 s), and a bictic is 144 cloctics of about 173.6 ms
	 * each.
	 */
	private static final long MILLIS_PER_BICTIC = SECONDS_PER_BICTIC * MILLIS_PER_SECOND;
	private static final long CLOCTICS_PER_BICTIC = 144;

	//------------------------
	// helper methods
	//------------------------
	
	/**
	 * Extracts a character from a string.
	 *
	 * @param string The string to get a character from.
	 * @param index The index of the character to extract.
	 * @param defaultChar The default character to use if the string doesn't have the character defined.
	 * @return The character to be used explicitly from the string, or the default if it isn't defined.
	 */
	private char getChar(String string, int index, char defaultChar) {
		// Null, a too-short string or a space at index gives the default, so a space keeps one
		// default while later digits are still set.
		if (string == null || index >= string.length())
			return defaultChar;
		
		char c = string.charAt(index);
		if (c == ' ')
			return defaultChar;
			
		return c;
	}

	/**
	 * Extracts a character from a tokenizer.
	 *
	 * @param tokenizer The tokenizer to get a character from.
	 * @param defaultChar The default character to use if the tokenizer doesn't have the character defined.
	 * @return The character to be used explicitly from the tokenizer, or the default if it isn't defined.
	 */
	private char getChar(StringTokenizer tokenizer, char defaultChar) {
		try {
			if (!tokenizer.hasMoreTokens())
				return defaultChar;
			
			String token = tokenizer.nextToken();
			// Length one is taken literally, even a hex digit. Longer tokens such as "2A" are hex,
			// and the cast keeps only the low 16 bits.
			if (token.length() == 1)
				return token.charAt(0);
				
			// Parse Base-16 number
			int hex = Integer.valueOf(token, 16);
			return (char) hex;
			
		} catch (Throwable e) {
			return defaultChar;
		}
	}

	//-------------------------
	// The "Teltetro ClockDeluxe" code:
	//-------------------------
	public ClockPanel(
			String transdecimals, 
			String dateFormat, 
			String timeZone, 
			String style, 
			String fontName, 
			String colorNames
	) {
		// Configuration from command line
		if (transdecimals != null && transdecimals.length() > 0 && transdecimals.charAt(0) == '|') {
			// Parse command line arguments as single characters or hex numbers separated by vertical bars
			StringTokenizer tokenizer = new StringTokenizer(transdecimals, "|");
			// StringTokenizer drops empty tokens, so "||X" sets ten to X. Tokens that are absent
			// leave the remaining defaults in order.
			this.ten = getChar(tokenizer, DEFAULT_TEN);
			this.eleven = getChar(tokenizer, DEFAULT_ELEVEN);
			this.dit = getChar(tokenizer, DEFAULT_DIT);
		} else {
			// Parse command line arguments as a 3-character String.
			this.ten = getChar(transdecimals, 0, DEFAULT_TEN);
			this.eleven = getChar(transdecimals, 1, DEFAULT_ELEVEN);
			this.dit = getChar(transdecimals, 2, DEFAULT_DIT);
		}

		try {
			// A null or unknown name throws here and falls back to YMD. Matching ignores case.
			this.dateFormat = DateFormat.valueOf(dateFormat.toUpperCase());
		} catch (Exception x) {
			this.dateFormat = DateFormat.YMD;
		}

		// Must follow the digit setup above, because the offset parser compares against dit and
		// maps ten and eleven.
		this.timeZone = toTimeZone(timeZone);

		try {
			this.style = ClockStyle.valueOf(style.toUpperCase());
		} catch (Exception x) {
			this.style = ClockStyle.FANCY;
		}

		// rest of configuration
		setPreferredSize(new Dimension(400, 400));
		setBackground(Color.black); // background of the window
		setForeground(Color.white); // foreground of the window
		// Created but not started; start() runs it.
		timer = new Thread(this);

		// Choose the font name
		if (fontName != null && !fontName.isEmpty())
			this.fontName = fontName;
		else
			this.fontName = DEFAULT_FONT_NAME;
		
		smallFont = new Font(this.fontName, Font.PLAIN, 18);
		largeFont = new Font(this.fontName, Font.PLAIN, 32);
		largeFontMetrics = getFontMetrics(largeFont);

		// Assign the color names
		if (colorNames == null)
			colorNames = "white|pink|cyan|yellow";

		// The order is clock, hour, bictic, cloctic. Any listed separator works, and a missing or
		// unknown name keeps that slot's default.
		StringTokenizer tokenizer = new StringTokenizer(colorNames, " ,.:;/|\\+-");

		clockColor = getColor(tokenizer, Color.white);
		hourColor = getColor(tokenizer, Color.pink);
		bicticColor = getColor(tokenizer, Color.cyan);
		clocticColor = getColor(tokenizer, Color.yellow);
		quarterUnciaColor = Color.lightGray;
		biciaColor = Color.gray;
	}

	/**
	 * Reads the next color name from the tokenizer.
	 *
	 * @param tokenizer The tokenizer to get a color name from.
	 * @param defaultColor The color to use if no valid color name is available.
	 * @return The named color, or the default.
	 */
	private Color getColor(StringTokenizer tokenizer, Color defaultColor) {
		// nextToken throws when tokens run out, and valueOf throws on unknown names. Both return
		// the default.
		try {
			String token = tokenizer.nextToken();
			token = token.toUpperCase();
			ColorName colorName = ColorName.valueOf(token);
			return colorName.color;
		} catch (Throwable t) {
			return defaultColor;
		}
	}

	/**
	 * Converts the given string to a TimeZone.
	 * @param string A time zone ID, or a base-12 zone offset in string form.
	 * @return The TimeZone with the given zone offset.
	 */
	private TimeZone toTimeZone(String string) {

		// Blank string gets null result.
		if (string == null || string.isEmpty())
			return null;

		try {
			TimeZone timeZone = TimeZone.getTimeZone(string);
			// getTimeZone gives GMT for an unknown ID rather than throwing, so such a string goes
			// on to the offset parser below. Custom IDs such as GMT+05:30 are known.
			if (timeZone.getID().equals("GMT") && !string.startsWith("GMT"))
				throw new IllegalArgumentException(string);
			return timeZone;
		} catch (Exception e) {
			try {
				// The expected form is Z, a sign, two base-12 hour digits, dit, and one digit of
				// five-minute steps. This is the same form paintComponent shows.
				if (string.length() != 6)
					return null;
				if (string.charAt(0) != 'Z')
					return null;
				if (string.charAt(4) != dit)
					return null;
				char sign = string.charAt(1);
				switch (sign) {
				case '+':
				case '-':
					break;
				default:
					return null;
				}

				// Replace the ten and eleven characters with valid base-12 characters.
				// (You can still use other characters in the string.)
				string = string.replace(this.ten, 'A');
				string = string.replace(this.eleven, 'B');

				// Extract the zone offset from the string.
				int hours = Integer.parseInt(string.substring(2, 4), 12);
				// For example, Z+05, dit, 6 gives hours 5 and minutes 30, so GMT+05:30. A last
				// digit of B (eleven) gives 55 minutes.
				int minutes = 5 * Integer.parseInt(string.substring(5,6), 12);
				string = String.format("GMT%s%02d:%02d", sign, hours, minutes);

				return TimeZone.getTimeZone(string);

			} catch (Exception e1) {
				// Not sure what's wrong with the Zone string, but we couldn't parse it.
				return null;
			}
		}

	}

	/**
	 * Repaints the clock, then sleeps until about the start of the next
	 * cloctic.
	 */
	public void run() {
		// Loops until stop() interrupts the sleep.
		while (true) {
			update();
			long millisNow = System.currentTimeMillis();
			// Counts cloctics from the epoch. Multiplying current millis by 144 stays far below
			// long overflow.
			long clocticsNow = millisNow * CLOCTICS_PER_BICTIC / MILLIS_PER_BICTIC;
			long clocticsNext = clocticsNow + 1;
			// Aims at the middle of the next cloctic, so waking slightly early or late still lands
			// inside it. At 1000 ms, cloctic 5 is current, the target is 162500/144 = 1128 ms, and
			// the sleep is 128 ms.
			long millisNext = (clocticsNext * MILLIS_PER_BICTIC + (MILLIS_PER_BICTIC / 2)) / CLOCTICS_PER_BICTIC;
			long millisDelay = millisNext - millisNow;
			// 173 ms is about one cloctic (25000/144 ≈ 173.6).
			if (millisDelay < 12)
				// Avoid busy-waiting on a too-short delay.
				millisDelay = 173;
			try {
				Thread.sleep(millisDelay);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Called from the timer thread. repaint only queues a paint, which Swing runs on the event
	 * thread.
	 */
	public void update() {
		repaint();
	}

	/** Starts the timer thread. */
	public void start() {
		timer.start();
	}

	/** Stops the timer thread. */
	public void stop() {
		timer.interrupt();
	}

	/**
	 * Reads the calendar on every paint, then draws the cached face, hands, title, date, time and
	 * zone line. The caller's font is restored at the end.
	 */
	@Override
	public void paintComponent(Graphics g) {
		Font oldFont = g.getFont();
		g.setFont(smallFont);

		// layout:
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int width = getWidth();
		int height = getHeight();
		// The dial uses the shorter side minus margins and sits top-left. A 400×300 panel gives
		// size 280 and center (150,150).
		size = (width < height ? width : height) - 2 * SPACING;
		centerX = centerY = size / 2 + SPACING;

		// buffer drawing of the frame & clock:

		if (clockImage == null || clockImage.getWidth() != width
				|| clockImage.getHeight() != height) {
			// The face is redrawn only when the panel size changes. The hands are drawn fresh over
			// this image on each paint.
			clockImage = (BufferedImage) createImage(width, height);
			Graphics2D ig = clockImage.createGraphics();
			ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			drawClockFace(ig);
			ig.dispose();
		}

		// update variables from system clock and config:

		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		long time = calendar.getTimeInMillis();
		// With no configured zone, the first paint adopts the default zone and keeps it for later
		// paints.
		if (this.timeZone == null) {
			this.timeZone = calendar.getTimeZone();
		} else {
			calendar.setTimeZone(this.timeZone);
		}

		this.year = calendar.get(Calendar.YEAR);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.clock = calendar.get(Calendar.AM_PM);
		// HOUR is 0–11 and AM_PM is 0 or 1, so each shows as a single digit.
		this.hours = calendar.get(Calendar.HOUR);
		this.minutes = calendar.get(Calendar.MINUTE);
		this.seconds = calendar.get(Calendar.SECOND);
		this.millis = calendar.get(Calendar.MILLISECOND);

		this.daylight = timeZone.inDaylightTime(date);
		this.zoneName = timeZone.getDisplayName(daylight, TimeZone.LONG);
		this.zoneOffset = timeZone.getOffset(time);

		// Dozencimal minutes and seconds
		int seconds = minutes * 60 + this.seconds;
		// Bictics run 0–143. For example, at 45:30.500, 2730 s gives bictic 109 (91 in base 12),
		// and the 5500 ms remainder gives cloctic 31 (27).
		this.bictics = (int) (seconds / SECONDS_PER_BICTIC);

		int millis = (int) (seconds % SECONDS_PER_BICTIC * MILLIS_PER_SECOND + this.millis); // 0 to 24999
		this.cloctics = millis * CLOCTICS_PER_BICTIC / MILLIS_PER_BICTIC; // 0 to 143
		// The long division above truncated before the float store, so cloctics is always whole
		// and the hands step once per cloctic.
		int cloctics = (int) this.cloctics;

		// final drawing:
		g2.drawImage(clockImage, null, 0, 0);
		drawClockHands(g);

		int baseY = centerY + size / 6;
		centerString(g2, centerX, centerY - size / 4, TITLE, clockColor, smallFont);

		switch (dateFormat) {

		case YMD:
			this.date = String.format("%ta %s%s %tb %s%s", calendar,
					toDozenal(year, DateFormat.YEAR_WIDTH), dit, calendar,
					toDozenal(day, DateFormat.DAY_OF_MONTH_WIDTH), dit);
			break;

		case DMY:
			this.date = String.format("%ta %s%s %tb %s%s", calendar,
					toDozenal(day, DateFormat.DAY_OF_MONTH_WIDTH), dit,
					calendar, toDozenal(year, DateFormat.YEAR_WIDTH), dit);
			break;

		case MDY:
			this.date = String.format("%ta %tb %s%s %s%s", calendar, calendar,
					toDozenal(day, DateFormat.DAY_OF_MONTH_WIDTH), dit,
					toDozenal(year, DateFormat.YEAR_WIDTH), dit);
			break;

		default:
			break;
		}

		centerString(g2, centerX, baseY - 36, this.date, clockColor, smallFont);

		String timeFormat = "%s%s%s%s%s";
		// The time string is the AM/PM digit, the hour digit, dit, then two digits each for
		// bictics and cloctics, e.g. 1, 3, dit, 91, 27.
		clockString = toDozenal(clock, 1);
		hourString = toDozenal(hours, 1);
		bicticString = toDozenal(bictics, 2);
		clocticString = toDozenal(cloctics, 2);

		this.time = String.format(timeFormat, clockString, hourString, dit,
				bicticString, clocticString);
		String template = "00" + dit + "0000";
		// Placement comes from an all-zero template rather than the actual text, so the left edge
		// stays put as digit widths change.
		int timeX = centerX - largeFontMetrics.stringWidth(template) / 2;
		drawString(g2, timeX, baseY, this.time, clockColor, largeFont);

		switch (style) {
		case PLAIN:
			// nothing more to draw
			break;

		// Hour, bictic and cloctic parts are redrawn in their own colors over the plain string,
		// stepping by measured widths. The first digit stays in clockColor.
		case FANCY:
		default:
			// Draw colored components
			timeX += largeFontMetrics.stringWidth(clockString);
			drawString(g2, timeX, baseY, hourString, hourColor, largeFont);
			timeX += largeFontMetrics.stringWidth(hourString);
			timeX += largeFontMetrics.charWidth(dit);
			drawString(g2, timeX, baseY, bicticString, bicticColor, largeFont);
			timeX += largeFontMetrics.stringWidth(bicticString);
			drawString(g2, timeX, baseY, clocticString, clocticColor, largeFont);
		}

		centerString(g2, centerX, baseY + 36, zoneName, clockColor, smallFont);
		String zoneSign = zoneOffset < 0 ? "-" : "+";
		// The offset is counted in five-minute units and shown as three digits: two for hours, one
		// for five-minute steps. For example, −5 h gives 60, "050"; +5:30 gives 66, "056".
		int zoneMagnitude = Math.abs(zoneOffset) / 300000;
		String zoneString = toDozenal(zoneMagnitude, 3);
		zoneString = String.format("Z%s%s%s%s", zoneSign, zoneString.substring(0, 2), dit, zoneString.substring(2, 3));
		centerString(g2, centerX, baseY + 60, zoneString, clockColor, smallFont);

		g.setFont(oldFont);
	}

	/**
	 * Turns the given integer into a string in base 12,
	 * with leading zeros as needed.
	 *
	 * @param value The number to convert to base 12.
	 * @param digits The number of digits to be produced in the string, including
	 * leading zeros.
	 * @return A base-12 representation in string form.
	 */
	private String toDozenal(int value, int digits) {
		// Adding 12^digits forces a leading 1 followed by exactly digits digits, and substring(1)
		// drops it. For example, (10,1) gives 22, "1A", and the result is the ten character.
		// Requires 0 ≤ value < 12^digits.
		int pad = 1;
		for (int i = 0; i < digits; i++)
			pad *= 12;
		value += pad;
		String string = Integer.toString(value, 12);
		string = string.toUpperCase();
		string = string.replace('A', ten);
		string = string.replace('B', eleven);
		string = string.substring(1);

		return string;
	}

	/**
	 * Uses the fields set earlier in the same paintComponent call.
	 */
	private void drawClockHands(Graphics g) {
		// For size 380 the radii are 190, 166 and 118.
		int clocticRadius = size / 2;
		int bicticRadius = clocticRadius * 7 / 8;
		int hourRadius = clocticRadius * 5 / 8;

		// CLOCK HANDS
		double clocticAngle = THREE_PI - RADIANS_PER_BICIETH * cloctics;
		drawRadius(g, centerX, centerY, (float) clocticAngle, 0, clocticRadius, clocticColor);

		// Fractional bictics move the hand between marks. Since an hour is 144 bictics, the hour
		// hand also advances smoothly.
		double bictics = (this.bictics + cloctics / 144.0);
		double bicticAngle = THREE_PI - RADIANS_PER_BICIETH * bictics;
		drawRadius(g, centerX, centerY, bicticAngle, 0, bicticRadius, bicticColor);

		double hours = (this.hours + bictics / 144.0);
		// Twelve hours per turn: hour 3 gives 5π/2, pointing right, where the dial's 3 label sits.
		double hourAngle = THREE_PI - (Math.PI / 6) * hours;
		drawRadius(g, centerX, centerY, hourAngle, 0, hourRadius, hourColor);
	}

	/**
	 * Draws into the cached image using the size and center just computed.
	 */
	private void drawClockFace(Graphics g) {
		Font oldFont = g.getFont();
		g.setFont(smallFont);

		// CLOCK FACE: background
		g.setColor(Color.black);
		g.fillRect(0, 0, size + 2 * SPACING, size + 2 * SPACING);

		// rim
		g.setColor(clockColor);
		g.fillOval(SPACING / 2, SPACING / 2, size + SPACING, size + SPACING);

		// face
		g.setColor(Color.darkGray);
		g.fillOval(SPACING, SPACING, size, size);
		g.setColor(Color.black);

		// tics:

		for (int tic = 0; tic < 144; tic++) {
			int ticMod = tic % 12;

			int ticLength;
			Color ticColor;
			switch (ticMod) {

			case 0:
				// hour long bic tic with label
				ticLength = 16;
				ticColor = clockColor;

				// Tic index runs counterclockwise from the bottom, so counting down from 6 puts 0
				// at the top and 3 at the right.
				int hour = (6 + 12 - tic / 12) % 12; // Clock goes counterclockwise.
				String string = toDozenal(hour, 1);
				double angle = RADIANS_PER_BICIETH * tic;
				double radius = size / 2 - 30;
				double sine = Math.sin(angle);
				double cosine = Math.cos(angle);
				int dx = (int) (radius * sine);
				int dy = (int) (radius * cosine);
				centerString(g, centerX + dx, centerY + dy, string, ticColor, smallFont);

				break;

			case 3:
			case 6:
			case 9:
				// quarter bic tic
				ticLength = 12;
				ticColor = quarterUnciaColor;
				break;

			default:
				// small cloctic tic
				ticLength = 8;
				ticColor = biciaColor;
				break;
			}

			// The tics start at different distances from the center
			int ticStart = size / 2 - ticLength;

			// Draw the tic
			drawRadius(g, centerX, centerY, tic * RADIANS_PER_BICIETH,
					ticStart, size / 2, ticColor);
		}

		g.setFont(oldFont);
	}

	/**
	 * y is the text's approximate vertical middle, not its baseline. Font and color are restored
	 * afterwards.
	 */
	private void drawString(Graphics g, int x, int y, String string, Color color, Font font) {
		Font oldFont = g.getFont();
		g.setFont(font);
		FontMetrics fontMetrics = g.getFontMetrics(font);
		y += fontMetrics.getAscent() / 2;
		Color oldColor = g.getColor();
		g.setColor(color);
		g.drawString(string, x, y);
		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	/**
	 * x is the horizontal center of the string.
	 */
	private void centerString(Graphics g, int x, int y, String string, Color color, Font font) {
		FontMetrics fontMetrics = g.getFontMetrics(font);
		x -= fontMetrics.stringWidth(string) / 2;
		drawString(g, x, y, string, color, font);
	}

	/**
	 * Angle 0 points straight down, and growing angles turn counterclockwise on screen (π/2 right,
	 * π up), because y grows downward.
	 */
	private void drawRadius(Graphics g, int x, int y, double angle, int minRadius, int maxRadius, Color color) {
		double sine = Math.sin(angle);
		double cosine = Math.cos(angle);

		int dxmin = (int) (minRadius * sine);
		int dymin = (int) (minRadius * cosine);

		int dxmax = (int) (maxRadius * sine);
		int dymax = (int) (maxRadius * cosine);

		Color oldColor = g.getColor();
		g.setColor(color);
		g.drawLine(x + dxmin, y + dymin, x + dxmax, y + dymax);
		g.setColor(oldColor);
	}
}
