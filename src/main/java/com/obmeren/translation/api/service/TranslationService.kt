/*
 * Declares a Retrofit call that posts a text with its source and target language codes and returns
 * the untyped response.
 */
package com.obmeren.translation.api.service

import androidx.annotation.Keep
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

@Keep
interface TranslationService {
    /**
     * The sl, tl and q values are added to the fixed query string, so the text travels in the URL.
     */
    @Keep
    @POST("translate_a/single?client=gtx&dt=t&ie=UTF-8&oe=UTF-8")
    suspend fun getTranslation(
        @Query("sl") sourceLanguage: String,
        @Query("tl") targetLanguage: String,
        @Query("q") text: String
    ): Response<Any>
}
