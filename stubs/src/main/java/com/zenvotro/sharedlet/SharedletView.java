// Stand-in for the host's view interface: what the host calls on a sharedlet's view.
package com.zenvotro.sharedlet;

public interface SharedletView {

	void activate();

	void deactivate();

	String getID();

	SharedletViewRenderer getRenderer(String mime);
}
