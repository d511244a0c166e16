/*
 * Subclass of EHZipUriProvider that overrides only the authority string it reports.
 */
package com.obtarel.infinity;

public class EHZipUriProviderSOD extends EHZipUriProvider {
    @Override
    public String getAuthority() {
        // Returns a fixed constant, the same on every call.
        return "com.obtarel.infinity.EHZipUriProviderSOD";
    }
}
