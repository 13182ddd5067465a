/*
 * Finishes an item update: it stores the ref's value as text in the item's data path, dismisses
 * the dialog, then passes the item and name to onDone.
 */
package app.pdf3

import android.app.Dialog
import app.model.ImageItem
import kotlin.jvm.internal.Ref

class DialogMessageUpdate(
    private val item: ImageItem,
    private val ref: Ref.ObjectRef<Any?>,
    private val dialog: Dialog?,
    private val onDone: (ImageItem, String) -> Unit,
    private val name: String,
) {

    suspend fun run() {
        // A null element becomes the text "null" here, since Kotlin's toString on a null value
        // gives that string.
        item.dataPath = ref.element.toString()
        dialog.dismissDialogIfAttached()
        onDone(item, name)
    }
}
