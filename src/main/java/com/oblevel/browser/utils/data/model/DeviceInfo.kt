/*
 * Groups device identifiers and screen dimensions into one value; only imsi and ip accept null,
 * and ip defaults to null when omitted.
 */
package com.oblevel.browser.utils.data.model

import androidx.annotation.Keep

@Keep
data class DeviceInfo(
    val hman: String,
    val htype: String,
    val osVer: String,
    val sWidth: Int,
    val sHeight: Int,
    val imsi: String?,//sim卡识别码
    val imei: String,//||deviceID国际移动设备身份码
    val ip:String?=null,
    val mac: String,
    val androidId:String
)
