/*
 * Starts a file download through the shared Retrofit client and keeps the pending call in a public
 * field, so callers can reach it while the callback receives the result asynchronously.
 */
package com.obmeren.ocr.activity.utils

import okhttp3.ResponseBody
import retrofit2.Call
import androidx.annotation.Keep
import app.storage.ExecutorTask

@Keep
class FileDownloadManager {

    private val downloadService: DownloadService =
        RetrofitClient.getClient().create(DownloadService::class.java)
    var call: Call<ResponseBody>? = null
    var isCancelled: Boolean = false
    var isDownloading: Boolean = false

    fun downloadFile(fileUrl: String, downloadCallback: DownloadCallback) {
        // Replaces the reference to any earlier call, so only the latest download stays reachable
        // through call.
        call = downloadService.downloadFile(fileUrl)
        call!!.enqueue(ExecutorTask(downloadCallback, 2))
    }
}
