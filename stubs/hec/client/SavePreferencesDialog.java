// Stand-in for the suite's preferences chooser: a modal dialog listing the files of the file
// manager's sub-folder that match the filters, with a name field for a file to pick or import.
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SavePreferencesDialog extends JDialog
{
	private final JList<String> _list = new JList<>();
	private final JTextField _nameField = new JTextField(20);
	private RmiFileManager _fileManager;
	private String _subDirectory = "";
	private Vector<String> _filters = new Vector<>();
	private boolean _canceled = true;

	public SavePreferencesDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		buildLayout();
	}

	public SavePreferencesDialog(Frame owner, boolean modal)
	{
		super(owner, modal);
		buildLayout();
	}

	private void buildLayout()
	{
		_list.addListSelectionListener(e -> {
			if (_list.getSelectedValue() != null)
				_nameField.setText(_list.getSelectedValue());
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			_canceled = false;
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(_nameField, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(360, 300);
		setLocationRelativeTo(getOwner());
	}

	public void setFileManager(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	public void setSubDirectory(String subDirectory)
	{
		_subDirectory = subDirectory;
	}

	public void setFileFilters(Vector<String> filters)
	{
		_filters = filters;
	}

	/** Lists the sub-folder's files that match any filter. */
	public void updateList()
	{
		Vector<String> names = new Vector<>();
		for (String name : _fileManager.list(_subDirectory))
		{
			for (String filter : _filters)
			{
				if (FileSystems.getDefault().getPathMatcher("glob:" + filter).matches(Path.of(name)))
				{
					names.add(name);
					break;
				}
			}
		}
		_list.setListData(names);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The chosen or typed name in the sub-folder, or null when none was given. */
	public Identifier getIdentifier()
	{
		String name = _nameField.getText().trim();
		return name.isEmpty() ? null : new Identifier(_subDirectory + "/" + name);
	}
}
