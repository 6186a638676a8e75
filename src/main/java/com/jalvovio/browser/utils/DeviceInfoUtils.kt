/*
 * Gathers device, app, screen and network facts as a singleton of independent lookups. Build
 * fields and PackageManager supply brand, OS and version data. Settings and TelephonyManager
 * supply identifiers, with reflective fallbacks. The MAC lookup picks one of three sources by SDK
 * level. Screen sizes come from the system Resources, so no context is needed. Every
 * system-property read goes through getSystemPropertyValue, which picks a reflective path by SDK
 * level and turns errors and empty values into null; isFreeme stores its result under the object's
 * lock.
 */
package com.jalvovio.browser.utils

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics

import androidx.annotation.Keep

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

@Keep
object DeviceInfoUtils {
    fun getBrand(): String {
        return Build.BRAND
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getPackageName(context: Context): String {
        return context.packageName
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getOsVersionInt(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * On API 28 and up this returns longVersionCode; below that it widens the int versionCode.
     */
    fun getVersionCode(context: Context): Long {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * Reads only the int versionCode, even on API 28 and up, so it leaves out the high bits that
     * longVersionCode carries there.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCodeInt(context: Context): Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionCode
    }

    fun getVersionName(context: Context): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return packageInfo.versionName
    }

    /**
     * Forces ANDROID_ID to exactly 16 characters. A 20-character id keeps its first 16, and a
     * 10-character id such as abcdef0123 becomes abcdef0123999999. A null or empty id gives an
     * empty string.
     */
    fun getAndroidId(context: Context): String {
        var androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        androidId = if (!TextUtils.isEmpty(androidId)) {
            // 补齐或截取为16位
            if (androidId.length > 16) androidId.substring(0, 16) else androidId.padEnd(16, '9')
        } else {
            ""
        }
        return androidId
    }

    /**
     * Returns null on API 23 and up when READ_PHONE_STATE is not granted. API 26 and up asks
     * TelephonyManager.getImei directly. Older levels try getImei by reflection, and when that
     * gives an empty or non-numeric value they fall back to the comma-separated system property.
     */
    @SuppressLint("MissingPermission")
    private fun getImei(context: Context, telephonyManager: TelephonyManager, slotId: Int): String? {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                return null
            }
        }

        return if (Build.VERSION.SDK_INT >= 26) {
            getImeiO(telephonyManager, slotId)
        } else {
            var imei = getImeiByReflect(telephonyManager, slotId)
            if (TextUtils.isEmpty(imei) || !TextUtils.isDigitsOnly(imei)) {
                imei = getImeiByReflect2(slotId)
            }
            imei
        }
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.O)
    private fun getImeiO(telephonyManager: TelephonyManager, slotId: Int): String? {
        // Any Throwable, SecurityException included, is printed and turned into null.
        return try {
            telephonyManager.getImei(slotId)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Looks up getImei(int) by name on the manager's runtime class; a missing method or a failed
     * call returns null.
     */
    private fun getImeiByReflect(telephonyManager: TelephonyManager, slotId: Int): String? {
        return try {
            val cm: Class<*> = telephonyManager.javaClass
            val method = cm.getMethod("getImei", Int::class.javaPrimitiveType)
            method.invoke(telephonyManager, slotId) as String?
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Reads ril.gsm.imei as a comma-separated list and takes the entry at slotId. With 111,222,
     * slot 1 gives 222 and slot 2 gives null. An empty property also gives null.
     */
    private fun getImeiByReflect2(slotId: Int): String? {
        return try {
            @SuppressLint("PrivateApi") val cl = Class.forName("android.os.SystemProperties")
            val method = cl.getMethod("get", String::class.java, String::class.java)
            val imeiStr = method.invoke(null, "ril.gsm.imei", "") as String
            var imei: String? = null
            if (!TextUtils.isEmpty(imeiStr)) {
                val imeiArray = imeiStr.split(",").toTypedArray()
                if (imeiArray.size > slotId) {
                    imei = imeiArray[slotId]
                }
            }
            imei
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    /**
     * Picks the source by SDK level: WifiManager below API 23, the wlan0 sysfs address file on API
     * 23, and the network interfaces on API 24 and up. 02:00:00:00:00:00 is what each source
     * returns when it cannot read an address.
     */
    fun getMac(context: Context): String {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getMacDefault(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            getMacFromFile()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getMacFromHardware()
        } else {
            "02:00:00:00:00:00"
        }
    }

    /**
     * Android 6.0 之前（不包括6.0）
     */
    private fun getMacDefault(context: Context): String {
        // Returns the placeholder when the WifiManager or its connection info is unavailable. A
        // non-empty reported address replaces the placeholder, and the result is upper-cased.
        var mac = "02:00:00:00:00:00"
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                ?: return mac

        @SuppressLint("HardwareIds") var info: WifiInfo? = null
        try {
            info = wifi.connectionInfo
        } catch (e: Throwable) {
        }
        if (info == null) {
            return mac
        }
        info.macAddress?.let { if (it.isNotEmpty()) mac = it }
        mac = mac.uppercase(Locale.ENGLISH)
        return mac
    }

    /**
     * Android 6.0（包括） - Android 7.0（不包括）
     */
    private fun getMacFromFile(): String {
        // Returns the file's first line as read, with no change of case; any read failure leaves
        // the placeholder.
        var mac = "02:00:00:00:00:00"
        try {
            val bufferedReader =
                BufferedReader(FileReader(File("/sys/class/net/wlan0/address")))
            mac = bufferedReader.readLine()
        } catch (ex: Throwable) {
        }
        return mac
    }

    /**
     * Android 7.0以后（包括）
     */
    private fun getMacFromHardware(): String {
        // Finds the interface named wlan0, ignoring case, and writes its hardware address as
        // upper-case hex pairs joined by colons. Bytes are formatted unsigned, so 0x0A and -1
        // become 0A:FF once the trailing colon is removed. If there is no wlan0, the address is
        // null, or any exception occurs, the result is the placeholder.
        try {
            val all: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) {
                    continue
                }
                val macBytes = nif.hardwareAddress ?: return "02:00:00:00:00:00"
                val res1 = StringBuilder()
                for (b in macBytes) {
                    res1.append(String.format("%02X:", b))
                }
                if (res1.isNotEmpty()) {
                    res1.deleteCharAt(res1.length - 1)
                }
                return res1.toString()
            }
        } catch (ex: Throwable) {
        }
        return "02:00:00:00:00:00"
    }

    fun getDisplayMetrics(context: Context): DisplayMetrics{
        return context.resources.displayMetrics
    }

    /**
     * Ignores the context and delegates to the overload without parameters.
     */
    fun getScreenWidthInPx(context: Context? = null): Int {
        return getScreenWidthInPx()
    }

    @JvmOverloads
    fun getScreenWidthInPx(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    @JvmOverloads
    fun getScreenHeightInPx(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun getScreenWidthInDp(context: Context): Int {
        return getScreenWidthInDp()
    }

    /**
     * Converts pixels to dp and rounds half up: 1080 px at density 2.75 gives 392.7, plus 0.5 is
     * 393.2, truncated to 393.
     */
    fun getScreenWidthInDp(): Int {
        return (getScreenWidthInPx() / Resources.getSystem()
            .displayMetrics.density + 0.5f).toInt()
    }

    fun getScreenHeightInDp(): Int {
        return (getScreenHeightInPx() / Resources.getSystem()
            .displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 获取当前网络是否计费（例如移动网络通常认为网络耗费较高）
     */
    fun isConnectionExpensive(context: Context): Boolean {
        // Reports whether the active network is metered; a missing ConnectivityManager gives
        // false.
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connManager?.isActiveNetworkMetered ?: false
    }

    /**
     * 网络可用
     */
    fun getNetworkConnected(context: Context): Boolean {
        // On API 23 and up, the network counts as connected only if the active network has the
        // VALIDATED capability. A missing manager, no active network or no capabilities all give
        // false. Older levels need both an active connected network and a successful ping.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val capabilities: NetworkCapabilities? = cm?.getNetworkCapabilities(cm.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        } else {
            return (isNetworkConnected(context)
                    && isNetworkOnline())
        }
    }

    /**
     * 网络已连接（不代表网络可用）
     */
    private fun isNetworkConnected(context: Context): Boolean {
        val manager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return (info != null && info.isConnected)
    }

    /**
     * 网络可用（可能网络已连接，但是后台断网）
     */
    private fun isNetworkOnline(): Boolean {
        return try {
            // Pings a fixed public host three times and blocks the calling thread until ping
            // exits. Exit code 0 means success; a failure to start the process or an interruption
            // gives false.
            val p = Runtime.getRuntime().exec("ping -c 3 www.baidu.com")
            p.waitFor() == 0
        } catch (e: Throwable) {
            false
        }
    }

    @Volatile
    private var _chipId: String? = null

    @Volatile
    private var _channelNo: String? = null
    @Synchronized
    fun getChannelNo(): String? {
        return getSystemProperty("ro.build.freemeos_channel_no", _channelNo)
    }

    @Volatile
    private var _isSecurityExist: Boolean? = null

    @Volatile
    private var _customerBr: String? = null
    @Synchronized
    fun getCustomerBr(): String? {
        return getSystemProperty("ro.build.freemeos_customer_br", _customerBr)
    }

    @Volatile
    private var _customerNo: String? = null
    @Synchronized
    fun getCustomerNo(): String? {
        return getSystemProperty("ro.build.freemeos_customer_no", _customerNo)
    }

    @Volatile
    private var _isFreeme: Boolean? = null
    /**
     * Reads the channel property once under the object's lock. A non-blank value gives true and a
     * missing or blank one gives false. That result is stored in _isFreeme and returned directly
     * on later calls.
     */
    @Synchronized
    fun isFreeme(): Boolean? {
        _isFreeme?.let {
            return it
        }

        _isFreeme = getSystemPropertyValue("ro.build.freemeos_channel_no")
            ?.isNotBlank()
            ?: false

        return _isFreeme
    }

    @Volatile
    private var _isMarketExist: Boolean? = null

    /**
     * When previousValue is non-null, this returns it without reading system properties, with
     * blank turned into null. Otherwise it reads key and likewise turns a missing or blank value
     * into null.
     */
    private fun getSystemProperty(key: String, previousValue: String?): String? {
        previousValue?.let {
            return if (it.isBlank()) null else it
        }

        var systemValue: String? = getSystemPropertyValue(key)
        if (systemValue == null || systemValue.isBlank()) {
            systemValue = null
        }
        return systemValue
    }

    /**
     * API 28 and up uses the stored static Method path; earlier levels call get through a
     * reflectively created instance.
     */
    private fun getSystemPropertyValue(key: String): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getSystemPropertyValueByReflect28(key)
        } else {
            getSystemPropertyValueByReflect(key)
        }
    }

    /**
     * Any Exception, like an empty value, leads to the null return at the end.
     */
    private fun getSystemPropertyValueByReflect(key: String): String? {
        try {
            val spCls = Class.forName("android.os.SystemProperties")
            val spObj = spCls.newInstance()
            val getMtd = spCls.getMethod("get", String::class.java)
            val value = getMtd.invoke(spObj, key) as String
            if (!TextUtils.isEmpty(value)) {
                return value
            }
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * Holds the reflected SystemProperties.get(String), looked up on first use. If the lookup
     * fails, the field stays null and the lookup is retried on the next call.
     */
    @Volatile
    private var sSystemPropertiesGetMethod: Method? = null
    private fun getSystemPropertyValueByReflect28(key: String): String? {
        if (sSystemPropertiesGetMethod == null) {
            try {
                val spCls = Class.forName("android.os.SystemProperties")
                sSystemPropertiesGetMethod = spCls.getMethod("get", String::class.java)
            } catch (ex: ClassNotFoundException) {
                // just ignore
            } catch (ex: NoSuchMethodException) {
                // just ignore
            }
        }
        var value: String? = null
        try {
            // With no Method, the ?. call yields null and the cast to String throws; the catch
            // turns that into a null result.
            val ret = sSystemPropertiesGetMethod?.invoke(null, key) as String
            if (!TextUtils.isEmpty(ret)) {
                value = ret
            }
        } catch (ex: Exception) {
            // just ignore
        }
        return value
    }
}
