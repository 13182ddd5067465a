/*
 * Sends an error event with the localized folder-load-failed text through the browse view model's
 * event channel.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R

class ReportLoadError(
    private val viewModel: BrowseViewModel,
    private val context: Context
) {
    suspend fun report() {
        viewModel.eventChannel.send(
            ShowError2(
                context.getString(R.string.folder_load_failed)
            )
        )
    }
}
