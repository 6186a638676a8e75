/*
 * Stand-in for the Kuaishou ad SDK's KsScene (com.kwad, not served here): an ad request.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

public class KsScene {
    private final long posId;
    private int adNum;
    private final NativeAdExtraData extraData;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
        extraData = b.extraData;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public NativeAdExtraData getNativeAdExtraData() {
        return extraData;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private NativeAdExtraData extraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData extraData) {
            this.extraData = extraData;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
