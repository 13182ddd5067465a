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
/** [PagesItemClickHandler]'s type 0 (the export's thumbnail load) and a page's open (PageIndexLoader), waiting for the export and the page editor; they move back when those come in. */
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

            else -> {
                // All page clicks are ignored while FeatureFlags.isClickEnabled is false. Accepted
                // ones are debounced first.
                val page = arg1 as MyPage
                val action = arg2 as String?
                if (FeatureFlags.isClickEnabled) {
                    UiUtils.debounceClicks()
                    if (action == "page_item_long_clicked") {
                        // in PagesItemClickHandler
                    } else if (action == "page_item_clicked") {
                        if (page.documentId == "") {
                            // the add-page tile: in PagesItemClickHandler
                        } else if (!activity.mAdapter.selectionMode) {
                            activity.lifecycleScope.launch(
                                Dispatchers.IO,
                                block = PageIndexLoader(
                                    activity,
                                    page,
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
