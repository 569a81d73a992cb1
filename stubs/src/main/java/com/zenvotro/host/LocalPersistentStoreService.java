// Stand-in for the host's persistent store service: the parameters are kept in a properties file
// in the store's folder, so they survive a restart, and temporary files are made in that folder.
package com.zenvotro.host;

import com.zenvotro.sharedlet.PersistentStoreService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class LocalPersistentStoreService implements PersistentStoreService {

	private File m_folder;
	private File m_file;
	private Properties m_parameters = new Properties();

	public LocalPersistentStoreService(File folder) throws IOException {
		m_folder = folder;
		m_file = new File(folder, "store.properties");
		if (m_file.isFile()) {
			try (InputStream is = new FileInputStream(m_file)) {
				m_parameters.load(is);
			}
		}
	}

	public String getParameter(String key) {
		return m_parameters.getProperty(key);
	}

	public synchronized void setParameter(String key, String value) {
		if (value == null) {
			m_parameters.remove(key);
		}
		else {
			m_parameters.setProperty(key, value);
		}
		m_folder.mkdirs();
		try (OutputStream os = new FileOutputStream(m_file)) {
			m_parameters.store(os, null);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getTemporaryFileRoot() {
		m_folder.mkdirs();
		return m_folder.getPath();
	}

	public File createTemporaryFile(String name) throws IOException {
		int dot = name.lastIndexOf('.');
		return File.createTempFile("doc", dot < 0 ? null : name.substring(dot), new File(getTemporaryFileRoot()));
	}
}
