/*
 * Stand-in for the ByteDance downloader bundled in the Pangle SDK (com.ss.android.socialbase, not served here): the component manager (obfuscated name u) holding the default component, the app context
 * and the builder the downloader was set up with.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public class u {
    private static volatile ue component;
    private static volatile Context context;
    private static volatile DownloaderBuilder builder;

    /** Installs the default component. */
    public static void ad(ue defaultComponent) {
        component = defaultComponent;
    }

    public static void ad(Context appContext) {
        if (appContext != null) {
            context = appContext.getApplicationContext();
        }
    }

    /** Applies a builder unless one is applied already. */
    public static synchronized void ad(DownloaderBuilder b) {
        if (builder == null) {
            builder = b;
        }
    }

    /** Whether a builder has been applied. */
    public static boolean p() {
        return builder != null;
    }

    /** Replaces the applied builder. */
    public static synchronized void a(DownloaderBuilder b) {
        builder = b;
    }
}
