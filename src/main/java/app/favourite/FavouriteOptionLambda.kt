/*
 * Routes a user choice on a favourite item, selected by variant. Variant 0 treats p1 as a
 * DocOption and runs delete, rename, share or toggle-favourite for the folder. Any other variant
 * ignores p1 and opens showSytaFenDialog with the activity's lifecycle scope and two callback
 * objects.
 */
package app.favourite

import app.pdf3.showSytaFenDialog
import app.pdf3.showDeleteDialog
import ads.ActionDispatcher
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import app.di.AppModule
import app.documents2.TogglePdfFavorite
import app.merge.ui.DispatchLambda
import app.model.ImageItem
import options.DocOption
class FavouriteOptionLambda(
    private val activity: FavouriteActivity,
    private val folder: ImageItem,
    private val variant: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (this.variant) {
            0 -> {
                // The cast throws if p1 is null or is not a DocOption.
                val option = p1 as DocOption
                // Options are matched by their declaration order.
                when (option.ordinal) {
                    0 -> {
                        // Deletion first shows a confirmation dialog. The ActionDispatcher passed
                        // in receives the activity and folder.
                        activity.showDeleteDialog(folder, ActionDispatcher(6, activity, folder))
                    }
                    1 -> {
                        activity.handleItemAction(folder, FavouriteAction.RENAME)
                    }
                    2 -> {
                        activity.handleItemAction(folder, FavouriteAction.SHARE)
                    }
                    3 -> {
                        // The toggle is sent straight to the view model with no dialog.
                        activity.viewModel.onAction(TogglePdfFavorite(folder))
                    }
                }
            }
            else -> {
                val parentLifecycleScope = activity.lifecycleScope
                val callback = DispatchLambda(activity, 6)
                val appModule = AppModule(5)
                // These casts check only that each object is a function of the right arity. The
                // parameter types are erased and are not checked at this point.
                @Suppress("UNCHECKED_CAST")
                activity.showSytaFenDialog(parentLifecycleScope, folder, callback as (ImageItem, String) -> Unit, false, appModule as (Boolean) -> Unit, "")
            }
        }
    }
}
