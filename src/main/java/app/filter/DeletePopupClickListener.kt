/*
 * Handles the two buttons of the crop delete confirmation popup, picked by kind. Each tap is
 * logged with the selected tab's key. Kind 0 confirms the delete. It remembers the current page's
 * original URI, raises isDeleting with a timed reset, dispatches DeleteRequestEvent and closes the
 * popup. Any other kind only logs the cancel tap and closes the popup.
 */
package app.filter

import app.pdf3.documentTypeToKey
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.editor.action.DeleteRequestEvent
import app.events.EventParamLogger
import app.ui.AppUtils
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeletePopupClickListener(
    private val fragment: CroppingFragment,
    private val popup: AppDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val ctx = fragment
                EventParamLogger.logWithParam(
                    "selected_tab_name",
                    documentTypeToKey(
                        ctx.viewModel.saveDocumentUseCase.value.selectedTab
                    ),
                    EventsTree.Companion,
                    "a_result_crop_delete_popup_delete_tap"
                )
                // With no binding, the -1 fallback makes getOrNull return null. An index past the
                // end also gives null, so cameraUri is cleared in both cases.
                ctx.cameraUri = ctx.croppingModels
                    .getOrNull(ctx.binding?.pager?.currentItem ?: -1)
                    ?.originalUri
                ctx.isDeleting = true
                // The earlier timer is cancelled, so only the latest tap's timer clears the flag.
                // With two confirms in a row, isDeleting stays true until DELETE_PENDING_RESET_MS
                // after the second one.
                ctx.job?.cancel()
                // The timer runs in the view lifecycle scope. If the view is destroyed first, the
                // coroutine is cancelled and this reset does not run.
                ctx.job = ctx.viewLifecycleOwner.lifecycleScope.launch {
                    delay(AppUtils.DELETE_PENDING_RESET_MS)
                    ctx.isDeleting = false
                }
                // The flag is raised before the event is dispatched, so handlers of the delete
                // already see isDeleting as true.
                ctx.eventDispatcher.dispatch(DeleteRequestEvent)
                popup.dismissDialogIfAttached()
            }
            else -> {
                EventParamLogger.logWithParam(
                    "selected_tab_name",
                    documentTypeToKey(
                        fragment.viewModel.saveDocumentUseCase.value.selectedTab
                    ),
                    EventsTree.Companion,
                    "a_result_crop_delete_popup_cancel_tap"
                )
                popup.dismissDialogIfAttached()
            }
        }
    }

}
