// Stand-in for the host's selection window: lists the names in its data manager; its Add and
// Replace Pathnames buttons notify update(Observable, ActionEvent).
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ListSelection extends JFrame implements Observer
{
	private final JList<String> _list = new JList<>();
	private final Observable _buttonEvents = new Observable()
	{
		public void notifyObservers(Object arg)
		{
			setChanged();
			super.notifyObservers(arg);
		}
	};

	/** Selection mode 0 selects one name, any other several. */
	public ListSelection(String title, int selectionMode, CombinedDataManager dataManager)
	{
		super(title);
		_list.setSelectionMode(selectionMode == 0 ? ListSelectionModel.SINGLE_SELECTION
				: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_list.setListData(new Vector<>(dataManager.getCatalog()));
		_buttonEvents.addObserver(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("Add Pathnames", "addPathnames"));
		buttons.add(button("Replace Pathnames", "replacePathnames"));
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(500, 350);
	}

	private JButton button(String text, String command)
	{
		JButton button = new JButton(text);
		button.setActionCommand(command);
		button.addActionListener(e -> _buttonEvents.notifyObservers(e));
		return button;
	}

	/** The host window's own handling of its buttons; this stand-in has none. */
	public void update(Observable observable, Object arg)
	{
	}

	/** How selected names are given; this stand-in gives them whole in every mode. */
	public void setPathSelectionMode(int mode)
	{
	}

	public DataReferenceSet getSelectionList()
	{
		return new DataReferenceSet(new Vector<>(_list.getSelectedValuesList()));
	}
}
