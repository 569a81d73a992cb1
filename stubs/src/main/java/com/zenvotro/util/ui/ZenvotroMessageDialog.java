// Stand-in for the host's message dialog: the message, the icon for its type and an OK button.
// Not modal, so a thread that shows one goes on.
package com.zenvotro.util.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ZenvotroMessageDialog extends JDialog {

	public ZenvotroMessageDialog(Frame owner, String message, String title, int messageType) {
		super(owner, title, false);
		JOptionPane pane = new JOptionPane(message, messageType);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
		setContentPane(pane);
		pack();
		setLocationRelativeTo(owner);
	}
}
