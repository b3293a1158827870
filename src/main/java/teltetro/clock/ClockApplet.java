package teltetro.clock;

import java.applet.Applet;

public class ClockApplet extends Applet {

	private static final long serialVersionUID = 2875367078093332119L;
	
    /**
     * Each start opens a separate Clock frame instead of drawing inside the applet.
     */
    @Override
    public void start() {
    	// Start the clock with default settings. Closing the window disposes of it; unlike
    	// Clock.main, it leaves the host's VM running.
    	Clock clock = new Clock(null, null, null, null, null, null);
    	clock.setDefaultCloseOperation(Clock.DISPOSE_ON_CLOSE);
    	clock.setVisible(true);
    }

}
