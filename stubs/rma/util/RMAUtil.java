// Stand-in for the suite's Swing utility: finds a button by its text in a container tree.
package rma.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

public class RMAUtil
{
	/** The first button of the class with that text under the container, or null. */
	public static AbstractButton findButtonFromText(Class<?> buttonClass, String text, Container container)
	{
		for (Component child : container.getComponents())
		{
			if (buttonClass.isInstance(child) && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container)
			{
				AbstractButton found = findButtonFromText(buttonClass, text, (Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
