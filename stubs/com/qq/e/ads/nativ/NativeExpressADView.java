/*
 * Stand-in for the GDT ad SDK's NativeExpressADView (com.qq.e, not served here): a template ad
 * view; render() fills it and reports render success to its loader's listener; on a window it
 * reports exposure, a tap a click.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.GdtAds;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;

public class NativeExpressADView extends FrameLayout implements IBidding {
    private final String posId;
    private final AdData data;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, int index, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.data = new AdData("GDT " + posId + " #" + index, "Ad " + (index + 1) + " of placement " + posId);
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public AdData getBoundData() {
        return data;
    }

    public int getECPM() {
        return GdtAds.ecpm(posId);
    }

    public boolean isValid() {
        return true;
    }

    public void render() {
        GdtAds.onMain(() -> {
            TextView text = new TextView(getContext());
            text.setText(data.getTitle() + "\n" + data.getDesc());
            removeAllViews();
            addView(text);
            listener.onRenderSuccess(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
