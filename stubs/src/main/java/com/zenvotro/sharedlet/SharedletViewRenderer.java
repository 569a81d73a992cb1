// Stand-in for the host's renderer interface: gives what the host shows for a view.
package com.zenvotro.sharedlet;

public interface SharedletViewRenderer {

	Object getRendering();
}
