/*
 * Stand-in for the Kuaishou ad SDK's AdExposureFailedReason (com.kwad, not served here): why an
 * ad was not shown, with the winner's price.
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;

    public AdExposureFailedReason setWinEcpm(int winEcpm) {
        this.winEcpm = winEcpm;
        return this;
    }
}
