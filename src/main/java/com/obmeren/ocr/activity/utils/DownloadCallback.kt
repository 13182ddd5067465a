package com.obmeren.ocr.activity.utils

import okhttp3.ResponseBody

/** Receives the outcome of one [FileDownloadManager.downloadFile]: the file's body, or a failure. */
interface DownloadCallback {
    fun onDownloadResponse(body: ResponseBody)

    fun onDownloadFailed()
}
