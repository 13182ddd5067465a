package app.split

import app.pdf3.PdfHelper
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

/**
 * Both callbacks target the same activity and differ only by index, 7 and 8.
 */
suspend fun runSplitJob(item: ImageItem, token: String, activity: SplitResultActivity) {
    val dataPath = item.path.toString()
    PdfHelper.runOnIoContext(
        dataPath,
        "/Split",
        token,
        SplitResultCallback(activity, 7),
        SplitResultCallback(activity, 8)
    )
}
