package ocr.vision;

import network.ApiResponse;

import http.Body;
import http.Post;
import http.Query;

import request.CloudVisionRequest;

import kotlin.coroutines.Continuation;

import com.obmeren.ocr.activity.vision.CloudVisionResponse;

public interface CloudVisionApi {
    @Post("v1/images:annotate")
    Object annotateImage(@Query("key") String str, @Body CloudVisionRequest cloudVisionRequest, Continuation<? super ApiResponse<CloudVisionResponse>> continuation);
}
