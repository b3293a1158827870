/*
 * Starts the clock as a desktop window. main reads up to six positional arguments and passes null
 * for any that are missing, so ClockPanel falls back to its defaults. The constructor centers a
 * ClockPanel in the frame, sizes the frame to the panel's preferred size and then starts the
 * panel's timer thread.
 */
package teltetro.clock;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class Clock extends JFrame {

	private static final long serialVersionUID = 1L;

	private ClockPanel clockPanel;

	public static void main(String[] args) {
		int i = 0;
		// The arguments are positional. A later setting can be given only after all earlier ones.
		// For example, with two arguments only transdecimals and dateFormat are set.
		String transdecimals = 0 < args.length ? args[i++] : null;
		String dateFormat = i < args.length ? args[i++] : null;
		String timeZone = i < args.length ? args[i++] : null;
		String style = i < args.length ? args[i++] : null;
		String fontName = i < args.length ? args[i++] : null;
		String colorNames = i < args.length ? args[i++] : null;

		Clock clock = new Clock(transdecimals, dateFormat, timeZone, style,
				fontName, colorNames);
		clock.setDefaultCloseOperation(EXIT_ON_CLOSE);
		clock.setVisible(true);
	}

	public Clock(String transdecimals, String dateFormat, String timeZone,
			String style, String fontName, String colorNames) {
		Container content = getContentPane();
		content.setLayout(new BorderLayout());

		clockPanel = new ClockPanel(transdecimals, dateFormat, timeZone, style,
				fontName, colorNames);
		content.add(clockPanel, BorderLayout.CENTER);
		setTitle("Teltetro Clock");
		pack();

		// Started last, after pack, so the first repaints find the panel already laid out in a
		// sized frame.
		clockPanel.start();
	}
}
