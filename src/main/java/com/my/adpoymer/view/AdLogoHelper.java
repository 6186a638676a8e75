package com.my.adpoymer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The "广告" mark of the ad's network, chosen by the template's suffix, and the decoration a feed
 * template may carry.
 */
public class AdLogoHelper {

    public static void setLogo(Context context, String suffix, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int w = (int) (30 * density);
        int h = (int) (15 * density);
        Bitmap logo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        logo.eraseColor(color(suffix));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(logo).drawText("广告", w / 2f, h * 0.75f, paint);
        imageView.setImageBitmap(logo);
    }

    public static void show(Context context, String suffix, ImageView imageView) {
        setLogo(context, suffix, imageView);
    }

    public static void showLogo(Context context, String suffix, ImageView imageView) {
        setLogo(context, suffix, imageView);
    }

    private static int color(String suffix) {
        if (suffix == null) {
            return Color.GRAY;
        }
        if (suffix.startsWith("kuaishou")) {
            return Color.rgb(255, 80, 0);
        }
        if (suffix.startsWith("jingdong")) {
            return Color.rgb(226, 35, 26);
        }
        if (suffix.startsWith("qumeng")) {
            return Color.rgb(120, 60, 200);
        }
        if (suffix.equals("zxr") || suffix.equals("gdt")) {
            return Color.rgb(20, 110, 230);
        }
        return Color.DKGRAY;
    }

    /** A frame over the whole feed view; its colour and width by decoration type. */
    public static View createDecorView(Context context, ViewGroup parent, int decorType) {
        View decor = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        int[] colors = {Color.rgb(255, 193, 7), Color.rgb(233, 30, 99), Color.rgb(0, 188, 212)};
        frame.setStroke((int) ((2 + decorType % 3) * context.getResources().getDisplayMetrics().density),
                colors[Math.abs(decorType) % colors.length]);
        decor.setBackground(frame);
        decor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return decor;
    }
}
