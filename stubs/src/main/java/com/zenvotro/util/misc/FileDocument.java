// Stand-in for the host's prepared file document: its name, where it was kept, when changed and its size.
package com.zenvotro.util.misc;

public class FileDocument extends MeetingDocument {

	private String m_path;
	private long m_lastModified;
	private long m_size;

	public FileDocument(String name, String path, long lastModified, long size) {
		super(name);
		m_path = path;
		m_lastModified = lastModified;
		m_size = size;
	}

	public String getpath() {
		return m_path;
	}

	public long getSize() {
		return m_size;
	}

	public boolean isFile() {
		return true;
	}
}
