// Stand-in for the suite's time-series table: shows a container's times and values and writes
// edited values back into it.
package hec.dssgui;

import hec.io.TimeSeriesContainer;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TimeSeriesTable extends JTable
{
	/** The suite's missing-value marker: shown as an empty cell. */
	private static final double UNDEFINED = -3.4028234663852886E38;
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("ddMMMyyyy, HHmm", Locale.US)
			.withZone(ZoneOffset.UTC);
	private TimeSeriesContainer _container;
	private boolean _editable;

	public TimeSeriesTable()
	{
		super(new DefaultTableModel(new String[] {"Date / Time", "Value"}, 0));
	}

	/** Shows the container; the host's display options (the flag and the number) have no use here. */
	public void setData(TimeSeriesContainer container, boolean showFlags, int option)
	{
		_container = container;
		DefaultTableModel model = (DefaultTableModel) getModel();
		model.setRowCount(0);
		String format = container.precision < 0 ? "%s" : "%." + container.precision + "f";
		for (int i = 0; i < container.numberValues; i++)
			model.addRow(new Object[] {FORMAT.format(Instant.ofEpochSecond(container.times[i] * 60L)),
					container.values[i] == UNDEFINED ? "" : String.format(Locale.US, format, container.values[i])});
	}

	/** The host's header shows names on several lines; these names fit on one. */
	public void setMlHeaderRenderer()
	{
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	public boolean isCellEditable(int row, int column)
	{
		return _editable && column == 1;
	}

	/** Writes the shown values back into the container; counts[0] gets the number changed. */
	public void updateContainers(int[] counts)
	{
		if (_container == null)
			return;
		for (int i = 0; i < getRowCount() && i < _container.numberValues; i++)
		{
			try
			{
				double value = Double.parseDouble(getValueAt(i, 1).toString());
				if (value != _container.values[i])
				{
					_container.values[i] = value;
					counts[0]++;
				}
			}
			catch (NumberFormatException e)
			{
				// not a number: the container keeps its value
			}
		}
	}
}
