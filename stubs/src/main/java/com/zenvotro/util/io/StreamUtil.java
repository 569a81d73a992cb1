// Stand-in for the host's stream helper.
package com.zenvotro.util.io;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	/**
	 * Reads the whole stream.
	 */
	public static byte[] inputStreamToBytes(InputStream is) throws IOException {
		return is.readAllBytes();
	}
}
