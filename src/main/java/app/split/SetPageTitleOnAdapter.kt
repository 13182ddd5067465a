/*
 * Passes a non-empty title to the adapter's updateThumbPath for pageNumber; an empty title changes
 * nothing.
 */
package app.split

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

fun setPageTitleOnAdapter(title: String, splitPagesActivity: SplitPagesActivity, pageNumber: Int) {
    if (title.isNotEmpty()) {
        splitPagesActivity.adapter.updateThumbPath(pageNumber, title)
    }
}
