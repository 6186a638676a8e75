package com.jalvovio.browser.data.api

import androidx.annotation.Keep
import com.jalvovio.browser.data.model.BaseResponse
import com.jalvovio.browser.data.model.CareRequest
import com.jalvovio.browser.data.model.CareResponse
import com.jalvovio.browser.data.model.HotWordAndNewsData
import com.jalvovio.browser.data.model.StartupConfigData
import com.jalvovio.browser.data.model.UpdateData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each call sends a CareRequest body and returns the raw Response, so callers must check the HTTP
 * status before reading the body.
 */
@Keep
interface CareService {

    @POST("carerenew")
    suspend fun getUpdateInfo(@Body request: CareRequest): Response<CareResponse<UpdateData>>

    @POST("carestartup")
    suspend fun getStartupConfig(@Body request: CareRequest): Response<CareResponse<StartupConfigData>>

    @POST("carehotenews")
    suspend fun getHotWordsAndNews(@Body request: CareRequest): Response<CareResponse<HotWordAndNewsData>>

    /**
     * Feedback replies carry no result payload, hence the plain BaseResponse.
     */
    @POST("careusertip")
    suspend fun feedback(@Body request: CareRequest): Response<BaseResponse>

    companion object
}
