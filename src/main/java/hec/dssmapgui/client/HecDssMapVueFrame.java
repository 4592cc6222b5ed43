/*
 * Main application window. The constructor hides the alert and tool panels, adds the modes, sets
 * the icon and title, and resets the workspace. The New and Open menu actions delegate to
 * ClientApp and, on success, refresh the title and reset the workspace; Save refreshes only the
 * title. helpAbout builds the About text from the version properties when they are present, and
 * otherwise from the values given to setVersion.
 */
package hec.dssmapgui.client;

import hec.client.AboutDialog;
import hec.client.ClientApp;
import hec.client.HecClientFrame;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Properties;

import rma.swing.RmaImage;
import rma.util.RMAIO;

/**
 * HecDssMapVueFrame extends HecClientFrame ...
 */

public class HecDssMapVueFrame extends HecClientFrame 
	implements ActionListener, ItemListener
{
	/**
	 * Used by helpAbout only when no version properties are found.
	 */
	String	_versionNumber	=	"";
	String	_versionDate	=	"";
	public HecDssMapVueFrame()
	{	
		super();
		this.setAlertPanel(false);
		this.setToolPanel(false);
		addModes();
		Image img = RmaImage.loadURLImage(this,"Images/HecDssMapVue.png");
		if (img != null)
			setIconImage(img);
		setAppTitle("HEC-DSS MapVue");
		updateTitle();
		resetWorkspace();
		setTimeZoneMenuVisible(true);
	}
	
	public static void setHecDssMapVueFrame(HecDssMapVueFrame frame)
	{
		ClientApp.setClientFrame(frame);
	}

	public void setHecDssMapVueApp(HecDssMapVue app)
	{
		super.setApp(app);
	}
	
	public void updateTitle()
	{
		String t = "HEC-DSS MapVue";
		// For example, a workspace titled "Basin" gives "HEC-DSS MapVue - Basin".
		if (HecDssMapVue.Workspace() != null)
			t += " - " + HecDssMapVue.Workspace().getTitleName();
		this.setTitle(t);
	}

    //implement the interface methods
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if(obj instanceof Button){
			Button btn = (Button)obj;
		}
		else if(obj instanceof MenuItem)
		{
			MenuItem item = (MenuItem)obj;
		}

	}

	void saveAllManagers(ActionEvent e)
	{
		HecDssMapVue.app().Workspace().saveAllManagers();
	}

	void addModes()
	{
		addMode(new MapMode(this));
		// the watershed mode can be left out with this system property
		if (System.getProperty("no.watershedconfig.module") == null)
		{
			// Setting the system property no.watershedconfig.module leaves this second mode out;
			// otherwise index 1, the mode just added, is selected.
			addMode(new hec.watershed.client.i(this));
			selectMode(1);
		}
	}

	/**
	 * The icon toolbar is shown when there is only one mode or when any mode but the last is
	 * selected; with two modes, selecting 0 shows it and selecting 1 hides it.
	 */
	public void selectMode(int mode)
	{
		super.selectMode(mode);
		int numModes = getNumberOfModes();
		if (numModes == 1)
			setIconToolBar(true);
		else if (mode < numModes - 1)
			setIconToolBar(true);
		else
			setIconToolBar(false);
	}
	
	protected void menuItemNew_Action(ActionEvent e)
	{
		// A canceled or failed new workspace returns before the title or workspace is touched.
		if (!ClientApp.app().newWorkspace())
			return;
		updateTitle();
		resetWorkspace();
	}

	protected void menuItemOpen_Action(ActionEvent e)
	{
		if (!ClientApp.app().openWorkspace())
			return;
		updateTitle();
		resetWorkspace();
	}
	
	protected void menuItemSave_Action(ActionEvent e)
	{
		ClientApp.app().saveWorkspace();
		updateTitle();
	}



	////////////////////////////////////////////////////////////////////////////
	// HELP ABOUT
	////////////////////////////////////////////////////////////////////////////
	public void setVersion(String versionNumber, String versionDate)
	{
		_versionNumber	=	versionNumber;
		_versionDate	=	versionDate;
	}
	
	public void helpAbout()
	{
		helpAbout("HEC-DSS MapVue");
	}
	
	public void helpAbout(String appTitle)
	{
		Properties props = RMAIO.getAppVersionProperties(this.getClass());
		String[] build = RMAIO.getVersionStamp();
		String text;
		
		// Without properties, both build values must be present to add the build lines; with
		// properties, only the first is checked.
		if (props == null)
		{
			text = appTitle + "\nVersion " + _versionNumber + ", " + _versionDate;
			if (build[0] != null && build[1] != null)
			{
				text += ("\nBuild: " + build[0] +
						"\nBuild Date: " + build[1]);
			}
		}
		else
		{
			text = appTitle + "\nVersion " + props.getProperty("shortVersion", "")
				+ ", " + props.getProperty("versionDate", "");
			text += ("\nRevision: " + props.getProperty("fullVersion", ""));
			if (build[0] != null)
			{
				// A missing isCwmsVersion property defaults to "true", so the build is then
				// labelled as a CWMS build.
				if ("true".equalsIgnoreCase(props.getProperty("isCwmsVersion", "true")) )
				{
					text += ("\nCWMS Build: " + build[0]);
				}
				else
				{
					text += ("\nBuild: " + build[0]);
				}
			}
		}
		
		text += " \n \n";
		
		text += "\n<br><br>" +
		    	"For more information contact:\n" +
		        "<br><FONT SIZE=4>Example Modeling Group</FONT>\n" +
				"Sample Division\n" +
				"Demo Agency\n" +
				"100 Sample Road\n" +
				"Anytown, XX 00000";
		AboutDialog dlg = new AboutDialog(this, true, appTitle, text, "www.support.example", getHelpAboutImageFilename());
		// The dialog is modal and centered on this frame.
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}
	////////////////////////////////////////////////////////////////////////////
	// END HELP ABOUT
	////////////////////////////////////////////////////////////////////////////


	public void resetWorkspace()
	{
		super.resetWorkspace();
	}//end method resetWorkspace

}
