// Stand-in for the host's time-series data-entry panel: pathname parts, units and type, start,
// end and initial value with Generate, a table of values, and Save into the data manager.
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaJDecimalField;

public class TimeSeriesDataEntryPanel extends JPanel
{
	protected final CombinedDataManager _manager;
	protected DSSPathname _path = new DSSPathname();
	protected TimeSeriesContainer _timeSeriesContainer = new TimeSeriesContainer();
	protected PathnamePanel _pathnamePanel;
	protected JPanel _typePanel;
	protected JTextField _unitsTextField;
	protected JLabel _labelType;
	protected JComboBox<String> _typeComboBox;
	protected JTextField _startDateField = new JTextField("01Jan2026", 9);
	protected JTextField _startTimeField = new JTextField("0100", 4);
	protected JTextField _endDateField = new JTextField("02Jan2026", 9);
	protected JTextField _endTimeField = new JTextField("0000", 4);
	protected RmaJDecimalField _initialAutoValueTextField = new RmaJDecimalField(8);
	protected String _sdate, _stime, _edate, _etime;
	protected TimeSeriesTable _table = new TimeSeriesTable();
	protected JTabbedPane _tabbedPane = new JTabbedPane();

	/** The frame is the host's window; messages are shown over the panel itself. */
	public TimeSeriesDataEntryPanel(JFrame frame, CombinedDataManager manager)
	{
		_manager = manager;
		setLayout(new GridBagLayout());
		buildPathnamePanel();
		buildSpecsPanel();
		_tabbedPane.addTab("Values", new JScrollPane(_table));
		add(_tabbedPane, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 24, 0, 24), 0, 0));
		JButton save = new JButton("Save");
		save.addActionListener(e -> save());
		add(save, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 24, 5, 24), 0, 0));
	}

	private static GridBagConstraints at(int x, int y)
	{
		return new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(6, 5, 0, 0), 0, 0);
	}

	protected void buildPathnamePanel()
	{
		_pathnamePanel = new PathnamePanel(this, _path);
		add(_pathnamePanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 24, 0, 24), 0, 0));
	}

	protected void buildSpecsPanel()
	{
		_typePanel = new JPanel(new GridBagLayout());
		_unitsTextField = new JTextField(8);
		_labelType = new JLabel("Type:");
		_typeComboBox = new JComboBox<>(new String[] {"INST-VAL", "PER-AVER", "PER-CUM"});
		_typePanel.add(new JLabel("Units:"), at(0, 0));
		_typePanel.add(_unitsTextField, at(1, 0));
		_typePanel.add(_labelType, at(2, 0));
		_typePanel.add(_typeComboBox, at(3, 0));
		JPanel specs = new JPanel(new GridBagLayout());
		specs.setBorder(BorderFactory.createTitledBorder("Specifications"));
		GridBagConstraints gb = at(0, 0);
		gb.gridwidth = 5;
		specs.add(_typePanel, gb);
		specs.add(new JLabel("Start Date / Time:"), at(0, 1));
		specs.add(_startDateField, at(1, 1));
		specs.add(_startTimeField, at(2, 1));
		specs.add(new JLabel("End Date / Time:"), at(0, 2));
		specs.add(_endDateField, at(1, 2));
		specs.add(_endTimeField, at(2, 2));
		specs.add(new JLabel("Initial Value:"), at(0, 3));
		specs.add(_initialAutoValueTextField, at(1, 3));
		JButton generate = new JButton("Generate");
		generate.addActionListener(this::generateAutoActionPerformed);
		specs.add(generate, at(2, 3));
		add(specs, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 24, 0, 24), 0, 0));
	}

	public DSSPathname getDSSPathname()
	{
		return _path;
	}

	protected void setStartDate()
	{
		_sdate = _startDateField.getText().trim();
		_stime = _startTimeField.getText().trim();
	}

	protected void setEndDate()
	{
		_edate = _endDateField.getText().trim();
		_etime = _endTimeField.getText().trim();
	}

	/** Fills the table with a regular series at the E-part interval. */
	public void generateAutoActionPerformed(ActionEvent e)
	{
		setStartDate();
		setEndDate();
		try
		{
			TimeSeriesMath.generateRegularIntervalTimeSeries(_sdate + " " + _stime, _edate + " " + _etime,
					_path.ePart(), _initialAutoValueTextField.getValueUndefined(0)).getData(_timeSeriesContainer);
			_table.setData(_timeSeriesContainer, false, 0);
			_table.setEditable(true);
		}
		catch (HecMathException ex)
		{
			JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Copies the pathname, units and edited values into the container. */
	public void updateContainers()
	{
		_timeSeriesContainer.fullName = _path.getPathname();
		_timeSeriesContainer.units = _unitsTextField.getText().trim();
		_table.updateContainers(new int[3]);
	}

	private void save()
	{
		updateContainers();
		int status = _manager.writeData(_timeSeriesContainer);
		if (status == CombinedDataManager.STATUS_OK)
			JOptionPane.showMessageDialog(this, "Stored " + _timeSeriesContainer.fullName, "Save",
					JOptionPane.INFORMATION_MESSAGE);
		else
			JOptionPane.showMessageDialog(this, "Unable to store " + _timeSeriesContainer.fullName, "Save",
					JOptionPane.ERROR_MESSAGE);
	}

	/** The pathname parts A to F, each in its own panel, and the whole pathname. */
	public static class PathnamePanel extends JPanel
	{
		protected final TimeSeriesDataEntryPanel _parent;
		protected final DSSPathname _dssPathname;
		protected JLabel labelA = new JLabel("A"), labelB = new JLabel("B"), labelC = new JLabel("C"),
				labelD = new JLabel("D"), labelE = new JLabel("E"), labelF = new JLabel("F");
		protected JLabel pathnameLabel = new JLabel("Pathname:");
		protected JTextField APartTextField = new JTextField(10), BPartTextField = new JTextField(10),
				CPartTextField = new JTextField(10), DPartTextField = new JTextField(10),
				FPartTextField = new JTextField(10);
		protected JComboBox<Object> EPartComboBox = new JComboBox<>(new Object[] {"1HOUR", "6HOUR", "1DAY"});
		protected JPanel aPanel, bPanel, cPanel, dPanel, ePanel, fPanel;
		protected JTextField _pathnameField = new JTextField();
		private final JPanel _partsPanel = new JPanel(new GridBagLayout());

		public PathnamePanel(TimeSeriesDataEntryPanel parent, DSSPathname pathname)
		{
			_parent = parent;
			_dssPathname = pathname;
			setLayout(new GridBagLayout());
			aPanel = part(labelA, APartTextField, 0, 0);
			bPanel = part(labelB, BPartTextField, 1, 0);
			cPanel = part(labelC, CPartTextField, 2, 0);
			dPanel = part(labelD, DPartTextField, 0, 1);
			ePanel = part(labelE, EPartComboBox, 1, 1);
			fPanel = part(labelF, FPartTextField, 2, 1);
			follow(APartTextField, _dssPathname::setAPart);
			follow(BPartTextField, _dssPathname::setBPart);
			follow(CPartTextField, _dssPathname::setCPart);
			follow(DPartTextField, _dssPathname::setDPart);
			follow(FPartTextField, _dssPathname::setFPart);
			EPartComboBox.addActionListener(e -> setInterval(String.valueOf(EPartComboBox.getSelectedItem())));
			setPartsPanelBorder("Pathname Parts");
			add(_partsPanel, at(0, 0));
			JPanel whole = new JPanel(new GridBagLayout());
			whole.add(pathnameLabel, at(0, 0));
			_pathnameField.setEditable(false);
			GridBagConstraints gb = at(1, 0);
			gb.weightx = 1;
			whole.add(_pathnameField, gb);
			gb = at(0, 1);
			gb.weightx = 1;
			add(whole, gb);
			updatePathname();
		}

		private JPanel part(JLabel label, java.awt.Component field, int x, int y)
		{
			JPanel panel = new JPanel(new GridBagLayout());
			panel.add(label, at(0, 0));
			GridBagConstraints gb = at(1, 0);
			gb.weightx = 1;
			panel.add(field, gb);
			GridBagConstraints place = at(x, y);
			place.weightx = 1;
			_partsPanel.add(panel, place);
			return panel;
		}

		private void follow(JTextField field, java.util.function.Consumer<String> setter)
		{
			field.getDocument().addDocumentListener(new DocumentListener()
			{
				public void insertUpdate(DocumentEvent e) { changed(); }
				public void removeUpdate(DocumentEvent e) { changed(); }
				public void changedUpdate(DocumentEvent e) { changed(); }

				private void changed()
				{
					setter.accept(field.getText().trim());
					updatePathname();
				}
			});
		}

		protected void setPartsPanelBorder(String title)
		{
			_partsPanel.setBorder(BorderFactory.createTitledBorder(title));
		}

		/** Sets the interval (E) part. */
		protected void setInterval(String interval)
		{
			_dssPathname.setEPart(interval);
			updatePathname();
		}

		protected void updatePathname()
		{
			_pathnameField.setText(_dssPathname.getPathname());
		}
	}
}
