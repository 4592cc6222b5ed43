// Stand-in for the suite's list model: a combo model that keeps its items, sorted if asked.
package rma.swing.list;

import javax.swing.DefaultComboBoxModel;

public class RmaListModel extends DefaultComboBoxModel<Object>
{
	private final boolean _sorted;

	public RmaListModel(boolean sorted)
	{
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, Object[] items)
	{
		this(sorted);
		for (Object item : items)
			addElement(item);
	}

	public void addElement(Object item)
	{
		int index = getSize();
		while (_sorted && index > 0 && getElementAt(index - 1).toString().compareTo(item.toString()) > 0)
			index--;
		insertElementAt(item, index);
		if (getSize() == 1)
			setSelectedItem(item);
	}

	public boolean contains(Object item)
	{
		return getIndexOf(item) >= 0;
	}
}
