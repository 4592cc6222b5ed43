package hec.cwmsVue;

import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel that allows a user to select how delete operations for selected time
 * series id's should be handled. This class is usually instantiated when the
 * form is created. It provides an interface to determine the selected option.
 */
public class ConfirmDeletePanel extends JPanel {
	/**
	 * Both card names are the DeleteOption constant names via toString(), so renaming a constant
	 * renames its card. buildPanels and updateNotificationText both use toString(), so they stay
	 * in step.
	 */
	private static final long serialVersionUID = -8612643289313833845L;

	/**
	 * String used to indicate the count. This will be replace by the number of
	 * time series id's.
	 */
	private static final String COUNT_REPLACEMENT = "$n";
	/**
	 * Notification text when deleting all items.
	 */
	private static final String DELETE_ALL_NOTIFICATION_TEXT = "<html>You have selected to PERMANENTLY delete<br>"+ 
		COUNT_REPLACEMENT + " time series id(s) from the CWMS database.<br>Choose one of the following options:</html>";

	/**
	 * Notification text when delete with a time window.
	 */
	private static final String DELETE_WITH_TIME_WINDOW_NOTIFICATION_TEXT = 
		"<html>You have selected to PERMANENTLY delete<br>"+ 
				COUNT_REPLACEMENT + " time series id(s) from the CWMS database.<br>Choose one of the following options:</html>";

	/**
	 * Number of time series ids
	 */
	private int _timeSeriesCount;

	/**
	 * Delete option indicates if a time window will apply or not.
	 */
	private DeleteOption _deleteOption;

	/**
	 * Enum to indicate the delete option to be performed. Options are delete for a specific time window
	 * or delete all including the time series id.
	 */
	public enum DeleteOption {
		DeleteWithTimeWindow, DeleteAll
	};


	private JPanel _deleteWithTimeWindowPanel;
	private JLabel _deleteWithTimeWindowNotificationLabel;
	private JRadioButton _deleteWithTimeWindowRadioButton;
	private JRadioButton _deleteAllRadioButton;
	private JPanel _deleteAllWindowPanel;
	private JLabel _deleteAllNotificationLabel;
	private JCheckBox _deleteAllCheckBox;

	/**
	 * Specialized enumeration to indicate selected delete options. Options are delete for a specific time window
	 * or delete all including the time series id.
	 */
	public enum SelectedDeleteOption {
		DeleteForTimeWindow, DeleteAll, None
	};


	/**
	 * Constructor 
	 */
	public ConfirmDeletePanel() {
		// No count and the time-window option, the card that CardLayout shows first.
		_deleteOption = DeleteOption.DeleteWithTimeWindow;
		buildPanels();
		updateNotificationText();
	}

	/**
	 * Constructor 
	 * @param timeSeriesCount - number of time series ids to delete
	 * @param deleteOption - delete time series option
	 */
	public ConfirmDeletePanel(int timeSeriesCount, DeleteOption deleteOption) {
		_timeSeriesCount = timeSeriesCount;
		_deleteOption = deleteOption;
		// buildPanels must run first: updateNotificationText sets text on the labels it creates
		// and shows a card it added.
		buildPanels();
		updateNotificationText();
	}

