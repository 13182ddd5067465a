/*
 * Shows the file-deleted custom toast on the split-search activity through AppUtils.
 */
package app.split

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity

fun SplitSearchActivity.showSearchToast() {
    AppUtils.showCustomToast(this, getString(R.string.file_deleted), true)
}
