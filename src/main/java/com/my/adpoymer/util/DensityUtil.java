package com.my.adpoymer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.my.adpoymer.model.OperationConfig;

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

    public static int toPixels(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** The message a network's load failure is reported with: its own text, or "20001" if it gave none. */
    public static String toMessage(String error) {
        return TextUtils.isEmpty(error) ? "20001" : error;
    }

    public static String parseError(String error) {
        return toMessage(error);
    }

    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * What a template reports with its display: the display type, how many times the ad may be
     * shown with the whole picture clickable (openfre) and whether it is (cansc).
     */
    public static String buildDisplayInfo(int type, int openfre, boolean cansc) {
        return type + "_" + openfre + "_" + (cansc ? 1 : 0);
    }

    public static String buildDisplayParam(int type, int openfre, boolean cansc) {
        return buildDisplayInfo(type, openfre, cansc);
    }

    public static String buildAdDisplayInfo(int type, int openfre, boolean cansc) {
        return buildDisplayInfo(type, openfre, cansc);
    }

    public static String getDisplayInfo(int type, int openfre, boolean cansc) {
        return buildDisplayInfo(type, openfre, cansc);
    }

    private static final Map<String, OperationConfig> OPERATION = new HashMap<>();

    /** The aggregator's operation settings of an ad space, or null when it has none. */
    public static OperationConfig getOperationConfig(Context context, String adSpaceId) {
        synchronized (OPERATION) {
            return OPERATION.get(adSpaceId);
        }
    }

    public static void putOperationConfig(String adSpaceId, OperationConfig config) {
        synchronized (OPERATION) {
            OPERATION.put(adSpaceId, config);
        }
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
     * the same image, or the same title and description. A creative that is not is remembered, as
     * it is about to be shown.
     */
    public static boolean checkSimilar(Context context, String key, String source, Object adData,
                                       String title, String desc, String imageUrl, int mode) {
        synchronized (SHOWN) {
            Deque<String[]> shown = SHOWN.get(key + "|" + source);
            if (shown == null) {
                reportDisplay(context, key, source, adData, title, desc, imageUrl, mode);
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
            reportDisplay(context, key, source, adData, title, desc, imageUrl, mode);
            return false;
        }
    }

    public static boolean isSimilar(Context context, String key, String source, Object adData,
                                    String title, String desc, String imageUrl, int mode) {
        return checkSimilar(context, key, source, adData, title, desc, imageUrl, mode);
    }

    public static void showWebPage(Context context, String content, String title, String mode) {
        openWebPage(context, content, title, mode);
    }

    /** As openWebPage; with mode "3" the text shown is content, not url. */
    public static void showWebPage(Context context, String url, String title, String mode, String content) {
        openWebPage(context, "3".equals(mode) ? content : url, title, mode);
    }

    public static void showInfoPage(Context context, String content, String title, String mode) {
        openWebPage(context, content, title, mode);
    }

    public static void showInfoPageWithContent(Context context, String url, String title, String mode, String content) {
        showWebPage(context, url, title, mode, content);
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
