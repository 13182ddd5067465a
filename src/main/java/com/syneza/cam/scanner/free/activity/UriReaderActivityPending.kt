package com.syneza.cam.scanner.free.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.reader.RemovePasswordPopupCoroutine
import app.reader.SetPasswordPopupCoroutine

// The cases of UriReaderActivity.handleAction whose helpers are still out; each goes back into the
// when there once it compiles.
private suspend fun UriReaderActivity.handlePendingAction() {
        when (action) {
            "action_lock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, SetPasswordPopupCoroutine(this, null))
            } else finishFlow()

            "action_unlock" -> if (pdfModelList.isNotEmpty()) {
                withContext(Dispatchers.Main, RemovePasswordPopupCoroutine(this, null))
            } else finishFlow()

        }
}
