/*
 * Floating, draggable control for text-to-speech reading. It creates a speech synthesizer, pauses
 * or resumes it, swaps a play icon and can pause a spinning ring image. Dragging moves the view by
 * raw screen deltas; on release it animates to the nearer side edge and stays within top and
 * bottom margins. Screen size is captured once at construction. toastUtils is lateinit, so it must
 * be assigned before resumeSpeech runs without a network.
 */
package com.jalvovio.browser.views

import android.animation.ObjectAnimator
import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import app.browser.common.AppContextHolder
import app.browser.common.util.DensityUtils
import app.browser.common.util.ToastUtils
import app.browser.common.widget.FloatingBaseView
import app.browser.common.widget.SpeechConfig
import com.iflytek.cloud.SpeechSynthesizer
import com.jalvovio.browser.R
import com.jalvovio.browser.utils.DeviceInfoUtils
import kotlin.math.abs

class FloatingReadView(context: Context, attrs: AttributeSet?) :
    FloatingBaseView(context, attrs, 0) {
    var synthesizer: SpeechSynthesizer? = null
    var isPaused: Boolean = false// 合成暂停
    /**
     * While this is true, pauseSpeech and resumeSpeech do nothing.
     */
    var isLocked = false // 是否锁定
    var halfScreenWidth: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    lateinit var playStatusIcon: ImageView
    lateinit var ringImage: ImageView
    lateinit var rotationAnimator: ObjectAnimator
    var downX: Int = 0
    var downY: Int = 0
    var lastX: Int = 0
    var lastY: Int = 0
    var isDragging: Boolean = false
    lateinit var toastUtils: ToastUtils
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_reading_view, this, true)
        playStatusIcon = findViewById(R.id.play_status_icon)
        ringImage = findViewById(R.id.ring)
        // The ring makes one full turn every 10 seconds, at constant speed and repeating forever.
        // The animator is built here but not started by this class.
        rotationAnimator = ObjectAnimator.ofFloat(ringImage, "rotation", 0f, 360f)
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.duration = 10000
        // These bounds are read only once, so a later rotation or resize does not update them.
        val metrics = DeviceInfoUtils.getDisplayMetrics(context)
        screenWidth = metrics.widthPixels
        halfScreenWidth = screenWidth / 2
        screenHeight = metrics.heightPixels
        isClickable = true

        synthesizer = SpeechSynthesizer.createSynthesizer(context, SpeechConfig.initListener)
    }

    fun pauseSpeech() {
        // Pauses only while the synthesizer is actively speaking, then switches the icon to the
        // pressed image.
        if (!isLocked && synthesizer != null && synthesizer!!.isSpeaking) {
            isPaused = true
            synthesizer?.pauseSpeaking()
            playStatusIcon.setImageResource(R.drawable.vip_speech_toolbar_button_press)
        }
    }

    fun resumeSpeech() {
        val connectivityManager = AppContextHolder.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as? ConnectivityManager
        val activeNetwork = connectivityManager?.activeNetworkInfo
        // With no ConnectivityManager or no connected network, a toast is shown and nothing is
        // resumed.
        if (connectivityManager == null || activeNetwork == null || !activeNetwork.isConnected) {
            toastUtils.showToast(R.string.reading_speech_engine_not_inactive)
        } else {
            if (!isLocked && synthesizer != null && synthesizer!!.isSpeaking) {
                isPaused = false
                synthesizer?.resumeSpeaking()
                playStatusIcon.setImageResource(R.drawable.vip_speech_toolbar_button)
            }
        }
    }

    fun pauseRotation() {
        if (rotationAnimator.isRunning) {
            rotationAnimator.pause()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()  //触摸的横坐标
        val rawY = event.rawY.toInt()  //触摸的纵坐标
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                lastX = rawX
                lastY = rawY
                downX = rawX
                downY = rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // A move counts as a drag once the finger is more than 10 px from the down point
                // on either axis. Smaller moves still shift the view but keep the gesture a tap.
                if (abs(downX - rawX) > 10 || abs(downY - rawY) > 10) {
                    isDragging = true
                }
                // Deltas are measured from the previous event rather than the down point, so each
                // move adds only the new distance.
                val dx = rawX - lastX
                val dy = rawY - lastY
                //控制悬浮窗口位置
                x += dx
                y += dy
                lastX = rawX
                lastY = rawY
            }

            // A tap without dragging skips this block and falls through to the default handling
            // below.
            MotionEvent.ACTION_UP -> if (isDragging) {
                //判断是在屏幕左侧还是右侧，加以判断执行的动画效果
                isPressed = false
                // For example, on a 1080 px wide screen halfScreenWidth is 540. Releasing at rawX
                // 700 moves the view's left edge to 1080 minus its width minus 10 dp.
                val newX = if (rawX >= halfScreenWidth) {
                    //手指离开屏幕时在屏幕右半边，则贴靠右边缘并留10dp边距
                    screenWidth.toFloat() - width - DensityUtils.dpToPx(10f)
                } else {
                    //手指离开屏幕时在屏幕左半边，则贴靠左边缘并留10dp边距
                    DensityUtils.dpToPx(10f)
                }
                //生成放下后的动画
                val translationX = ObjectAnimator.ofFloat(this, "x", x, newX)
                        .setDuration(500)
                translationX.interpolator = OvershootInterpolator()
                translationX.start()
                var newY: Float = y
                // The bottom limit is screenHeight minus height minus 50 dp, for example 2000 -
                // 200 - 150 = 1650 when 50 dp is 150 px. A finger released at rawY 1700 then moves
                // the view to y 1650. The top check runs afterwards and wins if both match.
                if (rawY >= screenHeight - height - DensityUtils.dpToPx(50f)) {
                    newY = screenHeight - height - DensityUtils.dpToPx(50f)
                }
                // This compares y minus the view's height with 100 dp. With a height of 200 and
                // 100 dp equal to 300 px, any y up to 500 is moved to 300.
                if (DensityUtils.dpToPx(100f) >= y - height) {
                    newY = DensityUtils.dpToPx(100f)
                }
                //生成放下后的动画
                val translationY = ObjectAnimator.ofFloat(this, "y", y, newY)
                        .setDuration(500)
                translationY.interpolator = OvershootInterpolator()
                translationY.start()
            }
        }
        // Returning true during a drag consumes the event, so the release is not also handled as a
        // click. isDragging is reset only on the next ACTION_DOWN.
        return if (isDragging) {
            true
        } else super.onTouchEvent(event)
    }
}
