package com.my.adpoymer.edimob.manager;

import android.app.Application;

/**
 * Entry of the own ADX SDK: init keeps the application, which the SDK's image loading and
 * preferences use.
 */
public class MobAdEntrance {
    private static final MobAdEntrance INSTANCE = new MobAdEntrance();
    private volatile Application application;

    public static MobAdEntrance getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** The application given to init, or null before it. */
    public Application getApplication() {
        return application;
    }
}
