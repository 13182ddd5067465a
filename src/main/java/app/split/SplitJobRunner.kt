package app.split

import app.pdf3.PdfHelper
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity

/**
 * Both callbacks target the same activity and differ only by index, 7 and 8 (7 takes the saved
 * path).
 */
suspend fun runSplitJob(item: ImageItem, token: String, activity: SplitResultActivity) {
    val dataPath = item.dataPath.toString()
    PdfHelper.runOnIoContext(
        dataPath,
        "/Split",
        token,
        { SplitResultCallback2(activity, 7)(it.path) },
        { SplitResultCallback2(activity, 8)(null) }
    )
}
