/*
 * Handles a value by its type and switches dispatchers for each step. A MyDocument runs AppError
 * on the main thread. An ImageItem is checked with ActivityNavUtils on the IO dispatcher; if it
 * exists, DocumentPreviewTask runs on main, otherwise AoaActivityState runs on main and DeletePdf
 * is sent. Any other value, null included, does nothing.
 */
package app.favorites

import app.documents4.DeletePdf
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentDispatchCoroutine(
    private val activity: HomeActivity,
    private val fragment: FavoritesFragment,
    private val value: Any?,
) {
    suspend operator fun invoke() {
        when (value) {
            is MyDocument -> {
                withContext(Dispatchers.Main) {
                    AppError(activity, fragment, value).execute()
                }
            }

            is ImageItem -> {
                val exists = withContext(Dispatchers.IO) {
                    ActivityNavUtils(value).exists()
                }
                if (exists) {
                    withContext(Dispatchers.Main) {
                        DocumentPreviewTask(activity, fragment, value)()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        AoaActivityState(fragment, activity)()
                    }
                    // onAction is called after the Main block ends, so it runs on the caller's
                    // dispatcher.
                    fragment.getViewModel().onAction(DeletePdf(fragment.requireContext(), value))
                }
            }
        }
    }
}
