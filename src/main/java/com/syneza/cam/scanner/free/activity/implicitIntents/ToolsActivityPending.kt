package com.syneza.cam.scanner.free.activity.implicitIntents

import app.pdfintent.openCompressFromTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The compress case of ToolsActivity.performPendingAction; it goes back into the when there once
// the compress controller (app/datastore/mapping: CompressController, CompressLevelDialog) is in.
private suspend fun ToolsActivity.performPendingCompress() {
  when (pendingAction) {
   "action_compress_pdf" -> {
    if (pdfModels.isNotEmpty()) {
     // Compression is started only once
     if (!isCompressStarted) {
      // The flag is set before switching to the main thread, so a second call, such as one from a
      // later resume, skips the launch.
      isCompressStarted = true
      withContext(Dispatchers.Main) { openCompressFromTools(this@ToolsActivity) }
     }
    } else {
     finish()
    }
   }

  }
}
