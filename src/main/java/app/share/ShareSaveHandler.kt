package app.share

import androidx.lifecycle.lifecycleScope
import app.ads2.MathUtils
import app.ui.AppUtils
import app.util8.postVisible
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import kotlinx.coroutines.launch
import permissions.PermissionUtils
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * Id 0 expects a non-null String name; other ids expect a String path and an optional File.
 */
class ShareSaveHandler(val activity: ShareActivity, val actionId: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(idText: Any?, p2: Any?) {
        when (actionId) {
            0 -> {
                val name = idText as String
                activity.binding.tvDocName.text = name
            }
            else -> {
                val savePath = idText as String
                val file = p2 as File?

                activity.binding.tvSavePath.postVisible()

                // Replaces the save-and-open row with the full-width open button.
                activity.binding.ilSaveActions.twOpenFullWidth.postVisible()
                AppUtils.makeInvisible(activity.binding.ilSaveActions.llSaveAndOpen)

                // The path is passed through MathUtils.format before it is shown.
                activity.binding.tvSavePath.text = MathUtils.format(savePath)

                // Background work on the saved file only runs when the permission check passes
                if (file != null && PermissionUtils.isGranted(activity)) {
                    // The records' view model is made here, on the main thread: its init sets LiveData values.
                    activity.homeViewModel
                    activity.lifecycleScope.launch(Dispatchers.IO) { ShareActivityCoroutine(activity, file).execute() }
                }
            }
        }
    }
}
