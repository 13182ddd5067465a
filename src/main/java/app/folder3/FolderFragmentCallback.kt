/*
 * Takes two untyped results from a dialog and forwards them to a view model, with id choosing
 * between folder creation and sorting.
 */
package app.folder3

import app.documents3.CreateFolder
import app.documents4.UpdateSorting

class FolderFragmentCallback(
    private val fragment: FolderFragment,
    private val id: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (id) {
            0 -> {
                // id 0 expects a String name and a String colour; any other type throws
                // ClassCastException.
                val name = p1 as String
                val color = p2 as String
                fragment.folderViewModel.handleAction(CreateFolder(fragment.requireContext(), name, folderColor = color))
            }
            else -> {
                // Every non-zero id is treated as a sort result of two Booleans, e.g. (true,
                // false) sends sortByName true and sortAscending false.
                val sortByName = p1 as Boolean
                val sortAscending = p2 as Boolean
                fragment.docViewModel.onAction(UpdateSorting(sortByName, sortAscending))
            }
        }
    }
}
