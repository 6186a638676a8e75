/*
 * Keeps only the application-wide Context derived from whatever Context it is given.
 */
package com.my.adpoymer.edimob.config;

import android.content.Context;

public class MobAdConfig {
    public Context context;
    public MobAdConfig(Context context) {
        this.context=context.getApplicationContext();
    }

}
