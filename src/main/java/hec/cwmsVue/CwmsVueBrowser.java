package hec.cwmsVue;

import hec.dssgui.DataReferenceSet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;

import rma.util.RMAUtil;

/**
 * Provides a Selection Browser object allowing for Selecting 
 * and viewing of time series timeSeriesDescriptors.
 * Used for dealing with CWMS time series timeSeriesDescriptors.
 * 
 * See the base class for details.
 */

public class CwmsVueBrowser extends CwmsListSelection
{
	/*
	 * Parent object - this gets called back when user clicks OK.
	 */
	protected CwmsVueBrowserInterface _parent;
	
	/**
	 * Construct this dialog with a specified parent.
	 * @param parent CwmsVueBrowserInterface interface to accept string ids.
	 * @param title String containing title for the top of this dialog.
	 * @param editMode edit mode passed on to the base class.
	 */
	public CwmsVueBrowser(CwmsVueBrowserInterface parent, String title, boolean editMode)
	{		
		// Defaults are selection mode 1, path selection mode 0 and noResponseThread false.
		this(parent,title,1, 0,false, editMode);      
	}

	/*
	 * Close on replace.  If true, the dialog closes itself when pathnames are replaced in the owner. 
	 */
	protected boolean _closeOnReplace = true;
	
	/**
	 * Construct this dialog with a specified parent.
     * @param parent CwmsVueBrowserInterface interface to accept string ids.
     * @param title String containing title for the top of this dialog.
     * @param selectionMode selection mode passed on to the base class.
     * @param pathSelectionMode path selection mode of this dialog.
     * @param noResponseThread passed on to the base class.
     * @param editMode edit mode passed on to the base class.
     */
	public CwmsVueBrowser(CwmsVueBrowserInterface parent, String title, int selectionMode, int pathSelectionMode, boolean noResponseThread, boolean editMode)
	{
		super(title,selectionMode,noResponseThread, editMode);
		_parent = parent;
		setPathSelectionMode(pathSelectionMode);
		// The buttons are found by their label text; if the text differs, the lookup returns null
		// and the change is skipped.
		boolean noButtons = false;
		/*
		 * Once the container window is created, I want to rename some buttons etc, 
		 * this is the way to get access to them.
		 */
		JButton b = (JButton)RMAUtil.findButtonFromText ( javax.swing.JButton.class, "Add Pathnames", this.getContentPane() );
		if(b != null)
			b.setVisible(noButtons);
		b = (JButton)RMAUtil.findButtonFromText ( javax.swing.JButton.class, "Replace Pathnames", this.getContentPane() );
		// Only the label changes here; update still dispatches on the "replacePathnames" action
		// command.
		if(b != null)
			b.setText("Set Selected Identifiers");
		// The minimum width is forced to 800 pixels while the current minimum height is kept.
		this.setMinimumSize(new Dimension(800,(int)this.getMinimumSize().getHeight()));
	}//-------- End of CwmsVueBrowser contructor --------//

		
	/**
	 * Set the close on replace value.
	 * If true, the dialog closes itself when pathnames are replaced in the owner. 
	 * @param b
	 */
	public void setCloseOnReplace ( boolean b ) {
		_closeOnReplace = b;
	}

    
	/**
	 * @return Close on replace.
	 * If true, the dialog closes itself when pathnames are replaced in the owner. 
	 * 
	 */
	public boolean getCloseOnReplace () {
		return _closeOnReplace;
	}
	
    /**
     * Derived update method from the superclass to handle
     * the user button event.  This passes the strings of
     * the selected identifiers that the user has by clicking
     * on a button in the subclass.
     * @param observable Observable
     * @param args Object
     */
	public void update(Observable observable, Object args) 
    {
        // The base class handles the event before the selection is passed to the parent.
        super.update(observable, args);

        if (args instanceof ActionEvent)
        {
            ActionEvent event = (ActionEvent)args;
            String key = event.getActionCommand();

            
            if( "replacePathnames".compareTo(key)==0 )
         	{
                DataReferenceSet drs = getSelectionList();
                // instanceof is false for a null _parent, so with no parent nothing is passed and
                // the dialog stays open.
                if ( _parent instanceof CwmsVueBrowserInterface )
                {                	
                	Vector v = drs.getPathnameSet();
                	_parent.replacePathnames ( v );         
                	if ( _closeOnReplace ) {
                		// The dialog is only hidden, not disposed.
                		setVisible(false);
                	}                
                }
         	} 
            else if( "addPathnames".compareTo(key)==0 )
            {
                // The "addPathnames" command also calls replacePathnames, so both commands replace
                // the parent's ids.
                DataReferenceSet drs = getSelectionList();
                if ( _parent instanceof CwmsVueBrowserInterface )
                {                   	
                	Vector v = drs.getPathnameSet();
                	_parent.replacePathnames ( v );         
                	if ( _closeOnReplace ) {
                		setVisible(false);
                	}                
                }                
            }
            
        }        
    }
}
