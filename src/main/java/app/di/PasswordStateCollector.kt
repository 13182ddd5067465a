package app.di

import app.pdf3.ViewerAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Receives the result of reloading a locked file and, on the main thread,
 * clears [PdfViewerBaseActivity.password] unless the action was a password prompt.
 *
 * @param activity The [PdfViewerBaseActivity] whose [PdfViewerBaseActivity.password] may be cleared.
 */
class PasswordStateCollector(
    private val activity: PdfViewerBaseActivity,
) : suspend (ViewerAction?) -> Unit {

    override suspend fun invoke(actionType: ViewerAction?) {
        // The loader may call back on any thread. Switching to Main keeps writes to password on
        // the main thread, where onResume and the menu actions read it.
        withContext(Dispatchers.Main) {
            clearPasswordCoroutine(actionType, activity)
        }
    }
}
