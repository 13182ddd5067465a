/*
 * Asks the activity's viewModel for the given item's file data and returns the result untyped.
 */
package app.split

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity

suspend fun queryPageCountCoroutine(
    activity: FinalSplitActivity,
    imageItem: ImageItem,
): Any? {
    return activity.viewModel.loadFileItem(imageItem)
}
