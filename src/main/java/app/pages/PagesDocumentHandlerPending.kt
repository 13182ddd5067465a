package app.pages

import app.pdf3.shareDocument
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.databinding.ConfirmDialogBinding
import app.dialogs.DialogClickListener
import app.logging.Logger3 as Logger
import app.model.MyPage
import app.pdf3.ActionClickListener
import app.pdf3.PdfUtils2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Reacts to the pages list, bottom-bar clicks, the updated document and the
 * selection count of [PagesActivity]; [type] selects which of them is handled.
 */
/** [PagesDocumentHandler]'s type 1 cases that wait: share (shareDocument's other form), rename, the extra action and more options; they move back when those come in. */
class PagesDocumentHandlerPending(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        // type 0 takes the page list, 1 a PageClickType, 2 a MyDocument or null, and any other
        // value a selection count; arg is cast unchecked to that type.
        when (type) {
            0 -> {} // in PagesDocumentHandler

            1 -> {
                val clickType = arg as PageClickType
                // Dispatch is on the ordinal, so reordering the PageClickType constants changes
                // which action runs. Ordinal 1 does nothing, and ordinals past 5 throw.
                when (clickType.ordinal) {
                    0 -> {
                        activity.myDocument?.let {
                            shareDocument(
                                activity,
                                it,
                                activity.editViewModel,
                                activity.editViewModel,
                                activity,
                                activity.lifecycleScope,
                                false,
                                !activity.mAdapter.selectionMode,
                            )
                        }
                    }

                    1 -> {}

                    2 -> {} // in PagesDocumentHandler

                    3 -> {} // in PagesDocumentHandler

                    4 -> activity.handleExtraAction()

                    5 -> {
                        PdfUtils2.showMoreOptions(
                            activity,
                            activity.myDocument,
                            activity.viewModel,
                            !activity.mAdapter.selectionMode,
                            activity.optionsSource,
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {} // in PagesDocumentHandler
        }
    }
}
