/*
 * Adapts the generic time series entry panel to CWMS ids. The pathname panel is swapped for a
 * CwmsPathnamePanel, which fills in this panel's parameter, type and interval combo boxes. The
 * free-text units field is swapped for a combo box of known units. updateContainers copies the
 * units and a dot-joined id into the shared TimeSeriesContainer before handing off to the table.
 * generateAutoActionPerformed builds a regular series from the start and end fields and the chosen
 * interval, then loads it into the table.
 */
package hec.cwmsVue;

import hec.data.Units;
import hec.dssgui.CombinedDataManager;
import hec.dssgui.TimeSeriesDataEntryPanel;
import hec.heclib.util.HecDouble;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

/**
 * CWMS time series data entry
 */
@SuppressWarnings("serial")
public class CwmsTimeSeriesDataEntryPanel extends TimeSeriesDataEntryPanel {
    
    /**
     * These three are created and assigned by CwmsPathnamePanel.changeToCwms, so they stay null
     * until buildPathnamePanel has built that panel; generateAutoActionPerformed reads
     * DPartComboBox.
     */
    JComboBox BPartComboBox;// parameter
    JComboBox CPartComboBox;// parameter type
    JComboBox DPartComboBox;// Interval
    /**
     * Created in buildSpecsPanel; updateContainers calls getSelectedItem on it, so that method
     * must have run first.
     */
    JComboBox unitsComboBox;

    public CwmsTimeSeriesDataEntryPanel(JFrame frame,CombinedDataManager manager ) {
        super(frame, manager);
        _path.setCwmsTsId(true);

    }

    /**
     * Overriding to only allow the available units to be used.
     */
    protected void buildSpecsPanel() {
        super.buildSpecsPanel();
        _labelType.setText("     ");//CWMS doesn't use type
        _typeComboBox.setVisible(false);
        // The text field leaves column 1, row 0 of the type panel and the combo box takes that
        // same cell, so units can only come from Units.getAvailableUnits.
        _typePanel.remove(_unitsTextField);
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 0;
        gb.weightx = 1.0;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.insets = new Insets(0, 5, 0, 0);
        gb.ipady = 0;

        unitsComboBox = new JComboBox();
        _typePanel.add(unitsComboBox, gb);
        
        unitsComboBox.setModel(new DefaultComboBoxModel(Units.getAvailableUnits()));
        
        unitsComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each selection change writes the unit straight into the container, and
                // updateContainers writes it once more.
                _timeSeriesContainer.units = (String)unitsComboBox.getSelectedItem();
            }
        });
    }//------------ End of buildSpecsPanel() ------------//
    
    
    protected  void buildPathnamePanel()
    {
        _pathnamePanel = new CwmsPathnamePanel(this,_path);
        GridBagConstraints gb = new GridBagConstraints();
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gb.insets = new Insets(10,24,0,24); 
        gb.weightx = 1.0;
        gb.anchor = GridBagConstraints.NORTH;
        gb.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout)getLayout()).setConstraints(_pathnamePanel,gb);
        add(_pathnamePanel);
    }

    public void updateContainers() {

        _timeSeriesContainer.units = unitsComboBox.getSelectedItem().toString();

        // Joins the six pathname parts in A-to-F order with dots, e.g. parts Loc, Flow, Inst,
        // 1Hour, 0, raw give "Loc.Flow.Inst.1Hour.0.raw".
        _timeSeriesContainer.fullName = 
             getDSSPathname().aPart()+"."+
             getDSSPathname().bPart()+"."+
             getDSSPathname().cPart()+"."+
             getDSSPathname().dPart()+"."+
             getDSSPathname().ePart()+"."+
             getDSSPathname().fPart();

        // A three-slot array handed to the table; its contents are not read here.
        int counts[] = new int[3];
        _table.updateContainers(counts);
    }
    
    public void generateAutoActionPerformed(ActionEvent e)
    {
        setStartDate();
        setEndDate();
        try
        {

            if(_timeSeriesContainer==null)
                _timeSeriesContainer = new TimeSeriesContainer();

            // Start and end are passed as "date time" strings, and the interval is the D-part
            // combo box's selection; an undefined initial value is passed as -Float.MAX_VALUE.
            TimeSeriesMath.generateRegularIntervalTimeSeries
                    (_sdate+" "+_stime, _edate+" "+_etime,
                         DPartComboBox.getSelectedItem().toString(), _initialAutoValueTextField.getValueUndefined(-Float.MAX_VALUE))
                    .getData(_timeSeriesContainer);
            
            //make sure precision is set so data will display with 
            //significant digits
           HecDouble initialValue = new HecDouble(_initialAutoValueTextField.getText());
           // Precision is copied only when the typed value is defined and carries a non-negative
           // precision; otherwise the container keeps whatever it had.
           if(initialValue.isDefined())
           {
              if(initialValue.precision() > -1)
                 _timeSeriesContainer.precision = initialValue.precision();
           }
           
          
           //stop any editing in progress before the table data is replaced
            
            TableCellEditor tce = _table.getCellEditor();
            // Cancelling rather than stopping the edit drops any half-typed cell value before
            // setData replaces the table's data.
            if(tce!=null)
                tce.cancelCellEditing();

            _table.setData(_timeSeriesContainer, false, 0);
            _table.setMlHeaderRenderer();
            _table.setEditable(true);
            
            _tabbedPane.setSelectedIndex(0);

        }

        catch(HecMathException ex)
        {
            // On failure the error is both printed and shown in a dialog, and the table keeps its
            // earlier data because setData is never reached.
            System.out.println("error generating timeseries "+ex);
            JOptionPane.showMessageDialog(this, ex.toString(),
                            "Error",JOptionPane.ERROR_MESSAGE);
        }

    }//------------ End of generateAutoActionPerformed -----//
}
