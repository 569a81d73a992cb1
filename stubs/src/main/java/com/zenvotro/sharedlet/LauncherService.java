// Stand-in for the host's launcher service: opens a document with this machine's application.
package com.zenvotro.sharedlet;

import java.net.URL;

public interface LauncherService {

	/**
	 * Returns false when no application can open the document.
	 */
	boolean launch(URL url);
}
