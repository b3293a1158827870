/*
 * A Swing layered pane that holds a private background panel field.
 */
package layout;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class ClockPane extends JLayeredPane {
	
	private JPanel background;

}
