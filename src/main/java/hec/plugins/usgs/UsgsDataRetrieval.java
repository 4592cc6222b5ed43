/*
 * Downloads streamflow time series from USGS web services for a list of stations, stores each
 * station's response in a DSS file, and also imports saved RDB or WaterML files and looks up each
 * station's available date ranges. Each public retrieve overload records the mode, time-zone
 * option and data format in fields, then calls getData. getData builds a request per station
 * (getUrlString for modes 1, 2, 3, 4 and 6, connectToIda for mode 5), reads the response into the
 * station's _inputLines, and passes those lines to the station's storeData or storeWaterMLData.
 * The optional progress dialog decides whether problems are shown in message dialogs or only
 * printed to the console.
 */
package hec.plugins.usgs;

import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.plugins.ProgressDialog;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class UsgsDataRetrieval
{
	/**
	 * Opened again on every retrieval or import, from _dssFilename; stays null when no file name
	 * has been given or the open failed.
	 */
	DSSFile _dssFile = null;
	/**
	 * Kept between calls: a retrieval or import given a null file name reopens the file named by
	 * the previous call.
	 */
	String _dssFilename = "";
	Date _startDate, _endDate;
	/**
	 * Selects both the request built and the record estimate in getData. The retrieve overloads
	 * set it; importFile overwrites it from the file's contents, and importWaterMLFile reads
	 * whatever value is left from earlier calls.
	 */
	protected int _retrievalMode = 1;
	protected int _tzOption = 2;
	protected String _usgsDataFormat = "";
	protected String _usgsDefalutDataFormat = "USGS RDB (tab-delimited format)";
	/**
	 * Three base addresses: one is used for period-based daily and unit requests and the inventory
	 * page, one for date-ranged requests and the site service, and one for annual peak requests.
	 */
	private String _host = "https://waterdata.usgs.gov/nwis";
	private String _hostWaterservices = "https://waterservices.usgs.gov/nwis";
	private String _hostPeak = "https://nwis.waterdata.usgs.gov/usa/nwis";
	/**
	 * When null, the class runs without dialogs: warnings, confirmations and summaries go to
	 * standard output only, and the large-request prompt is skipped.
	 */
	private ProgressDialog _progress;
	protected Component _app;
	protected Component _parent;
	/**
	 * Maps the column names of the most recent site-service header to their zero-based positions;
	 * it is filled by parseColumnCodes and read through codeIdx.
	 */
	Map<String, Integer> _columnMap = new HashMap<String, Integer>();
	
	public UsgsDataRetrieval(Component app, Component parent)
	{
		_app = app;
		_parent = parent;
		System.out.println("UsgsDataRetrieval:version = " + UsgsControlFrame.getVersionID());
	}
	
	public void setProgress(ProgressDialog progress)
	{
		_progress = progress;
	}
	
	/**
	 * Returns null for a null or empty name and when DSS.open throws, so callers must check for
	 * null.
	 */
	protected DSSFile getDSSFile(String dssFilename)
	{
		if (dssFilename == null || dssFilename.length() < 1)
			return null;
		
		try
			{ return DSS.open(dssFilename); }
		catch (Exception e)
		{
			System.out.println("getDSSFile:Failed to open " + dssFilename + " error:" + e);
			return null;
		}
	}

	/**
	 * The overloads that take no time-zone option or format leave those fields as set by an
	 * earlier call. Those that take a time-zone option but no format clear the format, which makes
	 * getData use the default RDB format.
	 */
	public boolean retrieve(int mode, Date startDate, Date endDate, String dssFile, List stationList, int tzOption, String dataFormat)
	{
		_retrievalMode = mode;
		_tzOption = tzOption;
		_usgsDataFormat = dataFormat;
		return getData(0, startDate, endDate, dssFile, stationList);
	}
	
	public boolean retrieve(int mode, Date startDate, Date endDate, String dssFile, List stationList, int tzOption)
	{
		_retrievalMode = mode;
		_tzOption = tzOption;
		_usgsDataFormat = "";
		return getData(0, startDate, endDate, dssFile, stationList);
	}
	
	/**
	 * Date-range overloads pass daysBack as 0, and days-back overloads pass null dates; getData
	 * uses whichever the mode needs.
	 */
	public boolean retrieve(int mode, Date startDate, Date endDate, String dssFile, List stationList)
	{
		_retrievalMode = mode;
		return getData(0, startDate, endDate, dssFile, stationList);
	}
	
	public boolean retrieve(int mode, int daysBack, String dssFile, List stationList, int tzOption, String dataFormat)
	{
		_retrievalMode = mode;
		_tzOption = tzOption;
		_usgsDataFormat = dataFormat;
		return getData(daysBack, null, null, dssFile, stationList);
	}
	
	public boolean retrieve(int mode, int daysBack, String dssFile, List stationList, int tzOption)
	{
		_retrievalMode = mode;
		_tzOption = tzOption;
		_usgsDataFormat = "";
		return getData(daysBack, null, null, dssFile, stationList);
	}
	
	public boolean retrieve(int mode, int daysBack, String dssFile, List stationList)
	{
		_retrievalMode = mode;
		return getData(daysBack, null, null, dssFile, stationList);
	}
	
	
	/**
	 * Returns true only when at least one station yields data that the store call counts (its
	 * stats[1] above zero). A large-request refusal or a connection failure ends the whole run at
	 * once, without the closing summary. A read error or an empty reply only marks that one
	 * station as having no data.
	 */
	protected boolean getData(int daysBack, Date startDate, Date endDate, String dssFile, List stationList)
	{
    	// An empty format falls back to the default RDB label. getUrlString then sends format=rdb,
    	// and the response is read line by line.
    	String usgsDataFormat = _usgsDataFormat;
    	if (usgsDataFormat.isEmpty())
    		usgsDataFormat = _usgsDefalutDataFormat;
    	
		StringBuffer errorMessages = new StringBuffer();
		if (stationList == null || stationList.isEmpty())
		{
			System.out.println("retrieve:no or empty station list");
			if (_progress != null)
			{
				_progress.setVisible(false);
				JOptionPane.showMessageDialog(_parent, "No or empty station list", UsgsControlPanel._optionTitle,
					JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}
		// A null dssFile keeps the previous name, so a file opened by an earlier call is used
		// again.
		if(dssFile != null)
		{
			_dssFilename = dssFile;
		}
		_dssFile = getDSSFile(_dssFilename);
		if (_dssFile == null)
		{
			// When the DSS file cannot be opened and the host component is a ListSelection, the
			// run goes on after getFirstDataManager is called; any other host makes the run stop
			// here.
			if (!(_app instanceof ListSelection))
			{
				System.out.println("retrieve:failed to get DSS File " + _dssFilename);
				if (_progress != null)
				{
					_progress.setVisible(false);
					JOptionPane.showMessageDialog(_parent, "Failed to get DSS File " + _dssFilename, 
						UsgsControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
				}
				return false;
			}
			else
			{
				ListSelection listSelection = (ListSelection)_app;
				listSelection.getFirstDataManager();
			}
		}
		
		// Mode and format are the same for every station in a run, so once this is set it holds
		// for every station.
		boolean isWaterMLFormat = false;
		int nsize = stationList.size();
		int recCount = 0;
		int cnt = 0;
		int stationCount = 0;
		int stationsRetrieved = 0;
		// The caller's dates are kept here because mode 5 may fill startDate and endDate per
		// station from that station's own IDA range.
		Date requestedStart = startDate, requestedEnd = endDate;

		for (int istation=0; istation<nsize; ++istation)
		{
			UsgsStation station = (UsgsStation)stationList.get(istation);
			cnt = 0;
			// These are reset on every pass so one station's IDA dates do not carry over to the
			// next station.
			startDate = requestedStart;
			endDate = requestedEnd;
			// Clearing first means _inputLines holds only this station's reply. A station whose
			// reply is too short keeps its lines after the loop, while stored stations have them
			// cleared again.
			station._inputLines.clear();
			station.setRetrieved(true);
			URL url = null;
			
			// recCount only estimates the size of the request for the progress bar and the
			// large-request warning. It does not limit what is downloaded.
			if (_retrievalMode == 3)
			{
				// For example, 7 days back gives 7 × 24 × 4 = 672 records.
				recCount = daysBack * 24 * 4; // 15-minute values
			}
			else if (_retrievalMode == 2)
			{
				recCount = daysBack;
			}
			else if (_retrievalMode == 4)
			{
				recCount = 100;
			}
			else if (_retrievalMode == 1)
			{
				if (usgsDataFormat.equals("WaterML-1.1"))
					isWaterMLFormat = true;
				
				if (startDate != null && endDate != null)
				{
					long diffMills = endDate.getTime() - startDate.getTime();
					// Whole days between the dates, truncated: a span of 10.5 days, 907,200,000
					// ms, gives 10. Without both dates the estimate is 40 × 365 = 14,600.
					recCount = (int)(diffMills / 24 / 3600 / 1000);
				}
				else
					recCount = 40 * 365;
			}
			else if (_retrievalMode == 6)
			{
				if (usgsDataFormat.equals("WaterML-1.1"))
					isWaterMLFormat = true;
				
				if (startDate != null && endDate != null)
				{
					long diffMills = endDate.getTime() - startDate.getTime();
					recCount = (int)(diffMills / 24 / 3600 / 1000);
				}
				else
					recCount = 40 * 365;
			}
			else if (_retrievalMode == 5)
			{
				// Dates the caller left out are filled from this station's own IDA range; each
				// station starts again from the caller's dates.
				if (startDate == null || endDate == null)
				{
					HecTime start = new HecTime();
					HecTime end = new HecTime();
					// Fills start and end from the IDA page, or leaves them undefined when the
					// page cannot be read or has no range.
					getIdaDateRange(station._stationId, start, end);
					if (startDate == null && start.isDefined())
					{
						startDate = start.getJavaDate(0);
					}
					if (endDate == null && end.isDefined())
					{
						endDate = end.getJavaDate(0);
					}
				}
				if (startDate != null && endDate != null)
				{
					long diffMills = endDate.getTime() - startDate.getTime();
					// Counts 15-minute steps: one day is 86,400,000 ms / 900 / 1000 = 96 records,
					// so a span longer than about 1,042 days goes over the 100,000 threshold
					// below.
					recCount = (int)(diffMills / 900 / 1000);
				}
				else
					recCount = 40 * 365;
			}
			// The warning is shown only when there is a progress dialog. Without one, large
			// requests go ahead without asking.
			if (recCount > 100000)
			{
				String mess = "Caution:  You have requested a large number of values: " + recCount + "\n" + "This may take an excessive amount of time.\nContinue?";
				if (_progress != null)
				{	
					int opt = JOptionPane.showConfirmDialog(_parent, mess,"Large number of values requested", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Answering No abandons this and all remaining stations and returns false,
					// with no summary dialog.
					if (opt == JOptionPane.NO_OPTION)
					{
						_progress.setVisible(false);		
						return false;
					}
				}
			}
			// For WaterML the progress is tracked by bytes read instead, so the record estimate is
			// not used as the bar size.
			if(!isWaterMLFormat && _progress != null)
				_progress.setCurrentRecordSize(recCount);
			
			// Mode 5 builds its own POST connection below, so no URL object is made for it and url
			// stays null.
			if (_retrievalMode != 5)
			{
				String urlStr = getUrlString(station, _retrievalMode, daysBack, startDate, endDate, usgsDataFormat);
				System.out.println("retrieve:urlStr=" + urlStr);

				try
				{
					url = new URL(urlStr);
				}
				catch (MalformedURLException e)
				{
					System.out.println("MalformedURLException " + e);
					e.printStackTrace();
					if (_progress != null)
					{
						JOptionPane.showMessageDialog(_parent, "MalformedURLException " + e, 
							UsgsControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
					}
				}
			}
						URLConnection connection = null;
			if (_progress != null)
				_progress.setStatusMessage("Connecting to web...");
			try
			{
				if (_retrievalMode == 5)
				{
					connection = connectToIda(station._stationId, startDate, endDate);
				}
				else
				{
					// A failure here or in connect is caught below and stops the whole run, not
					// just this station.
					connection = url.openConnection();
					
					if("true".equalsIgnoreCase(System.getProperty("proxySet"))){
		    	       System.out.println("getData:proxy settings:");
		    	       System.out.println("\tproxySet=" + System.getProperty("proxySet","false"));
		    	       System.out.println("\tproxyHost=" + System.getProperty("proxyHost",""));
		    	       System.out.println("\tproxyPort="+ System.getProperty("proxyPort",""));
		    		}
					// Proxy credentials are added to the connection before connect, since request
					// properties cannot be set once connected.
					PopulateTableDialog.sendProxyLoginInfo(connection);
					connection.connect(); 
				}
			}
			catch (Exception e)
			{
				if (_progress != null)
				{
					_progress.setVisible(false);
					System.out.println("Failed to connect\n " + e.toString());
					JOptionPane.showMessageDialog(_parent, "Failed to connect\nCheck network and NWIS access\n" + e.toString(), UsgsControlPanel._optionTitle, 
						JOptionPane.WARNING_MESSAGE);
				}
				return false;
			}

			BufferedReader reader = null;
			BufferedWriter bufferedWriter = null;
			// Echoing the raw reply to a text file happens only when the parent is the control
			// panel that owns the writer.
			if (_parent instanceof UsgsControlPanel)
			{
				bufferedWriter = ((UsgsControlPanel)_parent).getBufferedWriter();
			}
			try
			{
				InputStream is = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));
				String line;
				StringWriter stringWriter = null;
				// WaterML replies are read as one block and stored as a single entry of
				// _inputLines, which is why the success test below accepts one entry in this
				// format.
				if(isWaterMLFormat)
				{
					// A content length below 1 means the server gave no length, so the bar is made
					// indeterminate while reading and then set to 80 of 100 afterwards.
					int lengthOfFile = connection.getContentLength();
					if(_progress != null && lengthOfFile < 1)
					{
						_progress.setIndeterminate(true);
						_progress.setCurrentRecordSize(100);
					}
					long total = 0;
					stringWriter = new StringWriter(65536);
					char[] buffer = new char[4096];
					int len1 = 0;
					// Reads 4 KB chunks until the end of the stream; the status line shows the
					// running total in whole kilobytes, for example 10,240 characters shows 10KB.
					while ((len1 = reader.read(buffer)) > 0) {
						total += len1;
						stringWriter.write(buffer, 0, len1);
						if(_progress != null)
							_progress.setStatusMessage(station._stationId + "  Data Read: " + total/1024 + "KB");
					}
					line = stringWriter.toString();
					
					station._inputLines.add(line);
					if(_progress != null && lengthOfFile < 1)
					{
						_progress.setIndeterminate(false);
						_progress.setCurrentRecordSize(100);
						_progress.setCurrentRecordValue(80);
					}
					
				}
				else
				{
					System.out.println("Reading Station:" + station._stationId);
					if(_progress != null)
						_progress.setStatusMessage("Reading Station:" + station._stationId);
					// The first line is echoed to the writer with the request URL, but it is never
					// added to _inputLines. In mode 5 this header is not echoed, though the lines
					// after it still are.
					line = reader.readLine();
					if (line != null)
					{
						if (bufferedWriter != null && _retrievalMode != 5)
						{
							bufferedWriter.write("# ");
							bufferedWriter.write(url.toString());
							bufferedWriter.newLine();
							bufferedWriter.write(line);
							bufferedWriter.newLine();
						}
						// only read on when the response starts with an RDB comment header
						if(line.startsWith("#"))
						{
							// Every remaining line is kept, comments included, and storeData gets
							// the whole RDB body.
							while ((line=reader.readLine()) != null)
							{
								if (bufferedWriter != null)
								{
									bufferedWriter.write(line);
									bufferedWriter.newLine();
								}
								if (line != null)
								{
									station._inputLines.add(line);
									if (_progress != null)
									{
										// With a progress dialog, cnt counts only data lines;
										// without one it counts every line, comments included.
										if (!line.startsWith("#"))
											_progress.setCurrentRecordValue(++cnt);
									}
									else
										++cnt;
								}
							}
						}
					}
					else
					{
						System.out.println("No data found for station " + station._stationId);
						if(_progress != null)
							_progress.setStatusMessage("No data found for station " + station._stationId);
						// The station has no lines, so it is reported below and the run goes on.
					}
				}
			}
			catch (IOException e)
			{
				System.out.println("IOException " + e);
				e.printStackTrace();
				System.out.println("Error reading " + station._stationId);
				if(_progress != null)
					_progress.setStatusMessage("Error reading " + station._stationId);
			}
			finally
			{
				// The reader is closed and the HTTP connection dropped after each station, even
				// after a read error, so connections do not build up over a long list.
				try
				{
					if (reader != null)
					{
						reader.close();
					}
					if (connection != null && connection instanceof HttpURLConnection)
					{
						((HttpURLConnection) connection).disconnect();
					}
				}
				catch(IOException e)
				{
				}
			}

			System.out.println("retrieve: thought recnum=" + recCount + " got=" + cnt);
			// Three or fewer lines count as no data. A WaterML reply with any content is stored
			// regardless, since its whole body is one entry.
			if (station._inputLines.size() <= 3 && !(isWaterMLFormat && station._inputLines.size() > 0))
			{
				++stationCount;
				if (errorMessages.length() != 0)
					errorMessages.append("\n");
				errorMessages.append("No data found for station ");
				errorMessages.append(station._stationId);
				errorMessages.append(", ");
				errorMessages.append(station._stationName);
			}
			else
			{
				if(_progress != null)
					_progress.setStatusMessage("Saving to database...");
				int[] stats = new int[2];
				stringContainer errMessage = new stringContainer();
				boolean noProblem = true;
				// Both store calls get the same mode, time-zone option and shared stats array;
				// _inputLines is cleared afterwards, so the parsed text is not kept in memory.
				if (isWaterMLFormat)
				{
					noProblem = station.storeWaterMLData(_dssFile, _app, _retrievalMode, _tzOption, stats, errMessage);
					station._inputLines.clear();
				}
				else
				{
					noProblem = station.storeData(_dssFile, _app, _retrievalMode, _tzOption, stats, errMessage);
					station._inputLines.clear();
				}
				
				if (!noProblem)
				{
					if (errorMessages.length() != 0)
						errorMessages.append("\n");
					errorMessages.append("Errors parsing web information for station ");
					errorMessages.append(station._stationId);
					errorMessages.append(", ");
					errorMessages.append(station._stationName);
					if (errMessage.string.length() > 0)
					{
						errorMessages.append("\n");
						errorMessages.append(errMessage.string);
					}
				}
				// Stations that reach storing always count toward the total, even when parsing
				// failed; only those whose stats[1] is above zero count as retrieved.
				stationCount++;
				if (stats[1] > 0)
					++stationsRetrieved;

			}
		}

		// The summary reports stationsRetrieved out of stationCount, where stationCount includes
		// stations with no data as well as stored ones.
		if (_progress != null)
		{
			_progress.setVisible(false);
			if (errorMessages.length() > 0)
			{
				errorMessages.append("\n");
				errorMessages.append("" + stationsRetrieved + " out of " + stationCount + " stations retrieved.");
				JOptionPane.showMessageDialog(_parent, errorMessages.toString(), UsgsControlPanel._optionTitle, JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(_parent, "" + stationsRetrieved + " out of " + stationCount + " stations retrieved.",
						UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else
		{
			System.out.println("" + stationsRetrieved + " out of " + stationCount 
				+ " stations retrieved.");
		}
		
		if(stationsRetrieved > 0)
			return true;
		return false;
	}
	
	/**
	 * Returns false only when the file yields three or fewer lines. A parsing failure still
	 * returns true, with the reason appended to errorMessages.
	 */
	public boolean importFile(File file, String dssFile, StringBuffer errorMessages)
	{
		if(dssFile != null)
		{
			_dssFilename = dssFile;
		}
		_dssFile = getDSSFile(_dssFilename);

		// read direct retrieved file
		
		UsgsStation station = new UsgsStation();
		// The first line must start with "#", or nothing is read. That first line is not stored,
		// and empty lines are skipped.
		BufferedReader reader = null;
		try 
		{
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			
			if(line != null && line.startsWith("#"))
			{
				while ((line=reader.readLine()) != null)
				{
					if (line != null && line.length() > 0)
					{
						station._inputLines.add(line);
					}
				}
			}
		} 
		catch (IOException e) 
		{			
			System.out.println("IOException " + e);
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				if( reader != null )
				{
					reader.close();
				}
			} 
			catch (IOException e) 
			{	
			}
		}

		// The station is a fresh UsgsStation, so its id and name here are whatever its constructor
		// leaves.
		if (station._inputLines.size() <= 3)
		{
			if (errorMessages.length() != 0)
				errorMessages.append("\n");
			errorMessages.append("No data found for station ");
			errorMessages.append(station._stationId);
			errorMessages.append(", ");
			errorMessages.append(station._stationName);
			System.out.println(errorMessages.toString());
			return false;
		}

		// The mode is guessed from the first 300 stored lines. The first line holding one of the
		// markers decides, checked in this order: IDA marker (mode 5), "annual peak" (mode 4),
		// then "00:00" (mode 6). A marker at position 0 is not counted, because indexOf must be
		// above 0. With no match the mode stays 1.
		_retrievalMode = 1;
		int numb = station._inputLines.size();
		if (numb > 300)
			numb = 300;
		for (int i=0; i<numb; ++i)
		{
			if (((String)station._inputLines.get(i)).indexOf("ida.water.usgs") > 0)
			{
				_retrievalMode = 5;
				break;
			}
			else if (((String)station._inputLines.get(i)).indexOf("annual peak") > 0)
			{
				_retrievalMode = 4;
				break;
			}
			else if (((String)station._inputLines.get(i)).indexOf("00:00") > 0)
			{
				_retrievalMode = 6;
				break;
			}
		}

		int[] stats = new int[2];
		stringContainer errMessage = new stringContainer();
		// This storeData overload takes no time-zone option. Messages from a successful store are
		// still passed back as warnings.
		if (station.storeData(_dssFile, _app, _retrievalMode, stats, errMessage))
		{
			if (errMessage.string.length() > 0)
			{
				errorMessages.append(errMessage.string);
			}
		}
		else
		{
			if (errorMessages.length() != 0)
				errorMessages.append("\n");
			errorMessages.append("Errors parsing web information for station ");
			errorMessages.append(station._stationId);
			errorMessages.append(", ");
			errorMessages.append(station._stationName);
			if (errMessage.string.length() > 0)
			{
				errorMessages.append("\n");
				errorMessages.append(errMessage.string);
			}
		}
		return true;
	}

	/**
	 * Returns an empty string for mode 5 and any mode not handled here, since IDA requests go
	 * through connectToIda. Also sets _retrievalMode to mode as a side effect.
	 */
	protected String getUrlString(UsgsStation station, int mode, int daysBack, Date startDate, Date endDate, String dataFormat)
	{
		_retrievalMode = mode;
		StringBuffer buffer = new StringBuffer(200);
		
		if(mode == 1)
		{
			buffer.append(_hostWaterservices);
			buffer.append("/dv?sites=");
			buffer.append(station._stationId.trim());
			buffer.append("&startDT=");
			
			// A missing start date becomes 1900-01-01. A missing end date leaves endDT out of the
			// query.
			if(startDate != null)
				buffer.append(formatDate(startDate));
			else
				buffer.append("1900-01-01");
				
			if (endDate != null)
			{
				buffer.append("&endDT=");
				buffer.append(formatDate(endDate));
			}
			// Only the exact RDB label gives format=rdb; any other label, including an unknown
			// one, asks for WaterML 1.1.
			if(dataFormat.equals("USGS RDB (tab-delimited format)"))
				buffer.append("&format=rdb");
			else if(dataFormat.equals("WaterML-1.1"))
				buffer.append("&format=waterml,1.1");
			else
				buffer.append("&format=waterml,1.1");
		}
		else if(mode == 6)
		{
			buffer.append(_hostWaterservices);
			buffer.append("/iv?sites=");
			buffer.append(station._stationId.trim());
			buffer.append("&startDT=");
			
			if(startDate != null)
				buffer.append(formatDate(startDate));
			else
				buffer.append("1900-01-01");
				
			if (endDate != null)
			{
				buffer.append("&endDT=");
				buffer.append(formatDate(endDate));
			}
			if(dataFormat.equals("USGS RDB (tab-delimited format)"))
				buffer.append("&format=rdb");
			else if(dataFormat.equals("WaterML-1.1"))
				buffer.append("&format=waterml,1.1");
			else
				buffer.append("&format=waterml,1.1");
		}
		else if(_retrievalMode == 2)
		{
			// Modes 2 and 3 ask for the last daysBack days with period=, and always in RDB,
			// whatever format was chosen.
			buffer.append(_host);
			buffer.append("/dv?format=rdb&period=");
			buffer.append(Integer.toString(daysBack));
			buffer.append("&site_no=");
			buffer.append(station._stationId.trim());
		}
		else if(_retrievalMode == 4)
		{
			buffer.append(_hostPeak);
			buffer.append("/peak?format=rdb&format=rdb&site_no=");
			buffer.append(station._stationId.trim());
		}
		else if(_retrievalMode == 3)
		{
			buffer.append(_host);
			buffer.append("/uv?format=rdb&period=");
			buffer.append(Integer.toString(daysBack));
			buffer.append("&site_no=");
			buffer.append(station._stationId.trim());
		}
		return buffer.toString();
	}
	
	/**
	 * Formats in the JVM's default time zone, so a Date near midnight can come out as the previous
	 * or next day, depending on that zone.
	 */
	protected String formatDate(Date date)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
		String dateStr = format.format(date);
		return dateStr;
	}
	
	
  	/**
  	 * Sends the IDA form as a POST and returns the connection with the body already written; the
  	 * caller reads the reply from it. getOutputStream opens the connection, so no separate connect
  	 * call is made.
  	 */
  	protected HttpURLConnection connectToIda(String stationID, Date startDate, Date endDate)
  		throws Exception
  	{
  		String refererUrlTemplate = "https://ida.water.usgs.gov/ida/available_records.cfm?sn=%s";
  		String dataUrlString = "https://ida.water.usgs.gov/ida/available_records_process.cfm";
  		// The doubled percent signs make String.format emit %3A, the URL-encoded colon, in the
  		// fixed minimum and maximum times.
  		String postDataTemplate = "fromdate=%04d-%02d-%02d&todate=%04d-%02d-%02d&mindatetime=1900-01-01+00%%3A00%%3A00.0&maxdatetime=2100-01-01+00%%3A00%%3A00.0&site_no=%s&rtype=3&submit1=Retrieve+Data";
  		HecTime start = new HecTime();
  		HecTime end = new HecTime();
  		// Only year, month and day are sent. For example, a start in June 2001 on day 5 gives
  		// fromdate=2001-06-05, zero-padded by %02d.
  		start.set(startDate, 0);
  		int sy = start.year();
  		int sm = start.month();
  		int sd = start.day();
  		end.set(endDate, 0);
  		int ey = end.year();
  		int em = end.month();
  		int ed = end.day();

		String refererUrl = String.format(refererUrlTemplate, stationID);
  		String postData = String.format(postDataTemplate, sy, sm, sd, ey, em, ed, stationID);
  		URL url = new URL(dataUrlString);
		HttpURLConnection conn = null;
  		conn = (HttpURLConnection) url.openConnection(); 
  		          
		// Content-Length counts the form's bytes in the platform default charset, matching the
		// bytes that writeBytes sends for this ASCII text.
		conn.setRequestMethod("POST"); 
		conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty( "Content-Length", "" + 
		           Integer.toString(postData.getBytes().length));
		conn.setRequestProperty( "Referer", refererUrl);
		conn.setUseCaches (false); 
		conn.setDoInput(true); 
		conn.setDoOutput(true); 
					 
		//Send request 
		DataOutputStream wr = new DataOutputStream (
														  conn.getOutputStream ());

		wr.writeBytes (postData);
		wr.flush();
		wr.close();
		return conn;
	}
  	
  	/**
  	 * Counts every station marked for retrieval, whether or not IDA returned any dates. Stations
  	 * not marked are skipped and left unchanged.
  	 */
  	public int getIdaAvailableDates(List stationList)
  	{
  		int nsize = stationList.size();
  		int stationsRetrieved = 0;
  		HecTime startTime = new HecTime();
  		HecTime endTime = new HecTime();
  		
  		if(_progress != null)
  		{
  			_progress.setCurrentRecordSize(nsize);
  			_progress.setStatusMessage("Connecting...");
  		}

  		for (int istation=0; istation<nsize; ++istation)
  		{
  			UsgsStation station = (UsgsStation)stationList.get(istation);
  			if (station._doRetrieveData)
  			{
  				startTime.setUndefined();
  				endTime.setUndefined();
  				getIdaDateRange(station._stationId, startTime, endTime);
  	  			if (startTime.isDefined())
  	  				station._availableIdaStartDate = startTime.date(4);
  	  			if (endTime.isDefined())
  	  				station._availableIdaEndDate = endTime.date(4);
  	  			// The progress value goes up for each processed station, so the bar ends at the
  	  			// number of marked stations out of the whole list size.
  	  			++stationsRetrieved;
  	  			if(_progress != null)
  	  			{
  	  				_progress.setCurrentRecordValue(stationsRetrieved);
  	  				_progress.setStatusMessage("Processed " + station._stationName);
  	  			}
  			}
  		}
  		if(_progress != null)
			_progress.setVisible(false);
  		
  		return stationsRetrieved;
  	}
  	
  	/**
  	 * Fills each marked station's peak and daily availability from the inventory page. A station
  	 * counts as retrieved only when a daily start date was found.
  	 */
  	public int getAvailableDates(List stationList)
  	{
  		int nsize = stationList.size();
  		int stationsRetrieved = 0;
  		HecTime peakStartDate = new HecTime();
  		HecTime peakEndDate = new HecTime();
  		HecTime dailyStartDate = new HecTime();
  		HecTime dailyEndDate = new HecTime();
  		HecTime instantStartDate = new HecTime();
  		HecTime instantEndDate = new HecTime();
  		if(_progress != null)
  		{
  			_progress.setCurrentRecordSize(nsize);
  			_progress.setStatusMessage("Connecting...");
  		}

  		for (int istation=0; istation<nsize; ++istation)
  		{
  			UsgsStation station = (UsgsStation)stationList.get(istation);
  			if (station._doRetrieveData)
  			{
  					// The static overload resets all four times on every call, so one station's
  					// dates never carry over to the next.
  					getAvailableDateRange(station._stationId, peakStartDate, peakEndDate, dailyStartDate, dailyEndDate);
  	  			if (peakStartDate.isDefined())
  	  				station._availablePeakStartDate = peakStartDate.date(4);
  	  			if (peakEndDate.isDefined())
  	  				station._availablePeakEndDate = peakEndDate.date(4);
  	  			if (dailyStartDate.isDefined())
  	  			{
  	  				++stationsRetrieved;
  	  				station._availableDailyStartDate = dailyStartDate.date(4);
  	  			}
  	  			if (dailyEndDate.isDefined())
  	  				station._availableDailyEndDate = dailyEndDate.date(4);
  	  			if (instantStartDate.isDefined())
  	  				station._availableInstantStartDate = instantStartDate.date(4);
  	  			if (instantEndDate.isDefined())
  	  				station._availableInstantEndDate = instantEndDate.date(4);
  	  			if(_progress != null)
  	  			{
  	  				_progress.setCurrentRecordValue(stationsRetrieved);
  	  				_progress.setStatusMessage("Processing " + station._stationName);
  	  			}
  			}
  		}

  		if (_progress != null)
  		{
  			_progress.setVisible(false);
  			if (stationsRetrieved > 0)
  				JOptionPane.showMessageDialog(_parent, "Dates for " + 
  					stationsRetrieved + " out of " + nsize + " stations retrieved."
  					, UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
  			else
  				JOptionPane.showMessageDialog(_parent, 
  					"Unable to retrieve or identify dates for the selected stations."
  					, UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
  		}
		return stationsRetrieved;
  	}
  	

	/**
	 * Scans the inventory page. The first line mentioning discharge or gage height with two dates
	 * gives the daily range; the first line mentioning peak streamflow gives the peak range. On
	 * any failure the times stay undefined.
	 */
	protected static void getAvailableDateRange(String stationID, HecTime peakStartDate, HecTime peakEndDate, 
		HecTime dailyStartDate, HecTime dailyEndDate)
	{
		peakStartDate.setUndefined();
		peakEndDate.setUndefined();
		dailyStartDate.setUndefined();
		dailyEndDate.setUndefined();
		
		String urlStr = "https://waterdata.usgs.gov/nwis/inventory/?site_no="
			+ stationID;
		
		BufferedReader reader = null;
		try 
		{
			URL url = new URL(urlStr);
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream is = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			
			String line;
			while ((line = reader.readLine()) != null)
			{
				// The lower-cased line is matched against lower-case keywords, so differences in
				// case on the page do not matter.
				line = line.toLowerCase();
				if ((line.indexOf("discharge") > 0 || line.indexOf("gage height") > 0)
					&& !dailyStartDate.isDefined())
				{
					boolean found = findDatesInLine(line, dailyStartDate, dailyEndDate);
					if (!found)
					{
						// When the keyword line has no dates, the next line is tried. Without a
						// date there, reset puts that line back so the main loop still examines
						// it. The 2000-character limit must cover that one line.
						reader.mark(2000);
						line = reader.readLine();
						if(line == null)
							break;
						found = findDatesInLine(line, dailyStartDate, dailyEndDate);
						if (!found)
							reader.reset();
					}
					continue;
				}
				if (line.indexOf("peak streamflow") > 0)
				{
					if (peakStartDate.isDefined())
						continue;
					boolean found = findDatesInLine(line, peakStartDate, peakEndDate);
					if (!found)
					{
						reader.mark(2000);
						line = reader.readLine();
						if(line == null)
							break;
						found = findDatesInLine(line, peakStartDate, peakEndDate);
						if (!found)
							reader.reset();
					}
					continue;
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Unable to obtain date range for station " + stationID);
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				try { reader.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
		}
	}
	
	/**
	 * Takes the first two yyyy-mm-dd dates in the line as start and end, and returns true only
	 * when both are found. For example, in "discharge 1990-10-01 2020-09-30", a hyphen at index p
	 * with another at p+3 marks a date. substring(p-4, p+6) then gives "1990-10-01", set with time
	 * 0001. The search jumps 10 characters and finds "2020-09-30", set as the end with time 2400.
	 */
	protected static boolean findDatesInLine(String line, HecTime startDate, HecTime endDate)
	{
		boolean startFound = false;
		// Starting at index 1 skips a hyphen at index 0.
		int idx = 1;
		while (true)
		{
			idx = line.indexOf("-", idx);
			if (idx < 0)
				return false;
			// Stops when too few characters remain after the hyphen for the rest of a date.
			if (idx+6 > line.length())
				return false;
			if (line.substring(idx+3, idx+4).equals("-"))
			{
				String date = line.substring(idx-4, idx+6);
				if (startFound)
				{
					endDate.set(date, "2400");
					return true;
				}
				else
				{
					startDate.set(date, "0001");
					startFound = true;
					// When only a start date is found, the method returns false but startDate has
					// already been set.
					idx += 10;
					if (idx > line.length())
						return false;
				}
			}
			else
			{
				++idx;
				if (idx >= line.length())
					return false;
			}
		}
	}
	
	/**
	 * Reads the IDA records page and takes the range from the line containing mindatetime. When
	 * several lines match, the last one wins. On failure both times stay undefined.
	 */
	protected static void getIdaDateRange(String stationID, HecTime startDate, HecTime endDate)
	{
		
		startDate.setUndefined();
		endDate.setUndefined();

		String urlStr = "https://ida.water.usgs.gov/ida/available_records.cfm?sn="
			+ stationID;
		
		BufferedReader reader = null;
		try 
		{
			URL url = new URL(urlStr);
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream is = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.indexOf("mindatetime") > 0)
				{
					int idx = line.indexOf("value=");
					// Skips the six characters of "value=" and one more, then takes the next ten
					// characters as a yyyy-mm-dd date.
					String start = line.substring(idx+7, idx+17);
					idx = line.indexOf("maxdatetime");
					idx = line.indexOf("value=", idx);
					String end = line.substring(idx+7, idx+17);
					// The start is set to time 0000 and the end to 2400, so the range covers both
					// end days completely.
					startDate.set(start, "0000");
					endDate.set(end, "2400");
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Unable to obtain date range for station " + stationID);
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				try { reader.close(); }
				catch (IOException e) { e.printStackTrace(); }
			}
		}
	}

  	/**
  	 * Like getAvailableDates, but asks the site service for instantaneous ("iv") series and fills
  	 * only the instant start and end fields. A station counts as retrieved when a start date was
  	 * found.
  	 */
  	public int getAvailableDatesIv(List stationList)
  	{
  		int nsize = stationList.size();
  		int stationsRetrieved = 0;
  		HecTime instStartDate = new HecTime();
  		HecTime instEndDate = new HecTime();
  		if(_progress != null)
  		{
  			_progress.setCurrentRecordSize(nsize);
  			_progress.setStatusMessage("Connecting...");
  		}

  		for (int istation=0; istation<nsize; ++istation)
  		{
  			UsgsStation station = (UsgsStation)stationList.get(istation);
  			if (station._doRetrieveData)
  			{
  				getAvailableDateRange(station._stationId, "iv", instStartDate, instEndDate);
  				if (instStartDate.isDefined())
  				{
  	  				++stationsRetrieved;
  	  				station._availableInstantStartDate = instStartDate.date(4);
  	  			}
  	  			if (instEndDate.isDefined())
  	  				station._availableInstantEndDate = instEndDate.date(4);
  	  			if(_progress != null)
  	  			{
  	  				_progress.setCurrentRecordValue(stationsRetrieved);
  	  				_progress.setStatusMessage("Processing " + station._stationName);
  	  			}
  			}
  		}

  		if (_progress != null)
  		{
  			_progress.setVisible(false);
  			if (stationsRetrieved > 0)
  				JOptionPane.showMessageDialog(_parent, "Dates for " + 
  					stationsRetrieved + " out of " + nsize + " stations retrieved."
  					, UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
  			else
  				JOptionPane.showMessageDialog(_parent, 
  					"Unable to retrieve or identify dates for the selected stations."
  					, UsgsControlPanel._optionTitle, JOptionPane.INFORMATION_MESSAGE);
  		}
		return stationsRetrieved;
  	}
  	
  	/**
  	 * Reads the site service's RDB table for one data type. The two times are overwritten by every
  	 * row whose parameter code is 00060 or 00065, so the last such row decides the range.
  	 */
  	protected void getAvailableDateRange(String stationID, String dataTypeCode, HecTime dailyStartDate, HecTime dailyEndDate)
  	{
  		
  		dailyStartDate.setUndefined();
  		dailyEndDate.setUndefined();
  		String urlStr = "https://waterservices.usgs.gov/nwis/site/?format=rdb&sites=" + stationID;
		urlStr += "&outputDataTypeCd=" + dataTypeCode;
  		
  		BufferedReader reader = null;
  		try 
  		{
  			URL url = new URL(urlStr);
  			URLConnection connection = url.openConnection();
  			connection.connect();
  			InputStream is = connection.getInputStream();
  			reader = new BufferedReader(new InputStreamReader(is));

  			// parse first part of header for column code names and indices
  			String line;
  			// The column map is shared instance state, so it is cleared before the new header
  			// replaces it.
  			_columnMap.clear();
  			boolean foundStart = false;
  			while ((line = reader.readLine()) != null)
  			{
  				if(line.startsWith("#") || line.trim().isEmpty())
  					continue;

  				// The first line that is not a comment and not empty holds the column names. The
  				// line after it is consumed with it, so it is never treated as a data row.
  				if(!foundStart)
  				{
  					String lineCodes = line;
  					String lineSpacing = reader.readLine();
  					parseColumnCodes(lineCodes, lineSpacing);
  					foundStart = true;
  					continue;
  				}
  				
  				String[] strs = line.split("\\t");
  				
  				// A missing column gives an empty string instead of an index of -1. A row with
  				// fewer fields than the header, though, throws, which ends the scan through the
  				// catch below.
  				String paramCd = (codeIdx("parm_cd") >= 0) ? strs[codeIdx("parm_cd")] : "";
  				
  				if(paramCd.equals("00060") || paramCd.equals("00065"))
  				{
  					String startDateStr = (codeIdx("begin_date") >= 0) ? strs[codeIdx("begin_date")] : "";
  					String endDateStr = (codeIdx("end_date") >= 0) ? strs[codeIdx("end_date")] : "";

  					dailyStartDate.set(startDateStr, "0001");
  					dailyEndDate.set(endDateStr, "2400");
  				}
  			}
  		}
  		catch (Exception e)
  		{
  			System.out.println("Unable to obtain date range for station " + stationID);
  			e.printStackTrace();
  		}
  		finally
  		{
  			if (reader != null)
  			{
  				try { reader.close(); }
  				catch (IOException e) { e.printStackTrace(); }
  			}
  		}
  	}
  	
  	/**
  	 * Returns the column's zero-based position, or -1 when the name was not in the last header
  	 * parsed.
  	 */
  	protected int codeIdx(String codeName)
  	{
  		Object obj = _columnMap.get(codeName);
  		if (obj instanceof Integer)
  			return ((Integer)obj).intValue();
  		return -1;
  	}

    /**
     * Maps each tab-separated name to its position, for example "agency_cd\tsite_no\tparm_cd"
     * gives parm_cd position 2. A repeated name keeps its last position. Always returns true.
     */
    protected boolean parseColumnCodes(String names, String spacing)
    {
		String[] tokens = names.split("\\t");
		
		int idxNames = 0;
		for(String colname : tokens)
		{
			_columnMap.put(colname,  idxNames);
			++idxNames;
		}
		
		return true;
    }
	
	/**
	 * Writes each station's lines one per line and returns how many stations had any. getData
	 * clears the lines of every station it stores, so only stations left with lines are written.
	 * On a write error it returns the count reached so far without flushing.
	 */
	public int saveRetrievedText(List stationList, BufferedWriter bufferedWriter)
	{
		int nsize = stationList.size();
		int icount = 0;
		try
		{
			for (int istation=0; istation<nsize; ++istation)
			{
				UsgsStation station = (UsgsStation)stationList.get(istation);
				if (station._inputLines.size() > 0)
				{
					++icount;
					for (int i=0; i<station._inputLines.size(); ++i)
					{
						bufferedWriter.write(station._inputLines.get(i).toString());
						bufferedWriter.newLine();
					}
				}
			}
			if (icount > 0)
				bufferedWriter.flush();
		}
		catch (Exception e)
		{
			return icount;
		}
		return icount;
	}

	
	public boolean importWaterMLFile(File file, String dssFile, StringBuffer errorMessages, int tzOption)
	{
		if(dssFile != null)
		{
			_dssFilename = dssFile;
		}
		_dssFile = getDSSFile(_dssFilename);

		int[] stats = new int[2];
		UsgsStation station = new UsgsStation();
		BufferedReader reader = null;
		try 
		{
			reader = new BufferedReader(new FileReader(file));
			// This first line is replaced by the loop's first read, so it is never stored; empty
			// lines are skipped too.
			String line = reader.readLine();
			
			while ((line=reader.readLine()) != null)
			{
				if (line != null && line.length() > 0)
				{
					station._inputLines.add(line);
				}
			}
		} 
		catch (IOException e) 
		{			
			System.out.println("IOException " + e);
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				if( reader != null )
				{
					reader.close();
				}
			} 
			catch (IOException e) 
			{	
			}
		}

		stringContainer errMessage = new stringContainer();
		// The mode passed to storeWaterMLData is whatever an earlier retrieval or import left in
		// _retrievalMode, 1 on a new instance.
		_tzOption = tzOption;
		if (!station.storeWaterMLData(_dssFile, _app, _retrievalMode, _tzOption, stats, errMessage))
		{
			if (errorMessages.length() != 0)
				errorMessages.append("\n");
			errorMessages.append("Errors parsing WaterML file " + file.getName());
			if (errMessage.string.length() > 0)
				errorMessages.append("\n" + errMessage.string);
			return false;
		}
		// On success, any messages from parsing are still appended, without a separating newline.
		if (errMessage.string.length() > 0)
			errorMessages.append(errMessage.string);
		return true;
	}

}
