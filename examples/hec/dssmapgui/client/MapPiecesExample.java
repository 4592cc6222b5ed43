/*
 * Makes a temporary workspace folder whose plots subfolder holds two template files and a text
 * file. On the event thread it opens the main map window on that workspace, a legend frame on that
 * window, and a non-modal dialog holding a plot-template panel for layer Gages. The legend's close
 * listener and the print after it report how many legend frames the main window lists, which shows
 * the legend being added when it is created and removed when it closes. The glyph's properties
 * supply the panel's choices, and OK calls savePanel to write the chosen template back before
 * printing it.
 */
package hec.dssmapgui.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Does the caller's part for the plot-template panel and the icon legend frame: the panel for a
 * layer of a glyph in a dialog, and a legend frame on the main window.
 */
public class MapPiecesExample
{
	public static void main(String[] args) throws Exception
	{
		File folder = Files.createTempDirectory("workspace").toFile();
		new File(folder, "plots").mkdirs();
		for (String name : new String[] {"flow.template", "stage.template", "notes.txt"})
			new File(folder, "plots/" + name).createNewFile();

		SwingUtilities.invokeAndWait(() -> {
			HecDssMapVue app = new HecDssMapVue();
			app.newWorkspace(folder, "Example");
			HecDssMapVueFrame frame = new HecDssMapVueFrame();
			// Same order as HecDssMapVue.main: the static frame is set first, then the frame is
			// joined to the app.
			HecDssMapVueFrame.setHecDssMapVueFrame(frame);
			frame.setHecDssMapVueApp(app);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);

			IconLegendFrame legend = new IconLegendFrame(frame);
			legend.setTitle("Legend");
			legend.setBounds(20, 20, 200, 150);
			legend.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent e)
				{
					System.out.println("Legend closed; legend frames listed: " + frame.getIconLegendFrames().size());
				}
			});
			legend.setVisible(true);
			System.out.println("Legend open; legend frames listed: " + frame.getIconLegendFrames().size());

			DmgTSLocationGlyph glyph = new DmgTSLocationGlyph();
			glyph.getProperties().getUserSelectedPlotTemplates().add("plots/stage.template");
			glyph.getProperties().getUserSelectedPlotTemplates().add("plots/flow.template");
			glyph.getProperties().setCustomPlotTemplate("Gages", "plots/flow.template");
			PlotTemplatePanel panel = new PlotTemplatePanel(glyph);
			// Fills the combo from the user-selected templates and preselects plots/flow.template,
			// the template already stored for Gages.
			panel.fillPanel("Gages");

			JDialog dialog = new JDialog(frame, "Layer Gages", false);
			JButton ok = new JButton("OK");
			ok.addActionListener(e -> {
				panel.savePanel();
				System.out.println("Template of layer Gages: '" + glyph.getProperties().getCustomPlotTemplate("Gages") + "'");
				dialog.dispose();
			});
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(ok);
			dialog.getContentPane().add(panel, BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			dialog.pack();
			dialog.setLocationRelativeTo(frame);
			dialog.setVisible(true);
		});
	}
}
