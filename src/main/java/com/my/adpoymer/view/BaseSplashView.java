package com.my.adpoymer.view;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.view.fall.FallingView;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Shared part of the splash and interstitial templates (not a View: each template inflates its
 * own): how the ad stays on screen, the app-information panel of download ads (the "six
 * elements") and the falling overlay.
 */
public class BaseSplashView {
    public Context context;
    public String suffix;
    public Object mCreative;
    public AdModel.SlotConfig mBean;
    /** Whether the close button works. */
    public boolean canSk = true;
    /** How long the ad stays after a close, in ms. */
    public long dresp = 0;
    /** Whether the whole picture is clickable. */
    public boolean cansc = false;
    /** How many shows the whole picture stays clickable. */
    public int openfre = 0;
    public boolean hasclickad = false;
    private View appInfo;
    private TextView appName, appVersion, appDeveloper, appPermissions, appPrivacy, appIntro;

    /** Applies the slot's stay mode (see AdModel.SlotConfig.setStay); other modes close at once. */
    public void Stayvige(Context context, double mode, double value) {
        canSk = true;
        dresp = 0;
        cansc = false;
        openfre = 0;
        if (mode == 1) {
            dresp = (long) value;
        } else if (mode == 2) {
            cansc = true;
            openfre = (int) value;
        }
    }

    /** True while the screen is mirrored to another (e.g. recording) display. */
    public boolean isScreenRecordingActive(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (dm == null) {
            return false;
        }
        for (Display display : dm.getDisplays()) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                return true;
            }
        }
        return false;
    }

    /** Finds the app-information panel of a splash layout. */
    public void initSixView(View view) {
        appInfo = view.findViewById(R.id.ly_bottom_view);
        appName = view.findViewById(R.id.my_app_name);
        appVersion = view.findViewById(R.id.my_app_version);
        appDeveloper = view.findViewById(R.id.my_app_version_develop);
        appPermissions = view.findViewById(R.id.my_app_version_quanxian);
        appPrivacy = view.findViewById(R.id.my_app_version_yinsixieyi);
        appIntro = view.findViewById(R.id.my_app_version_gongnengjieshao);
    }

    /** Fills the panel from the creative of a download ad; other ads leave it hidden. */
    public void initsixElemt() {
        if (appInfo == null || mCreative == null || suffix == null) {
            return;
        }
        if (suffix.equals("zxr")) {
            final NativeUnifiedADAppMiitInfo info = ((NativeUnifiedADData) mCreative).getAppMiitInfo();
            if (info == null) {
                return;
            }
            show(info.getAppName(), info.getVersionName(), info.getAuthorName());
            appPrivacy.setOnClickListener(v -> DensityUtil.showWebPage(context, info.getPrivacyAgreement(), "隐私协议", "1"));
            appPermissions.setOnClickListener(v -> DensityUtil.showWebPage(context, info.getPermissionsUrl(), "权限列表", "2"));
            appIntro.setOnClickListener(v -> DensityUtil.showWebPage(context, info.getDescriptionUrl(), "功能介绍", "1"));
        } else if (suffix.equals("kuaishouzxr")) {
            final KsNativeAd ad = (KsNativeAd) mCreative;
            if (ad.getAppName() == null || ad.getAppName().isEmpty()) {
                return;
            }
            show(ad.getAppName(), ad.getAppVersion(), ad.getCorporationName());
            appPrivacy.setOnClickListener(v -> DensityUtil.showWebPage(context, ad.getAppPrivacyUrl(), "隐私协议", "1"));
            appPermissions.setOnClickListener(v -> DensityUtil.showWebPage(context, null, "权限列表", "3", ad.getPermissionInfo()));
            appIntro.setOnClickListener(v -> DensityUtil.showWebPage(context, ad.getIntroductionInfoUrl(), "功能介绍", "1"));
        }
    }

    private void show(String name, String version, String developer) {
        appInfo.setVisibility(View.VISIBLE);
        appName.setText(name);
        appVersion.setText(version);
        appDeveloper.setText(developer);
    }

    /** The panel of an interstitial layout, filled from its creative. */
    public void intitInsertSixElemt(View view, Object creative) {
        initSixView(view);
        mCreative = creative;
        initsixElemt();
    }

    /** Starts the falling overlay of a template while the ad may be shown with it. */
    public void ShowFallView(Context context, FallingView fallingView) {
        if (fallingView != null && cansc) {
            fallingView.setVisibility(View.VISIBLE);
            fallingView.start();
        }
    }
}
