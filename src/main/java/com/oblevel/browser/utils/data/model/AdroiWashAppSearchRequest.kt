package com.oblevel.browser.utils.data.model

import androidx.annotation.Keep

@Keep
data class AdroiWashAppSearchRequest(
    val packageName: String,
    val tInfo: DeviceInfo
)
