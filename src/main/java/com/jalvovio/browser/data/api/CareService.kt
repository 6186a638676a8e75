/*
 * Declares four suspend Retrofit endpoints. Each one POSTs a CareRequest as a Gson-serialized JSON
 * body to a path relative to the base URL. The companion builds the client. Calls must run inside
 * a coroutine, and the Response wrapper leaves checking the HTTP status to the caller.
 */
package com.jalvovio.browser.data.api

import android.content.Context
import androidx.annotation.Keep
import com.jalvovio.browser.R
import com.oblevel.browser.data.model.BaseResponse
import com.oblevel.browser.data.model.CareRequest
import com.jalvovio.browser.data.model.CareResponse
import com.jalvovio.browser.data.model.HotWordAndNewsData
import com.jalvovio.browser.data.model.StartupConfigData
import com.jalvovio.browser.data.model.UpdateData
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface CareService {

    @POST("carerenew")
    suspend fun getUpdateInfo(@Body request: CareRequest): Response<CareResponse<UpdateData>>

    @POST("carestartup")
    suspend fun getStartupConfig(@Body request: CareRequest): Response<CareResponse<StartupConfigData>>

    @POST("carehotenews")
    suspend fun getHotWordsAndNews(@Body request: CareRequest): Response<CareResponse<HotWordAndNewsData>>

    /**
     * Unlike the other three calls, this body parses as a BaseResponse rather than a CareResponse
     * envelope.
     */
    @POST("careusertip")
    suspend fun feedback(@Body request: CareRequest): Response<BaseResponse>

    /**
     * Retrofit throws if the chosen base URL lacks a trailing slash, and each create call builds a
     * fresh client.
     */
    companion object {
        /** The server named by the system property browser.server, else by the server_base_url resource. */
        fun create(context: Context): CareService = Retrofit.Builder()
            .baseUrl(System.getProperty("browser.server") ?: context.getString(R.string.server_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CareService::class.java)
    }
}
