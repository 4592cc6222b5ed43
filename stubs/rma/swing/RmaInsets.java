// Stand-in for the suite's shared insets (top, left, bottom, right in the name).
package rma.swing;

import java.awt.Insets;

public class RmaInsets
{
	public static final Insets INSETS5550 = new Insets(5, 5, 5, 0);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
}
