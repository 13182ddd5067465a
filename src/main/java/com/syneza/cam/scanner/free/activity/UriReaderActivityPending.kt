package com.syneza.cam.scanner.free.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.reader.RemovePasswordPopupCoroutine

// The cases of UriReaderActivity.handleAction whose helpers are still out; each goes back into the
// when there once it compiles.
private suspend fun UriReaderActivity.handlePendingAction() {
        when (action) {
            "action_unlock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, RemovePasswordPopupCoroutine(this, null))
            } else finishFlow()

        }
}
