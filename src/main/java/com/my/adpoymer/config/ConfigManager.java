package com.my.adpoymer.config;

import android.content.Context;

import com.my.adpoymer.util.PrefsUtil;
import com.qumeng.advlib.core.QMCustomControl;

/**
 * The privacy controller the qumeng SDK gets at init, by the same rules as the Kuaishou one
 * (KsConfigManager): no Android id; the OAID only as the app stored it (prefs "oaid").
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public QMCustomControl getCustomController(final Context context) {
        final Context app = context.getApplicationContext();
        return new QMCustomControl() {
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUseOaid() {
                return !getOaid().isEmpty();
            }

            @Override
            public String getOaid() {
                return PrefsUtil.getString(app, "oaid");
            }
        };
    }
}
