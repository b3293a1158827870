package teltetro.clock;

import java.applet.Applet;

public class ClockApplet extends Applet {

	private static final long serialVersionUID = 2875367078093332119L;
	
    /**
     * Each start opens a separate Clock frame instead of drawing inside the applet.
     */
    @Override
    public void start() {
    	// Start the clock with default settings.
    	Clock.main(new String[] {});
    }

}
