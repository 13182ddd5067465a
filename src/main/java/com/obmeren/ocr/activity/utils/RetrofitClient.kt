package com.obmeren.ocr.activity.utils

import ci.a_2
import ci.c_2
import com.google.gson.l_2
import Il.O_2
import Ph.D_2
import Ph.E_2
import androidx.annotation.Keep

@Keep
object RetrofitClient {
    private const val BASE_URL = "https://github.com/tesseract-ocr/tessdata/raw/4.0.0/"
    /**
     * Built on the first getClient() call and shared afterwards; Kotlin's default lazy is
     * synchronized, so concurrent first calls still build only one instance.
     */
    private val retrofitDelegate = lazy {
        val clientInstance = c_2().apply {
            a = a_2.HEADERS
        }

        val okHttpClient = E_2(D_2().apply {
            a(clientInstance)
        })

        Ed.f_2(1).apply {
            i(BASE_URL)
            d = okHttpClient
            (f as ArrayList<Any>).add(Jl.a_2(l_2()))
        }.p()
    }

    private val retrofit: O_2
        get() = retrofitDelegate.value

    fun getClient(): O_2 {
        return retrofit
    }
}
