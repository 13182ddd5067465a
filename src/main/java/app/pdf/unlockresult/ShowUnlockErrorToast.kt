/*
 * Shows the unlocked-and-saved message as a custom toast on the given activity.
 */
package app.pdf.unlockresult

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

/**
 * Needs the main thread; SaveUnlockedFileAction wraps its call in Dispatchers.Main.
 */
class ShowUnlockErrorToast(private val activity: UnlockResultedActivity) { suspend operator fun invoke() { AppUtils.showCustomToast(activity, activity.getString(R.string.unlocked_successfully_and_saved_in_my_creations), true) } }
