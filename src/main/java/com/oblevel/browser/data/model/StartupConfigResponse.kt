/*
 * Describes the startup configuration as Gson reads it from JSON. The top-level response holds
 * nested types for splash images, a splash ad, search engines, hot words, allow and block lists,
 * ad slots per placement, shortcuts and operate entries. @Keep stops shrinking from renaming the
 * fields Gson matches by reflection.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StartupConfigResponse constructor(
    val code: Int = -1,
    val msg: String = "",
    @SerializedName("startup") val startupList: MutableList<Startup>?,
    @SerializedName("startadver") val startAdver: StartAdver?,//开屏广告数据
    val searchList: MutableList<Engine>?,
    val searchUrl: String,
    val hotWordHome: Boolean,
    val hotWordList: MutableList<String>?,
    val hotWordDefault: String?,
    val jsBlack: MutableList<String>?,
    val classBlack: MutableList<String>?,
    val schemaWhite: MutableList<String>?,
    val schemaBlack: MutableList<String>?,
    @SerializedName("cr") val isReview: Boolean,
    val privacyCode: Int = 0,
    val adverList: AdverList?,
    val shortcuts: Shortcuts?,
    val operate: MutableList<Operate>?
) {

    /**
     * slot is a var, so it is the only field of this type that can be changed after parsing.
     */
    @Keep
    data class StartAdver(
        var slot: String,
        val newShow: Int = 0,
    )

    /**
     * Each field holds the ad settings for one placement, read from the JSON key named in its
     * annotation.
     */
    @Keep
    data class AdverList(
        @SerializedName("startpage") val startAdver: Adver?,
        @SerializedName("previewsearch") val previewSearch: Adver?,
        @SerializedName("searchresult") val searchResult: Adver?,
        @SerializedName("hotapp") val hotApp: Adver?,
        val download: Adver?,
        @SerializedName("floatadver") val floatAdver: Adver?,
        @SerializedName("indexright") val indexRight: Adver?
    )

    @Keep
    data class Engine(
        val url: String,
        val isDefault: Boolean,
        val icon: String,
        val name: String
    )

    /**
     * Every field is nullable, so a placement may come back with only some of its settings.
     */
    @Keep
    data class Adver(
        val slot: String?,
        val closeCount: Int?,
        val newShow: Int?,
    )

    /**
     * rowEach and rowShow are plain integers read alongside the shortcut list.
     */
    @Keep
    data class Shortcuts(
        val list: MutableList<Shortcut>?,
        val rowEach: Int,
        val rowShow: Int
    )

    @Keep
    data class Shortcut(
        val title: String,
        val schema: String,
        val imageUrl: String?,
        val isDevice: Boolean?
    )

    /**
     * startTime and endTime are the Long bounds sent for each splash image.
     */
    @Keep
    data class Startup(
        val imageUrl: String,
        val schema: String?,
        val startTime: Long,
        val endTime: Long,
        val showCount: Int = 0
    )

    /**
     * Each entry carries its own id, sequence, status, type and a startTime and endTime pair.
     */
    @Keep
    data class Operate(
        val imageUrl: String,
        val schema: String?,
        val id: String,
        val sequence: Int,
        val status: Int,
        val type: String,
        val startTime: Long,
        val endTime: Long
    )
}
