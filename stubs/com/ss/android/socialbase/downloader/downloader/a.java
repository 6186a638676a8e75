/*
 * Stand-in for the ByteDance downloader bundled in the Pangle SDK (com.ss.android.socialbase, not served here): the downloader's base class (obfuscated name a), which carries the public download API;
 * nothing in the tree downloads through it.
 */
package com.ss.android.socialbase.downloader.downloader;

public abstract class a {
}
