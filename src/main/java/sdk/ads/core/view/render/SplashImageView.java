package sdk.ads.core.view.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.adpoymer.config.AdConfig;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.ImageLoader;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

/**
 * The splash template for a vivo self-render ad: its picture with title and description in a
 * container registered with vivo (vivo reports show and click to the loader). It closes by its
 * close button or after AdConfig.splashDelay; a picture that fails to load fails the splash.
 */
public class SplashImageView {
    protected final Context context;
    protected final NativeResponse response;
    protected final SpreadListener listener;
    private final ViewGroup skipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed;

    public SplashImageView(Context context, AdModel.SlotConfig config, ViewGroup skipView, String suffix, NativeResponse response,
                           boolean needReport, boolean canShake, SpreadListener listener) {
        this.context = context;
        this.skipView = skipView;
        this.response = response;
        this.listener = listener;
    }

    /** Loads the picture, then puts the ad into the container and registers it. */
    public void loadBitmap(final ViewGroup container) {
        handler.postDelayed(this::close, AdConfig.splashDelay);
        ImageLoader.getInstance().load(response.getImgUrl().isEmpty() ? response.getAdMarkUrl() : response.getImgUrl().get(0),
                new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        if (closed) {
                            return;
                        }
                        container.addView(build(drawable), new FrameLayout.LayoutParams(-1, -1));
                    }

                    @Override
                    public void onError(Exception e) {
                        if (closed) {
                            return;
                        }
                        handler.removeCallbacksAndMessages(null);
                        listener.onAdFailed("8502");
                    }
                });
    }

    private View build(Drawable picture) {
        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageDrawable(picture);
        column.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        TextView title = new TextView(context);
        title.setText(response.getTitle());
        title.setTextSize(18);
        column.addView(title);
        TextView desc = new TextView(context);
        desc.setText(response.getDesc());
        column.addView(desc);
        addMedia(adContainer, column);
        adContainer.addView(column, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("跳过");
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> close());
        adContainer.addView(close, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END));
        if (skipView != null) {
            skipView.setOnClickListener(v -> close());
        }
        return adContainer;
    }

    /** Registers the container with vivo; the video template adds its player first. */
    protected void addMedia(VivoNativeAdContainer adContainer, LinearLayout column) {
        response.registerView(adContainer, null);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        listener.onAdClose("");
    }
}
