/*
 * Adds the byte length of each file of the activity's current document to a shared counter, and
 * returns without change when no document is set.
 */
package app.pages

import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import kotlin.jvm.internal.Ref

class FolderSizeCalculator(
    private val activity: PagesActivity,
    private val totalSize: Ref.LongRef
) {

    suspend fun calculate() {
        val pagesActivity = this.activity
        val document = pagesActivity.document ?: return
        val menuItem = pagesActivity.selectItem
        // A missing or hidden selection item picks the page files; a visible one picks the image
        // files.
        val files = if (menuItem == null || !menuItem.isVisible) pagesActivity.viewModel
            .collectPages(document) else pagesActivity.viewModel.collectImages(document)
        for (file in files) {
            // The counter is never reset here: files of 100 and 250 bytes starting from 0 leave
            // 350.
            val currentSize = totalSize.element
            val fileLength = file.length()
            totalSize.element = currentSize + fileLength
        }
    }

}
