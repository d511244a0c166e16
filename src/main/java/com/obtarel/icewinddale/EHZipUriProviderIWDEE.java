/*
 * Gives the expansion zip content provider an authority string specific to this game.
 */
package com.obtarel.icewinddale;

import com.obtarel.infinity.EHZipUriProvider;

public class EHZipUriProviderIWDEE extends EHZipUriProvider {

	@Override
	public String getAuthority() {
		return "com.obtarel.infinity.EHZipUriProviderIWDEE";
	}

}
