package com.oblevel.browser.data.api

import androidx.annotation.Keep

import com.oblevel.browser.data.model.BaseResponse
import com.oblevel.browser.data.model.CareRequest
import com.oblevel.browser.data.model.UpdateResponse
import com.oblevel.browser.data.model.OblevelBrowserRequest

import n0.c0
import n0.j0.a
import n0.j0.m

/**
 * Both calls are sent as request bodies and return the full response wrapper, not only the parsed
 * body.
 */
@Keep
interface OblevelBrowserService {
    /**
     * Fetches update information.
     */
    @m("renew")
    suspend fun getUpdateInfo(
       @a request: OblevelBrowserRequest
    ): c0<UpdateResponse>

    /**
     * Sends user feedback.
     */
    @m("feedback")
    suspend fun feedback(
        @a request: CareRequest
    ): c0<BaseResponse>

    companion object

}
