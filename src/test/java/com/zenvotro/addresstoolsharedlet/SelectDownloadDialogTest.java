/*
 * Checks which missing files SelectDownloadDialog hands back. In basic mode it returns the very
 * vector it was given, whatever the check boxes say; in advanced mode it returns only the checked
 * files, in their order.
 */
package com.zenvotro.addresstoolsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenvotro.util.misc.FileDocument;

import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SelectDownloadDialogTest {

	@Test
	public void basicModeHandsBackAllMissingFilesAndAdvancedModeTheCheckedOnes() throws Exception {
		// The dialog is built and used inside invokeAndWait, because Swing components belong to
		// the event thread.
		SwingUtilities.invokeAndWait(() -> {
			Vector missing = new Vector();
			missing.addElement(new FileDocument("a.txt", "/kept/a.txt", 0, 1));
			missing.addElement(new FileDocument("b.txt", "/kept/b.txt", 0, 2));
			missing.addElement(new FileDocument("c.txt", "/kept/c.txt", 0, 3));
			SelectDownloadDialog dialog = new SelectDownloadDialog(null, missing, false);
			// Unchecking b.txt's box shows that basic mode ignores the boxes.
			dialog.checkBoxes[1].setSelected(false);
			assertSame(missing, dialog.getSelectedFiles());

			dialog.setAdvancedMode(true);
			Vector selected = dialog.getSelectedFiles();
			assertEquals(2, selected.size());
			assertSame(missing.elementAt(0), selected.elementAt(0));
			assertSame(missing.elementAt(2), selected.elementAt(1));

			// Clearing jCheckBox1 leaves no file selected.
			dialog.jCheckBox1.setSelected(false);
			assertEquals(0, dialog.getSelectedFiles().size());
			dialog.dispose();
		});
	}
}
