/*
 * Stand-in for the qumeng ad SDK's AiClkAdManager (com.qumeng.advlib, not served here): the SDK
 * entry; init keeps the config, and each request object it makes answers with one ad built from
 * the request's own values (see QmAds).
 */
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QmAds;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private volatile QMConfig config;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(QMConfig config) {
        this.config = config;
    }

    public QMConfig getConfig() {
        return config;
    }

    public IMultiAdRequest createAdRequest() {
        return QmAds::request;
    }
}
