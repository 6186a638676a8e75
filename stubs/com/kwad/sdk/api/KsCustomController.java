/*
 * Stand-in for the Kuaishou ad SDK's KsCustomController (com.kwad, not served here): what the SDK
 * may read from the device; by default nothing.
 */
package com.kwad.sdk.api;

public abstract class KsCustomController {
    public boolean canReadLocation() {
        return false;
    }

    public boolean canUsePhoneState() {
        return false;
    }

    public boolean canUseOaid() {
        return false;
    }

    public String getOaid() {
        return null;
    }
}
