// Stand-in for the host's placement of a Java view: where the host puts it, such as "tool".
package com.zenvotro.sharedlet;

public class JavaViewConstraints {

	private String m_placement;

	public JavaViewConstraints(String placement) {
		m_placement = placement;
	}
}
