package app.merge.callbacks

import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity

/**
 * Asks for a password for each pending document in turn. With nothing pending, the screen closes
 * at once with its result.
 */
fun runPasswordPrompt(activity: CreatedPdfsActivity) {
    activity.progressDialog?.dismiss()
    val selectedDocuments = activity.pendingList?.takeIf { it.isNotEmpty() } ?: run {
        CreatedPdfsActivity.finishWithResult(activity)
        return
    }
    // The password sheet for the protected documents waits in PasswordPromptCoroutinePending.kt (its
    // PdfPasswordClickListener unlocks through an unlockFiles that no file holds).
}
