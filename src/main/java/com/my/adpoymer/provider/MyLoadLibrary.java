/*
 * Loads the native ad library once and routes click-result requests either to the native method or
 * to a Java fallback. AdConfig.libraryState is shared state: 0 means not yet tried, 1 means loaded
 * and -1 means loading failed.
 */
package com.my.adpoymer.provider;

import com.my.adpoymer.config.AdConfig;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.ScreenUtil;

public class MyLoadLibrary {

    static {
        try {
            // A failed load leaves the state at -1, so the load is not tried again.
            if (AdConfig.libraryState == 0) {
                System.loadLibrary("my_ad_Library");
                AdConfig.libraryState = 1;
            }
            LogUtil.log("MyLoadLibrary CMakeLibrary Loading system .so Successful");
        } catch (UnsatisfiedLinkError e) {
            AdConfig.libraryState = -1;
            LogUtil.log("MyLoadLibrary CMakeLibrary Loading system .so error: :" + e.getMessage());
        }
    }

    public static  native void clickBuckle(int adType , MyLoadLibraryListener myLoadLibraryListener);

    // Uses the native library when it loaded, otherwise computes the result in Java
    public static void  clickWithFallback(int adType , MyLoadLibraryListener myLoadLibraryListener){
        if (AdConfig.libraryState == 1) {
            clickBuckle(adType,myLoadLibraryListener);
            LogUtil.log("Successful isLoadingLibrary so");
        } else {
            // With a null listener, the fallback result is computed but dropped.
            if (myLoadLibraryListener != null)
                myLoadLibraryListener.onResult(ScreenUtil.getBuckleResult(adType));
            LogUtil.log("Error isLoadingLibrary to DeviceUtils advertisement");
        }
    }
}
