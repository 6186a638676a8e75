/*
 * Stand-in for the ByteDance downloader bundled in the Pangle SDK (com.ss.android.socialbase, not served here): the settings a downloader is built from.
 */
package com.ss.android.socialbase.downloader.downloader;

public class DownloaderBuilder {
    public Downloader build() {
        return new Downloader(this);
    }
}
