package app.filter

import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import app.pdf3.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * this coroutine checks if there is network available, then on the main thread
 * either runs ActivityCoroutine or shows a message to user.
 */
internal class ActivityLaunchCoroutine(private val host: FilterFragment) {

    suspend fun launch() {
        // Returns silently when mContext is null or not an EditorActivity.
        val editorActivity = host.mContext as? EditorActivity ?: return
        // The network check runs on the caller's dispatcher. Only the UI work switches to Main.
        if (NetworkUtils.isInternetAvailable()) {
            withContext(Dispatchers.Main) {
                ActivityCoroutine(host, editorActivity).run()
            }
        } else {
            withContext(Dispatchers.Main) {
                ShowToastCoroutine(editorActivity).run()
            }
        }

    }

}
