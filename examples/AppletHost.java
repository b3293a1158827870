// Example host for teltetro.clock.ClockApplet, not part of the program. A browser or applet
// viewer would load the applet; none is to be had here, so this does the host's part and no
// more: it creates the applet and calls init() and start(). Run it from the project's root,
// after a build, with: java -cp target/classes examples/AppletHost.java
import teltetro.clock.ClockApplet;

public class AppletHost {

	public static void main(String[] args) {
		ClockApplet applet = new ClockApplet();
		applet.init();
		applet.start();
	}
}
