package sdk.ads.core.view.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.adpoymer.interfaces.BannerListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

/**
 * The banner template for a vivo self-render ad, registered with vivo (vivo reports show and click
 * to the loader): drawtype 1 and 3 show the picture alone, others the icon with title and
 * description. Its close button reports the close.
 */
public class BannerView extends VivoNativeAdContainer {
    private final NativeResponse response;
    private final BannerListener listener;
    private final int drawtype;

    public BannerView(Context context, AdModel.SlotConfig config, String suffix, NativeResponse response, BannerListener listener, int drawtype) {
        super(context);
        this.response = response;
        this.listener = listener;
        this.drawtype = drawtype;
    }

    public void show() {
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        boolean onePicture = drawtype == 1 || drawtype == 3;
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int height = DensityUtil.dp2px(getContext(), 60);
        row.addView(image, new LinearLayout.LayoutParams(onePicture ? -1 : height, height));
        load(onePicture && !response.getImgUrl().isEmpty() ? response.getImgUrl().get(0) : response.getAdMarkUrl(), image);
        if (!onePicture) {
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(response.getTitle());
            texts.addView(title);
            TextView desc = new TextView(getContext());
            desc.setText(response.getDesc());
            texts.addView(desc);
            row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        }
        addView(row, new FrameLayout.LayoutParams(-1, -2));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> listener.onAdClose(""));
        addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        response.registerView(this, null);
    }

    private void load(String url, ImageView image) {
        ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                image.setImageDrawable(drawable);
            }

            @Override
            public void onError(Exception e) {
                listener.onAdFailed(e.getMessage());
            }
        });
    }
}
