package sdk.ads.core.view.render;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

/**
 * The splash template for a vivo self-render ad that may be a video (material mode 4): the video
 * plays above the texts; a picture ad shows as in SplashImageView.
 */
public class SplashVideoView extends SplashImageView {

    public SplashVideoView(Context context, AdModel.SlotConfig config, ViewGroup skipView, String suffix, NativeResponse response,
                           boolean needReport, boolean canShake, SpreadListener listener) {
        super(context, config, skipView, suffix, response, needReport, canShake, listener);
    }

    @Override
    protected void addMedia(VivoNativeAdContainer adContainer, LinearLayout column) {
        if (response.getMaterialMode() != 4) {
            super.addMedia(adContainer, column);
            return;
        }
        NativeVideoView video = new NativeVideoView(context);
        column.addView(video, 0, new LinearLayout.LayoutParams(-1, 0, 1));
        response.registerView(adContainer, video);
        video.start();
    }
}
