// Stand-in for the host's base class of a sharedlet: keeps the sharedlet's MIME type.
package com.zenvotro.sharedlet;

public class DefaultSharedletImpl {

	private String m_mimeType;

	public DefaultSharedletImpl(String mime) {
		m_mimeType = mime;
	}

	public String getMIMEType() {
		return m_mimeType;
	}
}
