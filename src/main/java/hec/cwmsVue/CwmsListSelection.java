package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;

/**
 * Selection window over the time-series identifiers of the water-data store.
 */
public class CwmsListSelection extends ListSelection
{
	/**
	 * @param title window title
	 * @param selectionMode 0 selects one identifier, any other several
	 * @param noResponseThread whether the list is read without a response thread; the store answers
	 *            at once, so it is read directly either way
	 * @param editMode whether the window edits the store; the window offers no edits of its own
	 */
	public CwmsListSelection(String title, int selectionMode, boolean noResponseThread, boolean editMode)
	{
		super(title, selectionMode, new CombinedDataManager());
	}
}
