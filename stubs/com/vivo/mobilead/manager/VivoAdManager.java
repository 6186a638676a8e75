/*
 * Stand-in for the vivo ad SDK's VivoAdManager (com.vivo, not served here): SDK init. It keeps the config, counts the
 * inits (INITS) and reports success on the main thread.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAds;

import java.util.concurrent.atomic.AtomicInteger;

public class VivoAdManager {
    public static final AtomicInteger INITS = new AtomicInteger();
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile VAdConfig config;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        this.config = config;
        INITS.incrementAndGet();
        VivoAds.onMain(callback::suceess);
    }

    public VAdConfig getConfig() {
        return config;
    }
}
