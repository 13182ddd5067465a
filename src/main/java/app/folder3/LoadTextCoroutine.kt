/*
 * Builds a date label for an item and shows it in the folder header's secondary text view when
 * folder mode is active.
 */
package app.folder3

import android.widget.TextView

import app.pdf3.PdfHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import watermark.ui.AppBindings

suspend fun loadText(itemId: Long?, fragment: FolderFragment) {
    val formattedDate = PdfHelper.formatDateLabel(itemId, fragment.requireContext())

    // The view is only touched on the main thread, after the label has been built on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        if (fragment.isFolderModeActive()) {
            ((fragment.binding.headerBinding as AppBindings).secondary as TextView).text = formattedDate
        }
    }
}
