/*
 * Builds one shared TranslationService over Retrofit, created on first request and then reused.
 * getInstance checks a volatile field without locking, rechecks under a lock, and only then forces
 * the lazy Retrofit build, which wires an OkHttp client with logging off, 60-second timeouts and a
 * Gson converter.
 */
package com.obmeren.translation.api.client

import androidx.annotation.Keep
import com.google.gson.Gson
import com.obmeren.translation.api.service.TranslationService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@Keep
object RetrofitTranslateClient {
    const val BASE_URL = "https://translate.googleapis.com/"
    private val retrofit by lazy { buildRetrofit() }

    @Volatile
    private var instance: TranslationService? = null

    private fun buildRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
        // The property is read only once, at the first build, and Retrofit rejects a base URL
        // whose path lacks a trailing slash.
        builder.baseUrl(System.getProperty("translate.url", BASE_URL)) // a setting points it at another host
        builder.client(okHttpClientMaker())
        builder.addConverterFactory(GsonConverterFactory.create(Gson()))
        return builder.build()
    }

    @JvmStatic
    fun getInstance(): TranslationService {
        // Reading the volatile field once into a local lets the common path return without taking
        // the lock.
        val instanceObj = instance
        if (instanceObj != null) {
            return instanceObj
        }

        synchronized(this) {
            // The recheck stops two threads that both saw null from creating separate services.
            return instance ?: retrofit.create(TranslationService::class.java).also { this.instance = it }
        }
    }

    private fun makeLogInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // NONE keeps request and response bodies, including the text sent for translation, out of the log.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    private fun okHttpClientMaker(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.addInterceptor(makeLogInterceptor())
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS)
        return okHttpClientBuilder.build()
    }
}
