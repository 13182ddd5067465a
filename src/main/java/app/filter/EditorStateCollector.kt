package app.filter

import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import app.events.StateCollector

/**
 * function listens on event flow and give response to each event.
 */
internal class EditorStateCollector(private val activity: EditorActivity) {

    suspend fun collect() {
        // Reading value creates the view model on first access. Suspends until the flow ends or is
        // cancelled.
        activity.viewModelLazy.value.eventFlow.collect(
            StateCollector(activity, 2)
        )
    }

}
