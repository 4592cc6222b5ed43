package hec.cwmsVue;

import hec.data.Duration;
import hec.data.Interval;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.dssgui.TimeSeriesDataEntryPanel;
import hec.heclib.dss.DSSPathname;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
   Creates the DSSPathname Panel for CwmsTimeSeries.
*/

public class CwmsPathnamePanel extends TimeSeriesDataEntryPanel.PathnamePanel {

    /**
     * This is a typed reference to the parent, so changeToCwms can assign the combo box fields on
     * it.
     */
    final CwmsTimeSeriesDataEntryPanel entryPanel;

    /**
       Constructor accepts a DSSPathname object
       and a reference to the parent panel.
    */
    protected CwmsPathnamePanel(CwmsTimeSeriesDataEntryPanel parent, DSSPathname pathname)
        {
            super(parent, pathname);
            this.entryPanel = parent;
            // changeToCwms fills the B, C, D and E parts from the initial combo box selections, so
            // the pathname is complete before the user picks anything.
            changeToCwms();// installs the CWMS combo boxes
        }


    /**
       Sets the pathname object's interval (D) part
       and updates the displayed pathname.
    */
    protected  void setCwmsInterval(String intervalString)
        {
            // Each setter changes _dssPathname first and then refreshes the displayed pathname.
            _dssPathname.setDPart(intervalString);
            updatePathname();
        }

    /**
       Sets the pathname object's parameter (B) part
       and updates the displayed pathname.
    */
    protected void  setCwmsParameter(String aString)
        {
            _dssPathname.setBPart(aString);
            updatePathname();
        }


    /**
       Sets the pathname object's parameter type (C) part
       and updates the displayed pathname.
    */
    protected  void setCwmsParameterType(String cString)
        {
            _dssPathname.setCPart(cString);
            updatePathname();
        }

    /**
       Does nothing; the interval (D) part is set
       through setCwmsInterval.
    */
    protected void setInterval(String dString) {}

    /**
       Sets the pathname object's duration (E) part
       and updates the displayed pathname.
    */
    
    protected  void setDuration(String eString)
        {
            _dssPathname.setEPart(eString);
            updatePathname();
        }


    /**
       Changes button labels and install the CWMS combo box.
    */
    protected void changeToCwms()
    {
       this.setPartsPanelBorder("Data Set Parts");

         labelA.setText("Loc");
         labelB.setText("Param");
         labelC.setText("Type");
         labelD.setText("Inter");
         labelE.setText("Durat");
         labelF.setText("Vers");
         this.pathnameLabel.setText("Time Series Descriptor:");
      
         

         entryPanel.BPartComboBox = new JComboBox(); // parameter
         entryPanel.CPartComboBox = new JComboBox(); // type
         
         // Only the parameter box is editable, so a parameter missing from the list can be typed.
         // Type and interval are limited to listed values.
         entryPanel.BPartComboBox.setModel(new DefaultComboBoxModel(Parameter.getAvailableParameters()));
         entryPanel.BPartComboBox.setEditable(true);
         entryPanel.CPartComboBox.setModel(new DefaultComboBoxModel(ParameterType.getAvailableParameterTypes()));
         EPartComboBox.setModel(new DefaultComboBoxModel(Duration.getAvailableDurations()));

         entryPanel.DPartComboBox = new JComboBox();
         entryPanel.DPartComboBox.setModel(new DefaultComboBoxModel(Interval.getAvailableIntervals()));
         entryPanel.DPartComboBox.setToolTipText("Time interval or irregular interval block length");
         GridBagConstraints gb;
         entryPanel.DPartComboBox.setFont (new Font("Dialog", Font.PLAIN, 12));
         entryPanel.DPartComboBox.setForeground (Color.black);
         entryPanel.DPartComboBox.setBackground(Color.white);

         // The B, C and D text fields are removed and combo boxes are added to the same panels in
         // their place.
         dPanel.remove(DPartTextField);
         cPanel.remove(CPartTextField);
         bPanel.remove(BPartTextField);
         gb = new GridBagConstraints();
         gb.gridx = 1;
         gb.gridy = 0;
         gb.weightx = 1.0;
         gb.fill = GridBagConstraints.HORIZONTAL;
         gb.insets = new Insets(6, 5, 0, 0);
         // ipadx widens each combo box by 50 pixels. One constraints object serves all three
         // boxes, because setConstraints stores its own copy.
         gb.ipadx = 50;
         gb.ipady = 0;

         ((GridBagLayout)dPanel.getLayout()).setConstraints(entryPanel.DPartComboBox, gb);
         dPanel.add(entryPanel.DPartComboBox);
         ((GridBagLayout)bPanel.getLayout()).setConstraints(entryPanel.BPartComboBox, gb);
         bPanel.add(entryPanel.BPartComboBox);
         ((GridBagLayout)cPanel.getLayout()).setConstraints(entryPanel.CPartComboBox, gb);
         cPanel.add(entryPanel.CPartComboBox);

         // Each available list must be non-empty: getSelectedItem() returns null on an empty
         // model, and toString() then fails.
         setCwmsParameter(entryPanel.BPartComboBox.getSelectedItem().toString());
         setCwmsParameterType(entryPanel.CPartComboBox.getSelectedItem().toString());
         setCwmsInterval(entryPanel.DPartComboBox.getSelectedItem().toString());
         setDuration(EPartComboBox.getSelectedItem().toString());

         // The listeners are attached after the initial parts are set, so the initial values are
         // not routed through them.
         entryPanel.BPartComboBox.addActionListener(new BactionListener(this));
         entryPanel.CPartComboBox.addActionListener(new CactionListener(this));
         entryPanel.DPartComboBox.addActionListener(new DactionListener(this));
         EPartComboBox.addActionListener(new EactionListener(this));
       
    }//-------------------- End of changeToCwms() --------------//
    

}//------------- End of CwmsPathnamePanel Class -------------//
