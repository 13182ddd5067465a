package com.obmeren.translation.api.service;

import retrofit2.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;

import androidx.annotation.Keep;

import kotlin.coroutines.Continuation;

@Keep
public interface TranslationService {
    /**
     * The fixed query parameters in the path are joined by sl, tl and q. The body comes back
     * untyped.
     */
    @Keep
    @POST("translate_a/single?client=gtx&dt=t&ie=UTF-8&oe=UTF-8")
    Object getTranslation(@Query("sl") String sourceLanguage, @Query("tl") String targetLanguage, @Query("q") String text, Continuation<? super Response<Object>> continuation);
}
