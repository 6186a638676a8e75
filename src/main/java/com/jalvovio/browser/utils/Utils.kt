/*
 * Helper functions for turning timestamps into Chinese time labels and for reading device
 * identifiers, app version data and the active network type from Android system services. The time
 * formatters compare calendar fields of the input against the current clock. The IMEI lookup keeps
 * its result in the shared `imei` field: `getImei` checks that cache and the permission, then
 * calls `getImeiInner`, which tries several sources in turn. The other functions query a system
 * service once per call and keep no state.
 */
package com.jalvovio.browser.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Utils {

    /**
     * Cached IMEI shared across threads; it is written only by `getImei`, and it stays null while
     * the permission is missing or every lookup fails.
     */
    @JvmField
    @Volatile
    var imei: String? = null

    /**
     * 格式化相对时间
     */
    fun formatRelativeTime(timestamp: Long): String {
        // A different calendar year always gives a full date, even for yesterday, because the day
        // difference below uses day-of-year only within the same year.
        val currentDate = Date(timestamp)
        var timeStr = ""
        val nowCalendar = Calendar.getInstance()
        val nowYear = nowCalendar[Calendar.YEAR]
        val nowDay = nowCalendar[Calendar.DAY_OF_YEAR]
        val nowH = nowCalendar[Calendar.HOUR_OF_DAY]
        val nowM = nowCalendar[Calendar.MINUTE]
        val nowS = nowCalendar[Calendar.SECOND]

        val dataCalendar = Calendar.getInstance()
        dataCalendar.time = currentDate
        if (nowYear != dataCalendar[Calendar.YEAR]) {
            val format = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
            timeStr = format.format(currentDate)
        } else {
            // For example, now being day 100 and the timestamp day 97 gives 3, shown as "3天前"; a
            // difference of 8 or more falls back to month and day.
            val day = nowDay - dataCalendar[Calendar.DAY_OF_YEAR]
            timeStr = if (day > 7) { // 一周前
                val format = SimpleDateFormat("MM月dd日", Locale.getDefault())
                format.format(currentDate)
            } else {
                if (day > 0) { // 一周以内
                    when (day) {
                        1 -> "昨天"
                        else -> day.toString() + "天前"
                    }
                } else { // 当日
                    // These are raw field differences, so borrowing is needed: at 10:05:30, a
                    // stamp of 09:50:40 gives h=1 and m=-45, shown as 15 minutes ago.
                    val h = nowH - dataCalendar[Calendar.HOUR_OF_DAY]
                    val m = nowM - dataCalendar[Calendar.MINUTE]
                    val s = nowS - dataCalendar[Calendar.SECOND]
                    if (h > 0) { // 不在同一小时
                        if (m < 0) { // 不足整小时
                            if (h == 1) { // 一小时之内
                                (60 + m).toString() + "分钟前"
                            } else {
                                (h - 1).toString() + "小时前"
                            }
                        } else { // 超过一个小时
                            h.toString() + "小时前"
                        }
                    } else { // 同一小时内
                        if (m > 0) {
                            // At 10:05:10, a stamp of 10:03:20 gives m=2 and s=-10, so only one
                            // full minute has passed and "1分钟前" is shown.
                            if (s < 0) { // 不足整分钟
                                if (m == 1) {
                                    "刚刚"
                                } else {
                                    (m - 1).toString() + "分钟前"
                                }
                            } else { // 超过一分钟
                                m.toString() + "分钟前"
                            }
                        } else {
                            "刚刚"
                        }
                    }
                }
            }
        }
        return timeStr
    }

    /**
     * 获取手机ID，不足16位补9，超过16位截断
     */
    fun getAndroidId(context: Context): String{
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // A null or empty id is returned as an empty string without padding.
        var uniqueId = androidId ?: ""
        if (!TextUtils.isEmpty(androidId)){
            // A 15-character id gets one trailing "9", and a 20-character id keeps its first 16
            // characters, so any non-empty result is 16 long.
            if (uniqueId.length < 16){
                val lackLength = 16 - uniqueId.length
                for (i in 0 until lackLength){
                    uniqueId = uniqueId + "9"
                }
            }else if (uniqueId.length > 16){
                uniqueId = uniqueId.substring(0,16)
            }

        }
        return uniqueId
    }
    fun formatDateLabel(timestamp: Long): String {
        // Both sides go through the same day-only pattern in the default time zone, so matching
        // "today" or "yesterday" is a string equality on the date part.
        val dataFormatter = SimpleDateFormat("yyyy-MM-dd")
        val data = dataFormatter.format(timestamp)
        val previousCalendar = Calendar.getInstance()
        previousCalendar.add(Calendar.DAY_OF_MONTH, -1)
        val previousDataStr: String = dataFormatter.format(previousCalendar.time)
        val currentCalendar = Calendar.getInstance()
        currentCalendar.add(Calendar.DAY_OF_MONTH, 0)
        val currentDataStr: String = dataFormatter.format(currentCalendar.time)
        val currentDate = Date(timestamp)
        val inputDataFormatter = SimpleDateFormat("yyyy-MM-dd")
        return if (data == currentDataStr) "今天" else if (data == previousDataStr) "昨天" else inputDataFormatter.format(
            currentDate
        )
    }

    /**
     * 获取手机IMEI
     */
    @Synchronized
    fun getImei(context: Context): String? {
        // A cached value returns at once; because of @Synchronized, concurrent callers run at most
        // one lookup at a time.
        if (imei != null) {
            return imei
        }
        // Without READ_PHONE_STATE nothing is cached, so a later call after the grant can still
        // succeed.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            imei = getImeiInner(context)
        }
        return imei
    }

    /**
     * The result goes only to the local `imei`, which shadows the object field, so this call never
     * touches the cache.
     */
    fun getImeiInner(context: Context): String? {
        val telephonyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        }
        if (telephonyManager == null) {
            return null
        }
        var imei: String? = null
        val tm = telephonyManager!!
        val Version = Build.VERSION.SDK_INT
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // From API 26 the public slot-based call is used for slot 0; older levels reach the
            // same method by reflection.
            if (Version >= Build.VERSION_CODES.O) {
                try {
                    imei = tm.getImei(0)
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
            } else {
                try {
                    val method = tm.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                    imei = method.invoke(tm, 0) as String?
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
                // Empty or non-numeric values from reflection are discarded so that the
                // system-property fallback runs.
                if (TextUtils.isEmpty(imei) || !TextUtils.isDigitsOnly(imei)) {
                    imei = null
                }
                //未能获取到，尝试使用SystemProperties获取IMEI
                if (TextUtils.isEmpty(imei)) {
                    try {
                        @SuppressLint("PrivateApi") val clz =
                            Class.forName("android.os.SystemProperties")
                        val get = clz.getMethod(
                            "get",
                            *arrayOf<Class<*>>(String::class.java, String::class.java)
                        )
                        // The property may hold several comma-separated values; only the first one
                        // is kept.
                        val result = get.invoke(null, "ril.gsm.imei", "") as String
                        if (!TextUtils.isEmpty(result)) {
                            val imeiList = result.split(",").toTypedArray()
                            if (imeiList.isNotEmpty()) {
                                imei = imeiList[0]
                            }
                        }
                    } catch (ignored: Throwable) {
                        ignored.printStackTrace()
                    }
                }
            }
        }
        return imei
    }
    fun getVersionCode(context: Context): Long{
        // From API 28 the 64-bit `longVersionCode` is read; older levels widen the int
        // `versionCode`.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        }
        return versionCode
    }
    fun getVersionName(context: Context): String{
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
    /**
     * @return 100 WiFi，200 蜂窝网络，300 以太网，-1000 未联网或其他
     */
    fun getNetworkType(context: Context): Int {
        var networkType = -1000
        val cm: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm != null){
            val activeNetwork = cm.activeNetwork
            // If there is no active network or no capabilities, the block is skipped and -1000
            // remains.
            cm.getNetworkCapabilities(activeNetwork)?.run {
                // The checks run in order, so a network that reports both WiFi and cellular
                // transports is returned as 100.
                when{
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> networkType = 100
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> networkType = 200
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> networkType = 300
                }
            }
        }
        return networkType
    }
}
