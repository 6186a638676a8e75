/*
 * Stand-in for the GDT ad SDK's SplashAD (com.qq.e, not served here): fetchAdOnly() gets one ad
 * built from the placement id (see GdtAds), valid for 30 minutes from the fetch; showAd() puts its
 * picture into the container and reports present and exposure; a tap reports a click and closes.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.GdtAds;
import com.qq.e.comm.pi.IBidding;

public class SplashAD implements IBidding {
    public static final long VALIDITY_MS = 30 * 60 * 1000L;
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final String token;
    private long expireAt;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void fetchAdOnly() {
        expireAt = SystemClock.elapsedRealtime() + VALIDITY_MS;
        GdtAds.onMain(() -> listener.onADLoaded(expireAt));
    }

    public boolean isValid() {
        return expireAt > SystemClock.elapsedRealtime();
    }

    public int getECPM() {
        return GdtAds.ecpm(posId);
    }

    public void showAd(ViewGroup container) {
        TextView ad = new TextView(context);
        ad.setText("GDT splash " + posId);
        ad.setOnClickListener(v -> {
            listener.onADClicked();
            container.removeView(ad);
            listener.onADDismissed();
        });
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
    }
}
