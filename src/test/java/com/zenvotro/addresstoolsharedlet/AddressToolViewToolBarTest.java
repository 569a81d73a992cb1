/*
 * Drives the download dialog and the tool bar through their Swing controls on the event thread,
 * while the launcher records each path it is asked to open. A download ends with a message dialog,
 * so tests wait for its text before checking files, the folders kept in the store or the launched
 * paths. Navigation tests first hide the dialog that start shows for missing files.
 */
package com.zenvotro.addresstoolsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.Test;

/** The download dialog and the tool bar's buttons and address box. */
public class AddressToolViewToolBarTest extends ViewTestSupport {

	/** Picks the directory in the download dialog and presses its Download button. */
	private void downloadTo(String directory) throws Exception {
		// The three steps run as one event-thread task, so the radio choice and the directory are
		// set before doClick fires the button.
		onEdt(() -> {
			m_view.m_selectDownloadDialog.jRadioButton2.setSelected(true);
			m_view.m_selectDownloadDialog.jTextField1.setText(directory);
			m_view.m_selectDownloadDialog.m_downloadButton.doClick();
		});
	}

	private static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/**
	 * Both files land in the directory with the served text. The folder is kept in the store under
	 * the meeting ID, a dot and the file name, for example 1.a.txt, and nothing is launched.
	 */
	@Test
	public void downloadWritesTheSelectedFilesAndRemembersTheFolder() throws Exception {
		start("alice", serve("a.txt", "first", new File("/kept/a.txt")), serve("b.txt", "second", new File("/kept/b.txt")));
		File directory = m_folder.newFolder("downloads");
		downloadTo(directory.getPath());
		waitForMessage("Download Complete!");
		assertEquals("first", read(new File(directory, "a.txt")));
		assertEquals("second", read(new File(directory, "b.txt")));
		assertEquals(directory.getPath(), m_store.getParameter("1.a.txt"));
		assertEquals(directory.getPath(), m_store.getParameter("1.b.txt"));
		assertTrue(m_launched.isEmpty());
	}

	/**
	 * An entry named ../x points from the meeting folder server/meeting/1 up to server/meeting/x,
	 * where a file is waiting. The empty directory is refused with a message. The real download
	 * completes without writing into the chosen directory or into the temporary folder's root.
	 */
	@Test
	public void downloadRefusesAnEmptyDirectoryAndNamesOutsideIt() throws Exception {
		File outside = new File(m_folder.getRoot(), "server/meeting/x");
		outside.getParentFile().mkdirs();
		Files.writeString(outside.toPath(), "escaped");
		// Size 7 is the length of "escaped", so the entry matches the file written outside the
		// meeting folder.
		start("alice", "<File><Name>../x</Name><Path>/kept/x</Path><LastModified>0</LastModified><Size>7</Size></File>");
		downloadTo("");
		waitForMessage("Not valid directory");

		File directory = m_folder.newFolder("downloads");
		downloadTo(directory.getPath());
		waitForMessage("Download Complete!");
		assertFalse(new File(m_folder.getRoot(), "x").exists());
		assertEquals(0, directory.list().length);
	}

	/**
	 * The kept path has no file yet, so a.txt counts as missing, and after the dialog is hidden
	 * the Download button shows it again.
	 */
	@Test
	public void downloadButtonOffersTheMissingFilesOrSaysNoneAreMissing() throws Exception {
		File kept = new File(m_folder.getRoot(), "a.txt");
		start("alice", serve("a.txt", "abc", kept));
		onEdt(() -> m_view.m_selectDownloadDialog.setVisible(false));
		click(m_view.m_downloadButton);
		assertTrue(m_view.m_selectDownloadDialog.isShowing());

		// Writing the 3 characters given by the entry's Size makes the kept copy count as present,
		// so the next press reports that none are missing.
		Files.writeString(kept.toPath(), "abc");
		click(m_view.m_downloadButton);
		waitForMessage("No missing files.");
	}

