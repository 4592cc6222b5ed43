// Stand-in for the suite's client main-window base: modes with a selector, an icon tool bar,
// alert and tool panels, File, Time Zone and Help menus, and the list of open legend frames.
package hec.client;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class HecClientFrame extends JFrame implements ItemListener
{
	private final List<ClientMode> _modes = new ArrayList<>();
	private final List<JFrame> _iconLegendFrames = new ArrayList<>();
	private final JComboBox<ClientMode> _modeSelector = new JComboBox<>();
	private final JToolBar _iconToolBar = new JToolBar();
	private final CardLayout _modeLayout = new CardLayout();
	private final JPanel _modePanel = new JPanel(_modeLayout);
	private final JLabel _alertPanel = new JLabel("No alerts");
	private final JPanel _toolPanel = new JPanel();
	private final JMenu _timeZoneMenu = new JMenu("Time Zone");
	private boolean _quiet; // no selectMode from the selector's own changes

	public HecClientFrame()
	{
		super();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(menuItem("New...", this::menuItemNew_Action));
		file.add(menuItem("Open...", this::menuItemOpen_Action));
		file.add(menuItem("Save", this::menuItemSave_Action));
		bar.add(file);
		_timeZoneMenu.add(new JCheckBoxMenuItem(TimeZone.getDefault().getID(), true));
		_timeZoneMenu.setVisible(false);
		bar.add(_timeZoneMenu);
		JMenu help = new JMenu("Help");
		help.add(menuItem("About...", e -> helpAbout()));
		bar.add(help);
		setJMenuBar(bar);

		_modeSelector.addItemListener(this);
		_iconToolBar.setName("iconToolBar");
		_iconToolBar.add(new JLabel("Map tools"));
		JPanel north = new JPanel(new BorderLayout());
		north.add(_modeSelector, BorderLayout.WEST);
		north.add(_iconToolBar, BorderLayout.CENTER);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(_modePanel, BorderLayout.CENTER);
		getContentPane().add(_alertPanel, BorderLayout.SOUTH);
		getContentPane().add(_toolPanel, BorderLayout.EAST);
		setSize(800, 600);
	}

	private static JMenuItem menuItem(String text, java.awt.event.ActionListener l)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		return item;
	}

	/** The frame reaches its app through ClientApp.app(), so it keeps no reference of its own. */
	public void setApp(ClientApp app)
	{
	}

	public void setAppTitle(String title)
	{
		setTitle(title);
	}

	public void addMode(ClientMode mode)
	{
		_modes.add(mode);
		_modePanel.add(mode.getComponent(), String.valueOf(_modes.size() - 1));
		_quiet = true;
		_modeSelector.addItem(mode);
		_quiet = false;
	}

	public int getNumberOfModes()
	{
		return _modes.size();
	}

	public void selectMode(int mode)
	{
		_modeLayout.show(_modePanel, String.valueOf(mode));
		_quiet = true;
		_modeSelector.setSelectedIndex(mode);
		_quiet = false;
	}

	/** The mode selector's listener: the chosen mode is selected. */
	public void itemStateChanged(ItemEvent e)
	{
		if (!_quiet && e.getStateChange() == ItemEvent.SELECTED)
			selectMode(_modeSelector.getSelectedIndex());
	}

	public void setIconToolBar(boolean visible)
	{
		_iconToolBar.setVisible(visible);
	}

	public void setAlertPanel(boolean visible)
	{
		_alertPanel.setVisible(visible);
	}

	public void setToolPanel(boolean visible)
	{
		_toolPanel.setVisible(visible);
	}

	public void setTimeZoneMenuVisible(boolean visible)
	{
		_timeZoneMenu.setVisible(visible);
	}

	protected void menuItemNew_Action(ActionEvent e)
	{
	}

	protected void menuItemOpen_Action(ActionEvent e)
	{
	}

	protected void menuItemSave_Action(ActionEvent e)
	{
	}

	public void helpAbout()
	{
	}

	public String getHelpAboutImageFilename()
	{
		return "Images/About.png";
	}

	/** Shows the current workspace again after it changed. */
	public void resetWorkspace()
	{
		revalidate();
		repaint();
	}

	public void addIconLegendFrame(JFrame frame)
	{
		_iconLegendFrames.add(frame);
	}

	public void removeIconLegendFrame(JFrame frame)
	{
		_iconLegendFrames.remove(frame);
	}

	public List<JFrame> getIconLegendFrames()
	{
		return _iconLegendFrames;
	}
}
