/*
 * A guide overlay, inflated from news_tab_scroll_ui, whose hand image moves up and down forever to
 * suggest scrolling. The animation starts in the constructor and is never stopped here.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.browser.common.util.DensityUtils
import com.jalvovio.browser.R

class NewsTabScrollGuide: ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.news_tab_scroll_ui, this, true)
        handImage = findViewById(R.id.hand)
        // Moves only along y, from 0 to 60 dp upward, since a negative y is up. Each 1000 ms pass
        // starts again from the beginning because the repeat mode stays at its default, RESTART.
        val anim = TranslateAnimation(0f,0f,0f,DensityUtils.dp2px(-60f))
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.duration = 1000
        anim.fillAfter = true
        anim.fillBefore = true
        anim.repeatCount = Animation.INFINITE
        handImage.startAnimation(anim)
    }

    lateinit var handImage : ImageView
}
