/*
 * Stand-in for the ad mediation SDK's MediationCustomNativeAd (not served here): one native ad an
 * adapter hands to the host. The host calls render() and getExpressView(); the ad reports its
 * render, show, click and dislike events, which this stand-in records in order.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediationCustomNativeAd {
    private final List<String> reported = new CopyOnWriteArrayList<>();
    private double biddingPrice;
    private boolean expressAd;
    private boolean clientBidding = true;
    private String title, description, iconUrl, imageUrl, actionText, source;
    private List<String> imageList;
    private double starRating;
    private int interactionType, adImageMode, imageWidth, imageHeight;
    private Map<String, Object> mediaExtraInfo;
    private MediationCustomNativeDislikeDialog dislikeDialog;

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    /** The host's self-render call: the ad binds itself to the host's views. */
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder viewBinder) {
    }

    public boolean hasDislike() {
        return false;
    }

    public String getVideoUrl() {
        return null;
    }

    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return null;
    }

    public boolean isUseCustomVideo() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The host's bidding kind for this ad: client bidding unless set otherwise. */
    public final void setClientBidding(boolean clientBidding) {
        this.clientBidding = clientBidding;
    }

    public final boolean isClientBidding() {
        return clientBidding;
    }

    public final boolean isServerBidding() {
        return !clientBidding;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public final List<String> getImageList() {
        return imageList;
    }

    public final void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public final String getActionText() {
        return actionText;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }

    public final void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public final void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public final int getInteractionType() {
        return interactionType;
    }

    public final void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public final int getAdImageMode() {
        return adImageMode;
    }

    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public final void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    public final Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public final void setDislikeDialogCallBack(MediationCustomNativeDislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }

    public final void callRenderFail(View view, int code, String message) {
        reported.add("callRenderFail(" + code + ", " + message + ")");
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public final void callRenderSuccess(float width, float height) {
        reported.add("callRenderSuccess(" + width + ", " + height + ")");
    }

    public final void callAdShow() {
        reported.add("callAdShow()");
    }

    public final void callAdClick() {
        reported.add("callAdClick()");
    }

    public final void callDislikeShow() {
        reported.add("callDislikeShow()");
    }

    /** Everything this ad reported so far, oldest first. */
    public final List<String> getReported() {
        return new ArrayList<>(reported);
    }
}
