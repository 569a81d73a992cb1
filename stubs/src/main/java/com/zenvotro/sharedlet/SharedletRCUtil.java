// Stand-in for the host's roles and capabilities helper: keeps what a sharedlet declares.
package com.zenvotro.sharedlet;

import java.util.Hashtable;

public class SharedletRCUtil {

	private String m_capabilities;
	private Hashtable m_moderatable = new Hashtable();
	private Hashtable m_roles = new Hashtable();

	public void setCapabilities(String capabilities) {
		m_capabilities = capabilities;
	}

	public void setModeratable(String action, String capability) {
		m_moderatable.put(action, capability);
	}

	/**
	 * Gives the role the capabilities; the label is what the host shows for them.
	 */
	public void setRole(String role, String capabilities, String label) {
		m_roles.put(role, capabilities);
	}

	public Hashtable getRoles() {
		return m_roles;
	}
}
