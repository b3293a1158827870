/*
 * Holds the clock's settings: the chosen options (which dials, mark density, glyphs for ten and
 * eleven, date format, time zone, fonts, colors, behavior) and the layout metrics derived from
 * them. The full-argument initialize is where settings are stored and fonts, text formats, y
 * positions and preferred sizes are recomputed; the no-argument initialize supplies defaults,
 * reinitialize replays the current values, and each font setter changes one field and then
 * reinitializes so derived values stay in step. Params is a serializable snapshot of the chosen
 * options only, which saveConfig writes and loadConfig reads back through initialize. It also
 * converts between ints and base-twelve text using the configured digit glyphs.
 */
package teltetro.clock.deluxe;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import teltetro.clock.ClockBehavior;
import teltetro.clock.DateFormat;

public class ClockConfig
{
    /**
     * Maps each style to the java.awt.Font style constant that initialize passes to the Font
     * constructor.
     */
    public static enum FontStyle
    {
        PLAIN(Font.PLAIN),
        BOLD(Font.BOLD),
        ;

        public final int code;

        private FontStyle(int code)
        {
            this.code = code;
        }
    }

    /**
     * Glyph choices for the digit ten; setDigits stores value in digits[10], and toString returns
     * title.
     */
    public static enum TenOption
    {
        COPTIC_GANGIA("\u03EA = U+03EA = Coptic capital Gangia", '\u03ea'),
        GEORGIAN_AN("\u10A0 = U+10A0 = Georgian captial An", '\u10a0'),
        X("X = DSA-favorite", 'X'),
        T("T = DSGB-favorite", 'T'),
        A("A = Computerese", 'A'),
        ;

        public final String title;
        public final char value;

        private TenOption(String title, char value)
        {
            this.title = title;
            this.value = value;
        }

        public String toString()
        {
            return title;
        }
    }

    /**
     * Glyph choices for the digit eleven; setDigits stores value in digits[11].
     */
    public static enum ElevenOption
    {
        OPEN_E("\u0190 = U+0190 = Latin capital open E", '\u0190'),
        E("E = DSA- or DSGB-favorite", 'E'),
        B("B = Computerese", 'B'),
        ;

        public final String title;
        public final char value;

        private ElevenOption(String title, char value)
        {
            this.title = title;
            this.value = value;
        }

        public String toString()
        {
            return title;
        }
    }

    public static enum ClockOption
    {
        DIURNAL_ONLY("Diurnal Clock Only"),
        SEMIDIURNAL_ONLY("Semidiurnal Clock Only"),
        PHASIC_ONLY("Phasic Clock Only"),
        DIURNAL_SEMIDIURNAL("Diurnal + Semidiurnal Clocks"),
        DIURNAL_PHASIC("Diurnal + Phasic Clocks"),
        SEMIDIURNAL_PHASIC("Semidiurnal + Phasic Clocks"),
        DIURNAL_SEMIDIURNAL_PHASIC("Diurnal + Semidiurnal + Phasic Clocks"),
        ;

        public final String title;

        private ClockOption(String title)
        {
            this.title = title;
        }

        public String toString()
        {
            return title;
        }
    }

    /**
     * marksCount is 0 for the plain dial and a TeltetroTime per-unit count for the other choices.
     */
    public static enum DiurnalMarksOption
    {
        NO_EXTRA_MARKS("Plain Diurnal Clock", 0),
        SEMIUNCIA_MARKS(
                "Semi-uncia Marks on Diurnal Clock",
                TeltetroTime.SEMIUNCIAS_PER_UNIT),
        QUARTERUNCIA_MARKS(
                "Quarter-uncia Marks on Diurnal Clock",
                TeltetroTime.QUARTERUNCIAS_PER_UNIT),
        ;

        public final String title;
        public final int marksCount;

        private DiurnalMarksOption(String title, int marksCount)
        {
            this.title = title;
            this.marksCount = marksCount;
        }

        @Override
        public String toString()
        {
            return this.title;
        }
    }

    public static enum SemidiurnalMarksOption
    {
        NO_EXTRA_MARKS("Plain Semidiurnal Clock", 0),
        SEMIUNCIA_MARKS(
                "Semi-uncia Marks on Semidiurnal Clock",
                TeltetroTime.SEMIUNCIAS_PER_UNIT),
        ;

