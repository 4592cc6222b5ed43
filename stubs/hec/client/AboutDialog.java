// Stand-in for the suite's about dialog: a modal dialog with the image, the text and the address.
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import rma.swing.RmaImage;

public class AboutDialog extends JDialog
{
	public AboutDialog(Frame owner, boolean modal, String title, String text, String address, String imageFile)
	{
		super(owner, "About " + title, modal);
		Image image = RmaImage.loadURLImage(this, imageFile);
		if (image != null)
			getContentPane().add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		getContentPane().add(textArea, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JLabel(address), BorderLayout.WEST);
		south.add(ok, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}
}
