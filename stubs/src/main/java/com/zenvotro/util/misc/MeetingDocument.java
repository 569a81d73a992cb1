// Stand-in for the host's meeting document: a prepared file or an address.
package com.zenvotro.util.misc;

public abstract class MeetingDocument {

	private String m_name;

	protected MeetingDocument(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public abstract boolean isFile();
}
