package com.obmeren.translation.repository

import network.ApiResponse
import androidx.annotation.Keep
import com.obmeren.translation.api.service.TranslationService

@Keep
class TranslationRepository(private var translation: TranslationService) {

    @Keep
    suspend fun getTranslation(
        text: String,
        sourceLang: String,
        targetLang: String
    ): ApiResponse<Any> {
        // Forwards all three arguments unchanged; no caching or checks happen at this layer.
        return translation.getTranslation(text, sourceLang, targetLang)
    }
}
