/*
 * Stand-in for the Kuaishou ad SDK's SdkConfig (com.kwad, not served here): app id, privacy
 * controller and the start callback.
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final KsCustomController controller;
    final KsInitCallback startCallback;

    private SdkConfig(Builder b) {
        appId = b.appId;
        controller = b.controller;
        startCallback = b.startCallback;
    }

    public static class Builder {
        private String appId;
        private KsCustomController controller;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
