// Stand-in for the host's file chooser: a JFileChooser shown in a dialog of its own, not modal.
// Open and Cancel reach the action listeners with JFileChooser's commands.
package com.zenvotro.util.ui;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class ZenvotroFileChooser extends JFileChooser {

	private JDialog m_dialog;

	public ZenvotroFileChooser(Component parent, String dir) {
		super(dir);
		m_dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent));
		m_dialog.setContentPane(this);
		m_dialog.pack();
		m_dialog.setLocationRelativeTo(parent);
	}

	public void setVisible(boolean visible) {
		m_dialog.setVisible(visible);
	}

	public void setTitle(String title) {
		setDialogTitle(title);
		m_dialog.setTitle(title);
	}

	public void setIconImage(Image image) {
		m_dialog.setIconImage(image);
	}

	public void dispose() {
		m_dialog.dispose();
	}
}
