// Stand-in for the host's applet security helper.
package com.zenvotro.applet;

public class AppletSecurity {

	/**
	 * True only inside Netscape's Java VM.
	 */
	public static boolean isNetscape() {
		return System.getProperty("java.vendor", "").startsWith("Netscape");
	}
}
