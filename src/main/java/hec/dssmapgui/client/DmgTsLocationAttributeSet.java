/*
 * Keeps a table of time-series icon layer items, keyed by name, for the current workspace. It
 * loads and saves that table in a shared config file under the workspace path, and reloads it when
 * that file reports a change. getIdentifier finds or creates the file's ID, reads any existing
 * content, registers a change callback and finds the map glyph; both the constructor and
 * workspaceOpening go through it. addLayerItem and setAttribute fire attribute events and mark the
 * set modified, while removeAttribute writes at once. workspaceClosing saves only when modified,
 * then drops the callback and empties the table.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecModelDrawingAttributeSet;
import hec.csinterface.CallBackInterface;
import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

import rma.lang.Modifiable;

/**
This class stores the TimeSeriesIconLayers object - attributes.
*/
public class DmgTsLocationAttributeSet 
	extends HecModelDrawingAttributeSet
	implements CallBackInterface, Modifiable
{
	/**
	 * Appended to the workspace path after "/shared/".
	 */
	public final static String FILE_NAME = "TimeSeriesLayers.config";
	/**
	 * Stays null while no workspace is open; then readFile and writeFile return false, and
	 * setAttribute retries getIdentifier.
	 */
	Identifier _id;
	HashMap _cache = null;
	/**
	 * Looked up on the map panel by class name; while null, getIcon returns null for any non-empty
	 * name.
	 */
	DmgTSLocationGlyph _glyph;
	RmiFileCallBackImpl _callBack;
	/**
	 * Set by addLayerItem and setAttribute and cleared after a read; workspaceClosing writes the
	 * file only when it is set.
	 */
	private boolean _modified = false;
	/**
	 * Cleared only while writeFile runs, so reLoadFile skips any reload requested during our own
	 * write.
	 */
	private boolean _reloadOk = true;
	
	/**
	 * If no workspace is open yet, getIdentifier returns early and leaves _id, the callback and
	 * the glyph unset.
	 */
	public DmgTsLocationAttributeSet()
	{
		setName("Time Series Icons");
		getIdentifier();
		_cache = new HashMap();
	}
	//Construct the sharable file to store these attributes
	protected void getIdentifier()
	{
		ClientWorkspace ws = ClientApp.app().Workspace();
		if (ws == null)
			return;
		String path = ws.getWorkspacePath();
		
		// For example, a workspace path "/w" gives "/w/shared/TimeSeriesLayers.config".
		path = path + "/shared/" + FILE_NAME;
		Identifier id = new Identifier(path);
		// Only an existing file is read; a newly created ID starts with the table as it is.
		_id = ws.openRemoteFileID(id);
		if (_id == null)
			_id = ws.newRemoteFileID(id);
		else
			readFile(_id);
		//Register with this model so we are -notify'ed when it changes
		setCallback();
		ClientApp.app();
		_glyph = (DmgTSLocationGlyph)ClientApp.frame().getMapPanel().
			findGlyphOfClass("hec.dssmapgui.client.DmgTSLocationGlyph");
	}

	// AttributeSet methods
	public java.util.Hashtable getAttributes()
	{
		// A Hashtable clone is shallow: callers can change the returned table without touching the
		// set, but the item objects are shared.
		return (java.util.Hashtable)((java.util.Hashtable)_attributes).clone(); 
	}
	public boolean hasFixedAttributes()
	{
		return false;
	}
	public void removeAttribute(String attName)
	{
		// An unknown name fires nothing and writes nothing; unlike the other edits, a removal is
		// saved at once instead of setting the modified flag.
		Object attItem = _attributes.get(attName);
		if (attItem != null)
		{
			_attributes.remove(attName);
			fireAttributeRemoved(attItem);
			writeFile();
		}
	}
	// AttributeSet overrides
	public String getDrawPropDialogClassname()
	{
		return "hec.dssmapgui.client.TimeSeriesIconLayersDialog";
	}
	//	End of AttributeSet methods
	//	Begin DmgTsLocationAttributeSet methods
	public Vector getAttributeItems()
	{
		// Items come back in the table's enumeration order, not insertion order.
		Enumeration elements = ((Hashtable)_attributes).elements();
		Vector vect = new Vector(_attributes.size());
		while	(elements.hasMoreElements())
			vect.add(elements.nextElement());
		return vect;
	}
	public TimeSeriesIconLayerItem getLayerItem(final String attName)
	{
		if (attName == null || attName.length() < 1)
			return null;
		TimeSeriesIconLayerItem attItem;
		attItem = (TimeSeriesIconLayerItem)_attributes.get(attName);
		return attItem;
	}	
	public void addLayerItem(final TimeSeriesIconLayerItem newItem)
	{
		if (newItem == null)
			return;
		// An item with the same name is announced as removed before the new one is added, so
		// listeners see a remove followed by an add.
		TimeSeriesIconLayerItem existingItem = getLayerItem(newItem.name);
		if (existingItem != null)
		{
			fireAttributeRemoved(existingItem);
			_attributes.remove(newItem.name);
		}
		_attributes.put(newItem.name, newItem);
		fireAttributeAdded(newItem);
		setModified(true);
	}
	public void setAttribute(final String attName, final boolean isShown)
	{
		if (attName == null || attName.length() < 1)
			return;
		if (_id == null)
			getIdentifier();
		if (isValidAttribute(attName))
		{
			TimeSeriesIconLayerItem attItem = getLayerItem(attName);
			// A name with no item is ignored, so only existing items change.
			if (attItem != null)
			{
				attItem.shown = isShown;
				fireAttributeChanged(attName, isShown);
				setModified(true);
			}
		}
		else
			throw new IllegalArgumentException(getName() + " Invalid attribute name " + attName);
	}
	public boolean isAttributeShown(String attName)
	{
		TimeSeriesIconLayerItem attItem = getLayerItem(attName);
		if (attItem != null)
			return attItem.shown;
		return false;
	}
	public boolean isValidAttribute(String attName)
	{
		return true;
	}
	public boolean writeFile()
	{
		return writeFile(_id);
	}
	public boolean writeFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		try
		{
			System.out.println("writing " + id.getPath());
			// The finally block below restores the flag on every exit, including the early return
			// when no writer is available.
			setReloadOk(false);	//If this is a remote file, we will get a callback
			BufferedWriter bw = file.getBufferedWriter();
			if (bw == null)
				return false;
			hec.io.K ser = new hec.io.K(bw);
			ser.serializeObject(_attributes);
			bw.close();
			return true;
		}
		catch (IOException ioe)
		{
			System.out.println("DmgTsLocationAttributeSet.writeFile: error reading " +
				id.getPath() + " Error " + ioe);
			return false;
		}
		finally
		{
			setReloadOk(true);
		}
	}
	public boolean readFile()
	{
		return readFile(_id);
	}
	public boolean readFile(Identifier id)
	{
		if (id == null)
			return false;
		HecFile file = id.getFile();
		if (file == null)
			return false;
		try
		{
			System.out.println("Reading " + id.getPath());
			BufferedReader br = file.getBufferedReader();
			if (br == null)
				return false;
			hec.io.G ser = new hec.io.G(br);	
			ser.deserializeObject(_attributes);
			br.close();
			// Freshly read content counts as saved.
			setModified(false);
			// An empty table after a read returns false even when no error occurred.
			if (!_attributes.isEmpty())	//if some attributes were read
				return true;
			else
				return false;
		}
		catch (IOException ioe)
		{
			System.out.println("DmgTsLocationAttributeSet.readFile: error reading " +
				id.getPath() + " Error " + ioe);
			return false;
		}	
	}
	public Icon getIcon(final String attName)
	{
		if (attName == null || attName.length() < 1)
			return super.getIcon(attName);
		if (_glyph == null)
			return null;
		TimeSeriesIconLayerItem attItem = getLayerItem(attName);
		if (attItem == null)
			return null;
		return null;
	}	
	public boolean reLoadFile(Identifier id)
	{
		if (getReloadOk())
			return readFile(id);
		else
			return false;
	}
	public boolean reLoadFile()
	{
		if (getReloadOk())
			return readFile(_id);
		else
			return false;
	}
	//  -- implementation of CallBackInterface
	public void notify(String in_value)
	{
		// Only messages that begin with "Modified" lead to a reload; for "Modified|abc" with
		// current user id "abc", the text after the pipe matches and the reload is skipped.
		if (in_value == null)
			return;
		System.out.println("Call back message: " + in_value);
		if (!in_value.startsWith("Modified"))
			return;
		//message format: Modified|userId
		if (in_value.startsWith("Modified"))
		{
			//If this change was made by this user, don't do a reload.
			int pipe = in_value.indexOf("|");
			if (pipe > -1)
			{
				String changeMadeBy = in_value.substring(pipe + 1);
				if (UserId.getUserId().equals(changeMadeBy))
					return;
			}
		}
		//reLoadFile will only load if reloadOk = true, otherwise, it just 
		// returns false	
		try
		{
			// Errors from the reload are printed and do not reach the caller of the callback.
			reLoadFile();
		}
		catch (Exception e)
		{
			System.out.println(getName() + ".notify: Error on reLoadFile " + e);
		}
	}
	public void setCallback()
	{
		// Relies on _id being set, which getIdentifier does before calling this; a file that is
		// not a HecFileImpl gets no callback.
		HecFile file = _id.getFile();
		if (file instanceof HecFileImpl)
		{
			try
			{
				_callBack = new RmiFileCallBackImpl(this);
			}
			catch (RemoteException re) {}
			RemoteWrapper callback = _callBack.getRemoteReference();
			((HecFileImpl)file).setCallBack(callback);
			return;
		}
	}
	public void removeCallback()
	{
		// Does nothing when no callback is registered, so it can be called more than once.
		if (_callBack == null || _id == null)
			return;
		HecFile file = _id.getFile();
		if (file instanceof HecFileImpl)
			((HecFileImpl)file).removeCallBack(_callBack.getRemoteReference());
		_callBack =  null;
		return;
	}
	public void workspaceOpening()
	{
		//Set up the identifier to work with this workspace
		getIdentifier();
	}
	public void workspaceClosing()
	{
		// Saves before the table is cleared, otherwise unsaved edits would be lost.
		if (isModified())
			writeFile();
		removeCallback();
		_attributes.clear();
	}
	//	-- Implementation of the rma.lang.Modifiable interface
	public void setModified(boolean in_modified)
	{ 
		_modified = in_modified;
	};
	public boolean isModified()
	{
		return _modified;
	}
	public boolean getReloadOk()	{	return _reloadOk;	}
	public void setReloadOk(boolean in_reloadOk)	{	_reloadOk = in_reloadOk;	}
}
