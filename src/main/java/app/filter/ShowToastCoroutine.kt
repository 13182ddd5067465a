/*
 * Shows the internet-connection-required toast on the editor activity; ActivityLaunchCoroutine
 * runs it on Dispatchers.Main when NetworkUtils reports no internet.
 */
package app.filter

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import app.ui.AppUtils

/**
 * suspend coroutine show internet message to user.
 */
internal class ShowToastCoroutine(private val activity: EditorActivity) {

    suspend fun run() {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.internet_connection_required),
            true
        )
    }

}
