// Stand-in for the host's "create simulation" dialog: lists the workspace's simulation runs in a
// table, and on OK opens the model alternative of each ticked run and keeps them for its caller.
package hec.client;

import hec.io.Identifier;
import hec.model.ManagerProxy;
import hec.model.ModelAlt;
import hec.model.SimulationRun;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJTable;

public class CreateSimulationDialog extends JDialog
{
	protected JLabel jLTimeStep = new JLabel("Time Step:");
	protected JComboBox<String> jCBTimeStep = new JComboBox<>(new String[] {"1HOUR", "6HOUR", "1DAY"});
	protected RmaJTable alternativeTable;
	private final List<ModelAlt> _modelAlts = new ArrayList<>();

	public CreateSimulationDialog(Frame frame, boolean modal)
	{
		super(frame, "Create Simulation", modal);
		alternativeTable = createSimulationTable();
		for (ManagerProxy proxy : ClientApp.Workspace().getProxyList().getManagerProxies())
		{
			if (isSimulationRun(proxy))
				addRow(false, proxy);
		}
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(jLTimeStep);
		north.add(jCBTimeStep);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			openSelectedModelAlts();
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(ok);
		south.add(cancel);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(alternativeTable), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(500, 300);
	}

	private static boolean isSimulationRun(ManagerProxy proxy)
	{
		try
		{
			return SimulationRun.class.isAssignableFrom(Class.forName(proxy.getClassName()));
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	protected RmaJTable createSimulationTable()
	{
		RmaJTable table = new RmaJTable(this, new String[] {"Select", "Name", "Description"});
		table.setCheckBoxCellEditor(0);
		return table;
	}

	protected void addRow(boolean select, ManagerProxy proxy)
	{
		SimulationRun run = (SimulationRun) proxy.loadManager(null, null);
		if (run != null)
			addRow(select, run);
	}

	protected void addRow(boolean select, SimulationRun run)
	{
		Vector<Object> row = new Vector<>();
		row.add(select);
		row.add(new a2(this, run.getName(), getUserName(run.getName())));
		row.add(run.getDescription());
		alternativeTable.appendRow(row);
	}

	/** The name the user sees for a run: here the run's own name. */
	protected String getUserName(String name)
	{
		return name;
	}

	protected ModelAlt getModelAlt(Identifier id, String className)
	{
		return (ModelAlt) ClientApp.Workspace().openManager(className, id);
	}

	/** Opens the model alternative of each ticked row (by the run's proxy) and keeps those found. */
	private void openSelectedModelAlts()
	{
		_modelAlts.clear();
		for (int row = 0; row < alternativeTable.getRowCount(); row++)
		{
			if (!Boolean.TRUE.equals(alternativeTable.getValueAt(row, 0)))
				continue;
			String name = ((a2) alternativeTable.getValueAt(row, 1)).getName();
			for (ManagerProxy proxy : ClientApp.Workspace().getProxyList().getManagerProxies())
			{
				if (proxy.getName().equals(name) && isSimulationRun(proxy))
				{
					ModelAlt modelAlt = getModelAlt(proxy.getIdentifier(), ModelAlt.class.getName());
					if (modelAlt != null)
						_modelAlts.add(modelAlt);
				}
			}
		}
	}

	/** The model alternatives that OK opened. */
	public List<ModelAlt> getModelAlts()
	{
		return _modelAlts;
	}
}
