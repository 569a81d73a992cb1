// Stand-in for the host's renderer of a Java view: its rendering is the view's component.
package com.zenvotro.sharedlet;

import java.awt.Component;

public class JavaViewRenderer implements SharedletViewRenderer {

	private SharedletView m_view;
	private Component m_component;

	public JavaViewRenderer(SharedletView view, Component component) {
		m_view = view;
		m_component = component;
	}

	public Object getRendering() {
		return m_component;
	}
}
