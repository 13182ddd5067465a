/*
 * Routes search-result callbacks by branch. Branch 0 loads the item's file asynchronously and
 * passes a SplitSearchLoader built from the model and activity as the callback. Any other branch
 * opens the split-pages screen for the item.
 */
package app.split

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity
import utils.AppUtils as FileLoader

class SplitSearchItemHandler(
    private val activity: SplitSearchActivity,
    private val branch: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (branch) {
            0 -> {
                val model = p1 as ImageItem
                p2 as Int
                FileLoader.loadFileAsync(
                    activity,
                    model.dataPath.toString(),
                    SplitSearchLoader(model, null, activity) as Function2<Any?, Any?, Any?>
                )
            }
            else -> {
                // The second argument must be a String or the cast throws, and only the model is
                // passed on.
                val model = p1 as ImageItem
                p2 as String
                activity.openSplitPages(model)
            }
        }
    }
}
