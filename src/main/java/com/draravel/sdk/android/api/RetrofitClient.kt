/*
 * Sends encrypted form posts to the ad server through one Retrofit service, built on first use and
 * then shared by every caller. getAd turns each answer into exactly one listener call:
 * onAdLoadSuccess when a body arrives, onError otherwise. reportShow and reportClick send their
 * call and drop the result.
 */
package com.draravel.sdk.android.api

import android.os.Handler
import android.os.Looper

import com.draravel.sdk.android.api.dto.AdResponse

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Client of the ad server, on the host of R.string.adserver. Every request posts one encrypted
 * "data" field; answers reach the listeners on the main thread.
 */
class RetrofitClient {

    interface AdRequestListener {
        fun onAdLoadSuccess(ad: AdResponse)
        fun onError(message: String)
    }

    interface AdServerApi {
        @FormUrlEncoded
        @POST("ads/get.php")
        fun getAd(@Field("data") data: String): Call<AdResponse>

        @FormUrlEncoded
        @POST("ads/show.php")
        fun reportShow(@Field("data") data: String): Call<ResponseBody>

        @FormUrlEncoded
        @POST("ads/click.php")
        fun reportClick(@Field("data") data: String): Call<ResponseBody>
    }

    companion object {
        private const val BASE_URL = "http://www.adserver.example/"

        /**
         * by lazy is synchronized by default, so concurrent first calls to getAd, reportShow or
         * reportClick still build only one Retrofit instance and one Handler.
         */
        private val api: AdServerApi by lazy {
            // callbackExecutor posts each onResponse and onFailure to this main-looper Handler
            // instead of running it on OkHttp's threads, so listeners may touch views directly.
            val mainThread = Handler(Looper.getMainLooper())
            Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor { mainThread.post(it) }
                    .build()
                    .create(AdServerApi::class.java)
        }

        fun getAd(data: String, listener: AdRequestListener) {
            api.getAd(data).enqueue(object : Callback<AdResponse> {
                override fun onResponse(call: Call<AdResponse>, response: Response<AdResponse>) {
                    val ad = response.body()
                    // body() is null for a non-2xx status, which becomes an error carrying the
                    // status, e.g. a 500 gives "Ad server answered 500".
                    if (ad != null) {
                        listener.onAdLoadSuccess(ad)
                    } else {
                        listener.onError("Ad server answered " + response.code())
                    }
                }

                override fun onFailure(call: Call<AdResponse>, t: Throwable) {
                    // Connection failures, timeouts and Gson conversion errors arrive here; the
                    // listener gets the throwable's class name and message.
                    listener.onError(t.toString())
                }
            })
        }

        fun reportShow(data: String) = report(api.reportShow(data))

        fun reportClick(data: String) = report(api.reportClick(data))

        private fun report(call: Call<ResponseBody>) {
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Closing the body hands the connection back to OkHttp's pool; on a non-2xx
                    // status body() is null and nothing is closed.
                    response.body()?.close()
                }

                // A failed report is dropped: nothing is retried and no caller hears of it.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
            })
        }
    }
}
