/*
 * Retrofit interface with one call that fetches a caller-supplied absolute URL with GET and
 * streams the response body instead of buffering it.
 */
package com.obmeren.ocr.activity.utils;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import androidx.annotation.Keep;

@Keep
public interface DownloadService {
    @Keep
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
