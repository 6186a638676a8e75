/*
 * Acts as a pass-through entry point that starts another activity and then finishes, except on the
 * youliaobrowser return paths. It works on a copy of the incoming intent: it clears some launch
 * flags, cuts shared text down to its first http(s) URL, and gives non-youliaobrowser intents to
 * the normal or private intent handler chosen by the current tab's mode. Routing then depends on
 * whether HomeActivity is the base of a running task. If it is, youliaobrowser URIs either return
 * or reopen HomeActivity, and everything else goes to HomeActivity. If it is not, the entry scheme
 * is logged and the splash activity is started.
 */
package com.oblevel.browser

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.regex.Pattern
import app.browser.core.common.Analytics
import lib.support.android.ext.AppUtils

class IntentReceiverActivity : Activity() {

    // 用于从分享文本中提取 http/https 链接的正则
    private val urlPattern: Pattern by lazy {
        Pattern.compile("http[s]?://[^\\s]*")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 复制 intent，避免直接修改外部 intent
        val safeIntent = intent?.let { Intent(it) } ?: Intent()
        // 清除 NEW_TASK、CLEAR_TASK 与 EXCLUDE_FROM_RECENTS 标志
        safeIntent.flags = safeIntent.flags and Intent.FLAG_ACTIVITY_NEW_TASK.inv()
        safeIntent.flags = safeIntent.flags and 0x8000.inv()
        safeIntent.flags = safeIntent.flags and 0x800000.inv()

        // 1) 先处理从分享（Share）传入的 text：只提取 text 中的 url 并放回 extra
        val extraText = safeIntent.getStringExtra(Intent.EXTRA_TEXT)
        if (!extraText.isNullOrBlank()) {
            val matcher = urlPattern.matcher(extraText)
            // Only the first match is kept, so text with two links keeps just the first; with no
            // match the original text extra is left as it was.
            val extractedUrl = if (matcher.find()) matcher.group(0) else null
            if (extractedUrl != null) {
                // 把提取到的 URL 放回到 intent
                safeIntent.putExtra(Intent.EXTRA_TEXT, extractedUrl)
            }
        }

        // 2) 非 youliaobrowser 协议时，交给当前浏览模式对应的 intent 处理器
        val data = safeIntent.data
        // A null data, as in a plain text share, also enters this branch, because a null scheme is
        // not equal to "youliaobrowser".
        if (data?.scheme != "youliaobrowser") {
            val currentSession = AppUtils.componentsOf(this).tabs.currentTab
            // With no current tab the mode falls back to normal.
            val isPrivate = currentSession?.privateMode ?: false
            safeIntent.putExtra("private_browsing_mode", isPrivate)

            val intentHandler = if (isPrivate) {
                AppUtils.componentsOf(this).privateHandler.value
            } else {
                AppUtils.componentsOf(this).normalHandler.value
            }
            // The single handler is called once, and its result does not change the routing below.
            listOf(intentHandler).any { it.handle(safeIntent) }
        }

        val mainActivityClass = HomeActivity::class.java
        val isHomeAtFront = run {
            val htIntent = Intent(this, mainActivityClass)
            val resolveInfo = htIntent.resolveActivity(packageManager)
            if (resolveInfo != null) {
                val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Only the first ten tasks are checked, each by comparing its base activity with
                // the ComponentName that HomeActivity resolves to.
                val runningTasks = am.getRunningTasks(10)
                runningTasks.any { it.baseActivity == resolveInfo }
            } else false
        }

        // This is null when the intent has no data, so such intents go to HomeActivity when home
        // is running, or to splash with no event logged.
        val action = safeIntent.scheme
        val targetActivity: String = if (isHomeAtFront) {
            // youliaobrowser 协议的 URI
            if (action?.equals("youliaobrowser", ignoreCase = true) == true) {
                val uriData = safeIntent.data
                if (uriData != null) {
                    val bundle = safeIntent.extras
                    if (uriData.host == "open_news") {
                        val detailUrl = uriData.getQueryParameter("detailUrl")
                        if (detailUrl != null) {
                            val newsId = uriData.getQueryParameter("id")
                            val title = uriData.getQueryParameter("title")
                            val abstract = uriData.getQueryParameter("abstract")
                            val detailUrl = uriData.getQueryParameter("detailUrl")
                            val shareUrl = uriData.getQueryParameter("shareUrl")
                            val images = uriData.getQueryParameter("images")
                        }
                        // The open_news case returns without calling launchActivity, so nothing is
                        // started from this branch.
                        return
                    }
                    // 其他 URI：以原始 intent 打开 HomeActivity
                    launchActivity(intent, HomeActivity::class.java.name)
                }
                // A youliaobrowser intent with null data also ends here without starting anything.
                return
            } else {
                mainActivityClass.name
            }
        } else {
            // HomeActivity 未在运行：
            if (action != null && (action.equals("http", ignoreCase = true) || action.equals("https", ignoreCase = true))) {
                Analytics.logEvent("enter_app_http")
            } else if (action != null && action.equals("youliaobrowser", ignoreCase = true)) {
                Analytics.logEvent("enter_app_push")
            }
            Activity_Splash::class.java.name
        }

        // 跳转到目标 Activity
        launchActivity(safeIntent, targetActivity)
    }

    // 以给定类名启动 intent，并标记为打开浏览器
    fun launchActivity(intent: Intent, className: String) {
        intent.setClassName(applicationContext, className)
        if (!intent.hasExtra("open_to_browser")) {
            intent.putExtra("open_to_browser", true)
        }
        startActivity(intent)
        finish()
    }

}
