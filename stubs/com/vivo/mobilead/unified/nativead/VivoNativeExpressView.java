/*
 * Stand-in for the vivo ad SDK's VivoNativeExpressView (com.vivo, not served here): a rendered template feed ad; its
 * price and bid notices.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.VivoAds;

public class VivoNativeExpressView extends FrameLayout {
    private String positionId;

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public VivoNativeExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    VivoNativeExpressView(Context context, String positionId) {
        super(context);
        this.positionId = positionId;
        addView(VivoAds.card(context, "vivo feed " + positionId));
    }

    public int getPrice() {
        return VivoAds.price(positionId);
    }

    public void sendWinNotification(int price) {
        VivoAds.win("VivoNativeExpressView", positionId, price);
    }

    public void sendLossNotification(int reason, int price) {
        VivoAds.loss("VivoNativeExpressView", positionId, reason, price);
    }
}
