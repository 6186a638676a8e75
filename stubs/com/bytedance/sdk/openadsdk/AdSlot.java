/*
 * Stand-in for the ad mediation SDK's AdSlot (com.bytedance.sdk.openadsdk, not served here): the
 * request the host hands to a custom adapter's load(), with its mediation part and its extras.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.MediationAdSlot;

public class AdSlot {
    private final String codeId;
    private final int adCount;
    private final MediationAdSlot mediationAdSlot;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
        this.mediationAdSlot = builder.mediationAdSlot != null ? builder.mediationAdSlot : new MediationAdSlot.Builder().build();
    }

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public MediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            this.mediationAdSlot = mediationAdSlot;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
