/*
 * Handles an action on the unlocked result. SaveFile prints the document's file to the activity's
 * print target; the other two actions each show a toast.
 */
package app.pdf.unlockresult

import app.pdf3.printPdfFile
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null document or data path makes SaveFile do nothing. The toast branches switch to
 * Dispatchers.Main, since toasts touch the UI whatever dispatcher calls this.
 */
class SaveUnlockedFileAction(private val activity: UnlockResultedActivity) { suspend operator fun invoke(action: ActionType) { when (action) { ActionType.SaveFile -> { activity.document?.dataPath?.let { printPdfFile(activity.printTarget, File(it)) } } ActionType.ReadPdf -> withContext(Dispatchers.Main) { ShowUnlockFailedToast(activity).invoke() }; ActionType.PrintPdf -> withContext(Dispatchers.Main) { ShowUnlockErrorToast(activity).invoke() } } } }
