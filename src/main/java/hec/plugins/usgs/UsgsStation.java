/*
 * Holds one gauging station's attributes together with the raw response lines downloaded for it,
 * and turns those lines into stored time series. storeData parses a tab-separated response with a
 * commented header, picks columns by the retrievalMode code, builds one TimeSeriesContainer per
 * parameter, makes it regular where the time steps allow, and writes it to the DSS file or, when
 * the app is a ListSelection, through that app's data manager. storeWaterMLData does the same for
 * a WaterML 1.1 response, converting each series through getTimeSeries and then clearing
 * _inputLines, which storeData only reads. Both stores add what they write to _tsContainers and
 * _pathnameList, write it again under every duplicate F part, and count stored series in stats[1].
 * writeStation and setParameter save and restore the attributes as Key=Value lines.
 */
package hec.plugins.usgs;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSSFile;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.plugins.waterML11.WaterML11;
import hec.plugins.waterML11.WmlTimeSeriesContainer;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableMap;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import org.cuahsi.waterml.SiteInfoType;
import org.cuahsi.waterml.TimeSeriesResponseType;
import org.cuahsi.waterml.TimeSeriesType;
import org.cuahsi.waterml.TsValuesSingleVariableType;
import org.cuahsi.waterml.VariableInfoType;

import rma.util.RMAIO;

/*
 * Class for encoding the station attributes, properties and data to be retrieved
 */
public class UsgsStation implements Comparable {

    // default station version name
    public static String defaultVersionName = "USGS";

    // attributes specific to USGS data
    public String _stateCode = "";
    public String _stateAbbrev = "";
    /**
     * The stream name becomes the A part of every pathname built here, and in WaterML imports also
     * the container's watershed.
     */
    public String _streamName = "";
    /**
     * The station name becomes the B part; storeData fills it from the second column of the last
     * data line when it is empty.
     */
    public String _stationName = "";
    /**
     * Used as the F part of every pathname built here; in storeWaterMLData an empty value leaves
     * the parsed F part unchanged.
     */
    public String _versionName = "";
    /**
     * The station ID orders stations in compareTo and is their toString text; storeData only
     * prints it.
     */
    public String _stationId = "";
    /**
     * Latitude, longitude and elevation are kept as text and parsed with Double.parseDouble by
     * storeData only when non-empty, so a non-numeric value throws there and the store fails with
     * an error message.
     */
    public String _latitude = "";
    public String _longitude = "";
    public String _elevation = "";
    public String _coordDatum = "";
    public String _agency = "";
    public String _elevationDatum = "";
    public String _county = "";
    public String _huc = "";
    public String _drainageArea = "";
    public String _drainageUnits = "";
    /**
     * Unlike the other attributes this starts as null rather than an empty string, and
     * writeStation does not save it.
     */
    public String _gageDatum;
    /**
     * E part to save stored series at; when set, storeData either interpolates to it or only
     * relabels the E part, and writeStation saves it only when non-empty.
     */
    public String _timeIntervalSaveAs = "";

    /**
     * Availability ranges are only stored and saved as text; none of the parsing code here reads
     * them.
     */
    public String _availableIdaStartDate = "";
    public String _availableIdaEndDate = "";
    public String _availablePeakStartDate = "";
    public String _availablePeakEndDate = "";
    public String _availableDailyStartDate = "";
    public String _availableDailyEndDate = "";
    public String _availableInstantStartDate = "";
    public String _availableInstantEndDate = "";

    /**
     * Set by the two-argument getDssPathname to the last pathname it built, with each part cached
     * in the fields below; null until that method runs.
     */
    String _dssPathname;
    String _partA, _partB, _partC, _partD, _partE, _partF;

    /**
     * Extra F parts: every series stored by storeData or storeWaterMLData is written again once
     * per entry with only the F part changed. Entries come from repeated Duplicate F keys in
     * setParameter and may repeat.
     */
    protected Vector<String> _duplicatFpartList = new Vector<String>();

    // selection and retrieval flags
    public boolean _selected = false;
    public boolean _doRetrieveData = false;
    public boolean _dataRetrieved = false;

    /**
     * Raw response text, one String per entry, filled outside this class before a store call.
     * storeData needs at least three entries and treats lines starting with # as header;
     * storeWaterMLData concatenates them into one document and then empties the list.
     */
    public ArrayList _inputLines = new ArrayList();

    // last data set retrieved for this station as TimeSeriesContainer
    private List<TimeSeriesContainer> _tsContainers = new ArrayList<TimeSeriesContainer>();

    /**
     * Pathnames of the series written by the stores, appended in the same order as _tsContainers;
     * nothing in this class clears it.
     */
    protected List<String> _pathnameList = new ArrayList<String>();

    /*
        *  Constructors
        */
    public UsgsStation() {
        _inputLines.clear();
    }

    /**
     * Only the station name is set; every other attribute keeps its empty default.
     */
    public UsgsStation(String name) {
        _stationName = name;
        _inputLines.clear();
    }

    /**
     * Discards the loaded response lines and always reports success; the attributes and stored
     * containers are kept.
     */
    protected boolean init() {
        _inputLines.clear();
        return true;
    }

    /**
     * Setting true marks the data as fetched and empties the stored container list, so the next
     * store starts a fresh list; setting false leaves the list as it is. _pathnameList is not
     * cleared either way.
     */
    public void setRetrieved(boolean dataRetrieved) {
        _dataRetrieved = dataRetrieved;
        if (_dataRetrieved) {
            _tsContainers.clear();
        }
    }

    public boolean getRetrieved() {
        return _dataRetrieved;
    }

    /**
     * Restores one attribute from a Key=Value pair using the keys writeStation writes. Keys with
     * no branch here, including Station Name, are ignored, and each Duplicate F call appends
     * rather than replaces, so reading the same saved lines twice doubles that list.
     */
    public void setParameter(String type, String param) {
        if (type.equals("Stream Name")) {
            setStreamName(param);
        }
        else if (type.equals("Station ID")) {
            setStationId(param);
        }
        else if (type.equals("Version Name")) {
            setVersionName(param);
        }
        else if (type.equals("Latitude")) {
            setLatitude(param);
        }
        else if (type.equals("Longitude")) {
            setLongitude(param);
        }
        else if (type.equals("Elevation")) {
            setElevation(param);
        }
        else if (type.equals("Coord Datum")) {
            setCoordDatum(param);
        }
        else if (type.equals("Available IDA Start")) {
            setAvailableIdaStartDate(param);
        }
        else if (type.equals("Available IDA End")) {
            setAvailableIdaEndDate(param);
        }
        else if (type.equals("Available Peak Start")) {
            setAvailablePeakStartDate(param);
        }
        else if (type.equals("Available Peak End")) {
            setAvailablePeakEndDate(param);
        }
        else if (type.equals("Available Daily Start")) {
            setAvailableDailyStartDate(param);
        }
        else if (type.equals("Available Daily End")) {
            setAvailableDailyEndDate(param);
        }
        else if (type.equals("Available Instantaneous Start")) {
            setAvailableInstStartDate(param);
        }
        else if (type.equals("Available Instantaneous End")) {
            setAvailableInstEndDate(param);
        }
        else if (type.equals("Time Interval")) {
                _timeIntervalSaveAs = param;
        }
        else if (type.equals("Duplicate F")) {
                _duplicatFpartList.add(param);
        }
    }

    /**
     * Writes the attributes as Key=Value lines: the eight core keys always, even when empty, then
     * each availability date and the time interval only when non-empty, and one Duplicate F line
     * per entry. The caller owns and closes the writer, and I/O errors propagate to it.
     */
    public void writeStation(BufferedWriter out) throws Exception {
        out.write("Station Name=" + getStationName());
        out.newLine();
        out.write("Stream Name=" + getStreamName());
        out.newLine();
        out.write("Station ID=" + getStationId());
        out.newLine();
        out.write("Version Name=" + getVersionName());
        out.newLine();
        out.write("Latitude=" + getLatitude());
        out.newLine();
        out.write("Longitude=" + getLongitude());
        out.newLine();
        out.write("Elevation=" + getElevation());
        out.newLine();
        out.write("Coord Datum=" + getCoordDatum());
        out.newLine();

        if (getAvailableIdaStartDate().length() > 0) {
            out.write("Available IDA Start=" + getAvailableIdaStartDate());
            out.newLine();
        }
        if (getAvailableIdaEndDate().length() > 0) {
            out.write("Available IDA End=" + getAvailableIdaEndDate());
            out.newLine();
        }
        if (getAvailablePeakStartDate().length() > 0) {
            out.write("Available Peak Start=" + getAvailablePeakStartDate());
            out.newLine();
        }
        if (getAvailablePeakEndDate().length() > 0) {
            out.write("Available Peak End=" + getAvailablePeakEndDate());
            out.newLine();
        }
        if (getAvailableDailyStartDate().length() > 0) {
            out.write("Available Daily Start=" + getAvailableDailyStartDate());
            out.newLine();
        }
        if (getAvailableDailyEndDate().length() > 0) {
            out.write("Available Daily End=" + getAvailableDailyEndDate());
            out.newLine();
        }
        if (getAvailableInstStartDate().length() > 0) {
            out.write("Available Instantaneous Start=" + getAvailableInstStartDate());
            out.newLine();
        }
        if (getAvailableInstEndDate().length() > 0) {
            out.write("Available Instantaneous End=" + getAvailableInstEndDate());
            out.newLine();
        }
        if (_timeIntervalSaveAs.length() > 0) {
            out.write("Time Interval=" + _timeIntervalSaveAs);
            out.newLine();
        }
        if (_duplicatFpartList.size() > 0) {
            for (int i = 0; i < _duplicatFpartList.size(); ++i) {
                out.write("Duplicate F=" + _duplicatFpartList.get(i));
                out.newLine();
            }
        }
        return;
    }

