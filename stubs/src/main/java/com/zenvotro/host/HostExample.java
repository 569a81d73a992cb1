// Host example: plays the part of the meeting client that loads the sharedlet. It starts the
// meeting server stand-in on the sample meeting, hands the sharedlet the services and session
// parameters, and shows the sharedlet's view in a window.
package com.zenvotro.host;

import com.zenvotro.addresstoolsharedlet.AddressToolSharedlet;
import com.zenvotro.addresstoolsharedlet.AddressToolSharedletInfo;
import com.zenvotro.addresstoolsharedlet.AddressToolView;
import com.zenvotro.naming.Context;
import com.zenvotro.naming.ContextManager;
import com.zenvotro.sharedlet.CapabilitiesManager;
import com.zenvotro.sharedlet.LauncherService;
import com.zenvotro.sharedlet.PersistentStoreService;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class HostExample {

	/**
	 * Starts the meeting server stand-in on the folder and points the sharedlet's two server settings at it.
	 */
	public static MeetingServer startServer(File root, String userID, String password) throws IOException {
		MeetingServer server = new MeetingServer(root, 0, userID, password);
		String host = "http://127.0.0.1:" + server.getPort() + "/";
		System.setProperty("addresstool.host", host);
		System.setProperty("addresstool.passwordURL", host + MeetingServer.PASSWORD_PAGE.substring(1));
		return server;
	}

	/**
	 * Binds the host's services and the session parameters that the sharedlet looks up.
	 */
	public static void bindSession(LauncherService launcher, PersistentStoreService store,
			String meetingID, String userID) {
		Context ctx = ContextManager.getInitialContext();
		ctx.bind("services/LauncherService", launcher);
		ctx.bind("services/CapabilitiesManager", new CapabilitiesManager() {
		});
		ctx.bind("services/PersistentStoreService", store);
		ctx.bind("session_param/meetingID", meetingID);
		ctx.bind("session_param/user.ID", userID);
	}

	/**
	 * Loads the sharedlet and shows its view in a window, as the meeting client does; call it on the event thread.
	 */
	public static AddressToolView showView() {
		AddressToolSharedlet sharedlet = new AddressToolSharedlet();
		AddressToolSharedletInfo info = new AddressToolSharedletInfo();
		if (!sharedlet.getMIMEType().equals(info.getMIMEType())) {
			throw new IllegalStateException("The sharedlet and its info differ in MIME type");
		}
		System.out.println(info.getDescription() + " " + info.getVersion() + ", roles " + info.getRoles());

		SharedletViewInfoImpl viewInfo = (SharedletViewInfoImpl) info.getViewInfos().elementAt(0);
		final AddressToolView view = new AddressToolView();
		System.out.println("View " + view.getID() + " for view info " + viewInfo.getName());

		JFrame frame = new JFrame(info.getDescription());
		frame.getContentPane().add((Component) view.getRenderer("application/java").getRendering(),
				BorderLayout.NORTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				view.deactivate();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setSize(900, frame.getHeight());
		frame.setVisible(true);
		view.activate();
		return view;
	}

	public static void main(String[] args) throws Exception {
		String userID = "presenter";
		startServer(new File("stubs"), userID, UUID.randomUUID().toString());
		bindSession(new LocalLauncherService(),
				new LocalPersistentStoreService(new File(System.getProperty("java.io.tmpdir"), "addresstool")),
				"1", userID);
		SwingUtilities.invokeLater(HostExample::showView);
	}
}
