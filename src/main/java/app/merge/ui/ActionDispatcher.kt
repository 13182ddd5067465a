package app.merge.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.callbacks.FeatureFlags
import app.pdf3.PdfHelper
import app.documents4.DeletePdf
import app.documents4.EnterSelectionMode
import app.documents4.ToggleItemSelection
import app.documents4.TogglePdfFavorite
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import permissions.PermissionUtils
import app.task.AppDialog
import app.ui.AppUtils
import app.util8.postVisible
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared three-argument callback; [kind] selects which screen's handler runs for [target].
 */
class ActionDispatcher(val target: Any, val kind: Int) : Function3<Any?, Any?, Any?, Any> {

    /**
     * The argument meaning depends on kind. Kinds 0, 2 and 3 take (item, position, action), kind 1
     * takes (hours, minutes, seconds), and every other kind takes (item, action, position). A
     * mismatched type throws ClassCastException at the cast.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any {
        when (kind) {
            0 -> { // MergePdfActivity: item actions on picked PDFs
                val imageItem = first as ImageItem
                val action = third as String
                val activity = target as MergePdfActivity
                // Only the "Cross" action removes an item. Any other action string returns without
                // changing state, and the position is not used.
                if (action != "Cross") {
                    return Unit
                }
                // If the removed item is the one stored as picked, the stored id is reset to -1 so
                // the preference no longer names an item that has left the list.
                if (imageItem.itemId == activity.itemIdCache) {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(activity.mContext)
                    preferences.edit().putInt("pdf_file_id", -1).apply()
                }
                // The item's selection and protected path are cleared before it is handed to the
                // view model.
                imageItem.isSelected = 0
                imageItem.protectedPath = ""
                val params = mapOf("entry_point_name" to activity.mergeSource)
                EventsTree.trackEvent("a_merge_pdf_screen_pdf_removed", params)
                activity.getViewModel().remove(imageItem)
                return Unit
            }
            1, 2, 3 -> return Unit // these kinds wait in ActionDispatcherPending.kt
            else -> return Unit // this case waits in ActionDispatcherPending.kt
        }
    }
}
