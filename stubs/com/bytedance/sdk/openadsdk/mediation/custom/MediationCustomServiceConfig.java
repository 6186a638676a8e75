/*
 * Stand-in for the ad mediation SDK's MediationCustomServiceConfig (not served here): the per-slot
 * console settings of a custom network: the adapter JSON and the network's own slot id.
 */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String customAdapterJson;
    private final String adnNetworkSlotId;

    public MediationCustomServiceConfig(String customAdapterJson, String adnNetworkSlotId) {
        this.customAdapterJson = customAdapterJson == null ? "" : customAdapterJson;
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    /** The adapter JSON typed into the console; "" when none, never null. */
    public String getCustomAdapterJson() {
        return customAdapterJson;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    @Override
    public String toString() {
        return "MediationCustomServiceConfig{json=" + customAdapterJson + ", slot=" + adnNetworkSlotId + "}";
    }
}
