package com.syneza.cam.scanner.free.activity.split.activity

// The rest of SplitResultActivity, out while what it calls is in no file: the document action
// (tasks.DocumentActionTask; the launcher's execute).
import tasks.DocumentActionTask

fun SplitResultActivity.runDocumentAction() {
    // Fallback order: the current document, then the intent extra, then the first result
    // document; doc can still be null here.
    val doc = document
        ?: intent.getParcelableExtra<MyDocument>("doc obj send")
        ?: resultDocs.firstOrNull()
    splitFileLauncher.execute(DocumentActionTask(13, this, doc))
}
