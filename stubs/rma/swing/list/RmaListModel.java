// Stand-in for the suite's list model: a combo model that keeps its items in the order added.
package rma.swing.list;

import javax.swing.DefaultComboBoxModel;

public class RmaListModel extends DefaultComboBoxModel<Object>
{
	/** The host's model can keep its items sorted; no caller here asks for that. */
	public RmaListModel(boolean sorted)
	{
	}

	public RmaListModel(boolean sorted, Object[] items)
	{
		super(items);
	}

	public boolean contains(Object item)
	{
		return getIndexOf(item) >= 0;
	}
}