        public final String title;
        public final int marksCount;

        private SemidiurnalMarksOption(String title, int marksCount)
        {
            this.title = title;
            this.marksCount = marksCount;
        }

        @Override
        public String toString()
        {
            return this.title;
        }
    }

    /**
     * The same glyphs as COPTIC_GANGIA and OPEN_E, which the no-argument initialize picks;
     * setDigits fills the digits array from the options, not from these constants.
     */
    public static final char TEN = '\u03ea';
    public static final char ELEVEN = '\u0190';
    public static final String DOZENAL_PREFIX = "z[";
    public static final String DECIMAL_PREFIX = "d[";
    public static final String BASE_SUFFIX = "]";

    public ClockOption clockOption = ClockOption.DIURNAL_SEMIDIURNAL_PHASIC;
    public DiurnalMarksOption diurnalMarksOption = DiurnalMarksOption.QUARTERUNCIA_MARKS;
    public SemidiurnalMarksOption semidiurnalMarksOption = SemidiurnalMarksOption.SEMIUNCIA_MARKS;
    public TenOption tenOption;
    public ElevenOption elevenOption;
    /**
     * Indices 0 to 9 hold '0' to '9', 10 and 11 hold the ten and eleven glyphs; refilled by
     * setDigits whenever either option changes.
     */
    public final char[] digits = new char[12];
    public DateFormat dateFormat;
    public TimeZone timeZone;

    public static final String FONT_NAME = "Arial Unicode MS";

    public static final int LARGE_FONT_SIZE = 24;
    public static final int MEDIUM_FONT_SIZE = 18;
    public static final int SMALL_FONT_SIZE = 12;

    public String fontName;
    public int largeFontSize;
    public FontStyle largeFontStyle;
    public int mediumFontSize;
    public FontStyle mediumFontStyle;
    public int smallFontSize;
    public FontStyle smallFontStyle;
    public Font largeFont;
    public Font mediumFont;
    public Font smallFont;

    public static final Color TEXT_COLOR = Color.white;
    /**
     * Equal blend of white (255) and light gray (192): (255 + 192) / 2 = 223 per channel.
     */
    public static final Color CLOCK_COLOR = blend(Color.white, 1, Color.lightGray, 1);
    public static final Color UNCIA_COLOR = new Color(0xFF, 0x80, 0xFF);
    public static final Color BICIA_COLOR = new Color(0xFF, 0xFF, 0x80);
    public static final Color TRICIA_COLOR = new Color(0x80, 0xFF, 0xFF);

    public Color textColor;
    public Color clockColor;
    public Color markColor;

    public Color nilciaColor;
    public Color unciaColor;
    public Color biciaColor;
    public Color triciaColor;
    public Color quadciaColor;

    public final static Color DAY_COLOR = new Color(0xA0, 0xC0, 0xFF);
    public final static Color NIGHT_COLOR = new Color(0x00, 0x00, 0x35);
    /**
     * Static fields initialize in textual order, so DAY_COLOR and NIGHT_COLOR must stay declared
     * above these two derived values.
     */
    public final static Color TWIGHLIGHT_COLOR = blend(DAY_COLOR, NIGHT_COLOR);
    public final static List<Color> SEMIUNCIA_COLORS = blendSemiunciaColors(DAY_COLOR, NIGHT_COLOR);

    public static final Color MARK_COLOR = Color.white;
    public static final Color QUARTER_UNCIA_MARK_COLOR = Color.white;
    public static final Color BICIA_MARK_COLOR = Color.white;

    /**
     * initialize never assigns these four fields and Params does not carry them, so they are
     * neither saved nor loaded.
     */
    public Color dayColor = DAY_COLOR;
    public Color nightColor = NIGHT_COLOR;
    public Color twighlightColor = TWIGHLIGHT_COLOR;
    public List<Color> semiuncialColors = SEMIUNCIA_COLORS;

    public ColoredTextFormat largeTextFormat;
    public ColoredTextFormat mediumTextFormat;
    public ColoredTextFormat smallTextFormat;

