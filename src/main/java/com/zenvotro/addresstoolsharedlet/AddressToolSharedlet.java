/*
 * Constructs the address tool sharedlet, handing its base class the MIME type held by
 * AddressToolSharedletInfo.
 */
package com.zenvotro.addresstoolsharedlet;

import com.zenvotro.sharedlet.DefaultSharedletImpl;

public class AddressToolSharedlet extends DefaultSharedletImpl {

	public AddressToolSharedlet() {
		super(AddressToolSharedletInfo.g_sharedletMIME);
	}
}
