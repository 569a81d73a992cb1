package com.zenvotro.addresstoolsharedlet;

import static org.junit.Assert.assertTrue;

import com.zenvotro.host.HostExample;
import com.zenvotro.host.LocalPersistentStoreService;
import com.zenvotro.host.MeetingServer;
import com.zenvotro.util.ui.ZenvotroMessageDialog;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the meeting server stand-in on a meeting that the test writes, and the view as the host
 * example shows it, with a launcher that records what it is asked to open.
 */
public abstract class ViewTestSupport {

	/** an address entry for index.xml */
	protected static final String ADDRESS = "<URL><Name>https://www.example.org/</Name><Visible>Yes</Visible></URL>";

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	protected MeetingServer m_server;
	protected LocalPersistentStoreService m_store;
	protected AddressToolView m_view;
	/** the paths the launcher was asked to open */
	protected Vector m_launched = new Vector();
	protected boolean m_launcherAnswers = true;

	/**
	 * Writes a document of the meeting onto the server and returns its File entry for index.xml,
	 * with the path where the presenter kept it.
	 */
	protected String serve(String name, String text, File keptAt) throws Exception {
		// The "1" is the meeting ID that start binds.
		File file = new File(m_folder.getRoot(), "server/meeting/1/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		// Size counts characters, which matches bytes only for ASCII text such as the tests use;
		// "abc" gives 3.
		return "<File><Name>" + name + "</Name><Path>" + keptAt.getPath() + "</Path><LastModified>0</LastModified>"
				+ "<Size>" + text.length() + "</Size></File>";
	}

	/**
	 * Writes index.xml with the entries, then starts the server for alice and the view for the user.
	 */
	protected void start(String userID, String... entries) throws Exception {
		File index = new File(m_folder.getRoot(), "server/meeting/1/index.xml");
		index.getParentFile().mkdirs();
		Files.writeString(index.toPath(), "<Meeting>" + String.join("\n", entries) + "</Meeting>");
		// The server always accepts only alice with "secret"; any other user ID, such as mallory,
		// is answered 401.
		m_server = HostExample.startServer(new File(m_folder.getRoot(), "server"), "alice", "secret");
		// newFolder throws when "store" already exists, so start can run only once per test.
		m_store = new LocalPersistentStoreService(m_folder.newFolder("store"));
		// The initial context is one shared object, so these bindings replace those of the
		// previous test.
		HostExample.bindSession(url -> {
			// The path is recorded before answering, so a refused launch still shows up here.
			m_launched.addElement(url.getPath());
			return m_launcherAnswers;
		}, m_store, "1", userID);
		onEdt(() -> m_view = HostExample.showView());
	}

	protected static void onEdt(Runnable r) throws Exception {
		// Blocks until r has run; invokeAndWait throws if it is called on the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	/** A click as the button's mouse listeners get it. */
	protected static void click(Component c) throws Exception {
		// Dispatched on the event thread, so the listeners have run when click returns; work they
		// hand to other threads may not have, hence waitFor.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
	}

	protected static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 100 times every 100 ms, about 10 s, then asserts once more.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until a message dialog with the text shows. */
	protected static void waitForMessage(String message) throws Exception {
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ZenvotroMessageDialog && w.isShowing()
						&& message.equals(((JOptionPane) ((ZenvotroMessageDialog) w).getContentPane()).getMessage())) {
					return true;
				}
			}
			return false;
		});
	}

	@After
	public void tearDown() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// dispose sends no window-closing event, so the host frame's System.exit listener
				// is not reached.
				w.dispose();
			}
		});
		// This is null when start failed before the server came up.
		if (m_server != null) {
			m_server.stop();
		}
	}
}