    /**
     * Every full initialize copies these into the instance fields below, so changing padding or
     * the diameters on an instance lasts only until the next initialize.
     */
    public static final int PADDING = 5;
    public static final int DIAL_DIAMETER = 360;
    public static final int CORE_DIAMETER = 280;
    public static final int RIM_THICKNESS = 5;
    public static final int MARK_LENGTH = 5;

    public static final int UNCIA_INSET = 35;
    public static final int SEMIUNCIA_INSET = 15;

    public static final int SHORT_HAND_BASE = 8;
    public static final int SHORT_HAND_APEX = 2;
    public static final int SHORT_HAND_INSET_PERGROSS = 53;

    public static final int MEDIUM_HAND_BASE = 6;
    public static final int MEDIUM_HAND_APEX = 2;
    public static final int MEDIUM_HAND_INSET_PERGROSS = 35;

    public static final int LONG_HAND_BASE = 4;
    public static final int LONG_HAND_APEX = 2;
    public static final int LONG_HAND_INSET_PERGROSS = 18;

    public static final int FAST_HAND_BASE = 2;
    public static final int FAST_HAND_APEX = 2;
    public static final int FAST_HAND_INSET_PERGROSS = 0;

    public int padding;
    public int dialDiameter;
    public int coreDiameter;
    public int rimThickness;
    public int markLength;
    public int unciaInset;
    public int semiunciaInset;

    /**
     * These start from the hand constants; initialize never resets them.
     */
    public int shortHandBase = SHORT_HAND_BASE;
    public int shortHandApex = SHORT_HAND_APEX;
    public int shortHandInsetPergross = SHORT_HAND_INSET_PERGROSS;

    public int mediumHandBase = MEDIUM_HAND_BASE;
    public int mediumHandApex = MEDIUM_HAND_APEX;
    public int mediumHandInsetPergross = MEDIUM_HAND_INSET_PERGROSS;

    public int longHandBase = LONG_HAND_BASE;
    public int longHandApex = LONG_HAND_APEX;
    public int longHandInsetPergross = LONG_HAND_INSET_PERGROSS;

    public int fastHandBase = FAST_HAND_BASE;
    public int fastHandApex = FAST_HAND_APEX;
    public int fastHandInsetPergross = FAST_HAND_INSET_PERGROSS;

    /**
     * Widths for one, two and three dials side by side with padding around and between them: 360 +
     * 10 = 370, 720 + 15 = 735, 1080 + 20 = 1100, all sharing one height.
     */
    public Dimension preferredSize1;
    public Dimension preferredSize2;
    public Dimension preferredSize3;

    /**
     * Baselines and edges computed in initialize from padding, rim thickness and the text formats'
     * ascent and height.
     */
    public int yBannerLine;
    public int yTitleLine;
    public int yDialTitleLine;
    public int yDialTop;
    public int yDialBottom;
    public int yDigitalTimeLine;
    public int yZoneOffsetLine;
    public int yLegendLine;
    public int yLegendBody;

    public ClockBehavior behavior;

    /**
     * A relative name, so java.io.File resolves it against the working directory.
     */
    private static final String CONFIG_FILE_NAME = "TeltetroClockDeluxe.config";
    private String configFileName;

    /**
     * Builds 24 colors: index 0 is night, indices 1 to 10 blend day weight 1..10 against night
     * weight 10..1 (always total 11), index 11 is day. Indices 12 to 23 then copy 11 down to 0, so
     * 12 is day and 23 is night. Example, blue at index 1: (255*1 + 53*10) / 11 = 785 / 11 = 71.
     */
    public static final List<Color> blendSemiunciaColors(Color dayColor, Color nightColor)
    {
        final List<Color> colors = new ArrayList<Color>(24);
        colors.add(nightColor);
        int weightD = 1;
        int weightN = 10;
        while (weightD <= 10)
        {
            colors.add(blend(dayColor, weightD, nightColor, weightN));
            ++weightD;
            --weightN;
        }
        colors.add(dayColor);
        // The afternoon colors mirror the morning ones.
        int i1 = 11;
        int i2 = 12;
        while (i2 <= 23)
        {
            colors.add(colors.get(i1));
            --i1;
            ++i2;
        }
        return Collections.unmodifiableList(colors);
    }

