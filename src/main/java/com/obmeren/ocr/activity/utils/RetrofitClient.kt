/*
 * Builds a single shared Retrofit instance on first use and hands it to callers such as the
 * download manager. The instance uses an OkHttp client that logs headers and a Gson converter.
 */
package com.obmeren.ocr.activity.utils

import androidx.annotation.Keep
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitClient {
    private const val BASE_URL = "https://github.com/tesseract-ocr/tessdata/raw/4.0.0/"
    /**
     * Kotlin's lazy is synchronized by default, so callers racing on first use get the same
     * instance.
     */
    private val retrofitDelegate = lazy {
        val clientInstance = HttpLoggingInterceptor().apply {
            // HEADERS logs request and response headers but not bodies, so downloaded file
            // contents are not written to the log.
            level = HttpLoggingInterceptor.Level.HEADERS
        }

        val okHttpClient = OkHttpClient.Builder().apply {
            addInterceptor(clientInstance)
        }.build()

        Retrofit.Builder().apply {
            baseUrl(System.getProperty("tessdata.url", BASE_URL)) // a setting points it at another host
            client(okHttpClient)
            addConverterFactory(GsonConverterFactory.create(Gson()))
        }.build()
    }

    private val retrofit: Retrofit
        get() = retrofitDelegate.value

    fun getClient(): Retrofit {
        return retrofit
    }
}
