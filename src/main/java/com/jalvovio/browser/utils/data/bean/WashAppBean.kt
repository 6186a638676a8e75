package com.jalvovio.browser.utils.data.bean

/** An app the app-search prompt offers for download: its file's URL, name and size. */
data class WashAppBean(val downUrl: String, val name: String, val fileSize: Long)