    /**
     * Weighted average per channel with integer division, e.g. white and light gray at 1:1 give
     * 447 / 2 = 223. Weights summing to zero throw ArithmeticException.
     */
    public static final Color blend(Color c1, int weight1, Color c2, int weight2)
    {
        final int totalWeight = weight1 + weight2;
        final int red = (c1.getRed() * weight1 + c2.getRed() * weight2) / totalWeight % 256;
        final int green = (c1.getGreen() * weight1 + c2.getGreen() * weight2) / totalWeight % 256;
        final int blue = (c1.getBlue() * weight1 + c2.getBlue() * weight2) / totalWeight % 256;
        return new Color(red, green, blue);
    }

    public static final Color blend(Color c1, Color c2)
    {
        return blend(c1, 1, c2, 1);
    }

    /**
     * Field set mirrors the chosen-option arguments of the full initialize; layout values, hand
     * sizes and the day and night colors are not included. The fixed serialVersionUID lets files
     * written earlier still deserialize as long as the fields stay compatible.
     */
    public static class Params implements Serializable
    {
        private static final long serialVersionUID = 852701586932430295L;

        public ClockOption clockOption;
        public DiurnalMarksOption diurnalMarksOption;
        public SemidiurnalMarksOption semidiurnalMarksOption;
        public TenOption tenOption;
        public ElevenOption elevenOption;
        public DateFormat dateFormat;
        public TimeZone timeZone;
        public String fontName;
        public int largeFontSize;
        public FontStyle largeFontStyle;
        public int mediumFontSize;
        public FontStyle mediumFontStyle;
        public int smallFontSize;
        public FontStyle smallFontStyle;
        public Color textColor;
        public Color clockColor;
        public Color markColor;
        public Color nilciaColor;
        public Color unciaColor;
        public Color biciaColor;
        public Color triciaColor;
        public Color quadciaColor;
        public ClockBehavior behavior;
    }

    /**
     * The first argument, if any, is the config file path and further arguments are ignored.
     * Defaults are applied here, but the file is not read until loadConfig is called.
     */
    public ClockConfig(String... args)
    {
        super();
        this.configFileName = (args.length > 0)? args[0] : CONFIG_FILE_NAME;
        this.initialize();
    }

    /**
     * Null fields are passed on as is: a null font style makes Font construction throw
     * NullPointerException, a null ten or eleven option makes setDigits throw, while a null time
     * zone is replaced inside initialize.
     */
    public void initialize(Params params)
    {
        initialize(
                params.clockOption,
                params.diurnalMarksOption,
                params.semidiurnalMarksOption,
                params.tenOption,
                params.elevenOption,
                params.dateFormat,
                params.timeZone,
                params.fontName,
                params.largeFontSize,
                params.largeFontStyle,
                params.mediumFontSize,
                params.mediumFontStyle,
                params.smallFontSize,
                params.smallFontStyle,
                params.textColor,
                params.clockColor,
                params.markColor,
                params.nilciaColor,
                params.unciaColor,
                params.biciaColor,
                params.triciaColor,
                params.quadciaColor,
                params.behavior);
    }

    /**
     * Copies references, not objects, so a mutable TimeZone is shared between the snapshot and
     * this config.
     */
    public Params getParams()
    {
        final Params params = new Params();
        params.clockOption = this.clockOption;
        params.diurnalMarksOption = this.diurnalMarksOption;
        params.semidiurnalMarksOption = this.semidiurnalMarksOption;
        params.tenOption = this.tenOption;
        params.elevenOption = this.elevenOption;
        params.dateFormat = this.dateFormat;
        params.timeZone = this.timeZone;
        params.fontName = this.fontName;
        params.largeFontSize = this.largeFontSize;
        params.largeFontStyle = this.largeFontStyle;
        params.mediumFontSize = this.mediumFontSize;
        params.mediumFontStyle = this.mediumFontStyle;
        params.smallFontSize = this.smallFontSize;
        params.smallFontStyle = this.smallFontStyle;
        params.textColor = this.textColor;
        params.clockColor = this.clockColor;
        params.markColor = this.markColor;
        params.nilciaColor = this.nilciaColor;
        params.unciaColor = this.unciaColor;
        params.biciaColor = this.biciaColor;
        params.triciaColor = this.triciaColor;
        params.quadciaColor = this.quadciaColor;
        params.behavior = this.behavior;
        return params;
    }

