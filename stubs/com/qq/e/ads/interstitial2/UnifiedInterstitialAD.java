/*
 * Stand-in for the GDT ad SDK's UnifiedInterstitialAD (com.qq.e, not served here): loadAD() gets
 * one ad built from the placement id (see GdtAds); show() opens it in a dialog (opened, exposure);
 * a tap on it is a click, closing the dialog reports closed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qq.e.ads.GdtAds;
import com.qq.e.comm.pi.IBidding;

import java.util.Map;

public class UnifiedInterstitialAD implements IBidding {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GdtAds.onMain(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public int getECPM() {
        return GdtAds.ecpm(posId);
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        TextView ad = new TextView(activity);
        ad.setText("GDT interstitial " + posId);
        ad.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        loaded = false;
    }
}
