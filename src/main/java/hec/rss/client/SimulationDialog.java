/*
 * Subclass of the simulation-creation dialog that lists simulation runs in a five-column table
 * with a checkbox column and hides the time step selector. Each row is built from a manager proxy
 * by loading its simulation run and alternative, then finding the alternative's system proxy,
 * first by index and then by path identifier. Model alternatives are opened from a ".malt" file
 * derived from a given path and kept in a hashtable keyed by that path, so later lookups return
 * the same instance.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.client.CreateSimulationDialog;
import hec.io.Identifier;
import hec.model.ManagerProxy;
import hec.model.ModelAlt;
import hec.model.SimulationRun;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSimRun;
import hec.rss.model.RssSystem;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Allows selection of simulation alternatives to be computed.
 */
public class SimulationDialog extends CreateSimulationDialog {
    /**
     * Cache of modelalternative to avoid costly reopening.
     */
     protected Hashtable m_modelAltTable = new Hashtable();


    public SimulationDialog(Frame frame, boolean modal) {
        super(frame, modal);
        // get rid of timestep combo box
        jLTimeStep.setVisible(false);
        // Time step is shown per run in the table, so the dialog-wide selector is hidden.
        jCBTimeStep.setVisible(false);

    }

    protected RmaJTable createSimulationTable() {
    // Column order must match the order in which addRow appends values to each row vector.
    RmaJTable table = new RmaJTable(this, new String[] {"Select", "Name", "Description", "Time Step", "Network"}) {
      // Only the "Select" checkbox column can be edited; every other cell is read-only.
      public boolean isCellEditable(int row, int col) {
        if (col == 0) {
          return true;
        }
        else {
          return false;
        }
      }
    };

    table.setCheckBoxCellEditor(0);
    table.setAddRemoveEnabled(false);
    table.setRowHeight(20);
		// One width per header, five in all.
		table.setColumnWidths(new int[]{49, 90, 137, 85, 90});
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setToolTipText("");
		return table;
  }


  protected void addRow(boolean select, ManagerProxy proxy) {
    Vector vector = new Vector(5);
    if (select) {
      vector.addElement(new Boolean(true));
    }
    else {
      vector.addElement(new Boolean(false));
    }
    // A null run or alternative returns before appendRow, so the proxy gets no row and the partly
    // built vector is dropped.
    RssSimRun simRun = (RssSimRun) proxy.loadManager(null, null);
    if ( simRun == null) {
      return;
    }
    RssAlt rssAlt = simRun.getRssAlt();
    if (rssAlt == null) {
      return;
    }
    vector.addElement(new hec.client.a2(this, proxy.getName(), getUserName(proxy.getName())));
    // Strips the "(Simulation Run)" marker from the description column.
    vector.addElement(RMAIO.replace(proxy.getDescription(), "(Simulation Run)",""));
    vector.addElement(rssAlt.getTimeStepString());

    // An index of -1 skips the direct lookup and goes straight to the path-based search.
    int index = rssAlt.getSystemIndex();
    // first try local proxy list
    ManagerProxy systemProxy = null;
    if (index != -1) {
      systemProxy = proxy.getProxyList().getManagerProxy("rss", RssSystem.class.getName(), index);
    }

    // if proxy is null or doesn't exist, try the proxylist manager to find it
    if (index == -1 || systemProxy == null) {
      String systemPath = rssAlt.getSystemPath();
      Identifier systemIdentifier = new Identifier(systemPath);
      try {
        systemProxy = proxy.getProxyList().getManagerProxy(RssSystem.class.getName(), systemIdentifier);
      }
      catch (RemoteException e) {
        // A remote failure is only printed; systemProxy stays null and the row is appended without
        // a Network value.
        System.out.println("RemoteException " + e);
      }
    }
    // When no system is found, the row holds four values instead of five.
    if (systemProxy != null) {
      vector.addElement(systemProxy.getName());
    }
    alternativeTable.appendRow(vector);
  }

    @Override
    protected void addRow(boolean bool, SimulationRun simRun) {
      super.addRow(bool,simRun);
    }

  /**
   * Translates the given path to the matching ".malt" identifier in the same directory
   * and opens that model alternative, caching it by path.
   */
  protected ModelAlt getModelAlt(Identifier id, String altpath) {
    ModelAlt modelAlt = null;
    // A null id or path returns null without touching the cache.
    if (id == null || id.getPath() == null ) {
      return null;
    }
    // The cache key is the original path, not the derived ".malt" path.
    modelAlt =((ModelAlt)m_modelAltTable.get(id.getPath()));
    if (modelAlt != null) {
      return modelAlt;
    }
    String stem = RMAIO.getFileNameNoExtension(id.getPath());
    // For a path whose file is "run.xyz", the stem is "run" and the result is the same directory
    // plus "/run.malt".
    String maltPath = RMAIO.getDirectoryFromPath(id.getPath()).concat("/").concat(stem).concat(".malt");
    Identifier maltIdentifier = new Identifier(maltPath);
    modelAlt = (ModelAlt)ClientApp.Workspace().openManager(altpath, maltIdentifier);
    // Failed opens are not cached, so the next call tries again.
    if (modelAlt != null) {
      m_modelAltTable.put(id.getPath(), modelAlt);
    }
    return modelAlt;
  }

}
