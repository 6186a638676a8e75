package com.my.adpoymer.provider;

/** Result of the click rule of MyLoadLibrary: whether the click is held back. */
public interface MyLoadLibraryListener {
    void onResult(boolean buckle);
}
