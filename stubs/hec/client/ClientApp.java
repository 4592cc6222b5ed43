// Stand-in for the suite's client application base: the current app, frame and workspace, the
// New, Open and Save workspace steps, and a file manager over the workspace folder.
package hec.client;

import hec.csinterface.RmiFileManager;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ClientApp
{
	private static ClientApp s_app;
	private static HecClientFrame s_frame;
	private ClientWorkspace _workspace;

	public ClientApp()
	{
		s_app = this;
		_workspace = new ClientWorkspace(new File(System.getProperty("user.home"), "workspaces/Untitled"),
				"Untitled");
	}

	public static ClientApp app()
	{
		return s_app;
	}

	public static void setClientFrame(HecClientFrame frame)
	{
		s_frame = frame;
	}

	public static ClientWorkspace Workspace()
	{
		return s_app == null ? null : s_app._workspace;
	}

	/** Asks for a name and a parent folder; false when the user cancels either. */
	public boolean newWorkspace()
	{
		String name = JOptionPane.showInputDialog(s_frame, "Workspace name:", "New Workspace",
				JOptionPane.QUESTION_MESSAGE);
		if (name == null || name.isBlank())
			return false;
		File folder = chooseFolder("Folder for the new workspace");
		return folder != null && newWorkspace(new File(folder, name.trim()), name.trim());
	}

	public boolean newWorkspace(File directory, String name)
	{
		ClientWorkspace workspace = new ClientWorkspace(directory, name);
		if (!workspace.saveAllManagers())
			return false;
		_workspace = workspace;
		return true;
	}

	/** Asks for a workspace folder; false when the user cancels or it holds no workspace. */
	public boolean openWorkspace()
	{
		File folder = chooseFolder("Open Workspace");
		return folder != null && openWorkspace(folder);
	}

	public boolean openWorkspace(File directory)
	{
		try
		{
			_workspace = ClientWorkspace.open(directory);
			return true;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(s_frame, "No workspace in " + directory, "Open Workspace",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public boolean saveWorkspace()
	{
		return _workspace.saveAllManagers();
	}

	private static File chooseFolder(String title)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(s_frame) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public FileManager getFileManager()
	{
		return new FileManager(_workspace.getDirectory());
	}

	/** The client side of the file manager; its remote part works on the workspace folder. */
	public static class FileManager
	{
		private final RmiFileManager _remote;

		FileManager(File directory)
		{
			_remote = new RmiFileManager(directory);
		}

		public Object getRemote()
		{
			return _remote;
		}
	}
}
