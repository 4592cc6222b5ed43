// Stand-in for the suite's remote file manager: lists the files of a folder of this machine.
package hec.csinterface;

import java.io.File;
import java.util.Arrays;

public class RmiFileManager
{
	private final File _root;

	public RmiFileManager(File root)
	{
		_root = root;
	}

	/** The names of the files in the sub-folder, sorted; none when it is missing. */
	public String[] list(String subDirectory)
	{
		String[] names = new File(_root, subDirectory).list((dir, name) -> new File(dir, name).isFile());
		if (names == null)
			return new String[0];
		Arrays.sort(names);
		return names;
	}
}
