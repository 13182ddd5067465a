package app.home

import app.intents.MoveIntents
import app.pdf3.collectFilesForDocuments
import app.pdf3.processDocumentFilesWithDefaults
import ads.ActionDispatcher2
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.camera.CameraLaunchState
import app.documents4.Cancel
import app.documents4.Confirm
import app.documents4.Dismiss
import app.documents4.ExportEvent
import app.documents4.HomeUiEvent
import app.documents4.OpenCameraEvent
import app.documents4.ShareEvent
import app.documents4.ShowErrorEvent
import app.documents4.ShowMessageEvent
import app.documents4.ToolbarAction
import app.favorites.FileResultHandler
import app.filter.DiscardPopupClick
import app.pdf3.DocumentUriCollector
import app.pdf3.PdfHelper
import app.pdf3.ShareUriCollector
import permissions.PermissionUtils
import app.reader.ClickHandler
import app.scanner.reminder.AppUtils
import app.ui.AppUtils as ToastUtils
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.SwitchingInvoker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

/**
 * Turns each HomeUiEvent from the view model into work on the activity: toasts, delete dialogs,
 * export, share and camera launch.
 */
/** The events of [HomeEventHandler] whose classes are still out of the build; each moves back there when they come in. */
class HomeEventHandlerPending(private val activity: HomeActivity) {

    fun handle(event: HomeUiEvent) {
        when (event) {
            is OpenCameraEvent -> {
                val params = event.params
                if (params.refreshBanner) {
                    // the "main_ocr" banner flag (BannerEligibility)
                    ViewUtils.isInitialized = true
                    // Posted to run 50 ms later on the banner container, after the flag
                    // above has been set.
                    activity.binding.bannerLayout.bannerContainer.postDelayed(
                        HomeActionRunnable(activity, 9),
                        50L
                    )
                }
            }
            else -> {}
        }
    }
}
