package com.my.adpoymer.adapter.csj.views;

import android.content.Context;

import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;

/**
 * Splash template of drawtypes 4 and 17: the blue template's layout and behaviour.
 */
public class TTSplashOpenView extends TTBlueSplashAdImageView {
    public TTSplashOpenView(Context context, AdModel.SlotConfig mBean, String suffix, Object mCreative,
                            boolean mCanShake, SpreadListener listener) {
        super(context, mBean, suffix, mCreative, mCanShake, listener);
    }
}
