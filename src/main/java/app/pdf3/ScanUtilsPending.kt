package app.pdf3

import android.app.Activity
import geometry.isValidQuad
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.storage2.DocumentDetector
import app.util.AppUtils
import app.util4.CommonUtils
import app.folder.callbacks.AnalyticsLambda
import app.ui.binding.ImageSlotBinding
import com.telvofen.cropper.PolygonView
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.hm.admanagerx.CameraTooltipsRemoteConfig
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** Members of ScanUtils that wait for the camera screen and the crop view helpers (out of the build). */
object ScanUtilsPending {
}
