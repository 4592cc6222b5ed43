package hec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/** Finds components and answers modal windows for the tests. */
public class SwingSupport
{
	/** The first component of the type under the container that the test accepts, or null. */
	public static <C extends Component> C find(Container container, Class<C> type, Predicate<C> test)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container)
			{
				C found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static JMenuItem menuItem(JFrame frame, String text)
	{
		for (MenuElement menu : frame.getJMenuBar().getSubElements())
			for (Component item : ((JMenu) menu).getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		return null;
	}

	static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Once a window of the type shows (within ten seconds), the action runs on it in the event thread. */
	public static <W extends Window> void whenShown(Class<W> type, Consumer<W> action)
	{
		Thread watcher = new Thread(() -> {
			for (int i = 0; i < 200; i++)
			{
				for (Window w : Window.getWindows())
				{
					if (type.isInstance(w) && w.isShowing())
					{
						// a modal window closed before its event loop starts would block its caller
						pause(300);
						SwingUtilities.invokeLater(() -> action.accept(type.cast(w)));
						return;
					}
				}
				pause(50);
			}
		});
		watcher.setDaemon(true);
		watcher.start();
	}
}
