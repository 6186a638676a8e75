package com.my.adpoymer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Size conversions, the record of shown creatives (to refuse near-duplicates) and the info pages
 * of the ad views.
 */
public class DensityUtil {
    /** How many shown creatives are remembered per ad space and source. */
    private static final int REMEMBERED = 10;
    private static final Map<String, Deque<String[]>> SHOWN = new HashMap<>();

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Records a creative shown in an ad space, for checkSimilar. */
    public static void reportDisplay(Context context, String key, String source, Object adData,
                                     String title, String desc, String imageUrl, int mode) {
        synchronized (SHOWN) {
            Deque<String[]> shown = SHOWN.get(key + "|" + source);
            if (shown == null) {
                shown = new ArrayDeque<>();
                SHOWN.put(key + "|" + source, shown);
            }
            shown.addFirst(new String[]{title, desc, imageUrl});
            while (shown.size() > REMEMBERED) {
                shown.removeLast();
            }
        }
    }

    /**
     * True when the creative is like one recently shown in the same ad space from the same source:
     * the same image, or the same title and description.
     */
    public static boolean checkSimilar(Context context, String key, String source, Object adData,
                                       String title, String desc, String imageUrl, int mode) {
        synchronized (SHOWN) {
            Deque<String[]> shown = SHOWN.get(key + "|" + source);
            if (shown == null) {
                return false;
            }
            for (String[] c : shown) {
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(c[2])) {
                    return true;
                }
                if (!TextUtils.isEmpty(title) && title.equals(c[0]) && TextUtils.equals(desc, c[1])) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Opens an app-information page of an ad: mode "1" or "2" is a URL, "3" shows the text itself.
     */
    public static void openWebPage(Context context, String content, String title, String mode) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if ("3".equals(mode)) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.e("no page for " + content);
        }
    }
}
