// Stand-in for the host's launcher service, which opens a document with this machine's application:
// it prints the address it is asked to open and answers whether that file exists.
package com.zenvotro.host;

import com.zenvotro.sharedlet.LauncherService;

import java.io.File;
import java.net.URL;

public class LocalLauncherService implements LauncherService {

	public boolean launch(URL url) {
		System.out.println("Open " + url);
		return new File(url.getPath()).isFile();
	}
}
