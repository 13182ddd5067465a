package com.obmeren.ocr.activity.utils

import Il.c_2
import Ph.S_2
import ads.FolderSource
import androidx.annotation.Keep
import app.storage.ExecutorTask

@Keep
class FileDownloadManager {

    private val downloadService: DownloadService =
        RetrofitClient.getClient().b(DownloadService::class.java)
    var call: c_2<S_2>? = null
    var isCancelled: Boolean = false
    var isDownloading: Boolean = false

    fun downloadFile(fileUrl: String, downloadCallback: FolderSource) {
        // Stores the pending call on the instance, so each new download overwrites the reference
        // to the previous one.
        call = downloadService.downloadFile(fileUrl)
        call!!.F(ExecutorTask(downloadCallback, 2))
    }
}