    /**
     * A missing file leaves the current settings untouched. Read and class-loading errors,
     * including a serialVersionUID mismatch (an IOException subtype), are printed and swallowed,
     * again leaving settings unchanged.
     */
    public void loadConfig()
    {
        try
        {
            final File file = new File(configFileName);
            if (!file.exists())
            {
                return;
            }
            final Object readObject;
            try (final FileInputStream fileInputStream = new FileInputStream(file))
            {
                final ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                readObject = objectInputStream.readObject();
            }
            final Params params = (Params) readObject;
            this.initialize(params);
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * FileOutputStream truncates any existing file before the snapshot is written; write errors
     * are printed and swallowed.
     */
    public void saveConfig()
    {
        try
        {
            final File file = new File(configFileName);
            try (final FileOutputStream fileOutputStream = new FileOutputStream(file))
            {
                final ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                final Params params = this.getParams();
                objectOutputStream.writeObject(params);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replays the current values to rebuild fonts, text formats and layout; as a side effect the
     * layout fields return to their constants and the time zone is handed to TeltetroTime again.
     */
    public void reinitialize()
    {
        this.initialize(
                this.clockOption,
                this.diurnalMarksOption,
                this.semidiurnalMarksOption,
                this.tenOption,
                this.elevenOption,
                this.dateFormat,
                this.timeZone,
                this.fontName,
                this.largeFontSize,
                this.largeFontStyle,
                this.mediumFontSize,
                this.mediumFontStyle,
                this.smallFontSize,
                this.smallFontStyle,
                this.textColor,
                this.clockColor,
                this.markColor,
                this.nilciaColor,
                this.unciaColor,
                this.biciaColor,
                this.triciaColor,
                this.quadciaColor,
                this.behavior);
    }

    /**
     * The time zone comes from Calendar.getInstance(), i.e. the JVM's default zone, and the nilcia
     * and quadcia colors both reuse CLOCK_COLOR.
     */
    public void initialize()
    {
        this.initialize(
                ClockOption.DIURNAL_SEMIDIURNAL_PHASIC,
                DiurnalMarksOption.QUARTERUNCIA_MARKS,
                SemidiurnalMarksOption.SEMIUNCIA_MARKS,
                TenOption.COPTIC_GANGIA,
                ElevenOption.OPEN_E,
                DateFormat.YMD,
                Calendar.getInstance().getTimeZone(),
                FONT_NAME,
                LARGE_FONT_SIZE,
                FontStyle.BOLD,
                MEDIUM_FONT_SIZE,
                FontStyle.BOLD,
                SMALL_FONT_SIZE,
                FontStyle.BOLD,
                TEXT_COLOR,
                CLOCK_COLOR,
                MARK_COLOR,
                CLOCK_COLOR, // nilcia color
                UNCIA_COLOR,
                BICIA_COLOR,
                TRICIA_COLOR,
                CLOCK_COLOR,
                ClockBehavior.SMOOTH);
    }

    /**
     * Step order matters: both glyph options must be set before setDigits, the fonts before the
     * text formats, and the text formats before the y layout, which reads their ascent and height.
     */
    public void initialize(
            ClockOption clockOption,
            DiurnalMarksOption diurnalMarksOption,
            SemidiurnalMarksOption semidiurnalMarksOption,
            TenOption tenOption,
            ElevenOption elevenOption,
            DateFormat dateFormat,
            TimeZone timeZone,
            String fontName, int largeFontSize, FontStyle largeFontStyle,
                             int mediumFontSize, FontStyle mediumFontStyle,
                             int smallFontSize, FontStyle smallFontStyle,
            Color textColor,
            Color clockColor,
            Color markColor,
            Color nilciaColor,
            Color unciaColor,
            Color biciaColor,
            Color triciaColor,
            Color quadciaColor,
            ClockBehavior behavior)
    {
        this.clockOption = clockOption;
        this.diurnalMarksOption = diurnalMarksOption;
        this.semidiurnalMarksOption = semidiurnalMarksOption;

        this.tenOption = tenOption;
        this.elevenOption = elevenOption;
        this.setDigits();

        this.dateFormat = dateFormat;

        this.timeZone = timeZone;
        // A null zone takes TeltetroTime's own; any other zone is handed to TeltetroTime.setTimeZone.
        if (timeZone == null)
        {
            this.timeZone = new TeltetroTime().timeZone;
        } else
        {
            TeltetroTime.setTimeZone(this.timeZone);
        }

        this.fontName = fontName;

        this.largeFontSize = largeFontSize;
        this.mediumFontSize = mediumFontSize;
        this.smallFontSize = smallFontSize;

        this.largeFontStyle = largeFontStyle;
        this.mediumFontStyle = mediumFontStyle;
        this.smallFontStyle = smallFontStyle;

        this.largeFont = new Font(fontName, largeFontStyle.code, largeFontSize);
        this.mediumFont = new Font(fontName, mediumFontStyle.code, mediumFontSize);
        this.smallFont = new Font(fontName, smallFontStyle.code, smallFontSize);

        this.textColor = textColor;
        this.clockColor = clockColor;
        this.markColor = markColor;

        this.nilciaColor = nilciaColor;
        this.unciaColor = unciaColor;
        this.biciaColor = biciaColor;
        this.triciaColor = triciaColor;
        this.quadciaColor = quadciaColor;

        // Layout fields are reset to the constants on every call, discarding any values set
        // directly on the instance.
        this.padding = PADDING;
        this.dialDiameter = DIAL_DIAMETER;
        this.coreDiameter = CORE_DIAMETER;
        this.rimThickness = RIM_THICKNESS;
        this.markLength = MARK_LENGTH;

        this.unciaInset = UNCIA_INSET;
        this.semiunciaInset = SEMIUNCIA_INSET;

        this.largeTextFormat = new ColoredTextFormat(largeFont, this.textColor);
        this.mediumTextFormat = new ColoredTextFormat(mediumFont, this.textColor);
        this.smallTextFormat = new ColoredTextFormat(smallFont, this.textColor);

        // Each text row takes padding plus its format's height; the ascent / 2 terms offset a
        // baseline by half a row's ascent. yDialTop works out to 4 * padding + large height + 2 *
        // medium height.
        final int yTopBorder = this.padding;
        this.yBannerLine = yTopBorder + mediumTextFormat.ascent / 2;
        this.yTitleLine = yTopBorder
                + this.padding + mediumTextFormat.height
                + largeTextFormat.ascent / 2;
        this.yDialTitleLine = yTopBorder
                + this.padding + mediumTextFormat.height
                + this.padding + largeTextFormat.height
                + mediumTextFormat.ascent / 2;
        this.yDialTop = yTopBorder
                + this.padding + largeTextFormat.height
                + this.padding + mediumTextFormat.height
                + this.padding + mediumTextFormat.height;
        this.yDialBottom = this.yDialTop + dialDiameter;
        this.yDigitalTimeLine = yDialBottom + rimThickness + largeTextFormat.ascent / 2;

        // With the default 360 and 5 these are 370, 735 and 1100.
        final int preferredWidth1 = 1 * dialDiameter + 2 * padding;
        final int preferredWidth2 = 2 * dialDiameter + 3 * padding;
        final int preferredWidth3 = 3 * dialDiameter + 4 * padding;
        // Dial bottom, a rim gap, one large text row for the digital time, and a closing rim gap.
        final int preferredHeight =
                this.yDialBottom +
                        rimThickness + largeTextFormat.height + 
                        rimThickness;
        this.preferredSize1 = new Dimension(preferredWidth1, preferredHeight);
        this.preferredSize2 = new Dimension(preferredWidth2, preferredHeight);
        this.preferredSize3 = new Dimension(preferredWidth3, preferredHeight);

        // The zone offset and legend rows are placed below preferredHeight, so they fall outside
        // the preferred sizes computed above.
        this.yZoneOffsetLine = preferredHeight + largeTextFormat.ascent / 2;

        this.yLegendLine = yZoneOffsetLine + largeTextFormat.height + rimThickness;
        this.yLegendBody = yLegendLine - largeTextFormat.ascent / 2 + largeTextFormat.height;

        this.behavior = behavior;
    }

    public void setTenOption(TenOption tenOption)
    {
        this.tenOption = tenOption;
        this.setDigits();
    }

    public void setElevenOption(ElevenOption elevenOption)
    {
        this.elevenOption = elevenOption;
        this.setDigits();
    }

    /**
     * Builds '0' to '9' by incrementing a char; both options must be non-null or this throws
     * NullPointerException.
     */
    public void setDigits()
    {
        char c = '0';
        for (int i = 0; i < 10; ++i)
            this.digits[i] = c++;
        this.digits[10] = tenOption.value;
        this.digits[11] = elevenOption.value;
    }

    public void setFontName(String fontName)
    {
        this.fontName = fontName;
        this.reinitialize();
    }

    public void setLargeFontSize(int fontSize)
    {
        this.largeFontSize = fontSize;
        this.reinitialize();
    }

    public void setMediumFontSize(int fontSize)
    {
        this.mediumFontSize = fontSize;
        this.reinitialize();
    }

    public void setSmallFontSize(int fontSize)
    {
        this.smallFontSize = fontSize;
        this.reinitialize();
    }

    public void setLargeFontStyle(FontStyle fontStyle)
    {
        this.largeFontStyle = fontStyle;
        this.reinitialize();
    }

    public void setMediumFontStyle(FontStyle fontStyle)
    {
        this.mediumFontStyle = fontStyle;
        this.reinitialize();
    }

    public void setSmallFontStyle(FontStyle fontStyle)
    {
        this.smallFontStyle = fontStyle;
        this.reinitialize();
    }

    /**
     * Strips the optional prefix and suffix, then maps every known ten glyph to 'A' and every
     * eleven glyph to 'B' so text written under any option parses. Example: "z[1E]" becomes "1E",
     * then "1B", then 1*12 + 11 = 23. Empty or other text throws NumberFormatException, and a
     * leading '-' parses as negative.
     */
    public int fromDozenal(String string)
    {
        if (string.startsWith(DOZENAL_PREFIX))
        {
            string = string.substring(DOZENAL_PREFIX.length());
        }
        if (string.endsWith(BASE_SUFFIX))
        {
            string = string.substring(0, string.length() - BASE_SUFFIX.length());
        }

        for (TenOption option : TenOption.values())
            string = string.replace(option.value, 'A');
        for (ElevenOption option : ElevenOption.values())
            string = string.replace(option.value, 'B');

        final int dozenal = Integer.parseInt(string, 12);
        return dozenal;
    }

    public String toDozenal(int n, int digitCount)
    {
        // Checked only when assertions are enabled with -ea.
        assert(n >= 0);

        // upperLimit = 12^digitCount; it overflows int from digitCount 9 on, since 12^9 exceeds
        // 2^31.
        int upperLimit = 1;
        for (int i = 0; i < digitCount; ++i)
        {
            upperLimit *= 12;
        }
        // Add a leading digit to force zero padding, then strip it again.
        int spaceCount = 0;
        // Example: n = 5, digitCount = 2 gives n = 149, base twelve "105", and substring(1) leaves
        // "05". An n at or above the limit is printed in full, e.g. 200 with 2 digits gives "148".
        // With digitCount 0 and n = 0, the result is "z[]".
        if (n < upperLimit)
        {
            ++spaceCount;
            n += upperLimit;
        }

        String dozenal = Integer.toString(n, 12);

        // Integer.toString with radix 12 uses lowercase 'a' and 'b', so they are uppercased before
        // being swapped for the chosen glyphs.
        dozenal = dozenal.toUpperCase();  // -> A, B
        dozenal = dozenal.replace('A', tenOption.value);
        dozenal = dozenal.replace('B', elevenOption.value);
        dozenal = DOZENAL_PREFIX + dozenal.substring(spaceCount) + BASE_SUFFIX;

        return dozenal;
    }
}
