/*
 * Builds the browser toolbar inside container and connects it to the interactor. The init block
 * inflates the layout, keeps the app bar expanded, styles the display, adds a long-press
 * copy/paste popup and a URL formatter, then picks a ToolbarIntegration. A non-null session
 * switches to custom-tab mode: the page icon and paste items are hidden and
 * CustomTabToolbarIntegration is used. appBar is assigned before expand() is called, and
 * integration is assigned last, after the toolbar is configured.
 */
package com.jalvovio.browser.components.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.browser.base.components.toolbar.ToolbarPresenter as ToolbarInteractor
import app.common.base.util.AppUtils
import com.google.android.material.appbar.AppBarLayout
import com.jalvovio.browser.R
import com.oblevel.browser.components.toolbar.CustomTabToolbarIntegration
import com.oblevel.browser.components.toolbar.DefaultToolbarIntegration
import com.oblevel.browser.components.toolbar.ToolbarIntegration
import com.oblevel.browser.view.BottomBar
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.browser.toolbar.display.DisplayToolbar
import mozilla.components.browser.domains.autocomplete.ShippedDomainsProvider
import mozilla.components.browser.session.Session

class BrowserToolbarView(
    private val container: ViewGroup,
    private val bottomBar: BottomBar,
    val interactor: ToolbarInteractor,
    val session: Session?,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * With attachToRoot set to true, inflate returns container itself, so layout is the parent and
     * the findViewById lookups below search the whole container.
     */
    val layout: View = LayoutInflater.from(container.context).inflate(
        R.layout.component_toolbar,
        container,
        true
    )

    val toolbar: BrowserToolbar = layout.findViewById(R.id.toolbar)

    /** [toolbar], as the browser screen names it. */
    val view: BrowserToolbar get() = toolbar

    /**
     * Custom-tab mode depends only on whether a session was passed in.
     */
    private val isCustomTabSession = session != null

    private lateinit var appBar: AppBarLayout

    private val integration: ToolbarIntegration

    /** The toolbar's integration, as the browser screen starts and stops it. */
    val toolbarIntegration: ToolbarIntegration get() = integration

    init {
        val context = container.context

        val components = AppUtils.components(container.context)

        val sessionComponent = components.sessionManager
        // Read once at construction; the refresh action's lambdas keep this value, not whatever
        // tab is selected later.
        val currentSession = sessionComponent.e()

        appBar = layout.findViewById(R.id.app_bar)

        // Every change in the app bar's vertical offset is passed to the interactor unchanged.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            interactor.onScrolled(i)
        })

        val params = toolbarLayoutParams
        expand()
        // Clearing the scroll flags stops the toolbar from scrolling out of view. Assigning the
        // params back is what applies the change.
        params.scrollFlags = 0
        toolbar.layoutParams = params

        // appbar的背景
        toolbar.background = AppCompatResources.getDrawable(toolbar.context, toolbar.context.getResIdFromAttr(R.attr.toolbarBackground))
        // Converts 16dp to pixels for the current screen; at a density of 2.0 this gives 32px.
        toolbar.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, toolbar.resources.displayMetrics)

        // browse tab
        if (!isCustomTabSession) {
            val pageIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.mozac_ic_page_portrait)
            toolbar.display.setUrlBackground(pageIcon)
        }

        // 长按复制
        toolbar.display.setOnUrlLongClickListener {
            val clipboard = AppUtils.components(toolbar.context).clipboardHandler
            val menuView = LayoutInflater.from(toolbar.context).inflate(R.layout.popup_menu, null)
            val height = toolbar.context.resources.getDimensionPixelSize(R.dimen.context_menu_height).toInt()
            // Passing true as the last argument makes the popup focusable.
            val popup = PopupWindow(menuView, -2, height, true)
            popup.elevation = toolbar.context.resources.getDimension(R.dimen.menu_elevation)
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val menuPaste = menuView.findViewById<Button>(R.id.paste)
            // Paste items are hidden when the clipboard is empty. MenuClickListener's non-null
            // assertions on clipboard.text rely on this.
            menuPaste.visibility = if (clipboard.text.isNullOrEmpty() || isCustomTabSession) View.GONE else View.VISIBLE
            val menuPasteAndGo = menuView.findViewById<Button>(R.id.paste_and_go)
            menuPasteAndGo.visibility = if (clipboard.text.isNullOrEmpty() || isCustomTabSession) View.GONE else View.VISIBLE
            val menuCopy = menuView.findViewById<Button>(R.id.copy)
            // Copy stays visible in every mode. All three listeners share this popup so that each
            // one can dismiss it.
            menuCopy.setOnClickListener(MenuClickListener(MenuClickListener.COPY, this, popup, clipboard))
            // This is the same Button as menuPaste, looked up again.
            val pasteBtn = menuView.findViewById<Button>(R.id.paste)
            pasteBtn.setOnClickListener(MenuClickListener(MenuClickListener.PASTE, this, popup, clipboard))
            val pasteGoBtn = menuView.findViewById<Button>(R.id.paste_and_go)
            pasteGoBtn.setOnClickListener(MenuClickListener(MenuClickListener.PASTE_AND_GO, this, popup, clipboard))

            popup.showAsDropDown(
                toolbar,
                toolbar.context.resources.getDimensionPixelSize(R.dimen.menu_offset).toInt(),
                0,
                0x00800003
            )

            // Returning true consumes the long press.
            true
        }

        toolbar.display.onUrlClicked = {
            interactor.onBrowserToolbarClicked()
            false
        }

        toolbar.display.progressGravity = DisplayToolbar.Gravity.BOTTOM

        // Runs each time the display formats a URL. As a side effect it refreshes bottomBar's back
        // style from the tab given by e(): false when c() is true, otherwise the value of i().
        toolbar.display.urlFormatter = fun(url: CharSequence): String {
            val components = AppUtils.components(context)
            val currentTab = components.sessionManager.e()
            if (currentTab != null) {
                if (currentTab.c()) {
                    bottomBar.setBackStyle(false)
                } else {
                    bottomBar.setBackStyle(currentTab.i())
                }
            }
            val list = components.store.state
            // If no entry's b.a equals the URL, the URL is shown unchanged.
            val element = list.a.firstOrNull { it.b.a == url }
            val containWeb = element?.b?.a?.contains("m.baidu.com/") == true
            val shortQuery = if(containWeb) "word" else null
            if (element == null) {
                return url.toString()
            }
            // A non-blank b.c is shown in place of the URL, with " - 百度" removed for m.baidu.com
            // addresses. With a blank b.c, those addresses show their decoded "word" query value,
            // falling back to b.a.
            val realUrl = if (element.b.c.isBlank()) {
                if (containWeb) {
                    (if (element.b.a.isEmpty()) null else {
                        // 从地址中获取关键词
                        val urlString = element.b.a
                        val queryString = urlString.indexOf("?")
                        // Without a "?", the whole string is treated as the query.
                        val url = if (queryString >= 0) {
                            urlString.substring(queryString + 1)
                        } else urlString
                        val split = url.split(Regex("&")).toTypedArray()
                        var keyword: String? = null
                        val match = "$shortQuery="
                        for (s in split) {
                            // The parameter must start with "word=", so a name such as "keyword="
                            // does not match. Only the first match is used.
                            if (s.indexOf(match) == 0) {
                                keyword = s.substring(match.length)
                                break
                            }
                        }
                        if (keyword != null) {
                            try {
                                URLDecoder.decode(keyword, "UTF-8")
                            } catch (e2: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    }) ?: element.b.a
                } else {
                    element.b.a
                }
            } else {
                // 更改标题
                if (containWeb) {
                    element.b.c.replace(" - 百度", "")
                } else {
                    element.b.c
                }
            }
            return realUrl
        }

        // 颜色
        val normalColor = context.getColorFromAttr(R.attr.textPrimary)
        val privateColor = context.getColorFromAttr(R.attr.textSecondary)

        // copy() keeps every colour not named here. The hint uses the theme's secondary text
        // colour, and the other entries use the primary colour.
        toolbar.display.colors = toolbar.display.colors.copy(
            securityIconSecure = normalColor,
            securityIconInsecure = normalColor,
            emptyIcon = ContextCompat.getColor(toolbar.context, R.color.empty_icon),
            menu = normalColor,
            hint = privateColor,
            text = normalColor
        )
        toolbar.display.hint = toolbar.context.getString(R.string.search_hint)

        if (session != null) {
            integration = createCustomTabIntegration(context, session)
        } else {
            integration = createIntegration(context, currentSession)
        }
    }

    /**
     * Creates a normal [DefaultToolbarIntegration].
     */
    private fun createIntegration(
        context: Context,
        currentSession: Session?
    ): ToolbarIntegration {
        return DefaultToolbarIntegration(
            context,
            toolbar,
            createRefreshAction(context, currentSession),
            ShippedDomainsProvider().also { it.initialize(context) },
            AppUtils.components(context).historyStorage,
            null,
            AppUtils.components(context).sessionManager.e()?.p ?: false,
            AppUtils.components(context).searchEngineSettings
        )
    }

    private fun createCustomTabIntegration(
        context: Context,
        session: Session
    ): ToolbarIntegration {
        return CustomTabToolbarIntegration(
            context,
            toolbar,
            session.r,
            session.p
        )
    }

    private fun createRefreshAction(
        context: Context,
        currentSession: Session?
    ): RefreshAction {
        return RefreshAction(
            R.drawable.ic_refresh,
            "",
            R.drawable.ic_stop,
            "",
            { currentSession != null && !currentSession.j() },
            false,
            {
                val useCases = AppUtils.components(context).sessionUseCases
                // When j() is true, the click stops loading. Otherwise it reloads, and a null
                // currentSession is passed to reload as is.
                if (currentSession != null && currentSession.j()) {
                    useCases.stopLoading(currentSession)
                } else {
                    useCases.reload(currentSession)
                }
            }
        )
    }

    fun expand() {
        // make sure toolbar is always visible
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            appBar.setExpanded(true)
        }
    }

    private fun Context.getResIdFromAttr(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // Passing true follows references, so resourceId is the final resource behind the
        // attribute.
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.resourceId
    }

    private fun Context.getColorFromAttr(@AttrRes attr: Int): Int {
        // The attribute must reference a colour resource, because only its resourceId is read.
        return ContextCompat.getColor(this, getResIdFromAttr(attr))
    }

    private val toolbarLayoutParams: AppBarLayout.LayoutParams
        get() = toolbar.layoutParams as AppBarLayout.LayoutParams
}
