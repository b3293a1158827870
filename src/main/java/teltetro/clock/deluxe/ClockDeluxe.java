/*
 * Runs a Swing clock window that shows a ClockPanelDeluxe built from one shared ClockConfig, with
 * a non-modal settings dialog that opens when the face is clicked. Start-up loads config, builds
 * and starts the panel, creates the dialog and saves config, in that order, because the dialog
 * reads the loaded settings and reinitialize() needs the dialog to exist. Dialog controls call
 * listener fields of the frame, and their setters write config and call reinitialize(). That call
 * swaps in a new panel, repacks, resyncs the dialog with its listeners detached, restarts the
 * panel and saves. Color choosers also run config.reinitialize() before the rebuild, and factory
 * reset resets config and both time spinners before a single rebuild.
 */
package teltetro.clock.deluxe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import teltetro.clock.DateFormat;

/**
 * Ties together {@code ClockConfig} with {@code ClockPanelDeluxe}.
 */
public class ClockDeluxe extends JFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Content pane of the frame, kept so reinitialize() can remove the old clock panel and add the
     * new one in the CENTER slot without looking it up again.
     */
    private Container content;
    /**
     * The single ClockConfig of the frame. The dialog, the panels and every setter work on this
     * same object and change it in place, and saveConfig writes it out after each change.
     */
    private ClockConfig config;
    /**
     * Replaced by a new instance on each reinitialize(). The old one is stopped and its click
     * listener removed first, so only the current panel opens the dialog.
     */
    private ClockPanelDeluxe clockPanel;

    ////////////////////////////////////////////////////////////////////////////////////////////

    public static void main(String[] args) {
        // The constructor builds the frame, starts its panel and creates its dialog, so the clock
        // is already running by the time the window is shown.
        final JFrame window = new ClockDeluxe(args);
        // Closing the clock window ends the program. The settings dialog is owned by this frame
        // and closes with it.
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.setVisible(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    public ClockDeluxe(String[] args) {
        // The clock panel goes in the CENTER of a BorderLayout, so pack() sizes the frame to the
        // panel's preferred size.
        content = getContentPane();
        content.setLayout(new BorderLayout());
        // The command-line arguments are handed to ClockConfig. loadConfig then fills in the
        // settings before any panel reads them, since the next step builds the panel from config.
        config = new ClockConfig(args);
        config.loadConfig();
        clockPanel = new ClockPanelDeluxe(config);
        // clockPanelMouseListener is set by a field initializer, and field initializers run before
        // the constructor body, so it is already set here even though it is declared further down.
        clockPanel.addMouseListener(clockPanelMouseListener);
        content.add(clockPanel, BorderLayout.CENTER);
        setTitle("Teltetro Clock Deluxe");
        // pack() comes after the panel is added, so the frame takes the panel's preferred size.
        pack();
        clockPanel.start();
        // The dialog is created last because its constructor reads the finished config and
        // attaches the frame's listener fields. Until this line configDialog is null, so
        // reinitialize() must not run before it.
        createConfigDialog();
        // Saves the settings as loaded, before any change is made through the dialog.
        config.saveConfig();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    private void reinitialize() {
        // Rebuilds the clock after a setting has changed. The old panel is stopped and loses its
        // click listener before it is removed. The new one is built from the same config object,
        // so every setting written into config before the call shows up in the new panel.
        clockPanel.stop();
        clockPanel.removeMouseListener(clockPanelMouseListener);
        content.remove(clockPanel);
        clockPanel = new ClockPanelDeluxe(config);
        content.add(clockPanel, BorderLayout.CENTER);
        clockPanel.addMouseListener(clockPanelMouseListener);
        // Repacks so the window follows any change in the new panel's preferred size.
        this.pack();
        // Brings the dialog's controls in line with config. This needs configDialog to be set
        // already, which is why the constructor builds the dialog only after the first panel.
        configDialog.reinitialize(config);
        // The new panel is started only after it has been added to the frame and packed.
        clockPanel.start();
        // Every change that goes through reinitialize() is saved at once, so there is no separate
        // apply or save step.
        config.saveConfig();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Dialog frame

    private class ClockPanelMouseListener extends MouseAdapter {
        /**
         * Any click on the face shows the same dialog instance. A click while the dialog is open
         * just calls setVisible(true) again.
         */
        @Override
        public void mouseClicked(MouseEvent ev) {
            showConfigDialog();
        }
    }

    /**
     * One shared instance, so removeMouseListener in reinitialize() finds and removes the same
     * object that was added.
     */
    private ClockPanelMouseListener clockPanelMouseListener = new ClockPanelMouseListener();
    /**
     * Null until createConfigDialog() runs at the end of the frame's constructor.
     */
    private ConfigDialog configDialog;

    /**
     * This is the settings window. Each control writes one setting through ClockDeluxe and
     * triggers reinitialize(). Phase shift and rate are the exception: they go straight to
     * TeltetroTime. The public control fields are read by the color choosers and by factoryReset.
     */
    private class ConfigDialog extends JDialog {
        private static final long serialVersionUID = 1L;
        /**
         * The same object as the frame's config. reinitialize(ClockConfig) is only ever passed the
         * frame's config field, which is never reassigned, so this reference always points to the
         * shared settings.
         */
        private ClockConfig config;

        /**
         * Each combo box holds the constants of its option enum, taken from values(), so getItem()
         * on its events returns one of those constants.
         */
        private JComboBox clockOptionComboBox;
        private JComboBox diurnalMarksOptionComboBox;
        private JComboBox semidiurnalMarksOptionComboBox;
        private JComboBox tenComboBox;
        private JComboBox elevenComboBox;
        /**
         * Maps each DateFormat constant to its radio button. The constructor fills it for every
         * constant, so reinitialize() can select the button for config.dateFormat.
         */
        private Map<DateFormat, JRadioButton> dateFormatButtons = new HashMap<DateFormat, JRadioButton>();

        /**
         * Both lists hold plain strings, and their selection listeners read
         * getSelectedValue().toString().
         */
        private JList timeZoneListBox;
        private JList fontListBox;

        /**
         * The three labels preview the large, medium and small fonts. reinitialize() sets each
         * label's font from config, so the preview follows changes to size, bold and family.
         */
        public JLabel largeFontLabel, mediumFontLabel, smallFontLabel;
        /**
         * Each size spinner uses a number model with a range of 8 to 36 and steps of 1, so its
         * values are Integers.
         */
        public JSpinner largeFontSpinner, mediumFontSpinner, smallFontSpinner;
        /**
         * Holds the 48 dozenal strings built in the constructor. Unlike the other controls it is
         * not resynced by reinitialize(), so it keeps the user's last choice.
         */
        public JSpinner phaseShiftSpinner;
        /**
         * Holds the dozenal strings for rates 1 to 48. Like the phase shift spinner, it is not
         * resynced by reinitialize().
         */
        public JSpinner rateSpinner;
        public JCheckBox largeBoldCheckBox, mediumBoldCheckBox, smallBoldCheckBox;
        /**
         * Each color button shows the color it edits as its text color. The choose methods and
         * reinitialize() keep that in step with config.
         */
        public JButton rimColorButton;
        public JButton markColorButton;
        public JButton textColorButton;
        public JButton nilciaColorButton;
        public JButton unciaColorButton;
        public JButton biciaColorButton;
        public JButton triciaColorButton;
        public JButton quadciaColorButton;

        ////////////////////////////////////////////////////////////////////////////////////////

        public void reinitialize(ClockConfig config) {
            // Resyncs each control with config. Each control's listener is detached while its
            // value is set and attached again afterwards, because setting the value can fire the
            // listener, which would call ClockDeluxe.reinitialize() and start another rebuild and
            // save from inside this one.
            this.config = config;

            clockOptionComboBox.removeItemListener(clockOptionListener);
            clockOptionComboBox.setSelectedItem(config.clockOption);
            clockOptionComboBox.addItemListener(clockOptionListener);

            diurnalMarksOptionComboBox.removeItemListener(diurnalMarksOptionListener);
            diurnalMarksOptionComboBox.setSelectedItem(config.diurnalMarksOption);
            diurnalMarksOptionComboBox.addItemListener(diurnalMarksOptionListener);

            semidiurnalMarksOptionComboBox.removeItemListener(semidiurnalMarksOptionListener);
            semidiurnalMarksOptionComboBox.setSelectedItem(config.semidiurnalMarksOption);
            semidiurnalMarksOptionComboBox.addItemListener(semidiurnalMarksOptionListener);

            tenComboBox.removeItemListener(tenListener);
            tenComboBox.setSelectedItem(config.tenOption);
            // The combo text uses the configured small font, so a font change shows here as well
            // as on the clock.
            tenComboBox.setFont(config.smallFont);
            tenComboBox.addItemListener(tenListener);

            elevenComboBox.removeItemListener(elevenListener);
            elevenComboBox.setSelectedItem(config.elevenOption);
            elevenComboBox.setFont(config.smallFont);
            elevenComboBox.addItemListener(elevenListener);

            // Needs config.dateFormat to be a key of dateFormatButtons, or the lookup gives null.
            // The ButtonGroup clears the previously chosen button when this one is selected.
            JRadioButton dateFormatButton = dateFormatButtons.get(config.dateFormat);
            dateFormatButton.removeActionListener(dateFormatListener);
            dateFormatButton.setSelected(true);
            dateFormatButton.addActionListener(dateFormatListener);

            // The TeltetroTime instance is made only to read its timeZone field.
            TeltetroTime time = new TeltetroTime();
            // This is the same fallback as in the constructor: with no configured zone, the list
            // shows the zone of a new TeltetroTime. If the ID is not in the list, setSelectedValue
            // clears the selection.
            TimeZone timeZone = (config.timeZone == null) ? time.timeZone : config.timeZone;
            String currentTimeZoneName = timeZone.getID();

            timeZoneListBox.removeListSelectionListener(timeZoneSelectionListener);
            // The true argument scrolls the list so the selected zone is visible.
            timeZoneListBox.setSelectedValue(currentTimeZoneName, true);
            timeZoneListBox.addListSelectionListener(timeZoneSelectionListener);

            fontListBox.removeListSelectionListener(fontNameSelectionListener);
            // If the font name is not among the system's families, the selection is cleared, as
            // with the time zone list.
            fontListBox.setSelectedValue(config.fontName, true);
            fontListBox.addListSelectionListener(fontNameSelectionListener);

            // The large, medium and small rows follow one pattern: the preview label takes the new
            // font, then the spinner and the check box are set with their listeners detached.
            largeFontLabel.setFont(config.largeFont);
            largeFontSpinner.removeChangeListener(largeFontChangeListener);
            largeFontSpinner.setValue(config.largeFontSize);
            largeFontSpinner.addChangeListener(largeFontChangeListener);
            largeBoldCheckBox.removeItemListener(largeBoldListener);
            // Only BOLD checks the box, and any other style leaves it clear.
            largeBoldCheckBox.setSelected(config.largeFontStyle == ClockConfig.FontStyle.BOLD);
            largeBoldCheckBox.addItemListener(largeBoldListener);

            mediumFontLabel.setFont(config.mediumFont);
            mediumFontSpinner.removeChangeListener(mediumFontChangeListener);
            mediumFontSpinner.setValue(config.mediumFontSize);
            mediumFontSpinner.addChangeListener(mediumFontChangeListener);
            mediumBoldCheckBox.removeItemListener(mediumBoldListener);
            mediumBoldCheckBox.setSelected(config.mediumFontStyle == ClockConfig.FontStyle.BOLD);
            mediumBoldCheckBox.addItemListener(mediumBoldListener);

            smallFontLabel.setFont(config.smallFont);
            smallFontSpinner.removeChangeListener(smallFontChangeListener);
            smallFontSpinner.setValue(config.smallFontSize);
            smallFontSpinner.addChangeListener(smallFontChangeListener);
            smallBoldCheckBox.removeItemListener(smallBoldListener);
            smallBoldCheckBox.setSelected(config.smallFontStyle == ClockConfig.FontStyle.BOLD);
            smallBoldCheckBox.addItemListener(smallBoldListener);

            // Color buttons have no value listener to detach. Only their text color changes here,
            // which fires no action event.
            rimColorButton.setForeground(config.clockColor);
            markColorButton.setForeground(config.markColor);
            textColorButton.setForeground(config.textColor);
            nilciaColorButton.setForeground(config.nilciaColor);
            unciaColorButton.setForeground(config.unciaColor);
            biciaColorButton.setForeground(config.biciaColor);
            triciaColorButton.setForeground(config.triciaColor);
            quadciaColorButton.setForeground(config.quadciaColor);
        }

        ////////////////////////////////////////////////////////////////////////////////////////

        ConfigDialog(ClockDeluxe clock, ClockConfig config) {
            // The frame is the owner, so the dialog stays tied to the clock window.
            super(clock);
            this.config = config;

            setTitle("Teltetro Clock Deluxe Configuration");
            // The dialog starts hidden and non-modal. showConfigDialog() makes it visible, and the
            // clock window stays usable while it is open.
            setVisible(false);
            setModal(false);
            this.setLayout(new GridBagLayout());
            // One constraints object is reused for every top-level panel. Each block sets every
            // field it uses again, so a value left from an earlier panel does not carry into the
            // next.
            GridBagConstraints constraints = new GridBagConstraints();

            // clock option panel /////////////////////////////////////////////////////////////

            constraints.gridx = 0; constraints.gridy = 0;
            // Top-level grid: row 0 holds clock options, transdecimals and date format; row 1
            // holds time zone, font and font sizes; row 2 is the color bar across all three
            // columns; row 3 holds phase shift, rate and the reset button.
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;

            // Three rows, one for each of the three option combo boxes below, with 5-pixel gaps.
            JPanel clockOptionsPanel = new JPanel(new GridLayout(3, 1, 5, 5));
            add(clockOptionsPanel, constraints);

            Border clockOptionsBorder = BorderFactory.createTitledBorder("Clock Options");
            clockOptionsPanel.setBorder(clockOptionsBorder);

            ClockConfig.ClockOption[] clockOptions = ClockConfig.ClockOption.values();
            clockOptionComboBox = new JComboBox(clockOptions);
            // The initial value is set before the listener is attached. configDialog is still null
            // while this constructor runs, so a listener firing now would reach
            // ClockDeluxe.reinitialize() and its configDialog.reinitialize() call. Every control
            // below follows the same order.
            clockOptionComboBox.setSelectedItem(this.config.clockOption);
            // clockOptionListener and the other listener fields named in this constructor belong
            // to the enclosing frame. The frame's field initializers set them before its
            // constructor body ran, so none is null here.
            clockOptionComboBox.addItemListener(clockOptionListener);
            clockOptionsPanel.add(clockOptionComboBox);

            ClockConfig.DiurnalMarksOption[] diurnalMarksOptions = ClockConfig.DiurnalMarksOption.values();
            diurnalMarksOptionComboBox = new JComboBox(diurnalMarksOptions);
            diurnalMarksOptionComboBox.setSelectedItem(this.config.diurnalMarksOption);
            diurnalMarksOptionComboBox.addItemListener(diurnalMarksOptionListener);
            clockOptionsPanel.add(diurnalMarksOptionComboBox);

            ClockConfig.SemidiurnalMarksOption[] semidiurnalMarksOptions = ClockConfig.SemidiurnalMarksOption.values();
            semidiurnalMarksOptionComboBox = new JComboBox(semidiurnalMarksOptions);
            semidiurnalMarksOptionComboBox.setSelectedItem(this.config.semidiurnalMarksOption);
            semidiurnalMarksOptionComboBox.addItemListener(semidiurnalMarksOptionListener);
            clockOptionsPanel.add(semidiurnalMarksOptionComboBox);

            // transdecimals panel ///////////////////////////////////////////////////////////

            constraints.gridx = 1; constraints.gridy = 0;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.LINE_START;

            // A two-by-two grid with labels in column 0 and combo boxes in column 1, where weightx
            // 1.0 gives the combo boxes the spare width.
            JPanel transdecimalsPanel = new JPanel(new GridBagLayout());
            add(transdecimalsPanel, constraints);

            Border transdecimalsBorder = BorderFactory.createTitledBorder("Transdecimals");
            transdecimalsPanel.setBorder(transdecimalsBorder);

            // Reused later for the font size panel, where each use sets all of its fields again
            // first.
            GridBagConstraints innerConstraints = new GridBagConstraints();

            innerConstraints.gridx = 0; innerConstraints.gridy = 0;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.HORIZONTAL;
            // weighty 1.0 on the label cells spreads spare height between the Ten and Eleven rows.
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.LINE_START;
            JLabel tenLabel = new JLabel("Ten");
            transdecimalsPanel.add(tenLabel, innerConstraints);

            innerConstraints.gridx = 1; innerConstraints.gridy = 0;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.HORIZONTAL;
            innerConstraints.weightx = 1.0; innerConstraints.weighty = 0.0;
            innerConstraints.anchor = GridBagConstraints.LINE_START;
            ClockConfig.TenOption[] tenOptions = ClockConfig.TenOption.values();
            tenComboBox = new JComboBox(tenOptions);
            tenComboBox.setFont(this.config.smallFont);
            tenComboBox.setSelectedItem(this.config.tenOption);
            tenComboBox.addItemListener(tenListener);
            transdecimalsPanel.add(tenComboBox, innerConstraints);

            innerConstraints.gridx = 0; innerConstraints.gridy = 1;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.HORIZONTAL;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.LINE_START;
            JLabel elevenLabel = new JLabel("Eleven");
            transdecimalsPanel.add(elevenLabel, innerConstraints);

            innerConstraints.gridx = 1; innerConstraints.gridy = 1;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.HORIZONTAL;
            innerConstraints.weightx = 1.0; innerConstraints.weighty = 0.0;
            innerConstraints.anchor = GridBagConstraints.LINE_START;
            ClockConfig.ElevenOption[] elevenOptions = ClockConfig.ElevenOption.values();
            elevenComboBox = new JComboBox(elevenOptions);
            elevenComboBox.setFont(this.config.smallFont);
            elevenComboBox.setSelectedItem(this.config.elevenOption);
            elevenComboBox.addItemListener(elevenListener);
            transdecimalsPanel.add(elevenComboBox, innerConstraints);
            
            // date format panel /////////////////////////////////////////////////////////////////
            
            constraints.gridx = 2; constraints.gridy = 0;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;

            // GridLayout(3, 1) keeps three rows. If there are more DateFormat constants than rows,
            // it adds columns.
            JPanel dateFormatPanel = new JPanel(new GridLayout(3, 1));
            add(dateFormatPanel, constraints);

            Border dateFormatBorder = BorderFactory.createTitledBorder("Date Format");
            dateFormatPanel.setBorder(dateFormatBorder);

            ButtonGroup dateFormatGroup = new ButtonGroup();

            // Builds one radio button per DateFormat constant, labelled with its description and
            // carrying the constant's toString() as its action command, which DateFormatListener
            // turns back into the constant.
            for (DateFormat dateFormat: DateFormat.values()) {
                final String text = dateFormat.description;
                final JRadioButton dateFormatButton = new JRadioButton(text);
                final String actionCommand = dateFormat.toString();
                dateFormatButton.setActionCommand(actionCommand);
                // The map lets the button for a given constant be found later, and the ButtonGroup
                // lets only one button be selected at a time.
                dateFormatButtons.put(dateFormat, dateFormatButton);
                dateFormatPanel.add(dateFormatButton);
                dateFormatGroup.add(dateFormatButton);
                // Each button gets its listener at once. Selecting the configured button
                // afterwards with setSelected fires no action event, since action events come from
                // clicks, so no rebuild starts during construction.
                dateFormatButton.addActionListener(dateFormatListener);
            }

            // Needs config.dateFormat to be non-null and one of the constants, or the map returns
            // null.
            JRadioButton dateFormatButton = dateFormatButtons.get(this.config.dateFormat);
            dateFormatButton.setSelected(true);

            // time zone panel //////////////////////////////////////////////////////////////
            
            constraints.gridx = 0; constraints.gridy = 1;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;
            // weightx 1.0 here and on the font panel lets these two list panels share any extra
            // width in row 1.
            JPanel timeZonePanel = new JPanel(new BorderLayout());
            add(timeZonePanel, constraints);

            Border timeZoneBorder = BorderFactory.createTitledBorder("Time Zone");
            timeZonePanel.setBorder(timeZoneBorder);

            // The list holds every zone ID the runtime reports, in the order getAvailableIDs
            // returns them.
            String[] timeZoneNames = TimeZone.getAvailableIDs();
            timeZoneListBox = new JList(timeZoneNames);
            JScrollPane timeZoneScrollPane = new JScrollPane(timeZoneListBox,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            timeZonePanel.add(timeZoneScrollPane, BorderLayout.CENTER);

            // Used only to read the default time zone below.
            TeltetroTime time = new TeltetroTime();

            // fall back to the clock's own time zone when none is configured
            TimeZone timeZone = this.config.timeZone;
            timeZone = (timeZone == null) ? time.timeZone : timeZone;
            String currentTimeZoneName = timeZone.getID();

            // Selected before the listener is added, for the reason given at the clock option box.
            timeZoneListBox.setSelectedValue(currentTimeZoneName, true);

            timeZoneListBox.addListSelectionListener(timeZoneSelectionListener);

            // font choice panel ////////////////////////////////////////////////////
            
            constraints.gridx = 1; constraints.gridy = 1;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;
            JPanel fontPanel = new JPanel(new BorderLayout());
            add(fontPanel, constraints);

            Border fontBorder = BorderFactory.createTitledBorder("Font");
            fontPanel.setBorder(fontBorder);

            // The list offers every font family name installed on this machine.
            GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String[] fontFamilies = environment.getAvailableFontFamilyNames();
            fontListBox = new JList(fontFamilies);
            JScrollPane fontScrollPane = new JScrollPane(fontListBox,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            fontPanel.add(fontScrollPane, BorderLayout.CENTER);

            // A configured name that is not installed leaves the list with no selection.
            fontListBox.setSelectedValue(this.config.fontName, true);

            fontListBox.addListSelectionListener(fontNameSelectionListener);

            // font size + style panel /////////////////////////////////////////////////////////////////
            
            constraints.gridx = 2; constraints.gridy = 1;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;

            // Rows 0, 2 and 4 hold a preview label with its spinner beside it. Rows 1, 3 and 5
            // hold the bold check box under each label.
            JPanel fontSizePanel = new JPanel(new GridBagLayout());
            add(fontSizePanel, constraints);

            Border fontSizeBorder = BorderFactory.createTitledBorder("Font Sizes");
            fontSizePanel.setBorder(fontSizeBorder);

            // All three preview labels share one fixed preferred size of 150 by 40, so a larger
            // font changes the preview text but not the label's preferred size.
            Dimension fontLabelPreferredSize = new Dimension(150, 40);

            innerConstraints.gridx = 0; innerConstraints.gridy = 0;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            largeFontLabel = new JLabel("Large Size");
            largeFontLabel.setFont(this.config.largeFont);
            largeFontLabel.setForeground(this.config.textColor);
            // Drawn in the configured text color on the twighlight color. The label is opaque so
            // that the background is painted.
            largeFontLabel.setBackground(this.config.twighlightColor);
            largeFontLabel.setOpaque(true);
            largeFontLabel.setPreferredSize(fontLabelPreferredSize);
            fontSizePanel.add(largeFontLabel, innerConstraints);

            innerConstraints.gridx = 1; innerConstraints.gridy = 0;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            // SpinnerNumberModel allows 8 to 36 in steps of 1, and its constructor requires the
            // configured size to lie in that range. The value is boxed to Integer, which the
            // change listener casts back.
            largeFontSpinner = new JSpinner(
                new SpinnerNumberModel(this.config.largeFontSize, 8, 36, 1));
            // This is the same value as the model's initial one, so it fires nothing. The listener
            // is added afterwards in any case.
            largeFontSpinner.setValue(this.config.largeFontSize);
            largeFontSpinner.addChangeListener(largeFontChangeListener);
            fontSizePanel.add(largeFontSpinner, innerConstraints);

            innerConstraints.gridx = 0; innerConstraints.gridy = 1;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 0.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            largeBoldCheckBox = new JCheckBox("Large Bold");
            fontSizePanel.add(largeBoldCheckBox, innerConstraints);
            // Checked only for BOLD, so PLAIN or any other style leaves it clear.
            largeBoldCheckBox.setSelected(this.config.largeFontStyle == ClockConfig.FontStyle.BOLD);
            largeBoldCheckBox.addItemListener(largeBoldListener);

            innerConstraints.gridx = 0; innerConstraints.gridy = 2;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            mediumFontLabel = new JLabel("Medium Size");
            mediumFontLabel.setFont(this.config.mediumFont);
            mediumFontLabel.setForeground(this.config.textColor);
            mediumFontLabel.setBackground(this.config.twighlightColor);
            mediumFontLabel.setOpaque(true);
            mediumFontLabel.setPreferredSize(fontLabelPreferredSize);
            fontSizePanel.add(mediumFontLabel, innerConstraints);

            innerConstraints.gridx = 1; innerConstraints.gridy = 2;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            mediumFontSpinner = new JSpinner(
                new SpinnerNumberModel(this.config.mediumFontSize, 8, 36, 1));
            mediumFontSpinner.setValue(this.config.mediumFontSize);
            mediumFontSpinner.addChangeListener(mediumFontChangeListener);
            fontSizePanel.add(mediumFontSpinner, innerConstraints);

            innerConstraints.gridx = 0; innerConstraints.gridy = 3;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 0.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            mediumBoldCheckBox = new JCheckBox("Medium Bold");
            fontSizePanel.add(mediumBoldCheckBox, innerConstraints);
            mediumBoldCheckBox.setSelected(this.config.mediumFontStyle == ClockConfig.FontStyle.BOLD);
            mediumBoldCheckBox.addItemListener(mediumBoldListener);

            innerConstraints.gridx = 0; innerConstraints.gridy = 4;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            smallFontLabel = new JLabel("Small Size");
            smallFontLabel.setFont(this.config.smallFont);
            smallFontLabel.setForeground(this.config.textColor);
            smallFontLabel.setBackground(this.config.twighlightColor);
            smallFontLabel.setOpaque(true);
            smallFontLabel.setPreferredSize(fontLabelPreferredSize);
            fontSizePanel.add(smallFontLabel, innerConstraints);

            innerConstraints.gridx = 1; innerConstraints.gridy = 4;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 1.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            smallFontSpinner = new JSpinner(
                new SpinnerNumberModel(this.config.smallFontSize, 8, 36, 1));
            smallFontSpinner.setValue(this.config.smallFontSize);
            smallFontSpinner.addChangeListener(smallFontChangeListener);
            fontSizePanel.add(smallFontSpinner, innerConstraints);

            innerConstraints.gridx = 0; innerConstraints.gridy = 5;
            innerConstraints.gridwidth = 1; innerConstraints.gridheight = 1;
            innerConstraints.fill = GridBagConstraints.BOTH;
            innerConstraints.weightx = 0.0; innerConstraints.weighty = 0.0;
            innerConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
            smallBoldCheckBox = new JCheckBox("Small Bold");
            fontSizePanel.add(smallBoldCheckBox, innerConstraints);
            smallBoldCheckBox.setSelected(this.config.smallFontStyle == ClockConfig.FontStyle.BOLD);
            smallBoldCheckBox.addItemListener(smallBoldListener);

            // color panel ////////////////////////////////////////////////////
            
            constraints.gridx = 0; constraints.gridy = 2;
            constraints.gridwidth = 3; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;
            // One row of eight buttons, one for each color below.
            JPanel colorPanel = new JPanel(new GridLayout(1, 8));
            add(colorPanel, constraints);

            // An untitled border is wrapped in a second, titled border so the title "Colors" can
            // be centred at the top.
            Border colorBorder = BorderFactory.createTitledBorder("");
            colorBorder = BorderFactory.createTitledBorder(colorBorder, "Colors",
                TitledBorder.CENTER, TitledBorder.TOP);
            colorPanel.setBorder(colorBorder);

            // Each button's text is drawn in the color it edits, on the twighlight color, so the
            // bar previews all eight colors side by side.
            rimColorButton = new JButton("Rim");
            rimColorButton.setForeground(this.config.clockColor);
            rimColorButton.setBackground(this.config.twighlightColor);
            rimColorButton.addActionListener(rimColorListener);
            colorPanel.add(rimColorButton);

            markColorButton = new JButton("Mark");
            markColorButton.setForeground(this.config.markColor);
            markColorButton.setBackground(this.config.twighlightColor);
            markColorButton.addActionListener(markColorListener);
            colorPanel.add(markColorButton);

            textColorButton = new JButton("Text");
            textColorButton.setForeground(this.config.textColor);
            textColorButton.setBackground(this.config.twighlightColor);
            textColorButton.addActionListener(textColorListener);
            colorPanel.add(textColorButton);

            nilciaColorButton = new JButton("Nilcia");
            nilciaColorButton.setForeground(this.config.nilciaColor);
            nilciaColorButton.setBackground(this.config.twighlightColor);
            nilciaColorButton.addActionListener(nilciaColorListener);
            colorPanel.add(nilciaColorButton);

            unciaColorButton = new JButton("Uncia");
            unciaColorButton.setForeground(this.config.unciaColor);
            unciaColorButton.setBackground(this.config.twighlightColor);
            unciaColorButton.addActionListener(unciaColorListener);
            colorPanel.add(unciaColorButton);

            biciaColorButton = new JButton("Bicia");
            biciaColorButton.setForeground(this.config.biciaColor);
            biciaColorButton.setBackground(this.config.twighlightColor);
            biciaColorButton.addActionListener(biciaColorListener);
            colorPanel.add(biciaColorButton);

            triciaColorButton = new JButton("Tricia");
            triciaColorButton.setForeground(this.config.triciaColor);
            triciaColorButton.setBackground(this.config.twighlightColor);
            triciaColorButton.addActionListener(triciaColorListener);
            colorPanel.add(triciaColorButton);

            quadciaColorButton = new JButton("Quadcia");
            quadciaColorButton.setForeground(this.config.quadciaColor);
            quadciaColorButton.setBackground(this.config.twighlightColor);
            quadciaColorButton.addActionListener(quadciaColorListener);
            colorPanel.add(quadciaColorButton);

            // phase shift panel ////////////////////////////////////////////////////
            
            constraints.gridx = 0; constraints.gridy = 3;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;
            JPanel phaseShiftPanel = new JPanel(new BorderLayout(5, 5));
            add(phaseShiftPanel, constraints);

            Border phaseShiftBorder = BorderFactory.createTitledBorder("Phase Shift");  
            phaseShiftPanel.setBorder(phaseShiftBorder);

            // Holds 48 entries for shifts of 0 to 47 unciaphases, where entry i is the dozenal
            // text of i.
            String[] phaseShifts = new String[48];
            String selectedPhaseShift = "";
            for (int phaseShift = 0; phaseShift < 48; phaseShift ++) {
                final String text = config.toDozenal(phaseShift, 1);
                phaseShifts[phaseShift] = text;
                if (phaseShift == 0) {
                    // The text for 0 is kept so the spinner starts with no shift.
                    selectedPhaseShift = text;
                }
            }

            // A SpinnerListModel holds exactly these strings, and getValue returns one of them,
            // which the listener casts to String.
            phaseShiftSpinner = new JSpinner(new SpinnerListModel(phaseShifts));
            // Set before the listener is attached, so no shift is written to TeltetroTime while
            // the dialog is being built.
            phaseShiftSpinner.setValue(selectedPhaseShift);
            phaseShiftSpinner.addChangeListener(phaseShiftListener);
            // The preferred width is read after the model is set, so it fits the list's text, and
            // is then widened by 10 pixels.
            Dimension phaseShiftSpinnerSize = phaseShiftSpinner.getPreferredSize();
            phaseShiftSpinnerSize.width += 10;
            phaseShiftSpinner.setPreferredSize(phaseShiftSpinnerSize);
            phaseShiftPanel.add(phaseShiftSpinner, BorderLayout.LINE_START);

            JLabel unitsLabel = new JLabel("unciaphases (semihours)");
            phaseShiftPanel.add(unitsLabel, BorderLayout.CENTER);

            // speed rate panel /////////////////////////////////////////////////////
            
            constraints.gridx = 1; constraints.gridy = 3;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.FIRST_LINE_START;
            JPanel ratePanel = new JPanel(new BorderLayout(5, 5));
            add(ratePanel, constraints);

            Border rateBorder = BorderFactory.createTitledBorder("Rate");  
            ratePanel.setBorder(rateBorder);

            // Rates 1 to 48 sit at index rate - 1, so rate 12, for example, is entry 11. There is
            // no rate 0.
            String[] rates = new String[48];
            String selectedRate = "";
            for (int rate = 1; rate <= 48; rate ++) {
                final String text = config.toDozenal(rate, 1);
                rates[rate - 1] = text;
                // Rate 1 is the start value and matches the first list entry.
                if (rate == 1) {
                    selectedRate = text;
                }
            }

            // Built like the phase shift spinner, with its listener attached after the start value
            // is set and its width widened the same way.
            rateSpinner = new JSpinner(new SpinnerListModel(rates));
            rateSpinner.setValue(selectedRate);
            rateSpinner.addChangeListener(rateChangeListener);
            Dimension rateSpinnerSize = rateSpinner.getPreferredSize();
            rateSpinnerSize.width += 10;
            rateSpinner.setPreferredSize(rateSpinnerSize);
            ratePanel.add(rateSpinner, BorderLayout.LINE_START);

            JLabel ratesLabel = new JLabel("times normal speed");
            ratePanel.add(ratesLabel, BorderLayout.CENTER);

            // factory reset button //////////////////////////////////////////////////

            constraints.gridx = 2; constraints.gridy = 3;
            constraints.gridwidth = 1; constraints.gridheight = 1;
            // fill NONE and anchor CENTER keep the button at its own size in the middle of its
            // cell.
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0.0; constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.CENTER;

            JButton factoryResetButton = new JButton("Factory Reset");
            factoryResetButton.setForeground(this.config.textColor);
            factoryResetButton.setBackground(this.config.twighlightColor);
            // factoryResetListener resets config and both time spinners before a single rebuild.
            factoryResetButton.addActionListener(factoryResetListener);
            add(factoryResetButton, constraints);

            // Sizes the dialog to its panels once. Later control changes do not repack it.
            pack();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    private void createConfigDialog() {
        // Called once from the constructor, after the first panel is running. It passes the frame
        // as owner, together with the shared config.
        configDialog = new ConfigDialog(ClockDeluxe.this, config);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////

    private void showConfigDialog() {
        // Shows the dialog built at start-up. The dialog is never rebuilt, only resynced by
        // reinitialize().
        configDialog.setVisible(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // clock option panel

    private void setClockOption(ClockConfig.ClockOption option) {
        // Each setter below follows one pattern: it writes the value into config, then
        // reinitialize() rebuilds the panel, resyncs the dialog and saves.
        config.clockOption = option;
        reinitialize();
    }

    private class ClockOptionListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            // The combo box holds ClockOption constants, so the event item can be cast to that
            // type.
            ClockConfig.ClockOption option = (ClockConfig.ClockOption)(ev.getItem());
            ClockDeluxe.this.setClockOption(option);
        }
    }

    /**
     * Created by a field initializer before the constructor body runs, so the dialog constructor
     * can attach it. Being one instance also lets the dialog detach it and add it again.
     */
    private ClockOptionListener clockOptionListener = new ClockOptionListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // clock option panel, diurnals marks option

    private void setDiurnalMarksOption(ClockConfig.DiurnalMarksOption option) {
        config.diurnalMarksOption = option;
        reinitialize();
    }

    private class DiurnalMarksOptionListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            ClockConfig.DiurnalMarksOption option = (ClockConfig.DiurnalMarksOption)(ev.getItem());
            ClockDeluxe.this.setDiurnalMarksOption(option);
        }
    }

    private DiurnalMarksOptionListener diurnalMarksOptionListener =
        new DiurnalMarksOptionListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // clock option panel, semidiurnals marks option

    private void setSemidiurnalMarksOption(ClockConfig.SemidiurnalMarksOption option) {
        config.semidiurnalMarksOption = option;
        reinitialize();
    }

    private class SemidiurnalMarksOptionListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            ClockConfig.SemidiurnalMarksOption option = (ClockConfig.SemidiurnalMarksOption)(ev.getItem());
            ClockDeluxe.this.setSemidiurnalMarksOption(option);
        }
    }

    private SemidiurnalMarksOptionListener semidiurnalMarksOptionListener =
        new SemidiurnalMarksOptionListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // date format panel

    private void setDateFormat(DateFormat dateFormat) {
        // Written straight into config, then reinitialize() picks it up when it builds the new
        // panel and reselects the button.
        config.dateFormat = dateFormat;
        reinitialize();
    }

    private class DateFormatListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            final String text = ev.getActionCommand();
            // The action command must be exactly a constant's name, which holds as long as
            // DateFormat.toString() returns the name. Otherwise valueOf throws
            // IllegalArgumentException.
            final DateFormat dateFormat = DateFormat.valueOf(text);
            ClockDeluxe.this.setDateFormat(dateFormat);
        }
    }

    private DateFormatListener dateFormatListener = new DateFormatListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // transdecimals panel

    private void setTenOption(ClockConfig.TenOption tenOption) {
        config.setTenOption(tenOption);
        reinitialize();
    }

    private class TenListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            ClockConfig.TenOption tenOption = (ClockConfig.TenOption)(ev.getItem());
            ClockDeluxe.this.setTenOption(tenOption);
        }
    }

    private TenListener tenListener = new TenListener();

    /////////////////////////////////////////////////////////////////////////////////////////

    private void setElevenOption(ClockConfig.ElevenOption elevenOption) {
        config.setElevenOption(elevenOption);
        reinitialize();
    }

    private class ElevenListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            ClockConfig.ElevenOption elevenOption = (ClockConfig.ElevenOption)(ev.getItem());
            ClockDeluxe.this.setElevenOption(elevenOption);
        }
    }

    private ElevenListener elevenListener = new ElevenListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // time zone panel

    private void setTimeZone(String timeZoneName) {
        // The names come from TimeZone.getAvailableIDs(), so getTimeZone finds each of them; for
        // an unknown ID it would return GMT. TeltetroTime and config are both given the zone, so the
        // time source and the saved settings carry the same one.
        final TimeZone timeZone = TimeZone.getTimeZone(timeZoneName);
        TeltetroTime.setTimeZone(timeZone);
        config.timeZone = timeZone;
        reinitialize();
    }

    private class TimeZoneSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent ev) {
            // The source is the time zone list this listener was attached to.
            final JList listBox = (JList)(ev.getSource());
            // A ctrl-click can leave nothing selected; the zone then stays as it is.
            if (listBox.getSelectedValue() == null)
                return;
            final String timeZoneName = listBox.getSelectedValue().toString();
            ClockDeluxe.this.setTimeZone(timeZoneName);
        }
    }

    private TimeZoneSelectionListener timeZoneSelectionListener =
        new TimeZoneSelectionListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // font panel

    private void setFontName(String fontName) {
        config.setFontName(fontName);
        reinitialize();
    }

    private class FontNameSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent ev) {
            // The source is the font family list this listener was attached to.
            final JList listBox = (JList)(ev.getSource());
            // A ctrl-click can leave nothing selected; the font then stays as it is.
            if (listBox.getSelectedValue() == null)
                return;
            final String fontName = listBox.getSelectedValue().toString();
            ClockDeluxe.this.setFontName(fontName);
        }
    }

    private FontNameSelectionListener fontNameSelectionListener =
        new FontNameSelectionListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // font size + style panel

    private void setLargeFontSize(final int fontSize) {
        // The large, medium and small sizes and styles each have one setter that changes config
        // through its ClockConfig setter and then rebuilds.
        config.setLargeFontSize(fontSize);
        reinitialize();
    }

    private void setMediumFontSize(final int fontSize) {
        config.setMediumFontSize(fontSize);
        reinitialize();
    }

    private void setSmallFontSize(final int fontSize) {
        config.setSmallFontSize(fontSize);
        reinitialize();
    }

    private void setLargeFontBold(final boolean bold) {
        // A checked box maps to BOLD and a clear one to PLAIN.
        config.setLargeFontStyle(bold ? ClockConfig.FontStyle.BOLD: ClockConfig.FontStyle.PLAIN);
        reinitialize();
    }

    private void setMediumFontBold(final boolean bold) {
        config.setMediumFontStyle(bold ? ClockConfig.FontStyle.BOLD: ClockConfig.FontStyle.PLAIN);
        reinitialize();
    }

    private void setSmallFontBold(final boolean bold) {
        config.setSmallFontStyle(bold ? ClockConfig.FontStyle.BOLD: ClockConfig.FontStyle.PLAIN);
        reinitialize();
    }

    private class LargeFontChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            final JSpinner spinner = (JSpinner)(ev.getSource());
            // The number model was built with int arguments, so its values are Integers and unbox
            // here.
            final int fontSize = (Integer)(spinner.getValue());
            setLargeFontSize(fontSize);
        }
    }

    private class MediumFontChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            final JSpinner spinner = (JSpinner)(ev.getSource());
            final int fontSize = (Integer)(spinner.getValue());
            setMediumFontSize(fontSize);
        }
    }

    private class SmallFontChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            final JSpinner spinner = (JSpinner)(ev.getSource());
            final int fontSize = (Integer)(spinner.getValue());
            setSmallFontSize(fontSize);
        }
    }

    private class LargeBoldListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            final JCheckBox checkBox = (JCheckBox)(ev.getSource());
            // Reads isSelected() rather than the event's state, so the setter gets the box's
            // current state.
            final boolean bold = checkBox.isSelected();
            setLargeFontBold(bold);
        }
    }

    private class MediumBoldListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            final JCheckBox checkBox = (JCheckBox)(ev.getSource());
            final boolean bold = checkBox.isSelected();
            setMediumFontBold(bold);
        }
    }

    private class SmallBoldListener implements ItemListener {
        public void itemStateChanged(ItemEvent ev) {
            final JCheckBox checkBox = (JCheckBox)(ev.getSource());
            final boolean bold = checkBox.isSelected();
            setSmallFontBold(bold);
        }
    }

    /**
     * Each listener is one instance, attached by the dialog constructor and detached and re-added
     * by reinitialize(), which works because removal matches by identity.
     */
    private LargeFontChangeListener largeFontChangeListener = new LargeFontChangeListener();
    private MediumFontChangeListener mediumFontChangeListener = new MediumFontChangeListener();
    private SmallFontChangeListener smallFontChangeListener = new SmallFontChangeListener();
    private LargeBoldListener largeBoldListener = new LargeBoldListener();
    private MediumBoldListener mediumBoldListener = new MediumBoldListener();
    private SmallBoldListener smallBoldListener = new SmallBoldListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // color panel

    private void chooseRimColor() {
        // showDialog is modal and returns null when the chooser is cancelled or closed, in which
        // case nothing changes. The chooser opens on the current rim color.
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Clock Rim Color", config.clockColor);
        if (color != null) {
            config.clockColor = color;
            // config.reinitialize() runs before the frame's reinitialize(), so the new panel is
            // built only after config has taken in the new color.
            config.reinitialize();
            reinitialize();
            // The button's text then takes the chosen color. The other seven color methods follow
            // the same steps for their own field and button.
            configDialog.rimColorButton.setForeground(color);
        }
    }

    private void chooseMarkColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Clock Mark Color", config.markColor);
        if (color != null) {
            config.markColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.markColorButton.setForeground(color);
        }
    }

    private void chooseTextColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Clock Text Color", config.textColor);
        if (color != null) {
            config.textColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.textColorButton.setForeground(color);
        }
    }

    private void chooseNilciaColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Nilcia Digit Color", config.nilciaColor);
        if (color != null) {
            config.nilciaColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.nilciaColorButton.setForeground(color);
        }
    }

    private void chooseUnciaColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Uncia Digit Color", config.unciaColor);
        if (color != null) {
            config.unciaColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.unciaColorButton.setForeground(color);
        }
    }

    private void chooseBiciaColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Bicia Digit Color", config.biciaColor);
        if (color != null) {
            config.biciaColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.biciaColorButton.setForeground(color);
        }
    }

    private void chooseTriciaColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Tricia Digit Color", config.triciaColor);
        if (color != null) {
            config.triciaColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.triciaColorButton.setForeground(color);
        }
    }

    private void chooseQuadciaColor() {
        final Color color = JColorChooser.showDialog(
                ClockDeluxe.this, "Choose Quadcia Digit Color", config.quadciaColor);
        if (color != null) {
            config.quadciaColor = color;
            config.reinitialize();
            reinitialize();
            configDialog.quadciaColorButton.setForeground(color);
        }
    }

    private class RimColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseRimColor();
        }
    }

    private class MarkColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseMarkColor();
        }
    }

    private class TextColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseTextColor();
        }
    }

    private class NilciaColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseNilciaColor();
        }
    }

    private class UnciaColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseUnciaColor();
        }
    }

    private class BiciaColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseBiciaColor();
        }
    }

    private class TriciaColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseTriciaColor();
        }
    }

    private class QuadciaColorListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            chooseQuadciaColor();
        }
    }

    /**
     * All eight color listeners are created by field initializers, before the dialog's constructor
     * attaches them to their buttons.
     */
    private RimColorListener rimColorListener = new RimColorListener();
    private MarkColorListener markColorListener = new MarkColorListener();
    private TextColorListener textColorListener = new TextColorListener();
    private NilciaColorListener nilciaColorListener = new NilciaColorListener();
    private UnciaColorListener unciaColorListener = new UnciaColorListener();
    private BiciaColorListener biciaColorListener = new BiciaColorListener();
    private TriciaColorListener triciaColorListener = new TriciaColorListener();
    private QuadciaColorListener quadciaColorListener = new QuadciaColorListener();


    ////////////////////////////////////////////////////////////////////////////////////////////
    // phase shift panel

    private void setPhaseShift(int unciaPhases) {
        // One unciaphase is a semihour: 30 × 60 × 1000 = 1,800,000 ms. The spinner offers 0 to 47,
        // so the largest shift is 47 × 1,800,000 = 84,600,000 ms, or 23.5 hours. The long cast
        // makes the whole product long arithmetic.
        long millisecs = unciaPhases * (long) TeltetroTime.MILLISECS_PER_UNCIAPHASE;
        // This writes straight into TeltetroTime without reinitialize(). The panel is not rebuilt,
        // config is not changed and nothing is saved.
        TeltetroTime.shift = millisecs;
    }

    private class PhaseShiftListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            final JSpinner spinner = (JSpinner)(ev.getSource());
            final String text = (String)spinner.getValue();
            final int unciaPhases = config.fromDozenal(text);
            ClockDeluxe.this.setPhaseShift(unciaPhases);
        }
    }

    private PhaseShiftListener phaseShiftListener = new PhaseShiftListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // speed rate panel

    private class RateChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            final JSpinner spinner = (JSpinner)(ev.getSource());
            final String text = (String)spinner.getValue();
            final int rate = config.fromDozenal(text);
            // Like the phase shift, this goes straight to TeltetroTime. There is no rebuild, no
            // config change and no save.
            TeltetroTime.speed = rate;
        }         
    }

    private RateChangeListener rateChangeListener = new RateChangeListener();

    ////////////////////////////////////////////////////////////////////////////////////////////
    // factory reset button

    private void factoryReset() {
        // config.initialize() resets the shared config in place. The two time spinners are set
        // next, and then a single reinitialize() rebuilds, resyncs and saves.
        config.initialize();
        // The spinner listeners stay attached here, so a value change passes through
        // PhaseShiftListener and RateChangeListener to TeltetroTime rather than being written
        // directly.
        configDialog.phaseShiftSpinner.setValue("z[0]");
        configDialog.rateSpinner.setValue("z[1]");
        // Runs after config.initialize(), so the rebuilt panel, the resynced dialog controls and
        // the saved settings all use the reset values.
        reinitialize();
    }

    private class FactoryResetListener implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            factoryReset();
        }
    }

    /**
     * Attached to the Factory Reset button in the dialog constructor, which is why it must exist
     * before createConfigDialog() runs.
     */
    private FactoryResetListener factoryResetListener = new FactoryResetListener();
}
