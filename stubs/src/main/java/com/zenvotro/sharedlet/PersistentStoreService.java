// Stand-in for the host's persistent store service: parameters kept across sessions and temporary files.
package com.zenvotro.sharedlet;

import java.io.File;
import java.io.IOException;

public interface PersistentStoreService {

	String getParameter(String key);

	/**
	 * A null value removes the key.
	 */
	void setParameter(String key, String value);

	String getTemporaryFileRoot();

	/**
	 * Makes a new empty file with the extension of the given name.
	 */
	File createTemporaryFile(String name) throws IOException;
}
