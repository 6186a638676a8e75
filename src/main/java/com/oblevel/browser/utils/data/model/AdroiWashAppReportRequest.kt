package com.oblevel.browser.utils.data.model

import androidx.annotation.Keep

@Keep
data class AdroiWashAppReportRequest(
    val tInfo: DeviceInfo,
    val apiPath: String,
    val data: String
)
