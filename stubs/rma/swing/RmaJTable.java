// Stand-in for the suite's table: named columns, a check-box column, column widths, appended rows.
package rma.swing;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class RmaJTable extends JTable
{
	public RmaJTable(Object owner, String[] columnNames)
	{
		super(new DefaultTableModel(columnNames, 0));
	}

	public void setCheckBoxCellEditor(int column)
	{
		getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		getColumnModel().getColumn(column).setCellRenderer(getDefaultRenderer(Boolean.class));
	}

	/** Whether the user may add and remove rows: this stand-in has no such controls at all. */
	public void setAddRemoveEnabled(boolean enabled)
	{
	}

	public void setColumnWidths(int[] widths)
	{
		for (int i = 0; i < widths.length && i < getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
	}

	public void appendRow(Vector row)
	{
		((DefaultTableModel) getModel()).addRow(row);
	}
}
