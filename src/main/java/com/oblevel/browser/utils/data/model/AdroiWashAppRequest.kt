package com.oblevel.browser.utils.data.model

import androidx.annotation.Keep

@Keep
data class AdroiWashAppRequest(
    val url: String,
    val tInfo: DeviceInfo
)
