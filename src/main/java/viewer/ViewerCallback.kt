/*
 * Routes a value handed to a registered callback into one InternalViewerActivity action picked by
 * kind: 13 and 17 take an ImageItem for created PDFs or split pages, and 15 launches shareLauncher
 * with an Intent.
 */
package viewer

import android.content.Intent
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

// Callbacks registered by InternalViewerActivity; kind selects which one runs.
class ViewerCallback(private val activity: InternalViewerActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        with(activity) {
            // Casts are unchecked, so a value of the wrong type throws.
            when (kind) {
                13 -> {
                    openCreatedPdfs(value as ImageItem)
                }

                15 -> {
                    shareLauncher.launch(value as Intent)
                }

                17 -> {
                    openSplitPages(value as ImageItem)
                }

                else -> {} // the other kinds wait in ViewerCallbackPending.kt
            }
        }
    }
}
