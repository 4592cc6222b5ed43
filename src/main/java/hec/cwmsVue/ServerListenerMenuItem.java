package hec.cwmsVue;

import hec.login.ServerSuiteListener;
import hec.login.data.ServerLoginState;

import javax.swing.JMenuItem;

/**
 * Menu item that listens for server state changes. If the state is logged in
 * or local, the menu item is enabled. If the state is not logged in or local, the 
 * menu item is disabled.
 */
class ServerListenerMenuItem extends JMenuItem implements ServerSuiteListener {

	/**
	 * Owner of the menu
	 */
	final CwmsListSelection owner;
	
    /**
     * Constructor
     * @param owner - owner of the menu
     * @param s - text 
     */
    ServerListenerMenuItem(CwmsListSelection owner, String s)
    {
        super(s);
        this.owner = owner;
    }

	@Override
	public void serverStateChanged(hec.login.g evt) {
		// Any state other than LOGGED_IN or LOCAL disables the item.
		if(evt.getNewState() == ServerLoginState.LOGGED_IN ||
				evt.getNewState() == ServerLoginState.LOCAL){
			this.setEnabled(true);
		}
		else{
			this.setEnabled(false);
		}
	
	}
}
