/*
 * Tests the map viewer's main window, its plot-template panel and its legend frames. start joins a
 * frame to the static frame slot and to the app that HecDssMapVue.app() returns, so the window
 * tests build a HecDssMapVue before calling it. SwingSupport.whenShown answers the file chooser,
 * About box and save dialogs, and is armed before the menu click or import that opens them. The
 * template tests check the combo's entries and what savePanel stores for each layer. The import
 * tests check the name suffix and that a repeated import adds no second entry.
 */
package hec.dssmapgui;

import static hec.SwingSupport.find;
import static hec.SwingSupport.menuItem;
import static hec.SwingSupport.whenShown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.AboutDialog;
import hec.client.ClientWorkspace;
import hec.client.SavePreferencesDialog;
import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.dssmapgui.client.HecDssMapVue;
import hec.dssmapgui.client.HecDssMapVueFrame;
import hec.dssmapgui.client.IconLegendFrame;
import hec.dssmapgui.client.PlotTemplatePanel;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The map viewer's main window, its template panel and its legend frames. */
class MapVueClientTest
{
	@TempDir
	Path temp;

	static HecDssMapVueFrame start(HecDssMapVueFrame frame)
	{
		HecDssMapVueFrame.setHecDssMapVueFrame(frame);
		frame.setHecDssMapVueApp((HecDssMapVue) HecDssMapVue.app());
		return frame;
	}

	static JToolBar iconToolBar(HecDssMapVueFrame frame)
	{
		return find(frame.getContentPane(), JToolBar.class, t -> "iconToolBar".equals(t.getName()));
	}

	@Test
	void opensInWatershedModeAndShowsToolBarInMapMode()
	{
		new HecDssMapVue();
		HecDssMapVueFrame frame = start(new HecDssMapVueFrame());
		assertEquals(2, frame.getNumberOfModes());
		assertFalse(iconToolBar(frame).isVisible());
		// With two modes, the tool bar starts hidden; choosing the mode combo's first entry shows
		// it.
		find(frame.getContentPane(), JComboBox.class, c -> true).setSelectedIndex(0);
		assertTrue(iconToolBar(frame).isVisible());
		frame.dispose();

		// With this system property set, the frame builds one mode and shows the tool bar at once.
		// The finally block clears the property, so later frames get two modes again.
		System.setProperty("no.watershedconfig.module", "true");
		try
		{
			HecDssMapVueFrame single = start(new HecDssMapVueFrame());
			assertEquals(1, single.getNumberOfModes());
			assertTrue(iconToolBar(single).isVisible());
			single.dispose();
		}
		finally
		{
			System.clearProperty("no.watershedconfig.module");
		}
	}

