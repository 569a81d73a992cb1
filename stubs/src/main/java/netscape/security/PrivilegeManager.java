// Plain stand-in for the Netscape browser's privilege manager, which exists only inside that browser.
package netscape.security;

public class PrivilegeManager {

	/**
	 * This does nothing and never throws, unlike the browser's version, which throws when the
	 * privilege is refused.
	 */
	public static void enablePrivilege(String privilege) {
	}
}
