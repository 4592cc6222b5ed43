// Stand-in for the suite's image loader: an image from the class path, or null when missing.
package rma.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public class RmaImage
{
	public static Image loadURLImage(Object owner, String path)
	{
		URL url = path == null ? null : owner.getClass().getClassLoader().getResource(path);
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
}
