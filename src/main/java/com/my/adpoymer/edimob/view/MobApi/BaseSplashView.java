package com.my.adpoymer.edimob.view.MobApi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.adpoymer.edimob.model.edimob.AdmObject;
import com.my.adpoymer.edimob.model.edimob.OptimizeObject;
import com.my.adpoymer.edimob.util.AdCheckUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.PrefsUtil;

/**
 * Shared settings of the own-ADX splash views, read from the bid's display settings by BaseFre():
 * which extra click features are on (shake, twist, slide) and whether the close button works.
 */
public class BaseSplashView {
    public Context context;
    public OptimizeObject mOptimizeObject;
    public String adSpaceid;
    public int canlight = 0;
    public boolean canlightzhxing = false;
    /** The close button works; stays true unless the bid's settings turn it off. */
    public boolean btnTh = true;
    public int shake_support = 0;
    public int niu_support = 0;
    public int hua_support = 0;
    public String huayihua_distance;
    /** Only the call-to-action takes clicks (else the whole view). */
    public boolean clickType = false;
    /** Count shakes (direction changes) rather than one strong movement. */
    public boolean needRe = false;
    public int shake_num = 15;
    public long shakevibrate = 500;
    public String niuyiniu_distance;

    /**
     * The extra features are switched on only while the ad space's click count is below the bid's
     * frequency and its last click is longer ago than the bid's interval.
     */
    public void BaseFre() {
        if (mOptimizeObject == null) {
            return;
        }
        if (!AdCheckUtil.checkFrequency(context, mOptimizeObject.getFre(), adSpaceid)
                || System.currentTimeMillis() - PrefsUtil.getLong(context, "dis" + adSpaceid)
                <= mOptimizeObject.getDis() * 60000L) {
            return;
        }
        String shake = mOptimizeObject.getShake();
        if (!TextUtils.isEmpty(shake)) {
            shake_support = 1;
            String[] split = shake.split("_");
            if (split.length > 1) {
                try {
                    shake_num = Integer.parseInt(split[0]);
                    shakevibrate = Long.parseLong(split[1]);
                } catch (NumberFormatException ignored) {
                }
            }
            if (shake_num == 0) {
                shake_num = 15;
            }
        }
        niuyiniu_distance = mOptimizeObject.getTwist();
        if (!TextUtils.isEmpty(niuyiniu_distance)) {
            niu_support = 1;
        }
        String slide = mOptimizeObject.getSlide();
        if (!TextUtils.isEmpty(slide)) {
            hua_support = 1;
            huayihua_distance = slide.split("_")[0];
        }
        btnTh = mOptimizeObject.isCloseBtnClick();
    }

    /** The ad-source mark: an image when the bid's logo is a URL, else its text with "广告". */
    public void setMobAdLogo(AdmObject admObject, final TextView logoText, final ImageView logoImage) {
        boolean isUrl = false;
        if (admObject != null && !TextUtils.isEmpty(admObject.getLogo())) {
            String logo = admObject.getLogo();
            isUrl = logo.contains("http://") || logo.contains("https://");
            if (isUrl) {
                ImageLoader.getInstance().load(logo, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        logoImage.setImageDrawable(drawable);
                    }

                    @Override
                    public void onError(Exception e) {
                        logoImage.setVisibility(View.GONE);
                    }
                });
            } else {
                logoText.setText(String.format("%s %s", logo, "广告"));
            }
        }
        logoText.setVisibility(isUrl ? View.GONE : View.VISIBLE);
        if (logoImage != null) {
            logoImage.setVisibility(isUrl ? View.VISIBLE : View.GONE);
        }
    }
}
