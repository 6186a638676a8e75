/*
 * Stand-in for the own ADX ad server of the ad library (its "edimob" exchange, reached over the
 * network by the real SDK; not part of this tree). An ad request gets one bid built from the
 * request's own values (slot, config uid, size, kind suffix), delivered on the main thread; the
 * trackers the ads fire come back here and are kept. No network.
 */
package com.my.adpoymer.edimob.net;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdxServer {
    private static final AdxServer INSTANCE = new AdxServer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> tracked = new CopyOnWriteArrayList<>();

    public interface Callback {
        void onResponse(String json);

        void onError(String msg);
    }

    public static AdxServer getInstance() {
        return INSTANCE;
    }

    /**
     * Answers a request with one bid as JSON: suffix "_open" a splash (template 21), "_insert"
     * template 3, "_banner" template 5, "_natives" template 1, "_video" a video ad; the price grows
     * with the requested area. A request without a slot id gets no ad.
     */
    public void request(String channelId, String appId, String slotId, String configUid,
                        int width, int height, String suffix, Callback callback) {
        if (slotId == null || slotId.isEmpty()) {
            main.post(() -> callback.onError("no ad for an empty slot"));
            return;
        }
        String kind = suffix.replace("_", "");
        int drawtype;
        int color;
        switch (suffix) {
            case "_open": drawtype = 21; color = Color.rgb(217, 96, 105); break;
            case "_insert": drawtype = 3; color = Color.rgb(66, 133, 244); break;
            case "_banner": drawtype = 5; color = Color.rgb(52, 168, 83); break;
            case "_video": drawtype = 1; color = Color.rgb(142, 68, 173); break;
            default: drawtype = 1; color = Color.rgb(251, 188, 5); break;
        }
        String base = "adx://" + channelId + "/" + slotId + "/";
        JsonObject adm = new JsonObject();
        adm.addProperty("drawtype", drawtype);
        adm.addProperty("adtype", "_video".equals(suffix) ? 2 : 1);
        adm.addProperty("title", "ADX " + kind + " " + slotId);
        adm.addProperty("desc", "config " + configUid + ", " + width + "x" + height);
        adm.addProperty("img", image(width, height, color));
        adm.addProperty("icon", image(1, 1, color));
        adm.addProperty("logo", "ADX");
        adm.addProperty("landing", "https://ad.example/" + slotId + "?app=" + appId);
        if ("_video".equals(suffix)) {
            JsonObject video = new JsonObject();
            video.addProperty("vurl", base + "video.mp4");
            video.addProperty("duration", 5);
            adm.add("video", video);
        }
        adm.add("imp", list(base + "imp?rect=__RECT__"));
        adm.add("clk", list(base + "clk?type=__CLICK_TYPE__&dx=__DOWN_X__&dy=__DOWN_Y__"));
        adm.add("close", list(base + "close"));
        JsonObject bid = new JsonObject();
        bid.addProperty("spaceid", slotId);
        bid.addProperty("ecpm", Math.max(1, width / 10 * height / 10 / 100));
        bid.addProperty("interact", 0);
        bid.add("adm", adm);
        String json = bid.toString();
        main.post(() -> callback.onResponse(json));
    }

    /** A tracker URL fired by an ad. */
    public void track(String url) {
        tracked.add(url);
    }

    public List<String> getTracked() {
        return new ArrayList<>(tracked);
    }

    private static JsonArray list(String url) {
        JsonArray array = new JsonArray();
        array.add(url);
        return array;
    }

    /** A PNG in the request's aspect ratio, one solid colour, as a data URL. */
    private static String image(int width, int height, int color) {
        int w = Math.max(1, Math.min(64, width / 10));
        int h = Math.max(1, w * Math.max(1, height) / Math.max(1, width));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
