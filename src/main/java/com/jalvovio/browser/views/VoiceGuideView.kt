/*
 * Inflates voice_guide_view and starts the frame animation of its guide_circle image in the
 * constructor. The cast requires that image's drawable to be an AnimationDrawable. Otherwise
 * construction throws a ClassCastException.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvovio.browser.R

class VoiceGuideView:ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.voice_guide_view, this, true)
        val bottom = findViewById<VoiceGuideBottom>(R.id.bottom)
        guideImage = findViewById(R.id.guide_circle)
        val drawable = guideImage.drawable as AnimationDrawable
        drawable.start()
    }

    lateinit var guideImage : ImageView
}
