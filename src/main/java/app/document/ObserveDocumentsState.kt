package app.document

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

 suspend fun ObserveDocumentsState(
    fragment: DocumentFragment
) {

    // collectLatest cancels this block when new settings arrive, so a slow spanCountFlow read for
    // older settings never applies a stale layout.
    fragment.viewModel.settingsFlow.collectLatest { result ->
        val currentView = UpdateLayoutCoroutine(fragment)

        // Get the span count based on the view that is currently active.
        val spanCount = if (currentView == 2) {
            // If the user selected "Dashboard", the span is always 4.
            4
        } else {
            // If the user selected "Card View", the span is the user's choice (2, 3, or 4).
            fragment.viewModel.spanCountFlow.first()
        }
        // Update the RecyclerView's appearance.
        fragment.updateRecyclerViewLayout(spanCount, currentView)
    }

}
