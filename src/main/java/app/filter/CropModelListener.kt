/*
 * Handles two kinds of two-argument callback, chosen by kind. Kind 0 turns a page index into a
 * PageSelectedEvent for the fragment's event dispatcher. Any other kind reacts to a model update
 * by resubmitting the fragment's whole croppingModels list to the view model. It skips the update
 * while isPending is set or while the adapter still holds serialized ids.
 */
package app.filter

import app.editor.action.PageSelectedEvent
import com.syneza.cam.scanner.free.model.CroppingModel

class CropModelListener(
    private val owner: CroppingFragment,
    private val kind: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Unit> {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (kind) {
            0 -> {
                // onPageSelected
                val page = arg1 as Int
                arg2 as Boolean
                val ctx = owner
                ctx.eventDispatcher.onIntent(PageSelectedEvent(page))
            }
            else -> {
                // onModelUpdated
                arg1 as Int
                arg2 as CroppingModel
                val ctx = owner
                // The pending check comes before the adapter check, so when both hold, only the
                // first skip reason is logged.
                if (ctx.isPending) {
                    ctx.logDebug("onModelUpdated skipped, delete in flight")
                } else {
                    val pending = ctx.croppingAdapter.serializedIds.isNotEmpty()
                    if (pending) {
                        ctx.logDebug("onModelUpdated skipped, unconfirmed crop edits")
                    } else {
                        val snapshot = ctx.croppingModels
                        ctx.logDebug("onModelUpdated pushing all models size=${snapshot.size}")
                        // The whole current list is submitted, not the single model passed as
                        // arg2.
                        ctx.viewModel.submitModels(snapshot)
                    }
                }
            }
        }
    }
}
