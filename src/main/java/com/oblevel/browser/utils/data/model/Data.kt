package com.oblevel.browser.utils.data.model

import androidx.annotation.Keep

@Keep
data class Data(val appList: List<String>)
