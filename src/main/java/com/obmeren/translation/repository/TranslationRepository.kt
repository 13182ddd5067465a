package com.obmeren.translation.repository

import retrofit2.Response
import androidx.annotation.Keep
import com.obmeren.translation.api.service.TranslationService

@Keep
class TranslationRepository(private var translation: TranslationService) {

    @Keep
    suspend fun getTranslation(
        text: String,
        sourceLang: String,
        targetLang: String
    ): Response<Any> {
        // Forwards all three arguments in the service's order; no caching or checks happen at this layer.
        return translation.getTranslation(sourceLang, targetLang, text)
    }
}