    /**
     * Parses the response lines as one WaterML 1.1 document and stores each series it yields;
     * retrievalMode is not read, and tzOption picks the time zone in getTimeSeries. stats[1] is
     * incremented per series written but never reset here, so the result also reflects any count
     * the caller left in it. Returns false on a parse failure, on any exception while writing, or
     * when stats[1] is still zero.
     */
    public boolean storeWaterMLData(DSSFile dssFile, Component app, int retrievalMode, int tzOption, int[] stats,
            stringContainer errorMessage) {

        String outputStr = null;
        boolean debug = false;
        // Several lines, or none, are concatenated with no separator; a single line is used as it
        // is. Either way the list is emptied, so a second call finds an empty document and fails
        // to parse.
        if (debug || _inputLines.size() != 1) {
            StringBuilder output = new StringBuilder();
            try {
                BufferedWriter fw = null;
                if (debug) {
                    fw = new BufferedWriter(new FileWriter(new File("c:/temp/file.xml")));
                }
                for (Object inputLine : _inputLines) {
                    output.append((String) inputLine);
                    if (debug) {
                        fw.write((String) inputLine + "\n");
                    }
                }
                if (fw != null) {
                    fw.close();
                }
            }
            catch (Exception e) {
                return false;
            }
            _inputLines.clear();
            outputStr = output.toString();
            output = null;
        }
        else {
            outputStr = (String) _inputLines.get(0);
            _inputLines.clear();
        }
        new WaterML11();

        Vector<TimeSeriesContainer> containers = null;
        TimeSeriesResponseType response;
        try {
            // Any parse or conversion exception returns false without setting errorMessage. An
            // empty result is only reported on standard output; the loop below then writes nothing
            // and the method returns false unless stats[1] was already above zero.
            response = (TimeSeriesResponseType) new WaterML11().parseString(TimeSeriesResponseType.class, outputStr);
            outputStr = null;
            containers = getTimeSeries(response, tzOption, errorMessage);
            if (containers.size() == 0) {
                System.out.println("Error in WaterML import");
            }

        }
        catch (Exception e) {
            return false;
        }

        try {
            response = null;
            //Write out timeseries containers
            DSSPathname dssPath;

            TimeSeriesContainer tsc = null;

            // rewrite the A, B and F parts from the station attributes
            for (TimeSeriesContainer container : containers) {
                dssPath = new DSSPathname(container.fullName);
                String partA = dssPath.getAPart();
                String partB = dssPath.getBPart();
                String partF = dssPath.getFPart();
                // When the parsed A, B or F part differs, ignoring case, from the station's
                // stream, station or version name, each non-empty station value overwrites its
                // part and the matching container field, while an empty one leaves the parsed
                // part. For example, with an empty stream name only B and F are rewritten.
                if (!partA.equalsIgnoreCase(getStreamName()) || !partB.equalsIgnoreCase(getStationName()) || !partF
                        .equalsIgnoreCase(getVersionName())) {
                    if (!getStreamName().isEmpty()) {
                        dssPath.setAPart(getStreamName());
                        container.watershed = getStreamName();
                    }
                    if (!getStationName().isEmpty()) {
                        dssPath.setBPart(getStationName());
                        container.location = getStationName();
                    }
                    if (!getVersionName().isEmpty()) {
                        dssPath.setFPart(getVersionName());
                        container.version = getVersionName();
                    }
                    container.fullName = dssPath.pathname();
                }

                // Wrapping the container gives the DSS write, the data and path read-back and the
                // duplicate writes one common object.
                TimeSeriesMath tsMath = new TimeSeriesMath(container);
                // A ListSelection app receives the series through its data manager, and a negative
                // status skips the recording, the count and the duplicates; any other app writes
                // to the DSS file.
                if (app instanceof ListSelection) {   //if direct download.
                    CombinedDataManager dataManager = ((ListSelection) app).getDataManager();
                    int stat = dataManager.writeData(container);
                    if (stat < 0) {
                        continue;
                    }
                }
                else {   //download to DSS
                    dssFile.write(tsMath);
                }

                // Failures while reading back data or path are ignored, so the series still counts
                // even if it is missing from _tsContainers and _pathnameList.
                try {
                    _tsContainers.add((TimeSeriesContainer) tsMath.getData());
                    _pathnameList.add(tsMath.getPath());
                }
                catch (HecMathException mathe) {
                    //suppress for the moment
                }

                stats[1]++;
                // Each duplicate rewrites the F part of the container held by tsMath and writes it
                // again; the status of these writes is not checked and they do not add to
                // stats[1].
                if (_duplicatFpartList.size() > 0) {
                    for (int i = 0; i < _duplicatFpartList.size(); ++i) {
                        tsc = tsMath.getContainer();
                        DSSPathname path = new DSSPathname(tsc.fullName);
                        path.setFPart(_duplicatFpartList.get(i));
                        tsc.fullName = path.pathname();
                        if (app instanceof ListSelection) {
                            CombinedDataManager dataManager = ((ListSelection) app).getDataManager();
                            dataManager.writeData(tsc);
                        }
                        else {
                            dssFile.write(tsc);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            errorMessage.string = "Could not create a regular interval time series";
            System.out.println("UsgsStation.storeData() :  Could not create a regular interval time series");
            System.out.println(ex.toString());
            ex.printStackTrace();
            return false;
        }
        if (stats[1] > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Converts each series in a parsed WaterML response into TimeSeriesContainers through
     * WmlTimeSeriesContainer.createTimeSeries. tzOption 1 selects GMT, 3 local time, and 2 or any
     * other value local standard time. Every value set of every series is converted, although more
     * than one per series is reported on standard output. The result may be empty but is never
     * null.
     */
    public Vector<TimeSeriesContainer> getTimeSeries(TimeSeriesResponseType tsResponse, int tzOption,
            stringContainer errorMessage) {
        Vector<TimeSeriesContainer> tscVec = null;
        tsResponse.getQueryInfo();

        List<TimeSeriesType> timeSeriesObjs = tsResponse.getTimeSeries();
        tscVec = new Vector<TimeSeriesContainer>();

        WmlTimeSeriesContainer.TZoneType selectedTimeZoneType = WmlTimeSeriesContainer.TZoneType.TZ_LST;

        if (tzOption == 1) {
            selectedTimeZoneType = WmlTimeSeriesContainer.TZoneType.TZ_GMT;
        }
        else if (tzOption == 2) {
            selectedTimeZoneType = WmlTimeSeriesContainer.TZoneType.TZ_LST;
        }
        else if (tzOption == 3) {
            selectedTimeZoneType = WmlTimeSeriesContainer.TZoneType.TZ_LOCAL;
        }

        int nTs = timeSeriesObjs.size();
        for (int its = 0; its < nTs; ++its) {
            TimeSeriesType timeSeries = (TimeSeriesType) timeSeriesObjs.get(its);
            Object sourceInfo = timeSeries.getSourceInfo();
            if (!(sourceInfo instanceof SiteInfoType)) {
                System.out.println("Warning in WaterML import");
            }
            SiteInfoType stationInfo = (SiteInfoType) sourceInfo;
            VariableInfoType varInfo = timeSeries.getVariable();
            List<TsValuesSingleVariableType> valuesList = timeSeries.getValues();
            int nsets = valuesList.size();
            if (nsets > 1) {
                System.out.println("WaterMlImport.getTimeSeries: more than one timeseries");
            }

            for (int iset = 0; iset < nsets; ++iset) {

                TsValuesSingleVariableType tsValuesList = valuesList.get(iset);

                int[] stats = new int[3];
                TimeSeriesContainer tsc = WmlTimeSeriesContainer
                        .createTimeSeries(tsValuesList, stationInfo, varInfo, selectedTimeZoneType, stats,
                                errorMessage);
                int numberValues = stats[1];
                errorMessage.toString().isEmpty();
                // Only a null container drops a value set; errorMessage is passed through for
                // createTimeSeries to fill.
                if (tsc != null) {
                    tscVec.add(tsc);
                }
            }
        }
        return tscVec;
    }

    /**
     * Same as the six-argument form with tzOption 0, which keeps times as read and only relabels
     * the zone with a GMT-offset ID.
     */
    public boolean storeData(DSSFile dssFile, Component app, int retrievalMode, int[] stats,
            stringContainer errorMessage) {
        int tzOption = 0;
        return storeData(dssFile, app, retrievalMode, tzOption, stats, errorMessage);
    }

    /**
     * Parses tab-separated response text into one time series per parameter and stores each. The
     * comment header supplies parameter codes and sensor column names, the first non-comment line
     * names the columns, and data rows start after one further skipped line. retrievalMode picks
     * the layout: 4 reads fixed peak columns, 5 reads one date and one value column for code
     * 00060, 1 and 2 give PER-AVER data and the others INST-VAL. stats[0] ends as the parameter
     * count and stats[1] as the number of series stored or skipped by the flow and stage filters.
     */
    public boolean storeData(DSSFile dssFile, Component app, int retrievalMode, int tzOption, int[] stats,
            stringContainer errorMessage) {
        // stats[1] is reset so a call rejected early reports nothing stored; stats[0] is replaced
        // by the parameter count once the header has been read.
        stats[0] = 1;
        stats[1] = 0;
        
        if (dssFile == null) {
            return false;
        }
        // Fewer than three lines cannot hold a heading row, the skipped line after it and data, so
        // nothing is parsed.
        if (_inputLines.size() < 3) {
            return false;
        }

        //-----------------------------------------
        // print out information on the time series
        //-----------------------------------------
        System.out.println("UsgsStation.storeData() : Process Station");
        System.out.println("Station ID:    " + getStationId());
        System.out.println("Stream Name:  " + getStreamName());
        System.out.println("Station Name:  " + getStationName());
        System.out.println("Version Name: " + getVersionName());
        System.out.println("Latitude:    " + getLatitude());
        System.out.println("Longitude:    " + getLongitude());
        System.out.println("Elevation:    " + getElevation());
        System.out.println("CoordData:    " + getCoordDatum());
        System.out.println("Agency:       " + getAgency());
        System.out.println("ElevationDatum:" + getElevationDatum());
        System.out.println("County:       " + getCounty());
        System.out.println("HUC:          " + getHuc());
        System.out.println("DrainageArea: " + getDrainageArea());
        System.out.println("Time Interval to Save As: " + _timeIntervalSaveAs);
        for (int i = 0; i < _duplicatFpartList.size(); ++i) {
            System.out.println("Duplicate F=" + _duplicatFpartList.get(i));
        }
        //-----------------------------------------
        // determine the default time interval setting
        //------------------------------------------
        int dataIntervalMinutes;
        // Modes 1 and 2 start from a 1440-minute step; the others start unknown (-1), which the
        // most common step found below replaces for modes 3, 5 and 6.
        if (retrievalMode == 1 || retrievalMode == 2) {
            dataIntervalMinutes = 1440;
        }
        else {
            dataIntervalMinutes = -1;
        }
        //---------------------------------------------
        // locate the header column names in the INPUTLINES
        // locate the starting time of the actual data
        //---------------------------------------------
        String line = "";
        // ipt is the index of the last stored row and lastValid its copy once values are written;
        // numberErrors counts unparseable lines up to a limit of 100.
        int nsize = _inputLines.size();
        int ipt = -1;
        int lastValid = -1;
        int numberErrors = 0;
        
        // arrays for parameter details
        int numberParameters = 0;
        // parameters, names and sensor are parallel lists indexed by parameter number: code,
        // description text and heading column name. Modes 4 and 5 fill only codes and names and
        // never use sensor.
        Vector parameters = new Vector();
        Vector names = new Vector();
        Vector sensor = new Vector();
        // check for peak data
        if (retrievalMode == 4) {
            // Mode 4 has five fixed peak fields and mode 5 a single field with code 00060; every
            // other mode counts parameters from the header block below.
            numberParameters = 5;
        }
        else if (retrievalMode == 5) {
            numberParameters = 1;
            parameters.add("00060");
        }

        String type = null;
        if (retrievalMode == 1 || retrievalMode == 2) {
            type = "PER-AVER";
        }
        else {
            type = "INST-VAL";
        }
        int lineNumber = 0;
        //--------------------------------------------
        // read the parameter descriptions from the comment header
        //--------------------------------------------
        while (lineNumber < nsize) {
            // Blank lines are skipped; the first line not starting with # ends the header and
            // stays in line as the column heading row used below.
            line = (String) _inputLines.get(lineNumber++);
            if (line.trim().length() < 1) {
                continue;
            }
            if (!line.startsWith("#")) {
                break;
            }
            // Only a line containing Data provided, starting after its first character and within
            // its first 20 characters, opens a description block; modes 4 and 5 never read one.
            if (retrievalMode == 5 || retrievalMode == 4 || line.length() <= 15
                    || line.substring(0, Math.min(20, line.length())).indexOf("Data provided") <= 0) {
                continue;
            }
            // The line right after the opening line is skipped before the description lines are
            // read.
            ++lineNumber;
            // Each description line is split on whitespace into "#", dd, parameter code, a
            // statistic (except in modes 3 and 6), and the description text. The block ends at the
            // first line whose trimmed length is 10 or less. numberParameters counts the lines that
            // give a sensor and a description.
            while ((line = (String) _inputLines.get(lineNumber++)).trim().length() > 10) {
                // For example, outside modes 3 and 6 a line # 12 00065 - Gage height, feet gives
                // sensor 12_00065, code 00065 and description Gage height, feet. The leading #
                // token is discarded unread, and a line running out of tokens is skipped without
                // counting.
                StringTokenizer tk = new StringTokenizer(line);
                tk.nextToken();
                if (!tk.hasMoreTokens()) {
                    continue;
                }
                String dd = tk.nextToken();
                if (!tk.hasMoreTokens()) {
                    continue;
                }
                String param = tk.nextToken();
                String stat = "-";
                if (!tk.hasMoreTokens()) {
                    continue;
                }
                String sensName = "";
                if (retrievalMode == 3 || retrievalMode == 6) {
                    sensName = String.valueOf(String.valueOf(dd)) + "_" + param;
                }
                else {
                    // Outside modes 3 and 6 the statistic token joins the sensor name unless it is
                    // a dash; when it is not a dash one more token is consumed before the
                    // description begins.
                    stat = tk.nextToken();
                    if (stat.equals("-")) {
                        sensName = String.valueOf(String.valueOf(dd)) + "_" + param;
                    }
                    else {
                        sensName = String.valueOf(String.valueOf(dd)) + "_" + param + "_" + stat;
                        if (!tk.hasMoreTokens()) {
                            continue;
                        }
                        stat = tk.nextToken();
                    }
                }
                if (!tk.hasMoreTokens()) {
                    continue;
                }
                // The description is the rest of the line from the first place the next token
                // appears, so its inner spacing is kept.
                int ipos = line.indexOf(tk.nextToken());
                String name = line.substring(ipos);
                parameters.add(param);
                sensor.add(sensName);
                names.add(name);
                ++numberParameters;
            }
        }

        //--------------------------------------------
        // prepare the arrays to store the data values
        //--------------------------------------------
        stats[0] = numberParameters;
        // paramOrder maps each parameter to its tab column and stays 0 for a parameter whose
        // heading never matches; tz_cd_order stays -1 when no tz_cd column is found.
        int[] paramOrder = new int[numberParameters];
        int dateTimeOrder = 0;
        int tz_cd_order = -1;

        // skip to the actual data records if in RDB
        if (retrievalMode == 4) {
            // Mode 4 uses fixed positions: the date in column 2, an optional time in column 3,
            // then five peak fields from column 4. Names and codes are added here because no
            // description block is read in this mode, and the line after the heading is skipped.
            final int date = 2;
            final int peak_va = 4;
            final int peak_cd = 5;
            final int gage_ht = 6;
            final int gage_ht_cd = 7;
            final int year_last_pk = 8;
            ++lineNumber;
            paramOrder[0] = peak_va;
            paramOrder[1] = peak_cd;
            paramOrder[2] = gage_ht;
            paramOrder[3] = gage_ht_cd;
            paramOrder[4] = year_last_pk;
            // create the pathnames
            names.add("FLOW-ANNUAL PEAK");
            names.add("CODE-PEAK FLOW");
            names.add("STAGE-ANNUAL PEAK");
            names.add("CODE-PEAK STAGE");
            names.add("YEAR LAST PEAK");
            parameters.add("peak_va");
            parameters.add("peak_cd");
            parameters.add("gage_ht");
            parameters.add("gage_ht_cd");
            parameters.add("year_last_pk");
            dateTimeOrder = date;
        }
        // skip to the actual data records if time series
        else if (retrievalMode == 5) {
            // Mode 5 takes positions from the heading row: the last token starting with date gives
            // the time column and the last starting with value the single data column. The line
            // after the heading is skipped.
            StringTokenizer tk = new StringTokenizer(line);
            int tkcount = tk.countTokens();
            for (int j = 0; j < tkcount; ++j) {
                String s = tk.nextToken();
                if (s.startsWith("date")) {
                    dateTimeOrder = j;
                }
                else if (s.startsWith("value")) {
                    paramOrder[0] = j;
                }
            }
            ++lineNumber;
        }
        else {
            // Other modes match heading tokens to datetime and tz_cd ignoring case and to the
            // header's sensor names exactly; the line after the heading is then read and skipped.
            StringTokenizer tk = new StringTokenizer(line);
            int tkcount = tk.countTokens();
            for (int j = 0; j < tkcount; ++j) {
                String s = tk.nextToken();
                if (s.equalsIgnoreCase("datetime")) {
                    dateTimeOrder = j;
                }
                else if (s.equalsIgnoreCase("tz_cd")) {
                    tz_cd_order = j;
                }
                else {
                    for (int i = 0; i < numberParameters; ++i) {
                        if (s.equals(sensor.elementAt(i).toString())) {
                            paramOrder[i] = j;
                        }
                    }
                }
            }
            line = (String) _inputLines.get(lineNumber++);
        }
        //------------------------------------------------
        // parse the data lines and store values in arrays
        //------------------------------------------------
        String dateStr = "";
        // hecTime is one object that getHecTime reuses for every row, and hecEndTime is assigned
        // that same object, so after the loop it holds the last stored row's time. hecStartTime is
        // a separate object built from the first row for which getHecTime returns a time.
        HecTime hecStartTime = null, hecEndTime = null;
        HecTime hecTime = new HecTime(1);
        int npts = nsize;
        // Arrays are sized by the total line count, an upper bound on data rows, and trimmed to
        // the stored rows after parsing; every value slot starts as undef.
        int[] times = new int[npts];
        double[][] values = new double[numberParameters][npts];
        String[] valStr = new String[numberParameters];
        // undef marks missing values: empty slots, unparseable text and the sentinels below. It is
        // compared by exact equality throughout.
        double undef = -3.4028234663852886E38;
        int totalValid = 0;
        //-----------------------------------
        // array initialization
        //-----------------------------------
        for (int i = 0; i < numberParameters; ++i) {
            Arrays.fill(values[i], undef);
        }
        
        String[] parsed = null;
        String tzone = "";
        
        for (int i = lineNumber; i < nsize; ++i) {
            line = (String) _inputLines.get(i);
            if (line.trim().length() >= 1) {
                try {
                    // Columns are tab-separated; a missing date column leaves dateStr from the
                    // previous row, and a missing value column gives an empty value string.
                    parsed = line.split("\\t");
                    if (dateTimeOrder < parsed.length) {
                        dateStr = parsed[dateTimeOrder];
                    }
                    // In mode 4 a non-empty column after the date is appended as the time and no
                    // zone applies; otherwise the tz_cd column gives this row's zone. The zone of
                    // the last row is what later labels every stored series.
                    if (retrievalMode == 4) {
                        if (dateTimeOrder + 1 < parsed.length && parsed[dateTimeOrder + 1].length() > 0) {
                            dateStr = String.valueOf(String.valueOf(dateStr)) + " " + parsed[dateTimeOrder + 1];
                        }
                        tzone = "";
                    }
                    else if (tz_cd_order > 0 && tz_cd_order < parsed.length) {
                        tzone = parsed[tz_cd_order];
                    }
                    else {
                        tzone = "";
                    }
                    for (int k = 0; k < numberParameters; ++k) {
                        if (paramOrder[k] < parsed.length) {
                            valStr[k] = parsed[paramOrder[k]];
                        }
                        else {
                            valStr[k] = "";
                        }
                    }
                }
                catch (NoSuchElementException et) {
                    System.out.println("Failed to parse data line, line = " + line);
                    System.out.println("");
                    if (++numberErrors < 100) {
                        continue;
                    }
                    errorMessage.string = "Failed to parse data, line = " + line;
                    System.out.println("Error limit of 100 reached");
                    return false;
                }
                //---------------------------------------------
                // store the actual data values in double arrays
                //---------------------------------------------
                if (hecStartTime == null) {
                    hecStartTime = getHecTime(dateStr.trim(), null, tzone);
                }
                // A null time skips the row and leaves a message in errorMessage, but parsing goes
                // on and a later success still makes the store return true.
                hecTime = getHecTime(dateStr.trim(), hecTime, tzone);

                if (hecTime == null) {
                    errorMessage.string = "Failed to recognize date, line = " + line;
                    continue;
                }
                // ipt advances only for rows with a date, so times and every values row stay
                // aligned index by index.
                ++ipt;
                times[ipt] = hecTime.value();
                for (int j = 0; j < numberParameters; ++j) {
                    double val = undef;
                    val = RMAIO.parseDouble(valStr[j], undef);
                    // Values of -99999 or 99999, within 1.0E-4, count as missing.
                    if (val != undef && Math.abs(val - -99999.0) < 1.0E-4) {
                        val = undef;
                    }
                    if (val != undef && Math.abs(val - 99999.0) < 1.0E-4) {
                        val = undef;
                    }
                    // A non-numeric value of one to four characters made only of the letters A to
                    // J is encoded as base-100 digits 11 to 20, read left to right; for example AB
                    // gives 11 * 100 + 12 = 1112. Any other character makes the whole value
                    // missing, and an empty string stays missing.
                    if (val == undef && valStr[j].length() > 0 && valStr[j].length() < 5) {
                        val = 0.0;
                        boolean found = true;
                        for (int k = 0; k < valStr[j].length(); ++k) {
                            char c = valStr[j].charAt(k);
                            val *= 100.0;
                            if (c == 'A') {
                                val += 11.0;
                                continue;
                            }
                            if (c == 'B') {
                                val += 12.0;
                                continue;
                            }
                            if (c == 'C') {
                                val += 13.0;
                                continue;
                            }
                            if (c == 'D') {
                                val += 14.0;
                                continue;
                            }
                            if (c == 'E') {
                                val += 15.0;
                                continue;
                            }
                            if (c == 'F') {
                                val += 16.0;
                                continue;
                            }
                            if (c == 'G') {
                                val += 17.0;
                                continue;
                            }
                            if (c == 'H') {
                                val += 18.0;
                                continue;
                            }
                            if (c == 'I') {
                                val += 19.0;
                                continue;
                            }
                            if (c == 'J') {
                                val += 20.0;
                                continue;
                            }
                            found = false;
                        }
                        if (!found) {
                            val = undef;
                        }
                    }
                    // lastValid and hecEndTime advance for every stored row even when all its
                    // values are missing, while totalValid counts only non-missing values.
                    lastValid = ipt;
                    hecEndTime = hecTime;
                    values[j][ipt] = val;
                    if (val != undef) {
                        ++totalValid;
                    }
                }
            }
        }
        //-------------------------------------------
        // return with error if no valid data found
        //-------------------------------------------
        int nvalid = lastValid + 1;
        // Fails when no row was stored or every stored value is missing; with no parameters no row
        // counts either, so that case fails here too.
        if (nvalid < 1 || totalValid == 0) {
            errorMessage.string = "No data found for " + getStationName();
            System.out.println("UsgsStation.storeData() :  No valid data read");
            return false;
        }
        //---------------------------------------------------------------------
        // if no station name was specified take it from the second column
        // of the last data line
        //---------------------------------------------------------------------
        if (getStationName().length() == 0 && parsed.length > 0) {
            // parsed is the split of the last non-blank line, so the name comes from that line's
            // second column.
            setStationName(parsed[1]);
        }
        //---------------------
        // check start time
        //---------------------
        if (hecStartTime == null) {
            errorMessage.string = "Could not determine start time for " + getStationName();
            System.out.println("UsgsStation.storeData() :  Could not determine start time");
            return false;
        }
        if (hecEndTime == null) {
            errorMessage.string = "Could not determine end time for " + getStationName();
            System.out.println("UsgsStation.storeData() :  Could not determine end time");
            return false;
        }
        //-------------------------------------
        // print message that data was retrieved
        //-------------------------------------
        System.out.println(String.valueOf(String.valueOf(nvalid)) + " lines parsed for station " + getStationName());
        // Trims times and values to the stored rows so the scans below ignore the unused tail.
        if (nvalid < times.length) {
            int[] ntimes = new int[nvalid];
            double[][] nvalues = new double[numberParameters][nvalid];

            for (int i = 0; i < nvalid; ++i) {
                ntimes[i] = times[i];
                for (int j = 0; j < numberParameters; ++j) {
                    nvalues[j][i] = values[j][i];
                }
            }
            times = ntimes;
            values = nvalues;
        }

        // sort times and values by time - sort is ascending
        sortTimes(times, values);

        // These are the first and last row times as read, before sorting; the mode 4 and irregular
        // branches generate their series over this span.
        String startTimeStr = hecStartTime.dateAndTime();
        String endTimeStr = hecEndTime.dateAndTime();

        TimeSeriesMath tsMath = null;
        TimeSeriesContainer tsc = null;
        boolean regular = true;
        String timeIntervalStr = null;
        //--------------------------------------------------------
        // determine the most common time step and whether
        // the data is at a regular interval
        //--------------------------------------------------------
        if (retrievalMode == 3 || retrievalMode == 6 || retrievalMode == 5) {
            // Modes 3, 5 and 6 tally each step between consecutive times against the candidate
            // intervals; a step matching none goes to the last slot (-1), and any unmatched step
            // under a day marks the data irregular. Steps whose later time is 0 are not counted.
            int[] intls = { 5, 10, 15, 30, 60, 720, 1440, -1 };
            int[] numbers = new int[8];
            for (int i = 1; i < times.length; ++i) {
                if (times[i] != 0) {
                    boolean found = false;
                    int diff = times[i] - times[i - 1];
                    for (int j = 0; j < intls.length; ++j) {
                        if (diff == intls[j]) {
                            ++numbers[j];
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ++numbers[numbers.length - 1];
                        if (diff < 1440) {
                            regular = false;
                        }
                    }
                }
            }
            // The interval with the highest tally wins, the earlier one on ties, and with no steps
            // the interval stays as it was. For example steps 15, 15, 15 and 20 tally 3 for 15 and
            // 1 for the unmatched slot, so the interval is 15 but the data is irregular because 20
            // is under 1440.
            int max = 0;
            for (int i = 0; i < numbers.length; ++i) {
                if (numbers[i] > max) {
                    dataIntervalMinutes = intls[i];
                    max = numbers[i];
                }
            }
            // For irregular data with at least three times, the smallest interval with any tally
            // is tried as a grid: if every step is a whole multiple of it, the series becomes
            // regular at that interval. In the example above 20 is not a multiple of 15, so the
            // data stays irregular.
            if (!regular && times.length > 2 && dataIntervalMinutes <= 1440) {
                int intl = -1;
                for (int i = 0; i < numbers.length; ++i) {
                    if (numbers[i] > 0) {
                        intl = intls[i];
                        break;
                    }
                }
                // With no candidate interval among the steps, the data stays irregular.
                regular = intl > 0;
                for (int i = 1; i < times.length; ++i) {
                    int diff = times[i] - times[i - 1];
                    int k = diff / intl;
                    int j = k * intl;
                    if (j != diff) {
                        regular = false;
                        break;
                    }
                }
                if (regular) {
                    dataIntervalMinutes = intl;
                    // For example, an interval of 15 with times 0, 15 and 60 gives 60 / 15 + 1 = 5
                    // slots, starting at 0 and spaced 15 minutes apart. A slot with no matching
                    // input time gets the missing value.
                    int number = (times[times.length - 1] - times[0]) / intl + 1;
                    int[] ntimes = new int[number];
                    double[][] nvalues = new double[numberParameters][number];
                    int count = 0;
                    int time = times[0];
                    for (int i = 0; i < number; ++i) {
                        if (time == times[count]) {
                            for (int j = 0; j < numberParameters; ++j) {
                                nvalues[j][i] = values[j][count];
                            }
                            ++count;
                        }
                        else {
                            for (int j = 0; j < numberParameters; ++j) {
                                nvalues[j][i] = undef;
                            }
                        }
                        ntimes[i] = time;
                        time += intl;
                    }
                    times = ntimes;
                    values = nvalues;
                }
            }
        }
        
        String units = "";
        //------------------------------------
        // create the actual data time series
        //------------------------------------

        System.out.println("storeData:startTime=" + startTimeStr + " endTime=" + endTimeStr);

        // All parameters share the same times, and each gets its own generated series from one of
        // three branches. Any exception, including a bad latitude, longitude or elevation number,
        // stops the remaining parameters, sets errorMessage and returns false even if some series
        // were already written.
        try {
            for (int j = 0; j < numberParameters; ++j) {
                // Mode 4 generates a regular series over the first-to-last span only to obtain a
                // container, then marks it irregular so the row times and values are copied into
                // it below.
                if (retrievalMode == 4) {
                    tsMath = (TimeSeriesMath) TimeSeriesMath
                            .generateRegularIntervalTimeSeries(startTimeStr, endTimeStr, 525600, 0, undef);
                    tsMath.setType(type);
                    units = "CFS";
                    tsc = (TimeSeriesContainer) tsMath.getData();
                    tsc.interval = -1;
                    timeIntervalStr = "IR-CENTURY";
                    regular = false;
                }
                else if (dataIntervalMinutes > 0 && regular) {
                    // With a known interval and regular data, the grid runs from the earliest to
                    // the latest sorted time, and Heclib derives the E part from the interval.
                    int[] status = new int[1];
                    HecTime t = new HecTime();
                    t.set(times[0]);
                    startTimeStr = t.dateAndTime(104);
                    t.set(times[times.length - 1]);
                    endTimeStr = t.dateAndTime(104);
                    timeIntervalStr = Heclib.getEPartFromInterval(dataIntervalMinutes, status);
                    
                    tsMath = (TimeSeriesMath) TimeSeriesMath
                            .generateRegularIntervalTimeSeries(startTimeStr, endTimeStr, dataIntervalMinutes, 0, undef);
                    tsMath.setType(type);
                    tsc = (TimeSeriesContainer) tsMath.getData();
                    // A nonzero time that is not a whole number of intervals after the first
                    // demotes the series to irregular, so the direct copy below replaces the grid.
                    for (int i = 0; i < times.length; ++i) {
                        if (times[i] != 0) {
                            int diff = times[i] - times[0];
                            int mul = diff / dataIntervalMinutes;
                            if (mul * dataIntervalMinutes != diff) {
                                regular = false;
                            }
                        }
                    }
                }
                else {
                    // Irregular data also gets a generated series, hourly when no interval is
                    // known, only for its container; interval -1 marks it irregular, and its times
                    // and values are replaced below.
                    int intl = dataIntervalMinutes;
                    if (intl <= 0) {
                        intl = 60;
                    }
                    tsMath = (TimeSeriesMath) TimeSeriesMath
                            .generateRegularIntervalTimeSeries(startTimeStr, endTimeStr, intl, 0, undef);
                    tsMath.setType(type);
                    tsc = (TimeSeriesContainer) tsMath.getData();
                    tsc.interval = -1;
                    regular = false;
                }
                //---------------------------------------------------------
                // read through the two arrays and get the values at times
                //---------------------------------------------------------
                int idxUsgsData = 0;
                // Both arrays are ascending, so one forward pass matches each grid time to an
                // equal row time; grid slots with no match keep undef, and row times between grid
                // points are passed over.
                if (regular) {
                    for (int i = 0; i < tsc.numberValues; ++i) {
                        while (times[idxUsgsData] < tsc.times[i]) {
                            ++idxUsgsData;
                            if (idxUsgsData >= times.length) {
                                break;
                            }
                        }
                        if (idxUsgsData >= times.length) {
                            break;
                        }
                        if (times[idxUsgsData] != tsc.times[i]) {
                            continue;
                        }
                        tsc.values[i] = values[j][idxUsgsData];
                    }
                }
                else {
                    // The container takes the shared times array and this parameter's values array
                    // directly, with nvalid entries. The E part comes from the generated span
                    // divided by the number of times: a span of 43200 over 2880 times gives 15,
                    // under 20, so IR-DAY; under 360 gives IR-MONTH, otherwise IR-CENTURY in mode
                    // 4 and IR-YEAR elsewhere.
                    tsc.times = times;
                    tsc.values = values[j];
                    tsc.numberValues = nvalid;
                    int meanInterval = (tsc.endTime - tsc.startTime) / tsc.times.length;
                    if (meanInterval < 20) {
                        timeIntervalStr = "IR-DAY";
                    }
                    else if (meanInterval < 360) {
                        timeIntervalStr = "IR-MONTH";
                    }
                    else if (retrievalMode == 4) {
                        timeIntervalStr = "IR-CENTURY";
                    }
                    else {
                        timeIntervalStr = "IR-YEAR";
                    }
                }
                //--------------------------------------------
                // check if there are any valid data values
                //--------------------------------------------
                boolean foundOne = false;
                // A parameter with no non-missing value in its first nvalid slots is only reported
                // and is neither stored nor counted.
                for (int i = 0; i < nvalid; ++i) {
                    if (tsc.values[i] != undef) {
                        foundOne = true;
                        break;
                    }
                }
                if (!foundOne) {
                    System.out.println("UsgsStation.storeData() :  No valid values for " + (String) names.elementAt(j));
                }
                else {
                    //-----------------------------
                    // store the location information
                    //-----------------------------
                    if (getLatitude().length() > 0 && getLongitude().length() > 0) {
                        // Latitude becomes y and longitude x, and a positive longitude is negated,
                        // so 97.5 is stored as -97.5. The coordinate system and unit codes set
                        // here are the same for every series.
                        tsc.yOrdinate = Double.parseDouble(getLatitude());
                        tsc.xOrdinate = Double.parseDouble(getLongitude());
                        if (tsc.xOrdinate > 0.0) {
                            tsc.xOrdinate *= -1.0;
                        }
                        tsc.coordinateSystem = 1;
                        tsc.horizontalUnits = 4;
                    }
                    if (getCoordDatum().length() > 0) {
                        tsc.setHorizontalDatum(getCoordDatum());
                    }
                    if (getElevation().length() > 0) {
                        tsc.zOrdinate = Double.parseDouble(getElevation());
                        tsc.verticalUnits = 1;
                    }
                    //-----------------------------
                    // determine the parameter name
                    //-----------------------------
                    String paramName = null;
                    String paramType = type;
                    String parameter = (String) parameters.elementAt(j);
                    String name = "";
                    if (j < names.size()) {
                        name = ((String) names.elementAt(j)).trim();
                    }
                    String qualifier = null;
                    // A trailing parenthesised part of the description becomes the qualifier and
                    // is cut off together with the character before the parenthesis: Discharge,
                    // cubic feet per second (Mean) gives qualifier Mean and name Discharge, cubic
                    // feet per second.
                    if (name.endsWith(")")) {
                        int iq = name.lastIndexOf("(");
                        qualifier = name.substring(iq + 1, name.length() - 1);
                        name = name.substring(0, iq - 1).trim();
                    }
                    // Five codes map to fixed names and units. FLOW and STAGE drop a Mean
                    // qualifier and append any other, as in FLOW - Maximum, while the other three
                    // append any qualifier.
                    if (parameter.equals("00060")) {
                        units = "CFS";
                        paramName = "FLOW";
                        if (qualifier != null && !qualifier.equalsIgnoreCase("Mean")) {
                            paramName = String.valueOf(String.valueOf(paramName)) + " - " + qualifier;
                        }
                    }
                    else if (parameter.equals("00065")) {
                        units = "FEET";
                        paramName = "STAGE";
                        if (qualifier != null && !qualifier.equalsIgnoreCase("Mean")) {
                            paramName = String.valueOf(String.valueOf(paramName)) + " - " + qualifier;
                        }
                    }
                    else if (parameter.equals("00095")) {
                        units = "mS/cm";
                        paramName = "Specific conductance";
                        if (qualifier != null) {
                            paramName = String.valueOf(String.valueOf(paramName)) + " - " + qualifier;
                        }
                    }
                    else if (parameter.equals("00010")) {
                        units = "Celsius";
                        paramName = "Water Temperature";
                        if (qualifier != null) {
                            paramName = String.valueOf(String.valueOf(paramName)) + " - " + qualifier;
                        }
                    }
                    else if (parameter.equals("00045")) {
                        units = "INCHES";
                        paramName = "PRECIP-INC";
                        // Only this parameter is cumulative; the others keep the mode's type.
                        paramType = "PER-CUM";
                        if (qualifier != null) {
                            paramName = String.valueOf(String.valueOf(paramName)) + " - " + qualifier;
                        }
                    }
                    //----------------------------------------------
                    // if parameter is none of the above determine it
                    // based on time series name
                    //----------------------------------------------
                    else {
                        units = "";
                    }
                    // Other codes take units and name from the description: a trailing meters,
                    // volts or feet per second sets the units and is cut off, otherwise a flow or
                    // stage word picks CMS or CFS, Meters or FEET by whether meters occurs
                    // anywhere. For example Gage height, meters with qualifier Max gives units
                    // Meters and parameter Max Gage height once the trailing comma is removed.
                    if (paramName == null) {
                        boolean metric = false;
                        String nameLC = name.toLowerCase();
                        if (nameLC.indexOf("meters") > -1) {
                            metric = true;
                        }
                        if (nameLC.endsWith("meters")) {
                            units = "Meters";
                            name = name.substring(0, name.length() - 6).trim();
                        }
                        else if (nameLC.endsWith("volts")) {
                            units = "Volts";
                            name = name.substring(0, name.length() - 5).trim();
                        }
                        else if (nameLC.endsWith("feet per second")) {
                            units = "FT/SEC";
                            name = name.substring(0, name.length() - 15).trim();
                        }
                        else if (nameLC.indexOf("flow") > -1) {
                            if (metric) {
                                units = "CMS";
                            }
                            else {
                                units = "CFS";
                            }
                        }
                        else if (nameLC.indexOf("stage") > -1) {
                            if (metric) {
                                units = "Meters";
                            }
                            else {
                                units = "FEET";
                            }
                        }
                        if (name.endsWith(",")) {
                            name = name.substring(0, name.length() - 1).trim();
                        }
                        if (qualifier != null) {
                            paramName = String.valueOf(String.valueOf(qualifier)) + " " + name;
                        }
                        else {
                            paramName = name;
                        }
                    }

                    // The pathname uses the station's A, B and F parts, the derived parameter as C
                    // and the chosen interval as E; the call also refreshes the cached pathname
                    // parts.
                    String dsspath = getDssPathname(timeIntervalStr, paramName);
                    
                    // When a subclass turns off flow or stage storage, a series whose description
                    // contains FLOW or STAGE, matched case-sensitively, is skipped but still
                    // counted in stats[1]. In mode 4 the descriptions are the peak names added
                    // above.
                    if (!shouldStoreFlow() && name.contains("FLOW")) {
                        ++stats[1];
                    } else 
                    if (!shouldStoreStage() && name.contains("STAGE")) {
                        ++stats[1];
                    } else {
                        tsc.fullName = dsspath;
                        tsc.parameter = paramName;
                        tsc.units = units.toLowerCase();
                        tsc.type = paramType;
                        // An empty container is neither written nor counted; continue moves on to
                        // the next parameter.
                        if (tsc.values == null || tsc.values.length == 0 || tsc.numberValues == 0) {
                            continue;
                        }
                        tsMath.setData(tsc);
                        tsMath.setPathname(dsspath);
                        tsMath.setUnits(units);
                        // Irregular data outside modes 3 and 4 is snapped to a grid: modes 5 and 6
                        // to 15 minutes or 1 hour when that is the detected interval, the other
                        // modes to 1 day. Modes 5 and 6 with any other interval stay irregular.
                        if (!regular && retrievalMode != 3 && retrievalMode != 4) {
                            if (retrievalMode == 5 || retrievalMode == 6) {
                                if (dataIntervalMinutes == 15) {
                                    tsMath = (TimeSeriesMath) tsMath.snapToRegularInterval("15MIN", "", "5MIN", "5MIN");
                                }
                                else if (dataIntervalMinutes == 60) {
                                    tsMath = (TimeSeriesMath) tsMath.snapToRegularInterval("1HOUR", "", "15MIN", "15MIN");
                                }
                            }
                            else {
                                tsMath = (TimeSeriesMath) tsMath.snapToRegularInterval("1DAY", "", "60MIN", "60MIN");
                            }
                        }
                        
                        // When a save interval is set and differs from the current E part, or is
                        // itself irregular, a regular target interpolates the series to it while
                        // an irregular one only relabels the E part. For example data at 15MIN
                        // with 1HOUR set is interpolated to hourly values.
                        if (_timeIntervalSaveAs.length() > 0) {
                            tsc = tsMath.getContainer();
                            DSSPathname path = new DSSPathname(tsc.fullName);
                            String e = path.ePart();
                            int intl = HecTimeSeries.getIntervalFromEPart(_timeIntervalSaveAs);
                            int intle = HecTimeSeries.getIntervalFromEPart(e);
                            if (intl != intle || intl == -1) {
                                if (intl > 0) {
                                    tsMath = (TimeSeriesMath) tsMath.interpolateDataAtRegularInterval(_timeIntervalSaveAs, "");
                                }
                                else {
                                    path.setEPart(_timeIntervalSaveAs);
                                    tsc.fullName = path.pathname();
                                    tsMath.setData(tsc);
                                }
                            }
                        }
                        // The container is fetched again after the convertData hook so the edits
                        // that follow apply to what is written.
                        tsMath = convertData(tsMath);
                        tsc = tsMath.getContainer();
                        // Start and end times are widened, when needed, to cover the first and
                        // last stored times.
                        if (tsc.numberValues > 0) {
                            if (tsc.startTime > tsc.times[0]) {
                                tsc.startTime = tsc.times[0];
                            }
                            if (tsc.endTime < tsc.times[tsc.numberValues - 1]) {
                                tsc.endTime = tsc.times[tsc.numberValues - 1];
                            }
                        }
                        // tzone is the zone of the last data row; a three-letter daylight code
                        // such as CDT is relabelled CST, matching getHecTime's one-hour shift of
                        // daylight times to standard. The raw offset comes from
                        // java.util.TimeZone, which returns GMT for an ID it does not know.
                        if (tzone != null && tzone.length() > 2) {
                            if (tzone.length() == 3 && tzone.substring(1).equals("DT")) {
                                tzone = String.valueOf(tzone.substring(0, 1)) + "ST";
                            }
                            tsc.timeZoneID = tzone;
                            TimeZone tz = TimeZone.getTimeZone(tzone);
                            tsc.timeZoneRawOffset = tz.getRawOffset();
                        }
                        // tzOption 1 converts to GMT and 3 to daylight time, keeping the current
                        // container when the conversion returns null; 0 and 2 keep the times and
                        // only replace the zone label with a GMT-offset ID when one is returned.
                        if (tzone != null && tzone.length() > 2) {
                            if (tzOption == 1) {
                                // convert to GMT;
                                TimeSeriesContainer tscNew = SetDataTimeZoneUsgs.changeLstToGMT(tsc, null);
                                if (tscNew != null) {
                                    tsc = tscNew;
                                    tsMath.setData(tscNew);
                                }
                            }
                            else if (tzOption == 3) {
                                // convert to local daylight time
                                TimeSeriesContainer tscNew = SetDataTimeZoneUsgs.changeLstToDST(tsc, null);
                                if (tscNew != null) {
                                    tsc = tscNew;
                                    tsMath.setData(tscNew);
                                }
                            }
                            else if (tzOption == 2) {
                                String gmtOffsetTz = SetDataTimeZoneUsgs.getGmtTimeZoneID(tzone);
                                if (gmtOffsetTz != null && !gmtOffsetTz.isEmpty() && gmtOffsetTz.startsWith("GMT")) {
                                    tsc.timeZoneID = gmtOffsetTz;
                                }
                            }
                            else if (tzOption == 0) {
                                String gmtOffsetTz = SetDataTimeZoneUsgs.getGmtTimeZoneID(tzone);
                                if (gmtOffsetTz != null && !gmtOffsetTz.isEmpty() && gmtOffsetTz.startsWith("GMT")) {
                                    tsc.timeZoneID = gmtOffsetTz;
                                }
                            }
                        }
                        // Routed as in storeWaterMLData: a rejected data manager write skips the
                        // recording, the count and the duplicates for this parameter.
                        if (app instanceof ListSelection) {   //if direct download
                            CombinedDataManager dataManager = ((ListSelection) app).getDataManager();
                            int stat = dataManager.writeData(tsc);
                            if (stat < 0) {
                                continue;
                            }
                        }
                        else {   //download to DSS
                            dssFile.write(tsMath);
                        }
                        
                        try {
                            _tsContainers.add((TimeSeriesContainer) tsMath.getData());
                            _pathnameList.add(tsMath.getPath());
                        }
                        catch (HecMathException mathe) {
                            //suppress for the moment
                        }
        
                        // Only series that reach this point, or that the flow and stage filters
                        // skipped, make storeData return true.
                        ++stats[1];
                        if (_duplicatFpartList.size() > 0) {
                            for (int i = 0; i < _duplicatFpartList.size(); ++i) {
                                tsc = tsMath.getContainer();
                                DSSPathname path = new DSSPathname(tsc.fullName);
                                path.setFPart(_duplicatFpartList.get(i));
                                tsc.fullName = path.pathname();
                                if (app instanceof ListSelection) {
                                    CombinedDataManager dataManager = ((ListSelection) app).getDataManager();
                                    dataManager.writeData(tsc);
                                }
                                else {
                                    dssFile.write(tsc);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            errorMessage.string = "Could not create a regular interval time series";
            System.out.println("UsgsStation.storeData() :  Could not create a regular interval time series");
            System.out.println(ex.toString());
            ex.printStackTrace();
            return false;
        }
        if (stats[1] > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Reorders times ascending in place and moves every parameter's values with them, using a
     * TreeMap from time to row index built from copies of both arrays. A repeated time keeps only
     * its last row. Returns whether any neighbouring pair was out of order; a null or empty times
     * array returns false untouched.
     */
    private boolean sortTimes(int[] times, double[][] values) {
        boolean needToSort = false;
        
        if (times == null || times.length < 1) {
            return false;
        }
        
        // The scan only decides the return value; the rebuild below runs whether or not sorting is
        // needed.
        for (int i = 0; i < times.length - 1; i++) {
            if (times[i + 1] < times[i]) {
                needToSort = true;
            }
        }
        
        // a waste to copy values and times, but it gets the job done
        int ntimes = times.length;
        int[] tmpTimes = new int[times.length];
        int nparams = values.length;
        double[][] tmpValues = new double[nparams][ntimes];
 
        for (int i = 0; i < ntimes; i++) {
            tmpTimes[i] = times[i];
        }
        for (int j = 0; j < nparams; j++) {
        	for (int i = 0; i < ntimes; i++) {
        		tmpValues[j][i] = values[j][i];
        	}
        }
        
        NavigableMap<Integer, Integer> timeMap = new TreeMap<Integer, Integer>();
        int[] indx = new int[times.length];
        for (int i = 0; i < times.length; i++) {
            indx[i] = i;
        }

        // put replaces the index of a time already present, which is how the last of repeated rows
        // wins; the map's values then come out as row indices in ascending time order.
        for (int i = 0; i < times.length; i++) {
                timeMap.put(tmpTimes[i], indx[i]);
        }

        // indices ordered by time (a repeated time keeps its last index) -> populate arrays in that order
        ntimes = timeMap.entrySet().size();
        Integer[] idxArray = new Integer[0];
        idxArray = timeMap.values().toArray(idxArray);
        
        for (int i = 0; i < ntimes; i++) {
                int idx = idxArray[i];
                times[i] = tmpTimes[idx];
        }
 
        // add values to each param
        for (int j = 0; j < nparams; j++) {
	        for (int i = 0; i < ntimes; i++) {
	                int idx = idxArray[i];
	                values[j][i] = tmpValues[j][idx];
	        }
        }
         
        return needToSort;
    }

    /**
     * Subclass hook: returning false makes storeData skip series whose description contains STAGE.
     */
    protected boolean shouldStoreStage() {
        return true;
    }

    /**
     * Subclass hook: returning false makes storeData skip series whose description contains FLOW.
     */
    protected boolean shouldStoreFlow() {
        return true;
    }

    /**
     * Subclass hook applied to each series just before it is written; here it returns the same
     * object.
     */
    protected TimeSeriesMath convertData(TimeSeriesMath tsMath) {
        return tsMath;
    }

    /**
     * Turns a row's date text into a HecTime, reusing hecTime when one is given. A date under 11
     * characters gets time 2400 of that day; a date and time separated by whitespace are split;
     * one token over 11 characters is read as year, month, day, hour and minute digits, so
     * 201501021530 becomes 01-02-2015 at 1530. Three or more tokens return null.
     */
    public HecTime getHecTime(String origDateStr, HecTime hecTime, String tzone) {
        String timeStr = "";
        String usgsDateStr = origDateStr;
        if (usgsDateStr.length() < 11) {
            timeStr = "2400";
        }
        else {
            String[] s = usgsDateStr.split("\\s");
            if (s.length == 2) {
                usgsDateStr = s[0];
                timeStr = s[1];
            }
            else if (s.length == 1) {
                if (usgsDateStr.length() > 11) {
                    String dateString = String.valueOf(usgsDateStr.substring(4, 6)) + "-" + usgsDateStr.substring(6, 8) + "-" + usgsDateStr.substring(0, 4);
                    timeStr = usgsDateStr.substring(8, 12);
                    usgsDateStr = dateString;
                }
            }
            else {
                return null;
            }
        }
        // A year-first date is rearranged to month, day, year, so 2015-01-02 becomes 01-02-2015.
        if (usgsDateStr.indexOf("-") == 4) {
            String dateString = String.valueOf(usgsDateStr.substring(5)) + "-" + usgsDateStr.substring(0, 4);
            usgsDateStr = dateString;
        }
        if (hecTime == null) {
            hecTime = new HecTime(usgsDateStr, timeStr, 1);
        }
        else {
            hecTime.set(usgsDateStr, timeStr);
        }
        // If HecTime cannot read the text, the original string is split on dashes into year, month
        // and day, defaulting to 1900, 1 and 1, with fields parsed before a failure kept, and the
        // time is set to 1440 minutes of that day. A negative month or day becomes 1.
        if (!hecTime.isDefined()) {
            String[] fields = origDateStr.split("-");
            int year = 1900;
            int mon = 1;
            int day = 1;
            try {
                if (fields.length > 0) {
                    year = Integer.parseInt(fields[0]);
                }
                if (fields.length > 1) {
                    mon = Integer.parseInt(fields[1]);
                }
                if (fields.length > 2) {
                    day = Integer.parseInt(fields[2]);
                }
            }
            catch (Exception ex) { }
            if (mon < 0) {
                mon = 1;
            }
            if (day < 0) {
                day = 1;
            }
            hecTime.setYearMonthDay(year, mon, day, 1440);
        }
        // Times in a three-letter daylight zone such as EDT are moved back 60 minutes to standard
        // time; tzone must not be null here.
        if (tzone.length() == 3 && tzone.indexOf("DT") == 1) {
            hecTime.subtractMinutes(60);
        }
        return hecTime;
    }

    /**
     * Builds a pathname from the station's stream, station and version names as A, B and F, the
     * given parameter as C and the interval as E, leaving D at DSSPathname's default. Each null
     * value leaves its part unset, and the result and each part are also cached for
     * getDssPathname().
     */
    public String getDssPathname(String timeIntervalStr, String parameter) {
        DSSPathname dssPath = new DSSPathname();

        if (getStreamName() != null) {
            dssPath.setAPart(getStreamName());
        }
        if (getStationName() != null) {
            dssPath.setBPart(getStationName());
        }
        if (parameter != null) {
            dssPath.setCPart(parameter);
        }
        if (getVersionName() != null) {
            dssPath.setFPart(getVersionName());
        }
        if (timeIntervalStr != null) {
            dssPath.setEPart(timeIntervalStr);
        }
        _dssPathname = dssPath.toString();
        _partA = dssPath.aPart();
        _partB = dssPath.bPart();
        _partC = dssPath.cPart();
        _partD = dssPath.dPart();
        _partE = dssPath.ePart();
        _partF = dssPath.fPart();
        return dssPath.toString();
    }

    /**
     * Returns the pathname from the last two-argument call, or null if none was made.
     */
    public String getDssPathname() {
        return _dssPathname;
    }

    /**
     * Returns a new list of the containers stored since the last setRetrieved(true), skipping null
     * entries.
     */
    public List<TimeSeriesContainer> getTimeSeriesContainers() {
        List<TimeSeriesContainer> tscList = new ArrayList<TimeSeriesContainer>();

        for (int i = 0; i < _tsContainers.size(); ++i) {
            TimeSeriesContainer tsc = (TimeSeriesContainer) _tsContainers.get(i);
            if (tsc != null) {
                tscList.add(tsc);
            }
        }
        return tscList;
    }

    /**
     * Represents the station by its ID alone.
     */
    public String toString() {
        return getStationId();
    }

    /**
     * Orders stations by station ID string; an argument that is not a UsgsStation, or a null ID,
     * compares as equal after a message is printed.
     */
    public int compareTo(Object o) {
        try {
            UsgsStation that = (UsgsStation) o;
            return getStationId().compareTo(that.getStationId());
        }
        catch (Exception e) {
            System.out.println("compareTo:" + e);
            return 0;
        }
    }

    public String getStateCode() {
        return _stateCode;
    }

    public void setStateCode(String stateCode) {
        _stateCode = stateCode;
    }

    public String getStateAbbrev() {
        return _stateAbbrev;
    }

    public void setStateAbbrev(String stateAbbrev) {
        _stateAbbrev = stateAbbrev;
    }

    public String getStreamName() {
        return _streamName;
    }

    public void setStreamName(String streamName) {
        _streamName = streamName;
    }

    public String getStationName() {
        return _stationName;
    }

    public void setStationName(String stationName) {
        _stationName = stationName;
    }

    public String getVersionName() {
        return _versionName;
    }

    public void setVersionName(String versionName) {
        _versionName = versionName;
    }

    public String getStationId() {
        return _stationId;
    }

    public void setStationId(String stationId) {
        _stationId = stationId;
    }

    public String getLatitude() {
        return _latitude;
    }

    public void setLatitude(String latitude) {
        _latitude = latitude;
    }

    public String getLongitude() {
        return _longitude;
    }

    public void setLongitude(String longitude) {
        _longitude = longitude;
    }

    public String getElevation() {
        return _elevation;
    }

    public void setElevation(String elevation) {
        _elevation = elevation;
    }

    public String getCoordDatum() {
        return _coordDatum;
    }

    public void setCoordDatum(String coordDatum) {
        _coordDatum = coordDatum;
    }

    public String getAgency() {
        return _agency;
    }

    public void setAgency(String agency) {
        _agency = agency;
    }

    public String getElevationDatum() {
        return _elevationDatum;
    }

    public void setElevationDatum(String elevationDatum) {
        _elevationDatum = elevationDatum;
    }

    public String getCounty() {
        return _county;
    }

    public void setCounty(String county) {
        _county = county;
    }

    public String getHuc() {
        return _huc;
    }

    public void setHuc(String huc) {
        _huc = huc;
    }

    public String getDrainageArea() {
        return _drainageArea;
    }

    public void setDrainageArea(String drainageArea) {
        _drainageArea = drainageArea;
    }

    public String getDrainageUnits() {
        return _drainageUnits;
    }

    public void setDrainageUnits(String drainageUnits) {
        _drainageUnits = drainageUnits;
    }

    /**
     * May return null, since this field has no initial value.
     */
    public String getGageDatum() {
        return _gageDatum;
    }

    public void setGageDatum(String gageDatum) {
        _gageDatum = gageDatum;
    }

    public String getAvailableIdaStartDate() {
        return _availableIdaStartDate;
    }

    public void setAvailableIdaStartDate(String availableIdaStartDate) {
        _availableIdaStartDate = availableIdaStartDate;
    }

    public String getAvailableIdaEndDate() {
        return _availableIdaEndDate;
    }

    public void setAvailableIdaEndDate(String availableIdaEndDate) {
        _availableIdaEndDate = availableIdaEndDate;
    }

    public String getAvailablePeakStartDate() {
        return _availablePeakStartDate;
    }

    public void setAvailablePeakStartDate(String availablePeakStartDate) {
        _availablePeakStartDate = availablePeakStartDate;
    }

    public String getAvailablePeakEndDate() {
        return _availablePeakEndDate;
    }

    public void setAvailablePeakEndDate(String availablePeakEndDate) {
        _availablePeakEndDate = availablePeakEndDate;
    }

    public String getAvailableDailyStartDate() {
        return _availableDailyStartDate;
    }

    public void setAvailableDailyStartDate(String availableDailyStartDate) {
        _availableDailyStartDate = availableDailyStartDate;
    }

    public String getAvailableDailyEndDate() {
        return _availableDailyEndDate;
    }

    public void setAvailableDailyEndDate(String availableDailyEndDate) {
        _availableDailyEndDate = availableDailyEndDate;
    }

    /**
     * The Inst accessors read and write the _availableInstant fields, saved under the Available
     * Instantaneous keys.
     */
    public String getAvailableInstEndDate() {
        return _availableInstantEndDate;
    }

    public void setAvailableInstEndDate(String availableInstantEndDate) {
        _availableInstantEndDate = availableInstantEndDate;
    }

    public String getAvailableInstStartDate() {
        return _availableInstantStartDate;
    }

    public void setAvailableInstStartDate(String availableInstantStartDate) {
        _availableInstantStartDate = availableInstantStartDate;
    }


}
