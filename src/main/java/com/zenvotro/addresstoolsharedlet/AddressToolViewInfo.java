/*
 * Describes the tool's single view: the title "Address Tool" with Java view constraints named
 * "tool".
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.sharedlet.JavaViewConstraints;
import com.zenvotro.sharedlet.SharedletViewInfoImpl;

public class AddressToolViewInfo extends SharedletViewInfoImpl {	
	public AddressToolViewInfo() {
		super("Address Tool",
			new JavaViewConstraints("tool")
		);
	}
}
