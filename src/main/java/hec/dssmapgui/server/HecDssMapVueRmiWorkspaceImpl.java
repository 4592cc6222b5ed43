/*
 * Holds the remote workspace state for the map viewer and saves it as a line-based key=value
 * configuration file. load and saveWorkspace take the file from the workspace identifier and pass
 * it to readConfiguration or writeConfiguration, and both of those synchronize on this object. The
 * writer emits the name, description and extents, then one MapBegin/MapEnd block per map, one
 * ManagerProxyBegin/ManagerProxyEnd block per proxy, and finally the time window. The reader
 * dispatches by key, so top-level lines may come in any order. closeWorkspace saves the workspace,
 * drops the user and unbinds it once no users remain.
 */
package hec.dssmapgui.server;

import hec.dssmapgui.HecDssMapVueRmiWorkspace;
import hec.io.HecFile;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.model.TimeWindow;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class HecDssMapVueRmiWorkspaceImpl extends RmiWorkspaceImpl implements
		HecDssMapVueRmiWorkspace
{
	/**
	 * Replaced whole by setTimeWindow, and filled field by field when TimeWindowStart,
	 * TimeWindowStop and TimeWindowLookback lines are read.
	 */
	private TimeWindow _timeWindow;
	

	/**
	 * @param portNum
	 * @throws RemoteException
	 */
	public HecDssMapVueRmiWorkspaceImpl(int portNum) throws RemoteException
	{
		super(portNum);
		_timeWindow = new TimeWindow();
		_typeOfWorkspace = "dssmapgui";
		setWorkspaceExt("conf");
		
	}

	/**
	 * Constucter.
	 * 
	 * @param i
	 *            port.
	 */
	public HecDssMapVueRmiWorkspaceImpl(Integer i) throws RemoteException
	{

		this(i.intValue());

	}	

	/**
	 * Called to Load the configuration; returns whether a file was available.
	 */
	public boolean load()
	{
		HecFile file = null;

		file = identifier.getFile();

		// Returns true whenever the identifier has a file, even if readConfiguration returns early
		// because the file is unreadable or stops on a parse error.
		if (file != null)
		{
			readConfiguration(file);
			return true;
		}
		else
			return false;

	}
	
	public void saveWorkspace(String associatedUser) throws RemoteException
	{
		HecFile file = identifier.getFile();

		// Without a file nothing is written and the method returns normally; only a console
		// message reports it.
		if (file != null)
		{
			System.out.println("Save the Workspace");
			writeConfiguration(file);
		}
		else
		{
			System.out.println("Workspace " + getName() + " not Saved.");
		}

	}
	
	public void closeWorkspace(String associatedUser) throws RemoteException
	{
		System.out.println("Save and Close the Workspace");
		// The save runs before the user is removed, so every closing user triggers a write, not
		// only the last one.
		saveWorkspace(associatedUser);
		removeUser(associatedUser);
		    // if there are any users left,
		    // do not shutdown.
		if (_listOfUsers.size() < 1)
		{
		    // The registry binding at stringUrl plus the name is removed only when no users remain
		    // and the workspace is not local; unbind errors are printed and swallowed.
		    if (!_local)
		    {
				try
				{
				    Naming.unbind(stringUrl + getName());
			
				}
				catch (Throwable e)
				{
				    System.out.println("Exception trying to Close the Workspace");
				    System.out.println(e.getMessage() + "...." + e.toString());
				    e.printStackTrace();
				}
		    }
		    System.gc();
	    }
	}

	/**
	 * Read configuration from file.
	 * 
	 * @param file
	 *            File to read.
	 */
	protected synchronized void readConfiguration(HecFile file)
	{

		// A null or unreadable file leaves the current state untouched and reports nothing.
		if (file == null)
		{
			return;
		}

		if (!file.canRead())
		{
			return;
		}
		BufferedReader bis = null;
		try
		{
			bis = file.getBufferedReader();
			String str = " ";
			// read in first record
			str = bis.readLine();

			while (str != null)
			{
				// get string read in
				String passedString = str.trim();
				System.out.println(passedString);
				// This is a substring match, so any line containing MapBegin hands the same reader
				// to readMap. The loop then resumes with the line after whatever readMap consumed.
				if (passedString.indexOf("MapBegin") > -1)
				{
					readMap(bis);
					str = bis.readLine();
					continue;
				}
	
				if (passedString.indexOf("ManagerProxyBegin") > -1)
				{
					readManagerProxy(bis);
					str = bis.readLine();
					continue;
				}

			// Each remaining line is split at '=' into a key and a value; a key that matches none
			// of the checks below is passed over.
			String type = RMAIO.getType(passedString, "=");
			String param = RMAIO.getParam(passedString, "=");

				if (type.compareTo("WorkspaceName") == 0)
				{
					// Sets both the workspace name and the identifier's name, so the name that
					// writeConfiguration writes back matches what was read.
					this.setName(param);
					this.identifier.setName(param);
					str = bis.readLine();
					continue;
				}
	
				if (type.compareTo("WorkspaceDescription") == 0)
				{
					this.identifier.setDescription(param);
					str = bis.readLine();
					continue;
				}

				if (type.equals("TimeWindowStart"))
				{
					_timeWindow.setStart(param);
					str = bis.readLine();
					continue;
				}

				if (type.equals("TimeWindowStop"))
				{
					_timeWindow.setStop(param);
					str = bis.readLine();
					continue;
				}

				if (type.equals("TimeWindowLookback"))
				{
					_timeWindow.setLookback(param);
					str = bis.readLine();
					continue;
				}

				if (type.compareTo("Extents") == 0)
				{
					// The file stores the values as west, east, south, north, but WorldRect takes
					// west, north, east, south; for example, Extents=1,2,3,4 becomes WorldRect(1,
					// 4, 2, 3). Fewer than four tokens, or a non-number, throws and ends the read.
					StringTokenizer st = new StringTokenizer(param, ",");
					String val;
					val = st.nextToken();
					double w = new Double(val).doubleValue();
					val = st.nextToken();
					double e = new Double(val).doubleValue();
					val = st.nextToken();
					double s = new Double(val).doubleValue();
					val = st.nextToken();
					double n = new Double(val).doubleValue();
					_extents = new WorldRect(w, n, e, s);
				}

				// read in the next record
				str = bis.readLine();
			}
		}
		catch (Exception e)
		{
			// Any exception stops the whole read, and settings already applied from earlier lines
			// are kept.
			System.out.println("Error reading in Map View data file  " + e);
		}
		finally
		{
			try { if (bis != null) bis.close(); }
			catch (IOException ioe) {}
		}

	}

    /**
     *  Write out the configuration file
     */
    protected synchronized void writeConfiguration(HecFile file)
    {
        BufferedWriter bis = null;
        try
        {
            bis = file.getBufferedWriter();
            lineWrite(bis,"WorkspaceName=" + identifier.getName());
            lineWrite(bis,"WorkspaceDescription=" + identifier.getDescription());
	    
	        String extW = Double.toString(this._extents.w);
	        String extE = Double.toString(this._extents.e);
	        String extS = Double.toString(this._extents.s);
	        String extN = Double.toString(this._extents.n);
	      
	        boolean infinity;
	        
	        // Double.toString yields -Infinity, so the Extents line is left out only when all four
	        // bounds are negative infinity; any other combination, including a mix, is written.
	        infinity = extW.equalsIgnoreCase("-infinity");
	        infinity = infinity && extE.equalsIgnoreCase("-infinity");
	        infinity = infinity && extS.equalsIgnoreCase("-infinity");
	        infinity = infinity && extN.equalsIgnoreCase("-infinity");
	        	        
	        if (!infinity)
	        {
	        	lineWrite(bis,"Extents=" + extW + "," + extE + "," + extS + "," + extN);
	        }
            

            for (int i = 0; i < _mapIdentifiers.size(); i++)
            {
                MapIdentifier mapIdentifier = (MapIdentifier)_mapIdentifiers.elementAt(i);
                lineWrite(bis,""); 
		        // Each map block holds the name, description, file path, shown flag and class,
		        // with an optional glyph record nested before MapEnd.
		        lineWrite(bis,"MapBegin");
		        lineWrite(bis,"Name=" + mapIdentifier.getName());
		        lineWrite(bis,"Description=" + mapIdentifier.getDescription());
		        lineWrite(bis,"Path=" + mapIdentifier.getFile().getPath());
		        lineWrite(bis,"Shown=" + mapIdentifier.getMapShown());
		        lineWrite(bis,"Class=" + mapIdentifier.getClassName());
	      
		    	GlyphDataRecord df = mapIdentifier.getGlyphDataRecord();
	      
            	if (df != null)
            	{
            		lineWrite(bis,"GlyphDataRecordBegin");
            		df.write(bis);
            		lineWrite(bis,"GlyphDataRecordEnd");       		
            	}
	      
		        lineWrite(bis,"MapEnd");
	    }
            for (int i = 0; i < _managerProxys.size(); i++)
            {
                // Proxy blocks follow all map blocks and hold only a name, description, path and
                // class.
                ManagerProxy mp = (ManagerProxy)_managerProxys.elementAt(i);
                lineWrite(bis,""); 
		        lineWrite(bis,"ManagerProxyBegin");
		        lineWrite(bis,"Name=" + mp.getName());
		        lineWrite(bis,"Description=" + mp.getDescription());
		        lineWrite(bis,"Path=" + mp.getPath());
		        lineWrite(bis,"Class=" + mp.getClassName());
		        lineWrite(bis,"ManagerProxyEnd");
	    }            

            // Write out time window parameters

            lineWrite(bis,"");
            lineWrite(bis,"TimeWindowStart=" + _timeWindow.getStart());
            lineWrite(bis,"TimeWindowStop=" + _timeWindow.getStop());
            lineWrite(bis,"TimeWindowLookback=" + _timeWindow.getLookback());
            lineWrite(bis,"");
            // The writer is flushed and closed before file.save(), so save sees the complete
            // contents; on an exception save is skipped and the error is only printed.
            bis.flush();
            bis.close();
            file.save();
        }
        
        catch (Exception e)
        {
            System.out.println("Exception trying to write configuration");
            System.out.println(e.getMessage() + "...." + e.toString());
            e.printStackTrace();
        }
        finally
        {
            try { if (bis != null) bis.close(); }
            catch (IOException ioe) {}
        }
    }

	public static void main(String[] args)
	{
	}

	/**
	 * Set the timewindow object for HecdssmapVue. <p> <strong> Sets the
	 * TimeWindow of the Class.</strong>
	 * 
	 * @param timeWindow
	 *            The windw to set
	 * @throws RemoteException
	 */
	public void setTimeWindow(TimeWindow timeWindow) throws RemoteException
	{
		System.out.println("Setting time Window");
		// Later getTimeWindow calls and the next writeConfiguration use this object; its fields
		// are not merged with those of the previous window.
		_timeWindow = timeWindow;
		System.out.println("Start : " + _timeWindow.getStart() + "  Stop : "
				+ _timeWindow.getStop());

	}

	/**
	 * Get the time window <p>
	 * <strong> Returns the Time Window Object.</strong>
	 * @return the time window
	 * @throws RemoteException
	 */
	public TimeWindow getTimeWindow() throws RemoteException
	{
		return _timeWindow;
	}

}
