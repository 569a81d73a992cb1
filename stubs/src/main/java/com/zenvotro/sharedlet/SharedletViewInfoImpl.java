// Stand-in for the host's description of one view of a sharedlet.
package com.zenvotro.sharedlet;

public class SharedletViewInfoImpl {

	private String m_name;
	private JavaViewConstraints m_constraints;

	public SharedletViewInfoImpl(String name, JavaViewConstraints constraints) {
		m_name = name;
		m_constraints = constraints;
	}

	public String getName() {
		return m_name;
	}
}
