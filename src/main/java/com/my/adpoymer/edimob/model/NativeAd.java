package com.my.adpoymer.edimob.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.my.adpoymer.edimob.model.edimob.AdmObject;
import com.my.adpoymer.edimob.model.edimob.BidObject;
import com.my.adpoymer.edimob.net.AdxServer;
import com.my.adpoymer.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * One own-ADX creative with its trackers: exposure fires the impression trackers once, a click
 * fires the click trackers with the click's values and opens the landing page.
 */
public class NativeAd {
    private final BidObject bid;
    private final AdmObject adm;
    private boolean exposed;

    public NativeAd(BidObject bid) {
        this.bid = bid;
        this.adm = bid.getAdmObject();
    }

    public String getTitle() {
        return adm.getTitle();
    }

    public String getDesc() {
        return adm.getDesc();
    }

    public String getDescription() {
        return getDesc();
    }

    public String getImageUrl() {
        return adm.getImg();
    }

    public String getIconUrl() {
        return adm.getIcon();
    }

    /** 1 image, 2 video. */
    public int getAdType() {
        return adm.getAdtype();
    }

    public void reportExposure(Context context, ViewGroup container) {
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        reportExposure(context, container, location[0], location[1],
                location[0] + container.getWidth(), location[1] + container.getHeight());
    }

    public void reportExposure(Context context, View view, int left, int top, int right, int bottom) {
        if (exposed) {
            return;
        }
        exposed = true;
        fire(adm.getImpTrackers(), null, "__RECT__", left + "," + top + "," + right + "," + bottom);
    }

    public void reportClick(Context context, View view, ClickData clickData) {
        fire(adm.getClickTrackers(), clickData.getMacros(), null, null);
        String landing = adm.getLanding();
        if (!TextUtils.isEmpty(landing)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landing));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                LogUtil.e("no page for " + landing);
            }
        }
    }

    public void handleClick(Context context, View view, ClickData clickData) {
        reportClick(context, view, clickData);
    }

    static void fire(List<String> trackers, Map<String, String> macros, String macro, String value) {
        if (trackers == null) {
            return;
        }
        for (String url : trackers) {
            if (macros != null) {
                for (Map.Entry<String, String> m : macros.entrySet()) {
                    url = url.replace(m.getKey(), m.getValue());
                }
            }
            if (macro != null) {
                url = url.replace(macro, value);
            }
            AdxServer.getInstance().track(url);
        }
    }

    /** Fires the bid's close trackers. */
    public static void reportClose(BidObject bid) {
        if (bid != null && bid.getAdmObject() != null) {
            fire(bid.getAdmObject().getCloseTrackers(), null, null, null);
        }
    }
}
