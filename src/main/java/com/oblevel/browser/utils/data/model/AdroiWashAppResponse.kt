package com.oblevel.browser.utils.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * data is nullable; callers should check errCode and handle a null payload.
 */
@Keep
data class AdroiWashAppResponse(
    val errCode: Int,
    val msg: String,
    val data: Data?
) {

    @Keep
    data class Data(
        val id: Long,
        val name: String,
        val imgUrl: String,
        val pName: String,
        val downUrl: String,
        val md5: String,
        val type: Int,
        val fileSize: Long,
        val verCode: Int,
        @SerializedName("dl_calback") val dlCallback: String
    )
}
