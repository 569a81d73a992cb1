// Stand-in for the host's description of a sharedlet.
package com.zenvotro.sharedlet;

import java.util.Vector;

public interface SharedletInfo {

	String getDescription();

	String getMIMEType();

	double getVersion();

	Vector getViewInfos();

	Vector getLogicInfos();

	String[] getSupportedDocumentTypes();
}
