/*
 * Retrofit interface for the browser backend: each endpoint is a suspend POST with a JSON request
 * body, returning the raw Response, so callers must check the status and body themselves. create
 * builds the client with Gson conversion.
 */
package com.oblevel.browser.data.api

import android.content.Context
import androidx.annotation.Keep
import com.jalvovio.browser.R

import com.oblevel.browser.data.model.BaseResponse
import com.oblevel.browser.data.model.CareRequest
import com.oblevel.browser.data.model.UpdateResponse
import com.oblevel.browser.data.model.OblevelBrowserRequest
import com.oblevel.browser.data.model.StartupConfigResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

@Keep
interface OblevelBrowserService {
    /**
     * Update check; it takes the same request type as getStartupConfig.
     */
    @POST("renew")
    suspend fun getUpdateInfo(
       @Body request: OblevelBrowserRequest
    ): Response<UpdateResponse>

    @POST("feedback")
    suspend fun feedback(
        @Body request: CareRequest
    ): Response<BaseResponse>

    /**
     * Fetches the startup config: search engines, hot words, shortcuts and ad slots.
     */
    @POST("startup")
    suspend fun getStartupConfig(
        @Body request: OblevelBrowserRequest
    ): Response<StartupConfigResponse>

    /**
     * Builds a fresh Retrofit client on every call; Retrofit rejects a base URL that does not end
     * in a slash.
     */
    companion object {
        /** The server named by the system property browser.server, else by the server_base_url resource. */
        fun create(context: Context): OblevelBrowserService = Retrofit.Builder()
            .baseUrl(System.getProperty("browser.server") ?: context.getString(R.string.server_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OblevelBrowserService::class.java)
    }

}
