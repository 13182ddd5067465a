/*
 * Adapts a two-argument callback to DocumentFragment actions, with the constructor's type choosing
 * the branch: 0 reads two Booleans and sends UpdateSorting, 1 opens split pages for an ImageItem,
 * and any other value opens the internal viewer with a nullable password.
 */
package app.document

import app.documents4.UpdateSorting
import app.model.ImageItem

class FileActionCallback(private val fragment: DocumentFragment,private val type: Int) : (Any?, Any?) -> Unit {
    override fun invoke(param1: Any?, param2: Any?) {
        when(type){
            0 -> {
                val sort = param1 as Boolean
                val asc = param2 as Boolean
                fragment.viewModel.onAction(UpdateSorting( sort , asc))
            }
            1 -> {
                val item = param1 as ImageItem
                val pwd = param2 as String
                fragment.openSplitPages(item)
            }
            else -> {
                val item = param1 as ImageItem
                val pwd = param2 as String?
                fragment.openInternalViewer(item, pwd)
            }
        }
    }
}
