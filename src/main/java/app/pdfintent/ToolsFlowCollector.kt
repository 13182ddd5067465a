/*
 * Collects toolStateHolder.uiState from ToolsActivity into a StateCollector built from the adapter
 * and 18; run() suspends for as long as the collection lasts.
 */
package app.pdfintent

import app.cropping.ToolsAdapter
import app.events.StateCollector
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

class ToolsFlowCollector(private val activity: ToolsActivity, private val viewModel: ToolsAdapter) {
    suspend fun run() {
        activity.toolStateHolder.uiState.collect(StateCollector(viewModel, 18))
    }
}
