/*
 * Opens the viewer screen for the unlocked document and closes this result screen. The document,
 * feature name, created-docs flag and a fixed origin tag go along as intent extras.
 */
package app.pdf.unlockresult

import android.content.Intent
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

/**
 * Calling finish after startActivity takes the result screen off the back stack.
 */
class OpenViewerAction(private val activity: UnlockResultedActivity) { suspend operator fun invoke() { activity.startActivity(Intent(activity.mContext, InternalViewerActivity::class.java).apply { putExtra("doc pdf send", activity.document); putExtra("from", "RESULTED_SCREEN"); putExtra("from_created_docs", activity.fromCreatedDocs); putExtra("key_feature_name", activity.featureName) }); activity.finish() } }
