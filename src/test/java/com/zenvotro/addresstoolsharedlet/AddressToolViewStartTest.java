/*
 * Checks what the view does when the host loads it. Each test writes a meeting index and starts
 * the server and view through start, then inspects the view's fields. The server accepts only
 * alice with the password it hands out, so another user ID gives a refused session. Served entries
 * whose kept path has no file here decide what the download dialog offers.
 */
package com.zenvotro.addresstoolsharedlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvotro.host.HostExample;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;
import com.zenvotro.util.misc.FileDocument;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** Loading the sharedlet, starting its view, offering the missing prepared files. */
public class AddressToolViewStartTest extends ViewTestSupport {

	/**
	 * The info must agree with the sharedlet on MIME type and name its one view by the view's ID.
	 * The Java renderer's rendering is the view itself, and there is no renderer for HTML.
	 */
	@Test
	public void sharedletAndViewAreLoadedAsTheHostExpects() throws Exception {
		start("alice");
		AddressToolSharedletInfo info = new AddressToolSharedletInfo();
		assertEquals(new AddressToolSharedlet().getMIMEType(), info.getMIMEType());
		assertEquals(1, info.getViewInfos().size());
		assertEquals(((SharedletViewInfoImpl) info.getViewInfos().elementAt(0)).getName(), m_view.getID());
		assertSame(m_view, m_view.getRenderer("application/java").getRendering());
		assertNull(m_view.getRenderer("text/html"));
	}

	/**
	 * One file and one address give two documents, listed in index order as the file's kept path
	 * and then the address; after start the test expects Next on and Previous off.
	 */
	@Test
	public void startLoadsTheIndexIntoTheAddressList() throws Exception {
		start("alice", serve("a.txt", "abc", new File("/kept/a.txt")), ADDRESS);
		assertEquals(2, m_view.m_documentsVector.size());
		assertEquals("/kept/a.txt", m_view.m_addressComboBox.getElementAt(0));
		assertEquals("https://www.example.org/", m_view.m_addressComboBox.getElementAt(1));
		assertTrue(m_view.m_nextButton.isEnabled());
		assertFalse(m_view.m_previousButton.isEnabled());
	}

	/**
	 * start binds mallory while the server accepts only alice, so the index request is refused:
	 * nothing is listed, Next stays off and no download dialog is made.
	 */
	@Test
	public void refusedCredentialsLeaveTheListEmpty() throws Exception {
		start("mallory", serve("a.txt", "abc", new File("/kept/a.txt")));
		assertEquals(0, m_view.m_documentsVector.size());
		assertEquals(0, m_view.m_addressComboBox.getElementCount());
		assertFalse(m_view.m_nextButton.isEnabled());
		assertNull(m_view.m_selectDownloadDialog);
	}

	/**
	 * The password property is pointed at a local file holding first an empty reply and then one
	 * with no quoted value; each new view must still contain the address box and list no
	 * documents.
	 */
	@Test
	public void aPasswordReplyWithoutQuotedTextStillBuildsTheToolBar() throws Exception {
		start("alice", serve("a.txt", "abc", new File("/kept/a.txt")));
		for (String reply : new String[] { "", "no password" }) {
			File page = m_folder.newFile();
			Files.writeString(page.toPath(), reply);
			System.setProperty("addresstool.passwordURL", page.toURI().toString());
			onEdt(() -> m_view = HostExample.showView());
			assertTrue(m_view.isAncestorOf(m_view.m_addressComboBox));
			assertEquals(0, m_view.m_documentsVector.size());
		}
	}

	/**
	 * present.txt exists here with the same 9-character text that the index gives as its size, so
	 * only missing.txt, whose kept path has no file, is offered, and the dialog is already showing
	 * after start.
	 */
	@Test
	public void onlyFilesMissingHereAreOfferedForDownload() throws Exception {
		File present = new File(m_folder.getRoot(), "present.txt");
		Files.writeString(present.toPath(), "same size");
		start("alice", serve("present.txt", "same size", present),
				serve("missing.txt", "not here", new File(m_folder.getRoot(), "missing.txt")));
		Vector offered = m_view.m_selectDownloadDialog.getSelectedFiles();
		assertEquals(1, offered.size());
		assertEquals("missing.txt", ((FileDocument) offered.elementAt(0)).getName());
		assertTrue(m_view.m_selectDownloadDialog.isShowing());
	}
}
