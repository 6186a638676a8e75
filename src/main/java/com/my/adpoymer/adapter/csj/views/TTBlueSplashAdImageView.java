/*
 * Builds a horizontal splash view for a native creative from one of three sources, chosen by
 * suffix: "zxr" (NativeUnifiedADData), "kuaishouzxr" (KsNativeAd) or "qumengzxr" (IMultiAdObject).
 * The constructor inflates the layout and copies the title, description, icon URL and main image
 * URL from the creative. loadBitmap must then be called with a parent view. It starts an
 * auto-close timer, downloads the main image, adds the view to the parent and binds clicks and
 * exposure to the matching SDK. Clicks and exposures are passed to the SpreadListener. Closing,
 * from the timer or the close button, ends in reportClose after an optional dresp delay.
 */
package com.my.adpoymer.adapter.csj.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.config.AdConfig;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.view.AdLogoHelper;
import com.my.adpoymer.view.BaseSplashView;
import com.my.adpoymer.view.fall.FallingView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.ArrayList;
import java.util.List;

public class TTBlueSplashAdImageView extends BaseSplashView {
	private SpreadListener listener;
	private int recLen = 5;
	private View view;
	private RelativeLayout rel_open;
	private ImageView img;
	private ImageView top_icon;
	private TextView mTitle;
	private TextView mDesc;
	private TextView customShapeTextView;
	private TextView closeBt;
	private String mImageUrl = "";
	private String logoUrl;
	private ImageView logoImg;
	private NativeAdContainer nativeAdContainer;
	private boolean isClosed = false;
	private MediaView media_splash_img_pic;
	private boolean mCanShake = false;
	private FrameLayout frame_shake;
	private ImageView my_img_shake;
	private FrameLayout my_frame_shake;
	private FallingView fallingView;
	private AnimationDrawable animationDrawable;
	/**
	 * mCreative must be the type that matches suffix, since each branch below casts it without
	 * checking.
	 */
	public TTBlueSplashAdImageView(Context context, AdModel.SlotConfig mBean, String suffix, Object mCreative,boolean mCanShake, SpreadListener listener){
		this.context = context;
		this.suffix = suffix;
		this.listener = listener;
		this.mCreative = mCreative;
		this.mBean = mBean;
		view = LayoutInflater.from(context).inflate(R.layout.my_splash_blue_horizontal, null);
		rel_open  = (RelativeLayout) view.findViewById(R.id.rel_open);
		img = (ImageView) view.findViewById(R.id.my_img_pic);
		mTitle = (TextView) view.findViewById(R.id.my_txt_title);
		mDesc = (TextView) view.findViewById(R.id.my_txt_des);
		logoImg = (ImageView) view.findViewById(R.id.my_img_logo);
		nativeAdContainer = (NativeAdContainer) view.findViewById(R.id.my_native_ad_container);
		media_splash_img_pic = (MediaView)view.findViewById(R.id.media_splash_img_pic);
		top_icon = (ImageView) view.findViewById(R.id.top_icon);
		customShapeTextView = (TextView) view.findViewById(R.id.tv_custom);
		closeBt = (TextView) view.findViewById(R.id.my_txt_close);
		this.mCanShake = mCanShake;
		frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
		my_img_shake = (ImageView)view.findViewById(R.id.my_img_shake);
		my_frame_shake =  (FrameLayout)view.findViewById(R.id.my_frame_shake);
		fallingView = (FallingView)view.findViewById(R.id.falling);
		Stayvige(this.context, this.mBean.U(), this.mBean.m0());
		initSixView(view);
		// With a null creative, or a suffix matching no branch, no text or URL is filled in from
		// the creative.
		if(mCreative!=null){
			if(this.suffix.equals("zxr")){
				NativeUnifiedADData nativeUnifieADData = (NativeUnifiedADData) mCreative;
				mTitle.setText(nativeUnifieADData.getTitle());
				mDesc.setText(nativeUnifieADData.getDesc());
				logoUrl = nativeUnifieADData.getIconUrl();
				mImageUrl = nativeUnifieADData.getImgUrl();
			}else if(this.suffix.equals("kuaishouzxr")){
				KsNativeAd ksNativeAd = (KsNativeAd) mCreative;

				// The first image in the list is used. When the list is null or empty, the app
				// icon is used instead; for example, three images give the first one, and an empty
				// list gives the icon URL.
				mImageUrl = (ksNativeAd.getImageList()!=null && ksNativeAd.getImageList().size()>0)?ksNativeAd.getImageList().get(0).getImageUrl():ksNativeAd.getAppIconUrl();
				// For this source the title slot shows the action description, not an ad title.
				mTitle.setText(ksNativeAd.getActionDescription());
				mDesc.setText(ksNativeAd.getAdDescription());
				logoUrl = ksNativeAd.getAppIconUrl();
				// For Kuaishou the shake hint is the animated my_img_shake and my_frame_shake is
				// hidden. The Qumeng branch below does the reverse, because its frame later
				// receives the SDK twist view.
				if(mCanShake) {
					frame_shake.setVisibility(View.VISIBLE);
					my_img_shake.setVisibility(View.VISIBLE);
					my_frame_shake.setVisibility(View.GONE);
					my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
					// The cast only works if the resource inflates to an AnimationDrawable;
					// start() then runs its frames.
					animationDrawable = (AnimationDrawable)my_img_shake.getDrawable();
					animationDrawable.start();
				}

			}else if (this.suffix.equals("qumengzxr")){
				IMultiAdObject loader  = (IMultiAdObject) mCreative;
				mImageUrl = loader.getImageUrls()!=null && loader.getImageUrls().size()>0?loader.getImageUrls().get(0):loader.getAppLogoUrl();
				mTitle.setText(loader.getTitle());
				mDesc.setText(loader.getDesc());
				logoUrl = loader.getAppLogoUrl();
				if(mCanShake) {
					frame_shake.setVisibility(View.VISIBLE);
					my_frame_shake.setVisibility(View.VISIBLE);
					my_img_shake.setVisibility(View.GONE);
				}
			}
		}

		// The close button gets a listener only when canSk is set or screen recording is active;
		// otherwise tapping it does nothing here.
		if(canSk || isScreenRecordingActive(this.context)) {
			closeBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
		}

		AdLogoHelper.showLogo(this.context, this.suffix, logoImg);
		// The top icon loads asynchronously from logoUrl and keeps its layout image until the
		// download arrives.
		LoadImage(logoUrl, top_icon );
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view. Message
	 * 1256 is the auto-close timer posted by loadBitmap; it closes only if nothing has closed the
	 * view yet.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1256:
				if (!isClosed) {
					close();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * isClosed is set first so that a pending timer message does not trigger another close. With
	 * dresp greater than zero the report is posted on the same handler dresp milliseconds later;
	 * for example, 500 delays onAdClose by half a second.
	 */
	private void close(){
		try {
			isClosed = true;
			if(dresp>0){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						reportClose();
					}
				}, dresp);
				return;
			}
			reportClose();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The listener is told first, then only the "zxr" data is destroyed; the other sources are not
	 * released here. Any exception is printed and swallowed, so a throw from onAdClose skips the
	 * destroy.
	 */
	private void reportClose(){
		try {
			listener.onAdClose("");
			if (suffix.equals("zxr")) {
				NativeUnifiedADData nativeUnifieADData = (NativeUnifiedADData) mCreative;
				nativeUnifieADData.destroy();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The drawable is set straight from the loader callback when it is non-null; on error the view
	 * keeps its current image.
	 */
	public void LoadImage(String url,final ImageView imageview){
		ImageLoader.getInstance(). load(url, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onLoaded(Drawable drawable) {
				if (drawable != null) {
					((ImageView)imageview).setImageDrawable(drawable);
				}
			}
		});
	}

	/**
	 * The parent is kept in a field so the UI-thread runnable in the image callback can reach it.
	 */
	private ViewGroup viewGroup;

	public void loadBitmap(ViewGroup adsParent){
		// The timer starts before the download, so splashDelay counts from this call and includes
		// the download time.
		handler.sendEmptyMessageDelayed(1256, AdConfig.splashDelay);
		viewGroup = adsParent;
		int[] wh = ScreenUtil.getScreenSize(context);
		//加载网络图片
		ImageLoader.getInstance(). load(mImageUrl, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onError(Exception e) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onAdFailed("8502");
					}
				});
			}

			@Override
			public void onLoaded(Drawable drawable) {
				Activity activity = ((Activity) context);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
				// The picture is the screen width minus 60dp, at a 16:9 ratio. For a 1080px screen
				// at density 3, 60dp is 180px, so w = 900 and h = 900*9/16 = 506 after integer
				// division.
				int w = wh[0] - DensityUtil.dp2px(context, 60);
				int h = (wh[0] - DensityUtil.dp2px(context, 60)) * 9/16;
				layoutParams.width = w;
				layoutParams.height = h;
				img.setLayoutParams(layoutParams);
				// The image and the media view share one LayoutParams object, so both take the
				// same size.
				media_splash_img_pic.setLayoutParams(layoutParams);
				img.setImageDrawable(drawable);
				// The view is attached on the UI thread. If addView throws, for example because
				// the view already has a parent, the error is only logged.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							viewGroup.addView(view);
						} catch (Exception e) {
							LogUtil.log("loadbitmap addView splashimg exception "+e);
						}
					}
				});
				// The image, description, title and rel_open are clickable only when cansc is set;
				// customShapeTextView is always clickable. The other two branches build the same
				// list.
				if(suffix.equals("zxr")){
					List<View> clickableViews = new ArrayList<>();
					if(cansc){
						clickableViews.add(img);
						clickableViews.add(mDesc);
						clickableViews.add(mTitle);
						clickableViews.add(rel_open);
					}
					clickableViews.add(customShapeTextView);
					((NativeUnifiedADData) mCreative).bindAdToView( context, (NativeAdContainer) nativeAdContainer,
							null, clickableViews);
					((NativeUnifiedADData) mCreative).setNativeAdEventListener(new NativeADEventListener() {

						@Override
						public void onADError(AdError arg0) {
							listener.onAdFailed(arg0.getErrorMsg());
						}

						// Exposure reports a display parameter built from 1, openfre and cansc;
						// all three sources use the same call.
						@Override
						public void onADExposed() {
							listener.onAdDisplay(DensityUtil.buildDisplayParam(1,openfre,cansc));
						}

						@Override
						public void onADClicked() {
							listener.onAdClick();
							// hasclickad is set after the listener has been told about the click.
							hasclickad = true;
						}

						@Override
						public void onADStatusChanged() {

						}
					});
					// For video creatives the media view is shown and the image becomes INVISIBLE,
					// so it keeps its layout space. Playback starts muted, autoplays only on Wi-Fi
					// and stays muted on the detail page.
					if(((NativeUnifiedADData) mCreative).getAdPatternType() == AdPatternType.NATIVE_VIDEO)
					{
						// 视频广告
						media_splash_img_pic.setVisibility(View.VISIBLE);
						img.setVisibility(View.INVISIBLE);
						VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true)
								.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
								.setDetailPageMuted(true).build();
						((NativeUnifiedADData) mCreative).bindMediaView(media_splash_img_pic, videoOption,
								new NativeADMediaListener() {

									@Override
									public void onVideoStop()
									{

									}

									@Override
									public void onVideoStart()
									{

									}

									@Override
									public void onVideoResume()
									{

									}

									@Override
									public void onVideoReady()
									{

									}

									@Override
									public void onVideoPause()
									{

									}

									@Override
									public void onVideoLoading()
									{

									}

									@Override
									public void onVideoLoaded(int arg0)
									{

									}

									@Override
									public void onVideoInit()
									{

									}

									@Override
									public void onVideoError(AdError arg0)
									{
										// Of the video callbacks, only errors are forwarded, as ad
										// failures.
										listener.onAdFailed(arg0.getErrorMsg());
									}

									@Override
									public void onVideoCompleted()
									{

									}

									@Override
									public void onVideoClicked() {

									}
								});
					}
				}else if(suffix.equals("kuaishouzxr")){
					List<View> clickableViews = new ArrayList<>();
					if(cansc){
						clickableViews.add(img);
						clickableViews.add(mDesc);
						clickableViews.add(mTitle);
						clickableViews.add(rel_open);
					}
					clickableViews.add(customShapeTextView);
					((KsNativeAd) mCreative).registerViewForInteraction(nativeAdContainer, clickableViews,
							new KsNativeAd.AdInteractionListener() {
								@Override
								public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
									return false;
								}
								@Override
								public void onAdClicked(View unionView, KsNativeAd ksFeedAd) {
									//用户发生点击之后的回调，如果需要在用户点击按钮之后立刻执行某些逻辑，可通过此回调实现
									listener.onAdClick();   hasclickad = true;
								}
								@Override
								public void onAdShow(KsNativeAd ksFeedAd) {
									//原生广告展示之后的回调，您可以在此处进行统计
									listener.onAdDisplay(DensityUtil.buildDisplayParam(1,openfre,cansc));
								}
								@Override
								public void onDownloadTipsDialogDismiss() {

								}
								@Override
								public void onDownloadTipsDialogShow() {

								}
							});
				}else if(suffix.equals("qumengzxr")){
					// Material types 4 and 9 get the SDK's video view in the media view, and the
					// image is hidden with GONE. removeAllViews runs first so a repeated call does
					// not stack a second video view.
					if(((IMultiAdObject) mCreative).getMaterialType() == 4 || ((IMultiAdObject) mCreative).getMaterialType() == 9) {
						View videoView = ((IMultiAdObject) mCreative).getVideoView(context);
						media_splash_img_pic.setVisibility(View.VISIBLE);
						img.setVisibility(View.GONE);
						media_splash_img_pic.removeAllViews();
						media_splash_img_pic.addView(videoView);
					}else{
						media_splash_img_pic.setVisibility(View.GONE);
						img.setVisibility(View.VISIBLE);
					}
					// The twist view is added whether or not mCanShake is set; the constructor
					// made its frame visible only when mCanShake was true.
					View twistView = ((IMultiAdObject) mCreative).getTwistView(context);
					if (twistView != null) {
						my_frame_shake.addView(twistView);
					}
					List<View> clickableViews = new ArrayList<>();
					if(cansc){
						clickableViews.add(img);
						clickableViews.add(mDesc);
						clickableViews.add(mTitle);
						clickableViews.add(rel_open);
					}
					clickableViews.add(customShapeTextView);
					((IMultiAdObject) mCreative).bindEvent(nativeAdContainer, clickableViews, new IMultiAdObject.ADEventListener() {
						// Qumeng bind failures are ignored here, unlike the "zxr" error callback.
						@Override
						public void onAdFailed(String s) {

						}
						@Override
						public void onADExposed() {
							listener.onAdDisplay(DensityUtil.buildDisplayParam(1,openfre,cansc));
						}
						@Override
						public void onAdClick() {
							listener.onAdClick();
							hasclickad = true;
						}
					});
				}
				// These two steps run after binding for every suffix, including one that matched
				// no branch.
				initsixElemt();
				ShowFallView(TTBlueSplashAdImageView.this.context,fallingView);
			}
		});
	}

	
}
