/*
 * Retrofit interface that sends a CloudVisionRequest as a POST body to v1/images:annotate, passing
 * the API key as the "key" query parameter. The call suspends and returns the raw Response.
 */
package ocr.vision;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.obmeren.ocr.activity.vision.CloudVisionRequest;

import kotlin.coroutines.Continuation;

import com.obmeren.ocr.activity.vision.CloudVisionResponse;

public interface CloudVisionApi {
    @POST("v1/images:annotate")
    Object annotateImage(@Query("key") String str, @Body CloudVisionRequest cloudVisionRequest, Continuation<? super Response<CloudVisionResponse>> continuation);
}
