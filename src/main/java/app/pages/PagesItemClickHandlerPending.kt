package app.pages

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ads.DeferredInitializer
import app.callbacks.FeatureFlags
import app.logging.Logger3 as Logger
import app.model.MyPage
import app.ui.UiUtils
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import kotlinx.coroutines.launch
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * Type 0 loads a thumbnail for a file. Any other type handles page clicks, with arg1 a MyPage and
 * arg2 the action string.
 */
/** [PagesItemClickHandler]'s type 0 (the export's thumbnail load), waiting for the main view model; it moves back when that comes in. */
class PagesItemClickHandlerPending(
    @JvmField val activity: PagesActivity,
    @JvmField val type: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (type) {
            0 -> {
                // Nothing loads for a null file or without the permission.
                val file = arg2 as File?
                if (file != null && PermissionUtils.isGranted(activity)) {
                    activity.lifecycleScope.launch(Dispatchers.IO, block = FileThumbnailLoader(activity, file))
                }
            }

            else -> {} // in PagesItemClickHandler
        }
    }
}
