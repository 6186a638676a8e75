/*
 * Adjusts an activity window's status bar: its colour, its transparency, and whether its icons are
 * drawn dark. It also reports the night-mode bit and the status bar height. The two
 * setLightStatusBar entry points pick a helper by the value of RomTypeHelper.getRomType(): a
 * reflective MIUI extra-flag call, a reflective write to Flyme layout params, or plain
 * systemUiVisibility flags. Every helper that touches systemUiVisibility assigns the whole value
 * rather than OR-ing, so whichever of transparencyBar or a light-mode call runs last decides the
 * layout and icon flags. Reflection failures in the light-mode helpers are caught and ignored.
 */
package com.jalvovio.browser.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.Keep
import app.browser.common.util.RomTypeHelper
import java.io.File
import java.io.FileInputStream
import java.util.Properties

@Keep
object StatusBarUtil {

    /**
     * This is the Window variant. Unlike the Activity overload below, it applies on every API
     * level, so on Flyme at API 23 or lower it falls back to the reflective Flyme flag. Any ROM
     * type other than the three listed does nothing.
     */
    fun setLightStatusBar(window: Window, dark: Boolean, isFullMode: Boolean) {
        val sdkInt = Build.VERSION.SDK_INT
        // 1: MIUI, 2: Flyme, 3: 原生 Android
        when (RomTypeHelper.getRomType()) {
            1 -> this.miuiSetStatusBarLightMode(window, dark)
            2 -> if (sdkInt > 23) {
                this.setAndroidNativeLightStatusBar(window, dark, isFullMode)
            } else {
                this.setFlymeLightStatusBar(window, dark)
            }

            3 -> this.setAndroidNativeLightStatusBar(
                window,
                dark,
                isFullMode
            )
        }
    }

    /**
     * colorId is a colour resource id, resolved through the activity's resources. The translucent
     * flag must be cleared and the system-bar-backgrounds flag added, or the window does not draw
     * statusBarColor.
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        val window: Window = activity.window
        // 取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色
        window.statusBarColor = activity.resources.getColor(colorId)
    }

    /**
     * Makes the status bar fully transparent and lets content extend under it. A later
     * setLightStatusBar call replaces these layout flags, because the helpers assign
     * systemUiVisibility outright.
     */
    fun transparencyBar(activity: Activity) {
        val window: Window = activity.window
        // 取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        //让view不根据系统窗口来调整自己的布局
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
    }

    @SuppressLint("PrivateApi")
    private fun miuiSetStatusBarLightMode(`object`: Any, dark: Boolean) {
        var window: Window? = null
        if (`object` is Activity) {
            window = `object`.window
        } else if (`object` is Window) {
            window = `object`
        }

        if (window != null) {
            val clazz = window.javaClass
            var lightStatusBarForMiui = false

            try {
                // Looks up the MIUI flag constant and the window's setExtraFlags(int, int) by
                // reflection. Where the class or method is absent, the lookup throws and the catch
                // below ends the call.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod(
                    "setExtraFlags",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                // Dark passes the flag as both arguments; light passes 0 first and the same flag
                // second.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)
                }
                // Below API 23 only the MIUI extra flag is applied, and the standard
                // light-status-bar flag is left alone.
                if (Build.VERSION.SDK_INT < 23) {
                    return
                }

                // Reads the system build.prop. A missing or unreadable file, or a non-numeric
                // version code, throws into the catch after the extra flag has already been
                // applied.
                val prop = Properties()
                prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
                val uiCode = prop.getProperty("ro.miui.ui.version.code", null)
                // For example, a version code of "5" or higher enables the standard flags below,
                // while "4" or an absent property leaves only the MIUI flag set.
                if (uiCode != null && Integer.parseInt(uiCode) >= 5) {
                    lightStatusBarForMiui = true
                }

                if (lightStatusBarForMiui) {
                    if (dark) {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    } else {
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }


    @TargetApi(23)
    private fun setAndroidNativeLightStatusBar(
        `object`: Any,
        dark: Boolean,
        isFullMode: Boolean
    ) {

        var decorView: View? = null
        if (`object` is Activity) {
            decorView = `object`.window.decorView
        } else if (`object` is Window) {
            decorView = `object`.decorView
        }

        // There are four cases. Dark with full mode gives light-status-bar plus layout-fullscreen,
        // and dark alone gives only light-status-bar. Otherwise the value is layout-stable, with
        // layout-fullscreen added in full mode. Each assignment drops any flags set earlier.
        if (decorView != null) {
            if (dark) {

                if (isFullMode) {
                    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                } else {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }

            } else {
                if (isFullMode) {
                    decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                } else {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
        }
    }

    /**
     * Returns true only when the Flyme flag was written; both callers ignore the result.
     */
    private fun setFlymeLightStatusBar(`object`: Any, dark: Boolean): Boolean {
        var window: Window? = null
        if (`object` is Activity) {
            window = `object`.window
        } else if (`object` is Window) {
            window = `object`
        }
        if (window != null) {
            try {
                val lp = window.attributes
                // Both fields are private members of WindowManager.LayoutParams reached by
                // reflection. Where they are absent, getDeclaredField throws and the method
                // returns false.
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                    .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The constant is static, so it is read with a null receiver; meizuFlags is read
                // from this window's own params.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (dark) {
                    value = value or bit
                } else {
                    // Clears only the dark-icon bit and keeps every other bit of meizuFlags.
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning attributes is what hands the edited params back to the window;
                // changing lp alone would not reach it.
                window.attributes = lp
                return true
            } catch (ignored: Throwable) {
            }

        }
        return false
    }

    /**
     * Returns true when the night bits equal UI_MODE_NIGHT_NO, meaning night mode is off; yes and
     * undefined both return false.
     */
    fun getDarkModeStatus(context: Context): Boolean {
        val mNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return (mNightMode == Configuration.UI_MODE_NIGHT_NO)
    }

    /**
     * This is the Activity variant, which does nothing below API 23. At exactly 23 a Flyme ROM
     * uses the reflective Flyme flag, and above 23 it uses the standard flags.
     */
    fun setLightStatusBar(activity: Activity, dark: Boolean, isFullMode: Boolean) {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 23) {
            // 1: MIUI, 2: Flyme, 3: 原生 Android
            when (RomTypeHelper.getRomType()) {
                1 -> this.miuiSetStatusBarLightMode(activity, dark)
                2 -> if (sdkInt > 23) {
                    this.setAndroidNativeLightStatusBar(activity, dark, isFullMode)
                } else {
                    this.setFlymeLightStatusBar(activity, dark)
                }

                3 -> this.setAndroidNativeLightStatusBar(
                    activity,
                    dark,
                    isFullMode
                )
            }
        }
    }

    /**
     * 得到状态栏的高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var top = 0
        try {
            // Reads the internal dimen id status_bar_height by reflection. The field value is
            // turned into text and parsed back into an int resource id, which is then resolved to
            // pixels for this context.
            val c = Class.forName("com.android.internal.R\$dimen")
            val `object` = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = Integer.parseInt(field.get(`object`).toString())
            top = context.resources.getDimensionPixelSize(x)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return top
    }
}
