/*
 * Checks that ConfirmDeletePanel reads its answer only from the card its delete option shows. The
 * time-window option shows two buttons, delete-all shows one, and the no-argument constructor
 * shows the time-window card. Each test builds a panel, collects only the visible buttons and
 * labels, and checks that nothing is chosen at first. It then selects buttons and reads
 * getSelectedDeleteOption, and checks that the first label states the count.
 */
package hec.cwmsVue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.cwmsVue.ConfirmDeletePanel.DeleteOption;
import hec.cwmsVue.ConfirmDeletePanel.SelectedDeleteOption;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ConfirmDeletePanelTest {

	/** The visible components of a type: only the card that the layout shows. */
	static <T extends Component> List<T> find(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			// Without this check, the buttons on hidden cards would also be collected, and the
			// expected counts of two and one would fail.
			if (!child.isVisible())
				continue;
			if (type.isInstance(child))
				out.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, out);
		}
		return out;
	}

	@Test
	void timeWindowCardReadsItsRadioButtons() {
		ConfirmDeletePanel panel = new ConfirmDeletePanel(3, DeleteOption.DeleteWithTimeWindow);
		List<AbstractButton> buttons = find(panel, AbstractButton.class, new ArrayList<>());
		assertEquals(2, buttons.size());
		assertEquals(SelectedDeleteOption.None, panel.getSelectedDeleteOption());
		buttons.get(0).setSelected(true);
		assertEquals(SelectedDeleteOption.DeleteForTimeWindow, panel.getSelectedDeleteOption());
		buttons.get(1).setSelected(true);
		assertEquals(SelectedDeleteOption.DeleteAll, panel.getSelectedDeleteOption());
		JLabel label = find(panel, JLabel.class, new ArrayList<>()).get(0);
		// In the label's HTML text, the count comes after a line break, here 3.
		assertTrue(label.getText().contains("<br>3 time series id(s)"), label.getText());
	}

	@Test
	void deleteAllCardReadsItsCheckBox() {
		ConfirmDeletePanel panel = new ConfirmDeletePanel(7, DeleteOption.DeleteAll);
		List<AbstractButton> buttons = find(panel, AbstractButton.class, new ArrayList<>());
		assertEquals(1, buttons.size());
		assertEquals(SelectedDeleteOption.None, panel.getSelectedDeleteOption());
		buttons.get(0).setSelected(true);
		assertEquals(SelectedDeleteOption.DeleteAll, panel.getSelectedDeleteOption());
		assertTrue(find(panel, JLabel.class, new ArrayList<>()).get(0).getText().contains("7 time series"));
	}

	@Test
	void noArgumentPanelReadsTheTimeWindowCard() {
		// The no-argument panel acts like a count of 0 with the time-window option.
		ConfirmDeletePanel panel = new ConfirmDeletePanel();
		assertEquals(SelectedDeleteOption.None, panel.getSelectedDeleteOption());
		find(panel, AbstractButton.class, new ArrayList<>()).get(0).setSelected(true);
		assertEquals(SelectedDeleteOption.DeleteForTimeWindow, panel.getSelectedDeleteOption());
		assertTrue(find(panel, JLabel.class, new ArrayList<>()).get(0).getText().contains("<br>0 time series"));
	}
}
