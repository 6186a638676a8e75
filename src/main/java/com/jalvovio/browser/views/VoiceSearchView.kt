/*
 * Builds a hold-to-talk voice search panel: pressing the microphone icon starts a cloud speech
 * recognizer, and releasing it stops listening. Partial JSON results arrive in onResult, are
 * parsed into Result objects keyed by sn, and are merged with range replacements, and the joined
 * text is shown live. When a final non-blank result arrives, a search counter in DataStore is
 * incremented and the text is handed to mOnVoiceListener on the main thread. The counter also
 * picks which startup-config hint words showHintWords displays, and updateVisibility resets the
 * hint and text views to their idle state.
 */
package com.jalvovio.browser.views

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.jalvovio.browser.AppContextHolder
import com.jalvovio.browser.AppViewModel
import com.jalvovio.browser.R
import com.jalvovio.browser.analytics.AnalyticsUtils
import com.jalvovio.browser.utils.StatusBarUtil

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VoiceSearchView(context: Context, attrs: AttributeSet?) : BaseVoiceSearchView(context, attrs, 0) {
    private lateinit var voiceWordText: TextView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var backButton: TextView
    private lateinit var hintError: TextView
    private lateinit var hintText: TextView

    private lateinit var hintTitle: TextView
    private lateinit var hintContent: TextView
    private lateinit var voiceIcon: ImageView

    /**
     * Activity whose status bar updateVisibility recolors; it is kept from the last call that
     * passed one, so later calls without an activity still recolor it.
     */
    private var activity: Activity? = null

    @Inject lateinit var appViewModel: AppViewModel
    @Inject lateinit var gson: Gson
    @Inject lateinit var analyticsUtils: AnalyticsUtils
    @Inject lateinit var dataStore: DataStore<Preferences>

    companion object {
        // Counts completed voice searches. It is read with a default of 1 and incremented after
        // each non-blank final result, so the first completed search stores 2.
        val searchCountKey = longPreferencesKey("voice_search_count")
    }

    /**
     * Replaced on every startListening; null when creation failed.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * Receives the recognized text on the main thread, after the counter has been saved.
     */
    var mOnVoiceListener: ((String) -> Unit)? = null
    
    /**
     * Gson target for each JSON result string. onResult uses sn as the map key, and when pgs
     * equals "rpl" and rg has two entries, it removes keys rg[0] through rg[1]. Text is taken from
     * the first cw entry's w of each ws item.
     */
    @Keep data class Result(val sn: Int, val ls: Boolean, val pgs: String, val rg: List<Int>?, val ws: List<Word>) {
        @Keep data class Word(val cw: List<ChineseWord>)
        @Keep data class ChineseWord(val w: String)
    }
    
    /**
     * Results of the current session keyed by sn. mutableMapOf keeps insertion order, which sets
     * the order in which pieces are joined. Cleared at each startListening.
     */
    private val resultMap = mutableMapOf<Int, Result>()

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_search_layout, this)
        
        voiceWordText = findViewById(R.id.voice_word)
        lottieView = findViewById(R.id.lottie_view)
        hintText = findViewById(R.id.hint_text)
        hintTitle = findViewById(R.id.hint_title)
        hintError = findViewById(R.id.hint_error)
        hintContent = findViewById(R.id.hint_content)
        voiceIcon = findViewById(R.id.voice_icon)
        backButton = findViewById(R.id.back_button)

        backButton.setOnClickListener {
            updateVisibility(false)
        }

        // Returning true consumes ACTION_DOWN, which is what lets the matching ACTION_UP reach
        // this listener.
        voiceIcon.setOnTouchListener { _, event ->
            handleTouch(event)
            true
        }
    }

    /**
     * Creates a fresh recognizer on every call and applies a fixed parameter set. The result may
     * be null, which startListening treats as an error.
     */
    private fun getSpeechRecognizer() = SpeechRecognizer.createRecognizer(context, NoOpInitListener)?.apply {
        setParameter("cloud_grammar", null)
        setParameter("subject", null)
        setParameter("result_type", "json")
        setParameter("engine_type", "cloud")
        setParameter("language", "zh_cn")
        setParameter("accent", "mandarin")
        setParameter("vad_bos", "4000")
        setParameter("vad_eos", "1000")
        setParameter("asr_dwa", "wpgs")
        setParameter("vad_enable", "0")
        setParameter("asr_ptt", "0")
    }

    fun showHintWords() {
        // Falls back to a new IO scope that is not bound to any lifecycle when the view has no
        // lifecycle owner.
        val scope = ViewTreeLifecycleOwner.get(this)?.lifecycleScope ?: CoroutineScope(Dispatchers.IO)
        scope.launch(Dispatchers.IO) {
            val spf = dataStore.data.first()
            // A missing counter counts as 1, matching the default used when incrementing.
            val count = spf[searchCountKey] ?: 1L

            // Picks the first bucket whose inclusive min..max contains count. For example, count 5
            // matches a bucket 1..10 listed before a bucket 5..20. With no match the hint views
            // are left untouched.
            val step = appViewModel.startupConfig.value?.voiceWords?.firstOrNull { it.min <= count && it.max >= count }
            // Up to three random entries, one per line.
            step?.list?.shuffled()?.take(3)?.joinToString("\n")?.let { words ->
                if (words.isNotBlank()) {
                    // View changes must run on the main thread, so this switches back from IO.
                    withContext(Dispatchers.Main) {
                        hintError.visibility = GONE
                        hintTitle.visibility = VISIBLE
                        hintContent.visibility = VISIBLE
                        hintContent.setText(words)
                    }
                }
            }
        }
        
        // Runs at once, before the coroutine above has finished.
        hintText.setText(R.string.voice_search_hint)
        voiceIcon.alpha = 1f
    }

    /**
     * Shows the error text in place of the hint title and content, then restores the idle hint and
     * full icon opacity.
     */
    fun showError(@StringRes stringRes: Int) {
        hintError.visibility = VISIBLE
        hintError.setText(stringRes)
        hintTitle.visibility = GONE
        hintContent.visibility = GONE
        
        hintText.setText(R.string.voice_search_hint)
        voiceIcon.alpha = 1f
    }

    fun setOnVoiceListener(listener: (String) -> Unit) {
        mOnVoiceListener = listener
    }

    fun startListening() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Short 50 ms haptic pulse on press.
        vibrator.vibrate(50)

        // Drops the previous session's results so old pieces are not prefixed to the new text.
        resultMap.clear()
        speechRecognizer = getSpeechRecognizer()
        
        if (speechRecognizer == null) {
            showError(R.string.voice_search_error)
        }

        speechRecognizer?.startListening(object : RecognizerListener {
            override fun onBeginOfSpeech() {
                Log.e("VoiceSearchView", "onBeginOfSpeech")
            }

            override fun onEndOfSpeech() {
                Log.e("VoiceSearchView", "onEndOfSpeech")
            }

            override fun onError(error: SpeechError?) {
                Log.e("VoiceSearchView", "onError:$error")
                // This one error code shows hint words instead of the error message.
                if (error?.errorCode == 10118) {
                    showHintWords()
                } else {
                    showError(R.string.voice_search_error)
                }
            }

            override fun onResult(results: RecognizerResult?, isLast: Boolean) {
                results?.resultString?.let { resultString ->
                    val result = gson.fromJson(resultString, Result::class.java)
                    // A later result with the same sn overwrites the earlier entry in place.
                    resultMap[result.sn] = result

                    // 处理动态修正
                    if (result.pgs == "rpl" && !result.rg.isNullOrEmpty() && result.rg.size == 2) {
                        // Removes every key in the inclusive range. For example, stored sn 1 "a"
                        // and sn 2 "b", followed by sn 3 "c" with rg [2, 2], leaves keys 1 and 3
                        // and the text "ac".
                        for (i in result.rg[0]..result.rg[1]) {
                            resultMap.remove(i)
                        }
                    }

                    // The full text is rebuilt from all remaining results on every callback, not
                    // appended.
                    var text = ""
                    resultMap.forEach { (_, res) ->
                        res.ws.forEach { word ->
                            text += word.cw[0].w
                        }
                    }

                    // Switches from the listening animation to the live text and dims the icon.
                    if (text.isNotBlank()) {
                        hintError.visibility = View.GONE
                        lottieView.visibility = View.GONE
                        voiceWordText.visibility = View.VISIBLE
                        voiceWordText.text = text
                        hintText.setText(R.string.voice_search_hint_active)
                        voiceIcon.alpha = 0.5f
                    }
                    
                    if (isLast) {
                        // A final result with no text falls back to the hint words.
                        if (text.isBlank()) {
                            showHintWords()
                        }
                        
                        if (text.isNotBlank()) {
                            val scope = ViewTreeLifecycleOwner.get(this@VoiceSearchView)?.lifecycleScope
                                ?: CoroutineScope(Dispatchers.IO)
                            // The counter is written before the listener runs in the same
                            // coroutine, so the next showHintWords reads the new count.
                            scope.launch(Dispatchers.IO) {
                                dataStore.edit { prefs ->
                                    prefs[searchCountKey] = (prefs[searchCountKey] ?: 1L) + 1
                                }
                                withContext(Dispatchers.Main) {
                                    mOnVoiceListener?.invoke(text)
                                }
                            }
                        }
                    }
                }
            }

            override fun onEvent(type: Int, p1: Int, p2: Int, data: Bundle?) {}
            override fun onVolumeChanged(volume: Int, data: ByteArray?) {}
        })
    }

    fun stopListening() {
        // Asks the recognizer to stop capturing audio.
        speechRecognizer?.stopListening()

        val connectivityManager = AppContextHolder.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // With no connected active network, the recognizer is destroyed and the no-network message
        // replaces the hint.
        if (connectivityManager?.activeNetworkInfo?.isConnected != true) {
            speechRecognizer?.destroy()
            showError(R.string.voice_search_no_network)
        }
    }

    fun handleTouch(event: MotionEvent) {
        // Only press and release are acted on; every other action is ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startListening()
            }
            MotionEvent.ACTION_UP -> {
                stopListening()
            }
        }
    }

    fun updateVisibility(visible: Boolean, activity: Activity? = null) {
        // A null argument keeps the previously stored activity.
        activity?.let { this.activity = it }

        if (visible) {
            // The entry event is logged only when showing.
            analyticsUtils.logEvent("enter_voice_search")
        }
        visibility = if (visible) VISIBLE else GONE
        
        // isHidden comes from the visibility just set, and it chooses both the status bar color
        // and the flag passed to StatusBarUtil.
        val isHidden = visibility != VISIBLE
        this.activity?.let {
            it.window.statusBarColor = context.resources.getColor(
                if (isHidden) R.color.darkBlue else R.color.dark_background_color
            )
            StatusBarUtil.setLightStatusBar(it, isHidden, false)
        }

        // Resets to the idle state on both show and hide, so the next opening starts with the
        // animation and no stale text.
        hintError.visibility = GONE
        hintTitle.visibility = GONE
        hintContent.visibility = GONE
        voiceWordText.visibility = GONE
        voiceWordText.text = ""
        lottieView.visibility = VISIBLE
        hintText.setText(R.string.voice_search_hint_default)
        voiceIcon.alpha = 0.5f
    }
}
