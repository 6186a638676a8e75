package com.my.adpoymer.adapter.csj.views;

import android.content.Context;

import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;

/**
 * Splash template of drawtypes 1 and 16: the "dw" template's layout and behaviour.
 */
public class TTUnifiedSplashAdImageView extends TTDwSplashAdImageView {
    public TTUnifiedSplashAdImageView(Context context, AdModel.SlotConfig mBean, String suffix, Object mCreative,
                                      boolean mCanShake, SpreadListener listener) {
        super(context, mBean, suffix, mCreative, mCanShake, listener);
    }
}
