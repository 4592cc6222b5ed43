/*
 * Panel with a combo box and a Browse button for choosing the plot template of one map layer.
 * fillPanel rebuilds the combo from the glyph's global properties, with a None entry followed by
 * the user's sorted templates, and selects the layer's custom template or None. savePanel writes
 * the selection back for that layer, storing an empty string for None. importTemplate lets the
 * user pick a .template file from the plots subdirectory and adds it to the combo if absent.
 * savePanel stores nothing until fillPanel has recorded a layer name, and without a glyph both
 * return without changes.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.SavePreferencesDialog;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;
import rma.util.RMASort;

public class PlotTemplatePanel extends DefaultJPanel {
	private static String NONE = "-None-";
	/**
	 * TemplateItem equality is by path, so any item holding "-None-" counts as this entry.
	 */
	private TemplateItem NONE_COMBO_DATA = new TemplateItem(NONE);
	RmaJComboBox m_templateComboBox;
	JButton m_browseButton;
	DmgTSLocationGlyph m_glyph = null;
	String m_layerName = null;

	public PlotTemplatePanel(DmgTSLocationGlyph glyph)
	{
		super();
		buildLayout();
		m_glyph = glyph;
	}
	
	private void buildLayout()
	{
		this.setLayout(new GridBagLayout());
		
		// Create the plot template Combo
		RmaListModel templateListModel = new RmaListModel(false, new Object [] {NONE} );
		m_templateComboBox = new RmaJComboBox(templateListModel);
		m_templateComboBox.setModifiable(true);
		GridBagConstraints constraints = gc( 0, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,   GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5550, 0, 0 ); 
		add( new JLabel("Template:"), constraints );

		constraints = gc( 1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,   GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5550, 0, 0 ); 
		add( m_templateComboBox, constraints );

		m_browseButton = new JButton("Browse");
		m_browseButton.addActionListener(e -> importTemplate());
		
		constraints = gc( 2, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0 ); 
		add( m_browseButton, constraints );
		
	}

	public void importTemplate() {
		// The owner may be a dialog or a frame, and the matching SavePreferencesDialog constructor
		// is chosen for it.
		Object obj = SwingUtilities.windowForComponent(this);
		SavePreferencesDialog dlg;
		if(obj instanceof Dialog){
		    dlg = new SavePreferencesDialog((Dialog)obj, true);
		}else{
		    dlg = new SavePreferencesDialog((Frame)obj, true);
		}

		dlg.setTitle("Plot Template ..."	);
		dlg.setFileManager( (RmiFileManager)ClientApp.app().getFileManager().getRemote());
		dlg.setSubDirectory( "plots" );
		@SuppressWarnings("unchecked")
		Vector<String> vect = new Vector();
		vect.add("*.template");
		dlg.setFileFilters(vect);
		dlg.updateList();
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return;
		}
		Identifier id = dlg.getIdentifier();
		if (id == null)
			return;
		String filename= id.getPath();
		// For example, "plots/flow" becomes "plots/flow.template".
		if ( ! filename.endsWith(".template"))
		{
			filename = filename.concat(".template");
		}
		TemplateItem templateFile = new TemplateItem(filename);

		// A template already in the list is only selected, not added again.
		if (!((RmaListModel)m_templateComboBox.getModel()).contains(templateFile))
		{
			((RmaListModel)m_templateComboBox.getModel()).addElement(templateFile);
		}
		m_templateComboBox.setSelectedItem( templateFile );
		setModified(true);
		return;
	}

	public String getName()
	{
		return "Template";
	}

	@SuppressWarnings("unchecked")
	public void fillPanel(String layerName)
	{
		if (m_glyph == null)
		{
			return;
		}

		m_layerName= layerName;
		if (m_layerName == null)
		{
			return;
		}
		
		TSGlobalProperties props = m_glyph.getProperties();
		List templateList = props.getUserSelectedPlotTemplates();
		RMASort.quickSort(templateList, true);
		
		String selectedTemplate = props.getCustomPlotTemplate(m_layerName);
		TemplateItem selectedTemplateData;

		// Fill the combo box with the user selected templates
		RmaListModel templateListModel = new RmaListModel(false);
		// The None entry always comes first, ahead of the sorted templates.
		templateListModel.addElement( NONE_COMBO_DATA );
		for (int i=0; i < templateList.size(); i++)
		{
			templateListModel.addElement(new TemplateItem((String)templateList.get(i)));
		}
		m_templateComboBox.setModel(templateListModel);

		// Now set our selected
		if (selectedTemplate != null && !selectedTemplate.equals(""))
		{
			// FIXME one more enhancement would be to add the param value if it is not in our list.
			selectedTemplateData = new TemplateItem(selectedTemplate);
			// JComboBox.setSelectedItem matches entries with equals, so this new item selects the
			// list entry with the same path.
			m_templateComboBox.setSelectedItem(selectedTemplateData);
		}
		else
		{
			m_templateComboBox.setSelectedItem(NONE_COMBO_DATA); 
		}
	}

	public boolean savePanel()
	{
		// Returns true even when nothing is saved, both here and when no layer has been filled.
		if (m_glyph == null)
		{
			return true;
		}
		if (m_layerName == null)
		{
			return true;
		}
		TSGlobalProperties props = m_glyph.getProperties();
		TemplateItem selectedTemplate = (TemplateItem)m_templateComboBox.getSelectedItem();
		String filename="";
		// No selection and None both store an empty path for the layer.
		if ((selectedTemplate == null) || (selectedTemplate.equals(NONE_COMBO_DATA)))
		{
			filename="";
		}
		else
		{
			filename = selectedTemplate.getPath();
		}
		props.setCustomPlotTemplate(m_layerName, filename);
		return true;
	}

	// Combo box entry holding a template path
	private class TemplateItem
	{
		private final String m_path;

		TemplateItem(String path)
		{
			m_path = path;
		}

		public String getPath()
		{
			return m_path;
		}

		public boolean equals(Object obj)
		{
			if (!(obj instanceof TemplateItem))
				return false;
			String other = ((TemplateItem)obj).m_path;
			return m_path == null ? other == null : m_path.equals(other);
		}

		public int hashCode()
		{
			return m_path == null ? 0 : m_path.hashCode();
		}

		public String toString()
		{
			return m_path;
		}
	}
}
