/*
 * Routes an unlock-result action to one UI step. SaveFile opens the viewer, ReadPdf runs
 * ShowMessageCoroutine and PrintPdf shows the unlocked toast.
 */
package app.pdf.unlockresult

import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each branch switches to Dispatchers.Main first, because opening the viewer and showing the toast
 * touch the UI.
 */
class UnlockResultDispatcher(private val activity: UnlockResultedActivity) { suspend operator fun invoke(action: ActionType) { when (action) { ActionType.SaveFile -> withContext(Dispatchers.Main) { OpenViewerAction(activity).invoke() }; ActionType.ReadPdf -> withContext(Dispatchers.Main) { ShowMessageCoroutine(activity).invoke() }; ActionType.PrintPdf -> withContext(Dispatchers.Main) { ShowUnlockedToast(activity).invoke() } } } }
