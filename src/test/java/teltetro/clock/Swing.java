package teltetro.clock;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Test helper: reads the state the real objects compute, and runs code on the event thread.
 */
public class Swing {

	public interface Action {
		void run() throws Exception;
	}

	/** Reads a private field, declared in the object's class or one of its superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static void onEdt(Action action) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/** Paints the component, laid out in a shown frame, into an image as the screen would. */
	public static BufferedImage paint(JComponent component) throws Exception {
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		onEdt(() -> component.paint(image.getGraphics()));
		return image;
	}

	/** Finds the first component of the type, with the given text if it has one. */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (text == null
					|| text.equals(((javax.swing.AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
