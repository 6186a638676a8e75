/*
 * Stand-in for the JD union ad SDK's self-render ad (JADNative) under the second name the code
 * uses; the stand-in's class is o.m.a.a.i2.a, which implements it.
 */
package vendor.ads.sdk.core.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vendor.ads.sdk.core.bean.material.MaterialData;

public interface FeedNativeAd {
    List<MaterialData> getDataList();

    void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                            NativeInteractionListener listener);
}
