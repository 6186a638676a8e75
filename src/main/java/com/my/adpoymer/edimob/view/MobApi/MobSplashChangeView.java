/*
 * Builds one variant of the splash ad view on top of MobSplashConstantView, chosen by a numeric
 * drawable type. The constructor stores the type, inflates the matching layout through indexType
 * and passes it to the inherited inflateView. The overridden drawableIndexType then sends the view
 * to a per-layout helper that sizes, rotates or tints its children. initView swaps the default
 * accent colour for the optimize object's backdrop colour when one is given, and colorBackground
 * is the state all the helpers share. Types 25, 26 and 32 get a layout here but no extra styling.
 */
package com.my.adpoymer.edimob.view.MobApi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.adpoymer.R;
import com.my.adpoymer.edimob.interfaces.MySplashListener;
import com.my.adpoymer.edimob.model.NativeAd;
import com.my.adpoymer.edimob.model.edimob.BidObject;
import com.my.adpoymer.edimob.model.edimob.OptimizeObject;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.weiget.ArcLineView;
import com.my.adpoymer.weiget.RoundedFoldingView;
import com.my.adpoymer.weiget.RoundedRelativeLayout;

public class MobSplashChangeView extends MobSplashConstantView {

    /**
     * Default accent colour, replaced in initView when a backdrop colour is supplied; helpers read
     * whatever value it holds when they run.
     */
    private int colorBackground = Color.parseColor("#d96069");

    // Maps the drawable type to its layout resource; 0 for unknown types
    private int indexType(int indexDrawbleType) {
        switch (indexDrawbleType) {
            case 21:
            case 22:
            case 29:
            case 30:
                return R.layout.my_splash_element_plate_layout;
            case 23:
            case 24:
            case 31:
                return R.layout.my_splash_fold_plate_layout;
            case 27:
            case 28:
            case 33:
                return R.layout.my_recommended_sideling_layout;
            case 25:
            case 26:
            case 32:
                return R.layout.my_recommended_plate_layout;

        }
        return 0;
    }

    public MobSplashChangeView(int indexDrawbleType, Context _context, ViewGroup _boot_logo,
                               NativeAd _adData, BidObject bidObject, OptimizeObject optimizeObject, MySplashListener _adListener) {
        super(_context, _boot_logo, _adData, bidObject, optimizeObject, _adListener);
        // Assigned before inflateView so that anything reading the field during that call, such as
        // splashElementLayoutView, sees the current type.
        this.indexDrawbleType = indexDrawbleType;
        View view = View.inflate(_context, indexType(indexDrawbleType), null);
        inflateView(view, this.indexDrawbleType);
    }

    @Override
    public void drawableIndexType(View view, int indexDrawbleType) {
        // Groups match those in indexType, so each helper only looks up ids from the layout it was
        // built for.
        switch (indexDrawbleType) {
            case 23:
            case 24:
            case 31:
                splashOrigamLayoutView(view);
                break;
            case 21:
            case 22:
            case 29:
            case 30:
                splashElementLayoutView(view);
                break;
            case 27:
            case 28:
            case 33:
                recommendedSidelingLayoutView(view);
                break;

        }
    }

    private void recommendedSidelingLayoutView(View view) {
        int[] size = ScreenUtil.getScreenSize(context);
        // Image height is 65% of the first screen dimension minus 40dp of margin; with 1080 and a
        // density of 3 this gives (1080 - 120) * 0.65 = 624.
        int h = (int) ((size[0] - DensityUtil.dip2px(context, 40.0F)) * 0.65);
        if (mobImageView != null) {
            // The video splash gets this same LayoutParams instance, so both views share height h.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mobImageView.getLayoutParams();
            lp.height = h;
            mobImageView.setLayoutParams(lp);
            if (mobMediaVideoSplash != null)
                mobMediaVideoSplash.setLayoutParams(lp);
        }
        ((RelativeLayout) view.findViewById(R.id.my_sideling_content)).setRotation(8);
        RoundedRelativeLayout roundedRelativeLayout = view.findViewById(R.id.round_parent);
        if (roundedRelativeLayout != null) {
            roundedRelativeLayout.setRectAdius(30.0F);
            RelativeLayout.LayoutParams lp_imag = (RelativeLayout.LayoutParams) roundedRelativeLayout.getLayoutParams();
            // Rounded parent sits 20dp shorter than the image, so 624 - 60 = 564 pixels in the
            // example above.
            lp_imag.height = h - DensityUtil.dip2px(context, 20.0F);
            roundedRelativeLayout.setLayoutParams(lp_imag);
        }

        FrameLayout frameLayout = view.findViewById(R.id.my_rec_container);
        RelativeLayout.LayoutParams lp_fl = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        // Container takes 60% of the second screen dimension, so 2400 gives 1440.
        lp_fl.height = (int) (size[1] * 0.6);
        frameLayout.setLayoutParams(lp_fl);

        // Any exception while tinting, such as a missing text or line view, is swallowed so the
        // layout still shows in its default colours.
        try {
            TextView push_des = view.findViewById(R.id.my_ad_push_text);
            push_des.setTextColor(colorBackground);
            push_des.setAlpha(0.85f);

            TextView ad_des = view.findViewById(R.id.my_ad_recommended_text);
            ad_des.setTextColor(colorBackground);
            ad_des.setAlpha(0.85f);

            FrameLayout ad_line = view.findViewById(R.id.my_ad_recommended_line);
            ad_line.setBackgroundColor(colorBackground);
            ad_line.setAlpha(0.85f);
        } catch (Exception e) {
        }
    }


    private void splashOrigamLayoutView(View view) {
        RoundedFoldingView foldingView = view.findViewById(R.id.my_rounded_folding_view);
        foldingView.setSlice(75);
    }

    private void splashElementLayoutView(View view) {
        LinearLayout titleRegionParent = view.findViewById(R.id.title_region_parent);
        if (titleRegionParent != null) {
            titleRegionParent.setVisibility(
                    indexDrawbleType != 21 && indexDrawbleType != 29 ? View.VISIBLE : View.GONE);
        }
        ArcLineView arcLineView = view.findViewById(R.id.my_arc_line_view);
        if (arcLineView != null) {
            // Arc range is 90 when the ad has no description and 110 when it has one.
            arcLineView.setRangeHeight(TextUtils.isEmpty(mobNativeInfo.getDescription()) ? 90 : 110);
            arcLineView.setFillColor(colorBackground);
        }
        RoundedRelativeLayout click_btn = view.findViewById(R.id.round_parent);
        click_btn.setRoundBackground(colorBackground);
    }

    @Override
    public void initView(View view) {
        if (mOptimizeObject != null) {
            String backdropColor = mOptimizeObject.getBackdropColor();
            if (!TextUtils.isEmpty(backdropColor)) {
                // Color.parseColor throws IllegalArgumentException on an unparsable string, and
                // nothing here catches it.
                colorBackground = Color.parseColor(backdropColor);
            }
        }
        FrameLayout tanx_native_ad_container = (FrameLayout) view.findViewById(R.id.tanx_native_ad_container);
        tanx_native_ad_container.setBackgroundColor(colorBackground);
    }

    @Override
    public void remove() {
    }
}
