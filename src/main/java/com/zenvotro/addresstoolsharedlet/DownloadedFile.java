/*
 * Holds the result of a download: an InputStream paired with a success flag, both of which can be
 * changed later through setters. A default instance reports failure and holds no stream.
 */
package com.zenvotro.addresstoolsharedlet;

import java.io.InputStream;

/**
 * Value object for downloaded documents.
 */
class DownloadedFile {
	
	private InputStream m_inputStream = null;
	private boolean m_downloadSucceeded = false;
	
	public DownloadedFile(InputStream _inputStream
		,boolean _downloadSucceeded) {
		m_inputStream = _inputStream;
		m_downloadSucceeded = _downloadSucceeded;
	}

	/**
	 * Delegates to the two-argument constructor, giving a null stream and a false flag.
	 */
	public DownloadedFile() {
		this(null, false);
	}
	
	
	public InputStream getInputStream() {
		return m_inputStream;
	}

	public void setInputStream(InputStream _is) {
		m_inputStream = _is;
	}

	public boolean isDownloadSucceeded() {
		return m_downloadSucceeded;
	}

	public void setDownloadSucceeded(boolean _downloadSucceeded) {
		m_downloadSucceeded = _downloadSucceeded;
	}

}
