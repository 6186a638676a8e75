/*
 * Stand-in for the ad mediation SDK's MediationAdSlot (not served here): the mediation part of an
 * AdSlot, which carries the host's extra objects ("config", "prices", "bannerLayout", ...) to the
 * custom adapters.
 */
package com.bytedance.sdk.openadsdk.mediation;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    private final Map<String, Object> extraObject;

    private MediationAdSlot(Map<String, Object> extraObject) {
        this.extraObject = extraObject;
    }

    /** The extras the host set; null when it set none. */
    public Map<String, Object> getExtraObject() {
        return extraObject;
    }

    public static class Builder {
        private Map<String, Object> extraObject;

        public Builder setExtraObject(String key, Object value) {
            if (extraObject == null) {
                extraObject = new HashMap<>();
            }
            extraObject.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(extraObject);
        }
    }
}