	/**
	 * Method to build the panels (cards). Each panel is always present. What is
	 * displayed is an option based on the delete option. The notification texts are placed
	 * in a label and incorporate the time series count.
	 */
	private void buildPanels() { 

		// create a layout for the panel
		setLayout(new CardLayout(0, 0));

		// Create a panel
		_deleteWithTimeWindowPanel = new JPanel();
		GridBagLayout gbl_panel = new GridBagLayout();
		// The trailing 0 entry and the Double.MIN_VALUE weight add an empty last column that takes
		// any extra width, so the first column keeps its 397 pixels.
		gbl_panel.columnWidths = new int[] {397, 0};
		// Rows 0 to 2 hold the label and the two radio buttons; the trailing 0 row takes the extra
		// height.
		gbl_panel.rowHeights = new int[] {48, 23, 23, 0};
		gbl_panel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		_deleteWithTimeWindowPanel.setLayout(gbl_panel);

		// Create the label
		_deleteWithTimeWindowNotificationLabel = new JLabel(DELETE_WITH_TIME_WINDOW_NOTIFICATION_TEXT);
		_deleteWithTimeWindowNotificationLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.NORTH;
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(5, 5, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		_deleteWithTimeWindowPanel.add(_deleteWithTimeWindowNotificationLabel, gbc_lblNewLabel);

		// Create the radio buttons
		_deleteWithTimeWindowRadioButton = new JRadioButton("Delete data for selected time window (keep time series id)");
		GridBagConstraints gbc_rdbtnNewRadioButton1 = new GridBagConstraints();
		gbc_rdbtnNewRadioButton1.anchor = GridBagConstraints.NORTH;
		gbc_rdbtnNewRadioButton1.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnNewRadioButton1.insets = new Insets(5, 5, 5, 5);
		gbc_rdbtnNewRadioButton1.gridx = 0;
		gbc_rdbtnNewRadioButton1.gridy = 1;
		_deleteWithTimeWindowPanel.add(_deleteWithTimeWindowRadioButton, gbc_rdbtnNewRadioButton1);

		// The time-window card also offers a full delete, so the user can switch to deleting the
		// id from there.
		_deleteAllRadioButton = new JRadioButton("Delete time series id, data, and associated aliases");
		GridBagConstraints gbc_rdbtnNewRadioButton2 = new GridBagConstraints();
		gbc_rdbtnNewRadioButton2.insets = new Insets(5, 5, 5, 5);
		gbc_rdbtnNewRadioButton2.anchor = GridBagConstraints.NORTHWEST;
		gbc_rdbtnNewRadioButton2.gridx = 0;
		gbc_rdbtnNewRadioButton2.gridy = 2;
		_deleteWithTimeWindowPanel.add(_deleteAllRadioButton, gbc_rdbtnNewRadioButton2);

		// This card name must match the string passed to CardLayout.show in
		// updateNotificationText.
		add(_deleteWithTimeWindowPanel, DeleteOption.DeleteWithTimeWindow.toString());

		// The group lets at most one radio button be selected. Neither starts selected, so this
		// card reports None until the user picks one.
		ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(_deleteWithTimeWindowRadioButton);
		radioButtonGroup.add(_deleteAllRadioButton);

		// Create a second panel. This panel is for the delete all option.
		_deleteAllWindowPanel = new JPanel();
		GridBagLayout gb2_panel = new GridBagLayout();
		gb2_panel.columnWidths = new int[] {415, 0};
		gb2_panel.rowHeights = new int[] {48, 23, 0};
		gb2_panel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gb2_panel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		_deleteAllWindowPanel.setLayout(gb2_panel);

		// Create the label
		_deleteAllNotificationLabel = new JLabel(DELETE_ALL_NOTIFICATION_TEXT);
		_deleteAllNotificationLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
		GridBagConstraints gb2c_lblNewLabel = new GridBagConstraints();
		gb2c_lblNewLabel.anchor = GridBagConstraints.NORTH;
		gb2c_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gb2c_lblNewLabel.insets = new Insets(5, 5, 5, 5);
		gb2c_lblNewLabel.gridx = 0;
		gb2c_lblNewLabel.gridy = 0;
		_deleteAllWindowPanel.add(_deleteAllNotificationLabel, gb2c_lblNewLabel);

		// Create the check box
		_deleteAllCheckBox = new JCheckBox("Delete time series id, data, and associated aliases");
		// The check box is in no group; leaving it unchecked makes getSelectedDeleteOption return
		// None.
		GridBagConstraints gb2c_rdbtnNewRadioButton = new GridBagConstraints();
		gb2c_rdbtnNewRadioButton.insets = new Insets(5, 5, 5, 5);
		gb2c_rdbtnNewRadioButton.anchor = GridBagConstraints.NORTHWEST;
		gb2c_rdbtnNewRadioButton.gridx = 0;
		gb2c_rdbtnNewRadioButton.gridy = 1;
		_deleteAllWindowPanel.add(_deleteAllCheckBox, gb2c_rdbtnNewRadioButton);

		add(_deleteAllWindowPanel, DeleteOption.DeleteAll.toString());
	}

	/**
	 * Method to update the notification text replacing the time series count
	 * placeholder with the time series count and updating the notification text.
	 * Makes the appropriate panel visible based on the delete option.
	 */
	private void updateNotificationText() {
		// Insert the time series count into the text.
		String deleteWithTimeWindowText = DELETE_WITH_TIME_WINDOW_NOTIFICATION_TEXT.
				replace(COUNT_REPLACEMENT, Integer.toString(_timeSeriesCount));
		// replace() substitutes every "$n". For example, a count of 3 gives "3 time series id(s)".
		String deleteAllText = DELETE_ALL_NOTIFICATION_TEXT.
				replace(COUNT_REPLACEMENT, Integer.toString(_timeSeriesCount));

		// Update both labels
		_deleteWithTimeWindowNotificationLabel.setText(deleteWithTimeWindowText);
		_deleteAllNotificationLabel.setText(deleteAllText);

		// Here we are making the appropriate panel visible based on the delete option.
		CardLayout cl = (CardLayout)(getLayout());
		// Only the card named by _deleteOption is shown; the other card's controls are never
		// visible.
		cl.show(this, _deleteOption.toString());
	}

	/**
	 * Method to get the selected delete option.
	 * @return selected delete option
	 */
	public SelectedDeleteOption getSelectedDeleteOption() {
		// None is returned whenever the shown card has nothing selected.
		SelectedDeleteOption selectedOption = SelectedDeleteOption.None;
		switch (_deleteOption) {
		// Check delete with time window options
		case DeleteWithTimeWindow:
			// Only the controls on the card chosen by _deleteOption are read; the hidden card's
			// controls are ignored.
			if (_deleteWithTimeWindowRadioButton.isSelected()) {
				selectedOption = SelectedDeleteOption.DeleteForTimeWindow;
			}
			else if (_deleteAllRadioButton.isSelected()) {
				selectedOption = SelectedDeleteOption.DeleteAll;
			}
			break;
			// Check the delete all option.
		case DeleteAll:
			// This case has no break and falls through to default, which only breaks.
			if (_deleteAllCheckBox.isSelected()) {
				selectedOption = SelectedDeleteOption.DeleteAll;
			}
		default:
			break;
		}
		return selectedOption;
	}
}