	@Test
	void titleFollowsOpenedWorkspaceAndNotCancelledNew()
	{
		new HecDssMapVue();
		HecDssMapVueFrame frame = start(new HecDssMapVueFrame());
		assertEquals("HEC-DSS MapVue - Untitled", frame.getTitle());
		File folder = temp.resolve("Basin").toFile();
		new ClientWorkspace(folder, "Basin").saveAllManagers();

		// Chooses the saved workspace folder in the file chooser that Open... shows.
		whenShown(JDialog.class, d -> {
			JFileChooser chooser = find(d, JFileChooser.class, c -> true);
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
		menuItem(frame, "Open...").doClick();
		assertEquals("HEC-DSS MapVue - Basin", frame.getTitle());

		// Dismissing the New... dialog cancels it, so the title keeps the opened workspace's name.
		whenShown(JDialog.class, JDialog::dispose);
		menuItem(frame, "New...").doClick();
		assertEquals("HEC-DSS MapVue - Basin", frame.getTitle());
		frame.dispose();
	}

	static String aboutText(HecDssMapVueFrame frame)
	{
		AtomicReference<String> text = new AtomicReference<>();
		whenShown(AboutDialog.class, d -> {
			// the text as shown, its line breaks as spaces
			JEditorPane pane = find(d, JEditorPane.class, t -> true);
			pane.selectAll();
			// Selecting all and reading the selection gives the rendered text rather than the HTML
			// source, which is why no "<" may appear.
			text.set(pane.getSelectedText().trim().replaceAll("\\s+", " "));
			d.dispose();
		});
		menuItem(frame, "About...").doClick();
		frame.dispose();
		return text.get();
	}

	@Test
	void aboutTextUsesVersionPropertiesOrFallback()
	{
		new HecDssMapVue();
		String text = aboutText(start(new HecDssMapVueFrame()));
		assertTrue(text.startsWith("HEC-DSS MapVue Version 1.0, 16 December 2026 Revision: 1.0.0 For more"), text);
		assertFalse(text.contains("<"), text);

		// a subclass in this package finds no version properties beside it
		HecDssMapVueFrame plain = start(new HecDssMapVueFrame() {});
		// setVersion supplies the version and date used when no version properties are found, and
		// the text then has no Revision part.
		plain.setVersion("2.1", "May 2020");
		text = aboutText(plain);
		assertTrue(text.startsWith("HEC-DSS MapVue Version 2.1, May 2020 For more"), text);
	}

	@Test
	void templatePanelFillsAndSavesTheLayerTemplate()
	{
		DmgTSLocationGlyph glyph = new DmgTSLocationGlyph();
		glyph.getProperties().getUserSelectedPlotTemplates().add("plots/stage.template");
		glyph.getProperties().getUserSelectedPlotTemplates().add("plots/flow.template");
		glyph.getProperties().setCustomPlotTemplate("Gages", "plots/stage.template");
		PlotTemplatePanel panel = new PlotTemplatePanel(glyph);
		JComboBox<?> combo = find(panel, JComboBox.class, c -> true);

		panel.fillPanel("Gages");
		// -None- comes first, then the selected templates, here flow before stage even though
		// stage was added first.
		assertEquals("[-None-, plots/flow.template, plots/stage.template]", items(combo));
		assertEquals("plots/stage.template", combo.getSelectedItem().toString());
		combo.setSelectedIndex(1);
		panel.savePanel();
		assertEquals("plots/flow.template", glyph.getProperties().getCustomPlotTemplate("Gages"));

		// A layer with no stored template preselects -None-, and saving -None- stores an empty
		// string, not null.
		panel.fillPanel("Wells");
		assertEquals("-None-", combo.getSelectedItem().toString());
		panel.savePanel();
		assertEquals("", glyph.getProperties().getCustomPlotTemplate("Wells"));
	}

	static String items(JComboBox<?> combo)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < combo.getItemCount(); i++)
			b.append(i == 0 ? "[" : ", ").append(combo.getItemAt(i));
		return b.append("]").toString();
	}

	static void importTemplate(PlotTemplatePanel panel, String name)
	{
		whenShown(SavePreferencesDialog.class, d -> {
			find(d, JTextField.class, f -> true).setText(name);
			find(d, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		panel.importTemplate();
	}

	@Test
	void importedTemplateGetsItsSuffixOnceAndIsListedOnce() throws Exception
	{
		HecDssMapVue app = new HecDssMapVue();
		app.newWorkspace(temp.toFile(), "T");
		Files.createDirectories(temp.resolve("plots"));
		PlotTemplatePanel panel = new PlotTemplatePanel(new DmgTSLocationGlyph());
		JComboBox<?> combo = find(panel, JComboBox.class, c -> true);

		// "flow" and "flow.template" both become plots/flow.template: the suffix is added only
		// when it is missing, and the second import selects the existing entry instead of adding
		// one.
		importTemplate(panel, "flow");
		importTemplate(panel, "flow.template");
		assertEquals("[-None-, plots/flow.template]", items(combo));
		assertEquals("plots/flow.template", combo.getSelectedItem().toString());
	}

	@Test
	void legendFrameIsListedUntilClosed()
	{
		new HecDssMapVue();
		HecDssMapVueFrame frame = start(new HecDssMapVueFrame());
		IconLegendFrame legend = new IconLegendFrame(frame);
		assertTrue(frame.getIconLegendFrames().contains(legend));
		// Sends WINDOW_CLOSING, as the close box would, and this removes the legend from the
		// frame's list even though the legend was never shown.
		legend.dispatchEvent(new WindowEvent(legend, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.getIconLegendFrames().contains(legend));
		frame.dispose();
	}
}
