// Stand-in for the suite's about dialog: a modal dialog with the image, the text (HTML) and the address.
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaImage;

public class AboutDialog extends JDialog
{
	public AboutDialog(Frame owner, boolean modal, String title, String text, String address, String imageFile)
	{
		super(owner, "About " + title, modal);
		Image image = RmaImage.loadURLImage(this, imageFile);
		if (image != null)
			getContentPane().add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
		// the text mixes line breaks and HTML tags: shown as HTML, each line break a <br>
		JEditorPane textPane = new JEditorPane("text/html", "<html>" + text.replace("\n", "<br>") + "</html>");
		textPane.setEditable(false);
		textPane.setOpaque(false);
		getContentPane().add(textPane, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JLabel(address), BorderLayout.WEST);
		south.add(ok, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}
}
