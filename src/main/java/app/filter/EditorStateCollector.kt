package app.filter

import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import app.editor.action.FinishNoData
import app.editor.action.OpenFilter
import app.editor.action.SkipFilter

/**
 * function listens on event flow and give response to each event.
 */
internal class EditorStateCollector(private val activity: EditorActivity) {

    suspend fun collect() {
        // Reading value creates the view model on first access. Suspends until the flow ends or is
        // cancelled.
        activity.viewModelLazy.value.eventFlow.collect { effect ->
            // Anything other than the three known effects throws before the activity is touched.
            when (effect) {
                OpenFilter -> activity.showFilterFragment()
                SkipFilter -> activity.showCroppingFragment()
                is FinishNoData -> activity.finish()
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

}
