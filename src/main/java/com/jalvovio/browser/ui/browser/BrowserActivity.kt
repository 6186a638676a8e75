/*
 * Browser screen that shows a pager whose swiping is turned off and sends incoming intents to the
 * page loader of an IntentViewModel. Share, view/NFC and search intents each supply one string
 * that goes to openUrl. The launch intent is handled only on a fresh start that did not come from
 * the recent-apps history. Later intents go through onNewIntent, which also pushes an optional
 * "url" extra into the pager's page 1 fragment. On back, attached fragments get the first chance
 * to consume the press before the activity logs an exit event and finishes.
 */
package com.jalvovio.browser.ui.browser

import android.app.SearchManager
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle

import androidx.fragment.app.FragmentContainerView

import com.jalvovio.browser.R
import com.jalvovio.browser.views.MiaomiaoViewPager

import app.browser.core.AppViewModel
import app.browser.core.ui.main.ActivityOwner
import app.browser.core.ui.main.BackPressInterceptor
import app.browser.core.ui.main.BaseActivity
import app.browser.core.ui.main.MainPagerAdapter
import app.browser.core.ui.main.WebTabFragment
import app.browser.core.util.AnalyticsUtils
import app.browser.core.util.IntentViewModel

import javax.inject.Inject

import l.b.a.m_2
import l.k.a.i
import l.k.b.h.d

class BrowserActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first built when handleIntent runs, after the activity exists.
     */
    private val viewModel by lazy { IntentViewModel(ActivityOwner(this)) }
    private lateinit var mViewPager: MiaomiaoViewPager
    private lateinit var mFragmentPagerAdapter: MainPagerAdapter
    private var startIntent : Intent? = null

    var binding: AppViewModel? = null

    @Inject
    lateinit var analyticsUtils: AnalyticsUtils
    @Inject
    var dataStore: i<d>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.brower_main_view)

        analyticsUtils.trackEvent("my_enter_home", firstLaunch = true)

        val fragmentContainer = findViewById<FragmentContainerView>(R.id.fragment_container)
        mViewPager = findViewById<MiaomiaoViewPager>(R.id.view_pager)
        // With swiping off, the page changes only from code such as loadUrlInPager.
        mViewPager.isUserInputEnabled = false
        mFragmentPagerAdapter = MainPagerAdapter(t())
        mViewPager.setAdapter(mFragmentPagerAdapter)
        val intent = getIntent()
        // A non-null savedInstanceState means the activity is being recreated, so the launch
        // intent is not handled again.
        if (savedInstanceState == null
            && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {// 如果程序不是从退到后台恢复过来的
            startIntent = getIntent()         // 记录启动时的 intent
            handleIntent(intent)

        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // For one intent, handleIntent and the "url" extra path can both run: for example,
        // ACTION_VIEW with a "url" extra opens its data string and also loads the extra.
        if (intent != null) handleIntent(intent)
        val url = intent?.getStringExtra("url")
        if (url?.isNotBlank() == true) {
            loadUrlInPager(url)
        }
    }

    /**
     * An OutOfMemoryError or RuntimeException while reading the extra or data is treated as no
     * value, and nothing happens. Send and search reject blank text, but view and NFC reject only
     * empty strings.
     */
    private fun handleIntent(intent: Intent) {
        val processor = viewModel
        when (intent.action) {
            Intent.ACTION_SEND -> {
                // 读取 extra 时出现异常按空值处理
                val text = try {
                    intent.getStringExtra(Intent.EXTRA_TEXT)
                } catch (e: OutOfMemoryError) {
                    null
                } catch (e: RuntimeException) {
                    null
                }
                if (text.isNullOrBlank()) return
                processor.pageLoader.openUrl(text)
            }
            Intent.ACTION_VIEW, NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                val data = try {
                    intent.dataString
                } catch (e: OutOfMemoryError) {
                    null
                } catch (e: RuntimeException) {
                    null
                }
                if (data.isNullOrEmpty()) return
                processor.pageLoader.openUrl(data)
            }
            Intent.ACTION_SEARCH, Intent.ACTION_WEB_SEARCH -> {
                val query = try {
                    intent.getStringExtra(SearchManager.QUERY)
                } catch (e: OutOfMemoryError) {
                    null
                } catch (e: RuntimeException) {
                    null
                }
                if (query.isNullOrBlank()) return
                processor.pageLoader.openUrl(query)
            }
            else -> {}
        }
    }

    fun loadUrlInPager(url: String){
        // Any URL containing "mmllq" anywhere is ignored.
        if (url.contains("mmllq")) return
        mViewPager.v(1, false)
        // 按 tag 查找第 1 页的 fragment
        val tag = "android:switcher:" + mViewPager.id + ":" + 1L
        (mFragmentPagerAdapter.f.I(tag) as? WebTabFragment)?.loadUrl(url)
    }

    override fun onBackPressed() {
        // Fragments are checked in list order, and the first interceptor whose handleBackPress
        // returns true ends the method with no exit event and no finish.
        val registeredFragments = t().L()
        registeredFragments.forEach { fragment ->
            // 状态低于 7 的 fragment 不处理返回键
            if (fragment.a_4 < 7) return@forEach
            if (fragment is BackPressInterceptor && fragment.handleBackPress()) return
        }
        analyticsUtils.trackEvent("my_exit_app")
        finish()
    }

    companion object {
        /**
         * Runs once when the class is first initialized, before any instance exists; its result is
         * discarded.
         */
        init {
            m_2.d.F("no_hint")
        }
    }
}
