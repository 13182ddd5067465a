/*
 * Receives a new name and sends a rename action to the view model. Variant 0 treats item as a
 * MyDocument and sends RenameDocument; any other variant treats it as an ImageItem and sends
 * RenamePdf.
 */
package app.favourite

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.documents2.RenameDocument
import app.documents2.RenamePdf
import app.model.ImageItem

class FavouriteRenameLambda(
    private val activity: FavouriteActivity,
    private val item: Any,
    private val variant: Int
) : (String) -> Unit {

    override fun invoke(newName: String) {
        when (this.variant) {
            // If item's real type does not match the variant, the cast throws before anything
            // reaches the view model.
            0 -> activity.viewModel.onAction(RenameDocument(item as MyDocument, newName))
            else -> activity.viewModel.onAction(RenamePdf(item as ImageItem, newName))
        }
    }
}
