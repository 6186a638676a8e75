package com.my.adpoymer.edimob.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.adpoymer.util.DensityUtil;

/**
 * The close button of an own-ADX splash, in the bid's style jb: 0 "跳过" (skip), 1 "关闭" (close),
 * other values a "×"; placed at the top end of its container.
 */
public class CloseViewFactory {

    public static TextView create(Context context, ViewGroup parent, int jb) {
        TextView close = new TextView(context);
        close.setText(jb == 0 ? "跳过" : jb == 1 ? "关闭" : "×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(14);
        close.setGravity(Gravity.CENTER);
        int padH = DensityUtil.dp2px(context, 12);
        int padV = DensityUtil.dp2px(context, 4);
        close.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(DensityUtil.dp2px(context, 14));
        close.setBackground(background);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wrap, wrap);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            close.setLayoutParams(lp);
        } else {
            close.setLayoutParams(new FrameLayout.LayoutParams(wrap, wrap, Gravity.END | Gravity.TOP));
        }
        return close;
    }
}
