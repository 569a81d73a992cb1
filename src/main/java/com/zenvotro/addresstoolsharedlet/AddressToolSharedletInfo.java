/*
 * Supplies the address tool's metadata: its MIME type, the description "Session Address Tool",
 * version 1.0, a list holding one view description and an empty logic list. The constructor fills
 * the view list and then sets capabilities, a moderatable entry and two roles through inherited
 * helpers. getViewInfos and getLogicInfos return the stored Vector objects themselves, so a caller
 * that changes them changes this instance's state.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.sharedlet.SharedletInfo;
import com.zenvotro.sharedlet.SharedletRCUtil;

import java.util.Vector;

/**
 * Describes the AddressToolSharedlet sharedlet.
 */
public class AddressToolSharedletInfo extends SharedletRCUtil implements SharedletInfo {
	
	/**
	 * Read by AddressToolSharedlet for its base constructor and returned by getMIMEType, so both
	 * classes report the same type.
	 */
	public static String g_sharedletMIME = "application/x-sharedlet-addresstool";
	private static final String[] s_supportedDocTypes = {""};
	
	private Vector m_viewInfos = new Vector();
	private Vector m_logicInfos = new Vector();
	
	
	public AddressToolSharedletInfo() {
		// Only one view description is ever added, so the view list always holds exactly this
		// entry unless a caller changes the returned Vector.
		m_viewInfos.addElement(new AddressToolViewInfo());
	
		setCapabilities( "navigate");
		setModeratable( "Navigate", "navigate" );
		setRole( "Presenter", "navigate", "Address Tool" );
		setRole("Participant", "", "");

	}
	

	public String getDescription() {
		return "Session Address Tool";
	}

	
	public String getMIMEType() {
		return g_sharedletMIME;
	}


	public double getVersion() {
		return 1.0;
	}

	public Vector getViewInfos() {
		return m_viewInfos;
	}

	public Vector getLogicInfos() {
		return m_logicInfos;
	}

	
	public String[] getSupportedDocumentTypes() {
		return s_supportedDocTypes;	
	}
	
}
