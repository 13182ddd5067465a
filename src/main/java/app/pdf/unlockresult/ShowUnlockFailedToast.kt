/*
 * Shows the failed-to-save message as a custom toast on the given activity.
 */
package app.pdf.unlockresult

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

/**
 * SaveUnlockedFileAction calls this for ReadPdf, already on the main thread.
 */
class ShowUnlockFailedToast(private val activity: UnlockResultedActivity) { suspend operator fun invoke() { AppUtils.showCustomToast(activity, activity.getString(R.string.failed_to_save), true) } }
