/*
 * Runs the uiState collection only while ToolsActivity is at least STARTED, restarting it on each
 * return; run() returns once the activity is destroyed.
 */
package app.pdfintent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cropping.ToolsAdapter
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

class ToolsLifecycleCollector(private val activity: ToolsActivity, private val viewModel: ToolsAdapter) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ToolsFlowCollector(activity, viewModel).run()
        }
    }
}
