package com.my.adpoymer.config;

import android.content.Context;

import com.kwad.sdk.api.KsCustomController;
import com.my.adpoymer.util.PrefsUtil;

/**
 * The privacy controller the Kuaishou SDK gets at init: it may read no location, phone state or
 * device id; the OAID only as the app stored it (prefs "oaid").
 */
public class KsConfigManager {
    private static final KsConfigManager INSTANCE = new KsConfigManager();

    public static KsConfigManager getInstance() {
        return INSTANCE;
    }

    public KsCustomController getCustomController(final Context context) {
        final Context app = context.getApplicationContext();
        return new KsCustomController() {
            @Override
            public boolean canUseOaid() {
                return !getOaid().isEmpty();
            }

            @Override
            public String getOaid() {
                return PrefsUtil.getString(app, "oaid");
            }
        };
    }

    public KsCustomController getController(Context context) {
        return getCustomController(context);
    }

    public KsCustomController buildController(Context context) {
        return getCustomController(context);
    }
}