	/**
	 * Walks through a present file, an address and a missing file. Previous from the second entry
	 * returns to the first and then turns itself off. Reaching b.txt, whose kept path has no file,
	 * offers it alone, and after the download the launcher opens the downloaded copy.
	 */
	@Test
	public void previousAndNextShareEachEntry() throws Exception {
		File kept = new File(m_folder.getRoot(), "a.txt");
		Files.writeString(kept.toPath(), "abc");
		start("alice", serve("a.txt", "abc", kept), ADDRESS, serve("b.txt", "later", new File("/kept/b.txt")));
		onEdt(() -> m_view.m_selectDownloadDialog.setVisible(false));

		click(m_view.m_nextButton);
		assertEquals(kept.getPath(), m_launched.elementAt(0));
		click(m_view.m_nextButton);
		// m_launched holds plain paths, so the second launch names the shortcut file written for
		// the address, and the test reads that file's text.
		String shortcut = (String) m_launched.elementAt(1);
		assertEquals("[internetshortcut]\nURL=https://www.example.org/\n", read(new File(shortcut)));
		click(m_view.m_previousButton);
		assertEquals(kept.getPath(), m_launched.elementAt(2));
		assertFalse(m_view.m_previousButton.isEnabled());

		click(m_view.m_nextButton);
		click(m_view.m_nextButton);
		assertEquals(1, m_view.m_selectDownloadDialog.getSelectedFiles().size());
		assertTrue(m_view.m_selectDownloadDialog.isShowing());
		File directory = m_folder.newFolder("downloads");
		downloadTo(directory.getPath());
		waitForMessage("Download Complete!");
		assertEquals(new File(directory, "b.txt").getPath(), m_launched.lastElement());
	}

	/**
	 * Next opens the first address, and a typed address is inserted right after it at index 1,
	 * making three documents and launching a shortcut with that URL. Pressing row 2 of the popup
	 * list opens the other address, which is last, so Next turns off and Previous on.
	 */
	@Test
	public void addressBoxSharesTypedAndPickedEntries() throws Exception {
		start("alice", ADDRESS, "<URL><Name>https://www.example.org/two</Name><Visible>Yes</Visible></URL>");
		click(m_view.m_nextButton);
		onEdt(() -> {
			m_view.m_addressComboBox.jTextField1.setText("https://typed.example/");
			m_view.m_addressComboBox.jTextField1.postActionEvent();
		});
		assertEquals("https://typed.example/", m_view.m_addressComboBox.getElementAt(1));
		assertEquals(3, m_view.m_documentsVector.size());
		assertTrue(read(new File((String) m_launched.lastElement())).contains("URL=https://typed.example/"));

		onEdt(() -> {
			JList list = m_view.m_addressComboBox.window.jList1;
			Point row = list.indexToLocation(2);
			// A press one pixel inside the top-left corner of row 2 picks that row.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 1, row.y + 1, 1, false));
		});
		assertTrue(read(new File((String) m_launched.lastElement())).contains("URL=https://www.example.org/two"));
		assertFalse(m_view.m_nextButton.isEnabled());
		assertTrue(m_view.m_previousButton.isEnabled());
	}

	/**
	 * While the launcher answers false, the chosen file is refused with a message and the box
	 * keeps its one address. Once it answers true, the file's path is launched and listed first,
	 * making two documents.
	 */
	@Test
	public void browseOpensTheChosenFileAndListsItUnlessItCannotBeOpened() throws Exception {
		start("alice", ADDRESS);
		File chosen = new File(m_folder.getRoot(), "chosen.txt");
		Files.writeString(chosen.toPath(), "local");

		// The launcher bound in start reads m_launcherAnswers on every call, so changing it here
		// affects the next launch.
		m_launcherAnswers = false;
		click(m_view.m_browseButton);
		onEdt(() -> {
			m_view.m_fileChooser.setSelectedFile(chosen);
			m_view.m_fileChooser.approveSelection();
		});
		waitForMessage("No application available on your\nmachine to support this document");
		assertEquals(1, m_view.m_addressComboBox.getElementCount());

		m_launcherAnswers = true;
		click(m_view.m_browseButton);
		onEdt(() -> {
			m_view.m_fileChooser.setSelectedFile(chosen);
			m_view.m_fileChooser.approveSelection();
		});
		assertEquals(chosen.getPath(), m_launched.lastElement());
		assertEquals(chosen.getPath(), m_view.m_addressComboBox.getElementAt(0));
		assertEquals(2, m_view.m_documentsVector.size());
	}
}
