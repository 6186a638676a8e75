/*
 * Stand-in for the ByteDance downloader bundled in the Pangle SDK (com.ss.android.socialbase, not served here): the default download component (obfuscated name ue) that the downloader installs first.
 */
package com.ss.android.socialbase.downloader.downloader;

public class ue {
}
