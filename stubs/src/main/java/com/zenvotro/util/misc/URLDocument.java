// Stand-in for the host's address document: an address, which may be hidden from participants.
package com.zenvotro.util.misc;

public class URLDocument extends MeetingDocument {

	private boolean m_visible;

	public URLDocument(String name) {
		this(name, true);
	}

	public URLDocument(String name, boolean visible) {
		super(name);
		m_visible = visible;
	}

	public boolean isFile() {
		return false;
	}
}
