/*
 * Stand-in for the vivo ad SDK's NativeResponse (com.vivo, not served here): one self-render ad built from its position
 * id. registerView() reports show to the loader's listener once the container is on a window, and
 * a click for each tap on it.
 */
package com.vivo.ad.nativead;

import android.widget.FrameLayout;

import com.vivo.ad.model.AppElement;
import com.vivo.ad.view.IActionView;
import com.vivo.mobilead.unified.base.VivoAds;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final String positionId;
    private final int index;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, int index, NativeAdListener listener) {
        this.positionId = positionId;
        this.index = index;
        this.listener = listener;
    }

    public int getPrice() {
        return VivoAds.price(positionId);
    }

    public void sendWinNotification(int price) {
        VivoAds.win("NativeResponse", positionId, price);
    }

    public void sendLossNotification(int reason, int price) {
        VivoAds.loss("NativeResponse", positionId, reason, price);
    }

    public String getTitle() {
        return "vivo ad " + positionId;
    }

    public String getDesc() {
        return "vivo ad " + (index + 1) + " of position " + positionId;
    }

    public String getAdMarkUrl() {
        return VivoAds.image(positionId + "mark", 8, 8);
    }

    public List<String> getImgUrl() {
        return Collections.singletonList(VivoAds.image(positionId + index, 32, 18));
    }

    /** 4 is video; these ads are pictures. */
    public int getMaterialMode() {
        return 1;
    }

    public void registerView(VivoNativeAdContainer container, NativeVideoView videoView) {
        container.setOnClickListener(v -> listener.onClick(this));
        VivoAds.onShown(container, () -> listener.onAdShow(this));
    }

    /** The download button of an app ad; these ads download nothing. */
    public IActionView getActionView() {
        return null;
    }

    /** The download app's compliance data; these ads download nothing. */
    public AppElement getAppMiitInfo() {
        return null;
    }

    public void bindLogoView(FrameLayout.LayoutParams params) {
    }

    public void bindPrivacyView(FrameLayout.LayoutParams params) {
    }
}
