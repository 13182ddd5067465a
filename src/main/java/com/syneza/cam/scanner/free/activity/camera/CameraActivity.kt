/*
 * Runs the document camera screen: onCreate looks up every required view into a
 * CameraScreenBinding, starts a session in CameraViewModel from the intent extras, and then either
 * requests camera permission or calls initViews to wire the preview, the document-type tabs, the
 * page-mode tabs, the toggles and the tutorials. State is read through uiState, a snapshot of
 * viewModel.uiState, and every change goes through viewModel.handleIntent, so a read taken after a
 * handleIntent call can differ from one taken before it. Camera bytes pass through
 * processCapturedBytes and transformCapture (EXIF rotation, a centre crop to the preview's aspect
 * ratio, JPEG). onImageCaptured then attaches the corner quad cached for that URI and dispatches
 * PictureCaptured. Gallery imports pass through the permission checks, openGalleryPicker and
 * onActivityResult. onResume resets the frame-processing state, while onStop and onDestroy cancel
 * posted runnables, remove listeners and release Mats and static references.
 */
package com.syneza.cam.scanner.free.activity.camera

import android.view.WindowManager
import app.pdf3.documentTypeToKey
import app.pdf3.openGalleryPicker
import app.pdf3.loadPdfsIfAllowed
import app.pdf3.runIfNotDestroyed
import app.analytics.AnalyticsHelper as EventShortcuts

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.exifinterface.media.ExifInterface
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings

import app.pdf3.BannerPlacement
import app.pdf3.DeleteCancelClickListener
import app.pdf3.DialogUtils
import app.pdf3.ScanUtils
import apputils.TooltipHost

import bindings.DiscardDialogBinding
import bindings.IapBannerBinding

import app.merge.callbacks.PdfItemCallback

import app.camera.state.AutoScanChanged
import app.camera.state.CameraUiState
import app.camera.state.DocTypeTabSelected
import app.camera.state.CameraFacing
import app.camera.state.ImagesImported
import app.camera.state.PictureCaptured
import app.camera.state.SessionStarted

import cameraui.BannerLoadCallback
import app.camera.CameraActivityAction
import app.camera.CameraClickListener
import app.camera.CameraDependencyProvider
import app.camera.CameraEventAdapter
import app.camera.cameraEventCollector
import app.camera.cameraFlowCollector
import app.camera.FrameProcessor
import app.camera.CameraTabListener
import app.camera.CameraToggleListener
import app.camera.CameraUiRunnable
import app.camera.CameraUiTask
import app.camera.CameraViewModel
import app.camera.PageModeClickHandler
import app.camera.captureAnimationJob
import app.camera.LayoutReadyListener
import app.camera.PermissionResultHandler
import app.camera.PreviewLayoutChangeListener
import app.camera.SaveSelectedImagesCoroutine
import app.camera.TabAutoSnapRunnable
import app.camera.TabDetachCleanup
import app.camera.TabScrollListener
import app.camera.TabSelectionFlagListener
import app.camera.TabUpdateTask
import app.camera.TouchListenerSwitch
import app.camera.TutorialDismissClickListener
import app.camera.ViewStabilityPoller

import sensor.motion.MotionSmoother

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.domain.models.iap.IapRemoteBannerConfig
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.utils.polygon.DetectionOverlayView
import com.syneza.cam.scanner.free.utils.spiritlevel.SpiritLevelView
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.mixpanel.sendMixEvent
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelectors
import com.obmeren.ocr.widget.HighlightOverlayView

import app.ui.binding.ActivityBinding
import app.ui.binding.CameraScreenBinding

import app.reader.ClickHandler as ReaderClickHandler

import app.sheets.InfoSheetFragment as ExitFeedbackBottomSheet

import app.merge.ui.ClickHandler
import app.merge.ui.MultiActionRunnable

import app.util6.AppUtils
import app.util6.AppUtils.Companion.isNotInHomeTask

import app.documents5.HomeViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import app.docs.util.isRtlLayout

import app.logging.Logger3 as AppLog


import org.opencv.core.Mat

import ads.HighlightRunnable

import permissions.PermissionUtils

import app.billing.remoteconfig.RemoteConfigManager

import app.camera.session.CameraSessionSource
import app.camera.session.DocumentKind

import app.sensor.spiritlevel.SpiritLevelController

import utils.AppUtils as LocaleTextUtils
import app.util.AppUtils as NotificationUtils
import textutils.ScrollToTabRunnable

import androidx.appcompat.widget.TooltipCompat

import tutorial.TutorialPrefs

import app.util8.ViewUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class CameraActivity : LocalizationActivity(), TooltipHost {
    /**
     * Posted on mainHandler; initViews and onDestroy remove it from mainHandler and null it, so a
     * pending one never outlives a reschedule or the activity.
     */
    var pendingHideRunnable: CameraUiTask? = null
    /**
     * The root-layout listener added by setLayoutTracking(true). While non-null it is attached,
     * which keeps it from being added twice. removeLayoutListener detaches it and nulls it.
     */
    var layoutChangeListener: PreviewLayoutChangeListener? = null
    /**
     * Cleared by onFirstLaunch, and by removeLayoutListener when layout tracking is off.
     */
    var isTutorialActive = false
    /**
     * The setter is renamed on the JVM because the default name, setLayoutTracking(boolean), would
     * clash with the setLayoutTracking(Boolean) method declared below.
     */
    @set:JvmName("setLayoutTrackingFlag")
    var isLayoutTracking = false
    var isTutorialScheduled = false
    /**
     * A view that onStop removes from its parent and whose drawable it clears, so no bitmap stays
     * referenced after the screen stops.
     */
    var imageView: ImageView? = null
    var animatorSet: AnimatorSet? = null
    /**
     * Guards the one-time part of setupCameraView (size capture, listeners, gesture and overlay
     * setup), so repeated calls only rebind the lifecycle owner.
     */
    var isSetupDone = false
    /**
     * The last aspect ratio applied to the picture size. updatePictureSize compares against it so
     * the same selector is not set again.
     */
    var previewSize: AspectRatio? = null
    /**
     * The rotation that setDeviceOrientation uses when the mode is neither "landscape" nor
     * "portrait".
     */
    var rotationAngle = 0f
    /**
     * The single FrameProcessor attached to the CameraView. It is created once in setupCameraView
     * and detached in onDestroy.
     */
    var cameraListener: FrameProcessor? = null

    @Volatile
    var lastFrameTime = 0L

    /**
     * The preview width and height recorded in setupCameraView. Zero means not yet known, and then
     * transformCapture skips cropping and updatePictureSize changes nothing.
     */
    @Volatile
    var viewWidth = 0

    @Volatile
    var viewHeight = 0
    /**
     * Released in onDestroy only while ownsMats is true, and nulled in either case.
     */
    var frameMat: Mat? = null
    var frameMatAlt: Mat? = null
    lateinit var binding: CameraScreenBinding

    @Volatile
    var lastCaptureTime = 0L

    /**
     * Corner coordinates as four x,y pairs (8 floats). cacheDetectedQuad ignores any other length
     * and ignores null.
     */
    @Volatile
    var detectedQuad: FloatArray? = null

    @Volatile
    var isCapturing = false
    /**
     * Loaded in onCreate only for users who are neither premium nor ad-free. showIapBanner returns
     * early while it is null, and onDestroy clears it.
     */
    var iapBannerConfig: IapRemoteBannerConfig? = null
    /**
     * When true, finish does not launch HomeActivity first.
     */
    var skipHomeRedirect = false
    /**
     * While false, each showIapBanner call that makes the banner visible sets up the shimmer and
     * restarts the gift animation.
     */
    var isShimmerStarted = false
    /**
     * The delayed gift entrance animation. It is removed from the gift view before a new one is
     * posted, and again in onDestroy.
     */
    var giftAnimationRunnable: CameraUiRunnable? = null
    /**
     * One-shot flag. If it is set when the gallery is opened with permission already granted,
     * loadPdfsIfAllowed also runs, and the flag is then reset.
     */
    var pendingImport = false
    var tempDir: File? = null
    /**
     * Denial counters. The gallery counter opens the settings dialog at 3, and the camera counter
     * opens it at maxPermissionRetries.
     */
    var galleryPermissionDenials = 0
    var cameraPermissionDenials = 0
    var pendingTabIndex = 0
    /**
     * Both popups are dismissed in onPause when they are showing, and in dismissDialogSafely.
     */
    var quickPopup: PopupWindow? = null
    var secondaryPopup: PopupWindow? = null
    /**
     * Loaded from the "firstTimeUserOnCameraScreen" preference in initViews. onFirstLaunch sets
     * it, which blocks both a second run and the first-time tutorial.
     */
    var firstTimeHandled = false
    /**
     * Read from the "is_auto_scan" preference, which defaults to true, and copied to the auto-scan
     * toggle and to autoScanActive.
     */
    var isAutoScanEnabled = false
    /**
     * Set to true before the programmatic tab changes in updateTabVisibility and
     * setupDocumentTabs.
     */
    var isTabUpdating = false
    /**
     * Set by the ID and passport tutorials. While true, canShowTutorial returns false.
     */
    var isTutorialVisible = false
    /**
     * handleBackPress dismisses this popup before anything else when it is showing. While it is
     * non-null, canShowTutorial returns false.
     */
    var exitPopup: PopupWindow? = null
    /**
     * Written through setControlsEnabled from the TooltipHost interface.
     */
    var isScrollEventEnabled = false
    /** The flash modes the flash popup offers, and the index of the one in use. */
    val pendingItems = arrayListOf(Flash.AUTO, Flash.OFF, Flash.ON, Flash.TORCH)
    var unusedCounter = 0
    /**
     * The poller posted 120 ms into initViews to decide when to show the first-time tutorial. It
     * is removed before any repost and in onDestroy.
     */
    var firstTimeTutorialRunnable: ViewStabilityPoller? = null

    /**
     * Resolved on first access through the viewModel and iapManager getters. NONE mode takes no
     * lock, so these are meant to be read first on one thread only.
     */
    val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE, CameraDependencyProvider(this, 2))
    val iapManagerDelegate = lazy(LazyThreadSafetyMode.NONE, CameraDependencyProvider(this, 3))

    init {
        // created like the other providers, but its value is never read here
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, CameraDependencyProvider(this, 0))
    }

    /**
     * SYNCHRONIZED mode, so concurrent first reads of remoteConfig build the value once.
     */
    val remoteConfigDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, CameraDependencyProvider(this, 1))
    val capturedItems = ArrayList<Any?>()
    /**
     * Camera denials allowed before the settings dialog replaces a new request. With 2, the first
     * denial that still shows a rationale asks again, and the second shows the dialog.
     */
    val maxPermissionRetries = 2
    /**
     * A default lazy, synchronized by the language.
     */
    val spiritLevelDelegate = lazy(CameraActivityAction(this, 8))
    /**
     * Carries the tutorial poller and the hide runnable, so both can be cancelled with
     * removeCallbacks on this same handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Int.MIN_VALUE until setLayoutTracking(true) stores the on-screen top Y of ivSettingMenu.
     */
    var screenTopY = Int.MIN_VALUE

    init {
        // Registered during construction, as the Activity Result API requires registration before
        // the activity is started. The returned launcher is not kept.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(this, 0))
    }

    val cropResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(this, 1))
    val importResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(this, 2))
    /**
     * Launched by showPremiumScreen with a paywall intent.
     */
    val documentPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PermissionResultHandler(this, 3))
    val overlayDelayMs = 650L
    val captureMutex = Mutex()

    /**
     * False after onPause and after a gallery-import click, true after onResume. canShowTutorial
     * requires it to be true.
     */
    @Volatile
    var isScreenActive = true

    /**
     * Decides whether onDestroy releases frameMat and frameMatAlt or only drops the references.
     */
    @Volatile
    var ownsMats = true

    /**
     * Starts from the auto-scan preference in initViews. canShowTutorial requires it, and
     * detectQuadForUri only passes a cached quad while it is true.
     */
    @Volatile
    var autoScanActive = true
    /**
     * onResume resets this smoother's fields inside synchronized(captureState), so any code that
     * locks the same object sees the whole reset at once.
     */
    internal val captureState = MotionSmoother()
    /**
     * Cleared in onResume, together with isFrameReady being set to true, so frame handling starts
     * fresh after the screen returns.
     */
    val isProcessing = AtomicBoolean(false)

    @Volatile
    var isFrameReady = true
    /**
     * Corner points keyed by uri.toString(), filled by cacheDetectedQuad and read into each
     * CroppingModel. A second capture under the same URI overwrites the first. Cleared in
     * onDestroy.
     */
    val quadByUri = HashMap<String, List<PointF>>()

    val viewModel: CameraViewModel
        get() = viewModelDelegate.value as CameraViewModel

    val iapManager: HomeViewModel
        get() = iapManagerDelegate.value as HomeViewModel

    val remoteConfig: RemoteConfigManager
        get() = remoteConfigDelegate.value as RemoteConfigManager

    /**
     * Each read returns the current value, so code that reads it before and after handleIntent can
     * see two different states.
     */
    val uiState: CameraUiState
        get() = viewModel.uiState.value

    val spiritLevelController: SpiritLevelController
        get() = spiritLevelDelegate.value as SpiritLevelController

    companion object {
        const val defaultZero: Int = 0

        /**
         * Turns raw capture bytes into an upright, preview-cropped JPEG. It returns null when
         * decoding fails or both attempts throw. EXIF rotation comes first; in landscape mode an
         * extra 90° is added when that rotation is 0 or 180.
         */
        fun processCapturedBytes(activity: CameraActivity, bytes: ByteArray): ByteArray? {
            val rotation: Float = try {
                // The standard EXIF orientation codes 3, 6 and 8 map to 180°, 90° and 270°. A
                // missing tag defaults to 1, which maps to 0.
                when (ExifInterface(ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                    3 -> 180f
                    6 -> 90f
                    8 -> 270f
                    else -> 0f
                }
            } catch (e: Exception) {
                // Unreadable EXIF is treated as no rotation, and the capture still goes on.
                0f
            }
            // Worked values in landscape mode: EXIF 6 gives 90, and 90 % 180 == 90, so the extra
            // is 0 and the result is 90. EXIF 1 gives 0 + 90 = 90. EXIF 3 gives 180 + 90 = 270.
            val extraRotation =
                if (activity.viewModel.getOrientationMode() != "landscape" || rotation % 180f == 90f) 0f else 90f
            // Keeps the sum below 360; for example 270 + 90 becomes 0.
            val finalRotation = (rotation + extraRotation) % 360f
            var result: ByteArray? = null
            try {
                result = activity.transformCapture(finalRotation, 1, bytes)
            } catch (e: OutOfMemoryError) {
                AppLog.tree.w(e, "Capture OOM at full res; retrying at half resolution")
                try {
                    result = activity.transformCapture(finalRotation, 2, bytes)
                } catch (e2: Throwable) {
                    AppLog.tree.e(e2, "Capture processing failed after step-down")
                }
            } catch (e: Exception) {
                AppLog.tree.e(e, "Capture processing failed")
            }
            return result
        }

        /**
         * Shows the first pending tooltip on the settings, capture and page-mode views, then
         * persists the first-time flag. It returns at once if the flag is already set or the
         * activity is finishing or destroyed.
         */
        fun onFirstLaunch(cameraActivity: CameraActivity) {
            if (cameraActivity.firstTimeHandled || cameraActivity.isFinishing || cameraActivity.isDestroyed) return
            cameraActivity.isTutorialActive = false
            // The screen is held weakly by ScanUtils, and onDestroy clears the reference.
            ScanUtils.cameraScreenRef = WeakReference(cameraActivity)
            ScanUtils.firstPendingTooltip()?.let {
                ScanUtils.showTooltip(
                    cameraActivity,
                    it,
                    cameraActivity.binding.ivSettingMenu,
                    cameraActivity.binding.ivCapture,
                    cameraActivity.binding.tlSingleMultiPage
                )
            }
            val defaultSharedPreferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(cameraActivity)
            // apply() writes in the background, so the in-memory flag set next is what makes a
            // second call return early right away.
            defaultSharedPreferences.edit().putBoolean("firstTimeUserOnCameraScreen", true).apply()
            cameraActivity.firstTimeHandled = true
        }

        /**
         * The first child of a TabLayout is the strip that holds the tab views. A missing strip or
         * an index outside 0 until childCount does nothing, and a valid index posts the scroll on
         * the tab view so it runs after layout.
         */
        fun scrollToTab(tabLayout: TabLayout, i: Int) {
            val group = tabLayout.getChildAt(0) as? ViewGroup
            if (group != null && i >= 0 && i < group.childCount) {
                group.getChildAt(i)?.let { child ->
                    child.post(ScrollToTabRunnable(child, tabLayout, group, 3))
                }
            }
        }
    }

    /**
     * Always hides the auto-scan toggle. The credit count is shown only when visible is true and
     * the user is not premium. A stored value of -1 (absent) is seeded from the remote free-user
     * OCR limit and saved, so later calls show the stored count instead.
     */
    fun updateOcrCreditCount(visible: Boolean) {
        val binding = this.binding
        binding.toggleAutoScan.visibility = View.GONE
        binding.tvOcrCreditCount.visibility =
            if (visible && !isPremium()) View.VISIBLE else View.GONE
        if (visible && !isPremium()) {
            val defaultSharedPreferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this)
            var credits = defaultSharedPreferences.getInt("auto_ocr_credits_count", -1)
            // Example: on a first run with a remote limit of 3, the read returns -1, so 3 is saved
            // and shown. Later runs read whatever value is stored.
            if (credits < 0) {
                credits = remoteConfig.config.ocrPremiumPopup.ocrQuotaFreeUserLimit
                val defaultSharedPreferences1: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this)
                defaultSharedPreferences1.edit().putInt("auto_ocr_credits_count", credits).apply()
            }
            binding.tvOcrCreditCount.text = getString(2131952720, credits)
        }
    }

    /**
     * Leaves only the selected document tab visible and hides the rest. An invalid selection such
     * as -1 falls back to tab 0; for example, with six tabs and tab 4 selected, tabs 0–3 and 5 go
     * GONE. A TabUpdateTask is posted so it runs after the relayout.
     */
    fun updateTabVisibility() {
        isTabUpdating = true
        val selectedTabPosition = binding.docsTabs.selectedTabPosition
        val index =
            if (selectedTabPosition >= 0 && selectedTabPosition < binding.docsTabs.tabCount) selectedTabPosition else 0
        val tabCount = binding.docsTabs.tabCount
        for (i in 0 until tabCount) {
            binding.docsTabs.getTabAt(i)?.view?.visibility = if (i == index) View.VISIBLE else View.GONE
        }
        binding.docsTabs.tabGravity = 1
        binding.docsTabs.requestLayout()
        binding.docsTabs.post(TabUpdateTask(this, index, 0))
    }

    /**
     * With true, attaches the root-layout listener if none is attached and records the settings
     * icon's top Y on screen. With false, detaches the listener through removeLayoutListener.
     */
    fun setLayoutTracking(z: Boolean) {
        isLayoutTracking = z
        if (!z) {
            removeLayoutListener()
            return
        }
        if (layoutChangeListener == null) {
            val listener = PreviewLayoutChangeListener(this, 1)
            layoutChangeListener = listener
            binding.rootLayout.addOnLayoutChangeListener(listener)
        }
        val location = IntArray(2)
        binding.ivSettingMenu.getLocationOnScreen(location)
        screenTopY = location[1]
    }

    /**
     * Marks the screen inactive before anything else, which blocks tutorials. With gallery
     * permission it opens the picker at once. Without it, the request goes out with code 101, and
     * onRequestPermissionsResult finishes the flow.
     */
    fun onGalleryImportClick() {
        isScreenActive = false
        val log = AppLog.tree
        log.tag("a_camera_screen_import_click")
        log.e("will be logged upon when user click on gallery icon on camera screen")
        if (PermissionUtils.hasGalleryPermission(this)) {
            openGalleryPicker(
                this,
                getMaxCaptureSize(),
                documentTypeToKey(uiState.documentType)
            )
            if (pendingImport) this.loadPdfsIfAllowed(iapManager)
            pendingImport = false
            return
        }
        EventsTree.logEvent(
            "a_permission_dialog_shown",
            mapOf("element_name" to "camera_gallery_import", "permission_type" to "gallery_permission")
        )
        PermissionUtils.requestGalleryPermission(this, 101)
    }

    /**
     * The lifecycle owner is rebound on every call. The view size, listeners, 640-pixel
     * frame-processing width, pinch-to-zoom and overlay border are set up only once, guarded by
     * isSetupDone.
     */
    fun setupCameraView() {
        binding.viewCam.setLifecycleOwner(this)
        if (!isSetupDone) {
            // The view may not be laid out yet, in which case these are 0, which transformCapture
            // and updatePictureSize treat as unknown.
            viewWidth = binding.viewCam.width
            viewHeight = binding.viewCam.height
            binding.viewCam.addOnLayoutChangeListener(PreviewLayoutChangeListener(this, 0))
            binding.viewCam.setFrameProcessingMaxWidth(640)
            binding.viewCam.mapGesture(Gesture.PINCH, GestureAction.ZOOM)
            binding.detectionOverlay.setDrawBorderEnable(true)
            isSetupDone = true
            binding.viewCam.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this, 0))
        }
        if (cameraListener == null) {
            val processor = FrameProcessor(this)
            cameraListener = processor
            // Clearing first leaves exactly one frame processor attached.
            binding.viewCam.clearFrameProcessors()
            binding.viewCam.addFrameProcessor(processor)
        }
    }

    fun cacheDetectedQuad(uri: Uri) {
        // The volatile field is read once into a local, so the size check and the copy use the
        // same array even if it is replaced meanwhile.
        val quad = detectedQuad
        if (quad != null && quad.size == 8) {
            // Pairs are taken in order: (0,1), (2,3), (4,5), (6,7) become the four PointF corners.
            quadByUri[uri.toString()] = listOf(
                PointF(quad[0], quad[1]),
                PointF(quad[2], quad[3]),
                PointF(quad[4], quad[5]),
                PointF(quad[6], quad[7])
            )
        }
    }

    /**
     * Animates the gallery label, the import icon and the page-side label for 1 s from their
     * current rotation to angle. The corner frames swap only when one of them is visible: 90 or
     * 270 shows ivCornersRect and hides ivCornersRectLand, 0 or 180 does the reverse, and any
     * other angle swaps nothing.
     */
    fun rotateViews(angle: Float) {
        val binding = this.binding
        val property = View.ROTATION
        val galleryLabel: View = binding.tvGallery
        ObjectAnimator.ofFloat(galleryLabel, property, galleryLabel.rotation, angle).setDuration(1000L).start()
        val importIcon: View = binding.ivGalleryImport
        ObjectAnimator.ofFloat(importIcon, property, importIcon.rotation, angle).setDuration(1000L).start()
        val pageSide: View = binding.tvPageSide
        ObjectAnimator.ofFloat(pageSide, property, pageSide.rotation, angle).setDuration(1000L).start()
        val cornersRect = binding.ivCornersRect
        val cornersRectLand = binding.ivCornersRectLand
        if (cornersRect.visibility != View.VISIBLE && cornersRectLand.visibility != View.VISIBLE) {
            return
        }
        if (angle == 90f || angle == 270f) {
            ViewUtils.postGone(cornersRectLand)
            ViewUtils.fadeInView(cornersRect)
            return
        }
        if (angle == 0f || angle == 180f) {
            ViewUtils.postGone(cornersRect)
            ViewUtils.fadeInView(cornersRectLand)
        }
    }

    /**
     * Records one page. It logs the ID card front or back by whether pages existed before this
     * capture, caches the camera quad, and dispatches PictureCaptured. In batch or ID card
     * sessions with pages, it then runs quad detection for the new URI. Exceptions and Errors are
     * both logged and swallowed.
     */
    fun onImageCaptured(uri: Uri, fromGallery: Boolean) {
        try {
            if (!fromGallery) ViewUtils.postGone(binding.tvGallery)
            val state: CameraUiState = uiState
            if (state.docKind == DocumentKind.ID_CARD) {
                // An empty page list before this capture means the front side; any existing page
                // means the back.
                if (state.capturedPages.isEmpty()) {
                    val log = AppLog.tree
                    log.tag("a_camera_screen_id_card_front_capture")
                    log.e("will be logged upon when user capture front page image on camera screen")
                } else {
                    val log = AppLog.tree
                    log.tag("a_camera_screen_id_card_back_capture")
                    log.e("will be logged upon when user capture back page image on camera screen")
                }
            }
            // For camera captures the quad is cached first, so the cropping model picks up the
            // corners detected for this URI.
            if (!fromGallery) cacheDetectedQuad(uri)
            val croppingModel = CroppingModel(uri)
            croppingModel.preDetectedQuadNormalized = quadByUri[uri.toString()]
            val source = if (fromGallery) CameraSessionSource.GALLERY else CameraSessionSource.CAMERA
            viewModel.handleIntent(PictureCaptured(croppingModel, source))
            // Read again because PictureCaptured may have changed the page list and mode.
            val latestState: CameraUiState = uiState
            val pages = latestState.capturedPages
            // Returns for single-page sessions that are not ID cards, and also when no pages are
            // recorded. Otherwise PdfItemCallback gets the page count after the capture.
            if ((!latestState.isBatchMode && latestState.docKind != DocumentKind.ID_CARD) || pages.isEmpty()) {
                return
            }
            detectQuadForUri(uri, PdfItemCallback(this, uri, pages.size))
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
    }

    /**
     * Sends only for the features "ID Card", "Scan Doc" and "Extract File". Extract File is sent
     * under "Action" and the other two under "Feature Click"; a null feature sends nothing.
     */
    fun sendMixpanelEvent(event: String) {
        val feature = HomeActivity.selectedFeature ?: return
        if (feature == "ID Card" || feature == "Scan Doc" || feature == "Extract File") {
            sendMixEvent(
                this,
                feature,
                if (feature == "Extract File") "Action" else "Feature Click",
                event
            )
        }
    }

    /**
     * The try block wires the camera, tabs, listeners, temp directory, tutorials, extract-text
     * mode and spirit level. Its exceptions and Errors are logged, so the page-mode tabs,
     * auto-scan state and first-time tutorial after it are still set up.
     */
    fun initViews() {
        try {
            val cameraView: CameraView = binding.viewCam
            cameraView.setLifecycleOwner(this)
            cameraView.addCameraListener(CameraEventAdapter(this, 0))
            cameraView.setUseDeviceOrientation(true)
            // Both grid and sound preferences default to false when unset.
            val showGrid = viewModel.preferences.getPrefsValue.getValue(false, "cam_grid_enabled") as Boolean
            cameraView.setGrid(if (showGrid) Grid.DRAW_3X3 else Grid.OFF)
            cameraView.setPlaySounds(viewModel.preferences.getPrefsValue.getValue(false, "cam_sound_enabled") as Boolean)
            setDeviceOrientation(viewModel.getOrientationMode())
            setupDocumentTabs()
            updateInfoIcon()
            binding.ivGalleryImport.setOnClickListener(CameraClickListener(this, 0))
            binding.ivSettingMenu.setOnClickListener(CameraClickListener(this, 1))
            binding.ivCapture.setOnClickListener(CameraClickListener(this, 2))
            binding.icInfo.setOnClickListener(CameraClickListener(this, 3))
            // Created under filesDir if missing and kept in tempDir.
            val file = File(filesDir, "PDF Scanner/.temp")
            if (!file.exists()) file.mkdirs()
            tempDir = file
            binding.ivFlash.setOnClickListener(CameraClickListener(this, 4))
            val animation = AlphaAnimation(1.0f, 0.7f)
            (binding.sideBar.ivIcon as ImageView).setOnClickListener(ClickHandler(1, this, animation))
            binding.ivGrid.setOnClickListener(CameraClickListener(this, 5))
            if (uiState.isFromIdCardHome) {
                showIdTutorial()
            } else if (uiState.isFromPassportHome) {
                showPassportTutorial()
            }
            // Extract-text sessions hide the auto-scan toggle, show OCR credits and turn auto scan
            // off.
            if (uiState.isUserFromExtractText) {
                ViewUtils.postGone(binding.toggleAutoScan)
                updateOcrCreditCount(true)
                viewModel.handleIntent(AutoScanChanged(false))
            }
            binding.tvGallery.setOnClickListener(CameraClickListener(this, 6))
            binding.toggleAutoScan.setOnCheckedChangeListener(CameraToggleListener(this, 0))
            val controller = spiritLevelController
            // The level view is assigned before setLevelEnabled, so the controller has its view
            // when it is enabled.
            controller.levelView = binding.spiritLevelView
            binding.toggleSpiritLevel.isChecked = viewModel.isSpiritLevelEnabled()
            spiritLevelController.setLevelEnabled(viewModel.isSpiritLevelEnabled())
            binding.toggleSpiritLevel.setOnCheckedChangeListener(CameraToggleListener(this, 1))
            setupCameraView()
        } catch (e: Exception) {
            AppLog.tree.e(e)
        } catch (e: Error) {
            AppLog.tree.e(e)
        }
        val tabLayout = binding.tlSingleMultiPage
        // Auto scan is dispatched as off for every session here, while the local autoScanActive
        // below still follows the preference.
        viewModel.handleIntent(AutoScanChanged(false))
        val multiPage = uiState.isBatchMode
        val manualTab = tabLayout.newTab()
        manualTab.setText(resources.getText(2131953237))
        // The second argument selects the tab: the first tab when not in batch mode, the second
        // when in batch mode.
        tabLayout.addTab(manualTab, !multiPage)
        val autoTab = tabLayout.newTab()
        autoTab.setText(resources.getText(2131952668))
        tabLayout.addTab(autoTab, multiPage)
        binding.tlSingleMultiPage.addOnTabSelectedListener(PageModeClickHandler(this, 0))
        // Index 1 is the batch tab and 0 the other, matching the order the tabs were added.
        updateTabTypeface(if (uiState.isBatchMode) 1 else 0)
        val defaultSharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        isAutoScanEnabled = defaultSharedPreferences.getBoolean("is_auto_scan", true)
        binding.toggleAutoScan.isChecked = isAutoScanEnabled
        autoScanActive = isAutoScanEnabled
        val defaultSharedPreferences1: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        firstTimeHandled = defaultSharedPreferences1.getBoolean("firstTimeUserOnCameraScreen", false)
        // The first-time tutorial is scheduled only for normal documents, outside extract-text and
        // home entry, and when not yet handled.
        if (!firstTimeHandled && !uiState.isUserFromExtractText && uiState.docKind == DocumentKind.NORMAL &&
            !uiState.isFromHome && !isTutorialScheduled && !firstTimeHandled
        ) {
            isTutorialScheduled = true
            // Cancels any earlier poller and hide runnable, so at most one poller is pending.
            firstTimeTutorialRunnable?.let { mainHandler.removeCallbacks(it) }
            firstTimeTutorialRunnable = null
            pendingHideRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingHideRunnable = null
            isTutorialScheduled = false
            val currentTimeMillis = System.currentTimeMillis()
            // The start time, the last-seen top (Int.MIN_VALUE before any reading) and a
            // stable-reading counter are shared with the poller, which posts at 120 ms.
            val stableCount = Ref.IntRef()
            val lastTop = Ref.IntRef()
            lastTop.element = Int.MIN_VALUE
            val poller = ViewStabilityPoller(this, currentTimeMillis, lastTop, stableCount)
            firstTimeTutorialRunnable = poller
            mainHandler.postDelayed(poller, 120L)
        }
        TooltipCompat.setTooltipText(binding.tvGallery, null)
    }

    /**
     * Adds six tabs whose positions the branches below rely on: Book 0, ID Card 1, Passport 2,
     * Document 3, OCR Scanner 4, ID Photo 5. Any other type falls back to 3. Each branch selects
     * its tab at once, again after 200 ms through selectTabDelayed, and posts its own CameraUiTask
     * at 200 ms; one shared task follows at 300 ms.
     */
    fun setupDocumentTabs() {
        val tabs = binding.docsTabs

        tabs.addTab(tabs.newTab().apply { setText(getString(2131951755)) })
        tabs.addTab(tabs.newTab().apply { setText(getString(2131952319)) })
        tabs.addTab(tabs.newTab().apply { setText(getString(2131952871)) })
        tabs.addTab(tabs.newTab().apply { setText(getString(2131952018)) })
        tabs.addTab(tabs.newTab().apply { setText(getString(2131952815)) })
        tabs.addTab(tabs.newTab().apply { setText(getString(2131952321)) })

        binding.docsTabs.tabMode = 0
        binding.docsTabs.tabGravity = 1

        tabs.post(MultiActionRunnable(1, tabs, this))

        isTabUpdating = true

        val documentType = uiState.documentType
        // The view model hears the document type before any tab is selected.
        viewModel.handleIntent(DocTypeTabSelected(documentType))

        when (documentType) {
            "Book" -> {
                AppLog.tree.apply {
                    tag("a_camera_screen_book_screen_show")
                    e("will be logged upon when user came with book option on camera screen")
                }
                binding.docsTabs.getTabAt(0)?.select()
                selectTabDelayed(0)
                binding.docsTabs.postDelayed(CameraUiTask(this, 2), 200L)
            }

            "ID Card" -> {
                ViewUtils.postGone(binding.icInfo)
                AppUtils.logAnalyticsEventName(this, "a_camera_screen_scan_id_card_click")
                AppLog.tree.apply {
                    tag("a_camera_screen_id_card_screen_show")
                    e("will be logged upon when user came with Id card option on camera screen")
                }
                binding.docsTabs.getTabAt(1)?.select()
                selectTabDelayed(1)
                binding.docsTabs.postDelayed(CameraUiTask(this, 3), 200L)
                // ID card mode also switches to the card frame layout; the passport branch does
                // the same for passports.
                showIdCardLayout()
            }

            "Passport" -> {
                if (uiState.isFromPassportHome) {
                    AppUtils.logAnalyticsEventName(this, "a_camera_screen_scan_passport_click")
                    AppLog.tree.apply {
                        tag("a_camera_screen_passport_screen_show")
                        e("will be logged upon when user came with passport option on camera screen")
                    }
                }
                ViewUtils.postGone(binding.icInfo)
                binding.docsTabs.getTabAt(2)?.select()
                selectTabDelayed(2)
                binding.docsTabs.postDelayed(CameraUiTask(this, 4), 200L)
                showPassportLayout()
            }

            "Document" -> {
                AppLog.tree.apply {
                    tag("a_camera_screen_document_screen_show")
                    e("will be logged upon when user came with document option on camera screen")
                }
                binding.docsTabs.getTabAt(3)?.select()
                selectTabDelayed(3)
                binding.docsTabs.postDelayed(CameraUiTask(this, 5), 200L)
            }

            "OCR Scanner" -> {
                AppLog.tree.apply {
                    tag("a_camera_screen_ocr_screen_show")
                    e("will be logged upon when user came with ocr option on camera screen")
                }
                binding.docsTabs.getTabAt(4)?.select()
                selectTabDelayed(4)
                binding.docsTabs.postDelayed(CameraUiTask(this, 6), 200L)
                // The OCR tab hides the page-mode tabs.
                ViewUtils.postInvisibleFor(binding.tlSingleMultiPage)
            }

            "ID Photo" -> {
                AppLog.tree.apply {
                    tag("a_camera_screen_id_photo_screen_show")
                    e("will be logged upon when user came with Id photo option on camera screen")
                }
                binding.docsTabs.getTabAt(5)?.select()
                selectTabDelayed(5)
                binding.docsTabs.postDelayed(CameraUiTask(this, 7), 200L)
            }

            else -> {
                AppLog.tree.apply {
                    tag("a_camera_screen_document_screen_show")
                    e("will be logged upon when as a default option on camera screen")
                }
                binding.docsTabs.getTabAt(3)?.select()
                selectTabDelayed(3)
                binding.docsTabs.postDelayed(CameraUiTask(this, 8), 200L)
            }
        }

        binding.docsTabs.postDelayed(CameraUiTask(this, 9), 300L)

        // Entry from home leaves only the selected tab visible.
        if (uiState.isFromHome) {
            updateTabVisibility()
        }

        // The immediate select() calls above run before this listener exists. The delayed
        // selections from selectTabDelayed arrive after it is attached.
        tabs.addOnTabSelectedListener(CameraTabListener(this, tabs))

        val scrollTabs = binding.docsTabs
        val snapHandler = Handler(Looper.getMainLooper())
        val scrollPosition = Ref.IntRef()
        val isScrolling = Ref.BooleanRef()
        // These holders are shared by the selection listener, the auto-snap runnable and the
        // scroll listener, so all of them see one scrolling flag, one position and one idle count.
        val idleTicks = Ref.IntRef()

        scrollTabs.setOnTouchListener(TouchListenerSwitch(this, 0))
        scrollTabs.addOnTabSelectedListener(TabSelectionFlagListener(isScrolling, snapHandler))

        val autoSnapRunnable = TabAutoSnapRunnable(scrollTabs, this, isScrolling, scrollPosition, idleTicks, snapHandler)

        val scrollListener = TabScrollListener(this, isScrolling, snapHandler, autoSnapRunnable, scrollPosition, scrollTabs)

        scrollTabs.viewTreeObserver.addOnScrollChangedListener(scrollListener)

        // When the tab strip detaches, the cleanup gets the handler and the scroll listener so it
        // can undo what was registered here.
        scrollTabs.addOnAttachStateChangeListener(TabDetachCleanup(snapHandler, scrollTabs, scrollListener))
    }

    /**
     * True only while the screen is active, the type is Document, ID Card, Passport or ID Photo,
     * no tutorial is showing, no exit popup exists and auto scan is active. Book or OCR Scanner
     * always gives false.
     */
    fun canShowTutorial(): Boolean {
        if (isScreenActive) {
            val documentType = uiState.documentType
            if ((documentType == "Document" || uiState.documentType == "ID Card" ||
                        uiState.documentType == "Passport" || uiState.documentType == "ID Photo") &&
                !isTutorialVisible && exitPopup == null && autoScanActive
            ) return true
        }
        return false
    }

    /** Without an image view the highlight has no hole. The highlight padding is always 10. */
    override fun toggleOverlay(show: Boolean, anchor: ImageView?) {
        setHighlightOverlay(anchor, 10f, show)
    }

    override fun setControlsEnabled(enabled: Boolean) {
        isScrollEventEnabled = enabled
    }

    fun trackExitEvent(exitType: String) {
        EventsTree.logEvent("a_scanning_screen_exit", mapOf("exit_type" to exitType))
    }

    /** Closes the screen's open popups; one already gone is skipped. */
    fun dismissDialogSafely() {
        listOf(quickPopup, secondaryPopup, exitPopup).forEach {
            try { it?.dismiss() } catch (e: Exception) { AppLog.tree.e(e) }
        }
    }

    /**
     * Showing sets a click listener, makes the overlay visible, and posts the highlight around
     * view with padding f after layout. Hiding removes the listener, clears the highlight and
     * hides the overlay.
     */
    fun setHighlightOverlay(view: View?, f: Float, z: Boolean) {
        if (z) {
            binding.overlayview.setOnClickListener(CameraClickListener(this, 7))
            ViewUtils.postVisibleGoneOf(binding.overlayview)
            binding.overlayview.post(HighlightRunnable(this, view, f, 2))
            return
        }
        binding.overlayview.setOnClickListener(null)
        binding.overlayview.clearHighlight()
        ViewUtils.postGone(binding.overlayview)
    }

    /**
     * Until the "KEY_is_id_tutorial_shown" preference is true, the tutorial image, text and dim
     * views are shown and the other controls are hidden. Once it is true, the ID card layout is
     * shown directly. The dismiss listener receives the same TutorialPrefs.
     */
    fun showIdTutorial() {
        val tutorialPrefs = TutorialPrefs(this)
        if (!(tutorialPrefs.sharedPreferences as SharedPreferences).getBoolean("KEY_is_id_tutorial_shown", false)) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.anim_7f01000d)
            binding.tvTutorialAction.startAnimation(animation)
            isTutorialVisible = true
            ViewUtils.postGone(binding.icInfo)
            ViewUtils.postVisibleGoneOf(binding.scanIdOption)
            ViewUtils.postVisibleGoneOf(binding.viewDimBottom)
            ViewUtils.postInvisibleFor(binding.tlSingleMultiPage)
            ViewUtils.postInvisibleFor(binding.ivPassportCornersRect)
            ViewUtils.postInvisibleFor(binding.ivCornersRectLand)
            ViewUtils.postInvisibleFor(binding.tvPageSide)
            ViewUtils.postInvisibleFor(binding.toggleAutoScan)
            Glide.with(binding.ivTutorial.context).load(2131232302).into(binding.ivTutorial)
            binding.tvTutorialAction.setText(2131953090)
            binding.tvTutorialAction.setOnClickListener(TutorialDismissClickListener(this, tutorialPrefs, 0))
            return
        }
        showIdCardLayout()
    }

    /** The IAP banner's paywall ([premiumGateRoutine]); its result hides the ad and the banner once premium (`PermissionResultHandler` 3). */
    fun showPremiumScreen(model: com.hm.admanagerx.RevenueCatControlModel) {
        runIfNotDestroyed { documentPickerLauncher.launch(app.pdf3.createPaywallIntent(this, model)) }
    }

    /**
     * Does nothing while finishing, before the binding exists, for premium or ad-free users, or
     * without a banner config. shouldShowBanner is asked once per HomeViewModel, guarded by
     * isBannerShown, and later calls reuse that answer. Blank remote text falls back to string
     * resources.
     */
    fun showIapBanner() {
        if (isFinishing || !::binding.isInitialized || isPremium() ||
            isAdsRemoved()
        ) return
        val placement = BannerPlacement.CAMERA_SCREEN_BANNER
        val manager = iapManager
        val config = iapBannerConfig ?: return
        if (!manager.isBannerShown) {
            manager.isIapVisible = manager.iapBannerUseCase.shouldShowBanner(config, placement)
            manager.isBannerShown = true
        }
        if (!manager.isIapVisible) {
            (binding.iapBanner.root as ShimmerFrameLayout).visibility = View.GONE
            return
        }
        val bannerConfig = iapBannerConfig ?: return
        var title = LocaleTextUtils.getLocalizedText(bannerConfig.bannerTitle)
        if (title.isBlank()) {
            title = getString(2131952285)
        }
        var subtitle = LocaleTextUtils.getLocalizedText(bannerConfig.bannerSubtitle)
        if (subtitle.isBlank()) {
            subtitle = getString(2131952284)
        }
        (binding.iapBanner.tvTitle as TextView).text = title
        (binding.iapBanner.tvSubtitle as TextView).text = subtitle
        val shimmerFrameLayout = binding.iapBanner.root as ShimmerFrameLayout
        // A banner that is already visible returns here, so the icon setup and gift animation are
        // not restarted.
        if (shimmerFrameLayout.visibility == View.VISIBLE) return
        val isLayoutRtl = isRtlLayout()
        val giftIcon = binding.iapBanner.ivIapCameraGift as ImageView
        // In RTL layouts the gift icon is mirrored and tilted the other way: -4° instead of 4°.
        giftIcon.scaleX = if (isLayoutRtl) -1f else 1f
        giftIcon.rotation = if (isLayoutRtl) -4f else 4f
        shimmerFrameLayout.visibility = View.VISIBLE
        if (!isShimmerStarted && !isFinishing && ::binding.isInitialized) {
            val direction = if (isRtlLayout()) 2 else 0
            // Shimmer's alpha builder: endless, 800 ms sweeps 2200 ms apart, linear, started at once.
            val shimmer = Shimmer.AlphaHighlightBuilder().setDuration(800L).setRepeatCount(-1)
                .setRepeatDelay(2200L).setBaseAlpha(0.8f).setHighlightAlpha(1.0f).setDirection(direction)
                .setShape(Shimmer.Shape.LINEAR).setAutoStart(true).build()
            (binding.iapBanner.shimmerLayout as ShimmerFrameLayout).setShimmer(shimmer)
            val gift = binding.iapBanner.ivIapCameraGift as ImageView
            // The gift starts 64 dp below its place and fully transparent. With a density of 3
            // that is 192 px. The runnable that animates it in is posted after 220 ms.
            val giftHiddenTranslationY = resources.displayMetrics.density * 64f
            giftAnimationRunnable?.let { gift.removeCallbacks(it) }
            giftAnimationRunnable = null
            gift.animate().cancel()
            gift.alpha = 0f
            gift.translationY = giftHiddenTranslationY
            val runnable = CameraUiRunnable(this, giftHiddenTranslationY, 0)
            giftAnimationRunnable = runnable
            gift.postDelayed(runnable, 220L)
        }
        ViewUtils.setOnClick(binding.iapBanner.root as ShimmerFrameLayout) { CameraActivityAction(this, 3).invoke() }
    }

    /**
     * Same flow as showIdTutorial, with the passport preference key and image. Once the tutorial
     * has been seen, showPassportLayout is called instead.
     */
    fun showPassportTutorial() {
        val tutorialPrefs = TutorialPrefs(this)
        if (!(tutorialPrefs.sharedPreferences as SharedPreferences).getBoolean("KEY_is_passport_tutorial_shown", false)) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.anim_7f01000d)
            binding.tvTutorialAction.startAnimation(animation)
            isTutorialVisible = true
            ViewUtils.postGone(binding.icInfo)
            ViewUtils.postVisibleGoneOf(binding.scanIdOption)
            ViewUtils.postVisibleGoneOf(binding.viewDimBottom)
            ViewUtils.postInvisibleFor(binding.tlSingleMultiPage)
            ViewUtils.postInvisibleFor(binding.ivCornersRectLand)
            ViewUtils.postInvisibleFor(binding.ivPassportCornersRect)
            ViewUtils.postInvisibleFor(binding.toggleAutoScan)
            Glide.with(binding.ivTutorial.context).load(2131232309).into(binding.ivTutorial)
            binding.tvTutorialAction.setText(2131953091)
            binding.tvTutorialAction.setOnClickListener(TutorialDismissClickListener(this, tutorialPrefs, 1))
            return
        }
        showPassportLayout()
    }

    /**
     * Hides the page-mode tabs, the passport frame and the auto-scan toggle; shows the landscape
     * corner frame and the page-side label; then refreshes the info icon.
     */
    fun showIdCardLayout() {
        ViewUtils.postInvisibleFor(binding.tlSingleMultiPage)
        ViewUtils.postVisibleGoneOf(binding.ivCornersRectLand)
        ViewUtils.postInvisibleFor(binding.ivPassportCornersRect)
        ViewUtils.postInvisibleFor(binding.toggleAutoScan)
        ViewUtils.postVisibleGoneOf(binding.tvPageSide)
        updateInfoIcon()
    }

    fun showPassportLayout() {
        ViewUtils.postInvisibleFor(binding.tlSingleMultiPage)
        ViewUtils.postInvisibleFor(binding.ivCornersRectLand)
        ViewUtils.postInvisibleFor(binding.ivCornersRect)
        ViewUtils.postInvisibleFor(binding.toggleAutoScan)
        ViewUtils.postInvisibleFor(binding.tvOcrCreditCount)
        ViewUtils.postVisibleGoneOf(binding.ivPassportCornersRect)
        updateInfoIcon()
    }

    /**
     * Can be called with no listener attached; it then only updates state. isTutorialActive is
     * cleared only when layout tracking is off, so a removal while tracking keeps it.
     */
    fun removeLayoutListener() {
        layoutChangeListener?.let {
            binding.rootLayout.removeOnLayoutChangeListener(it)
        }
        layoutChangeListener = null
        if (!isLayoutTracking) isTutorialActive = false
    }

    /**
     * Returns true only when the known preview size gives a new ratio. It then picks the biggest
     * picture size within 0.1 of that ratio; for example, a 1080×1920 preview selects the 9:16
     * size.
     */
    fun updatePictureSize(): Boolean {
        val width = viewWidth
        val height = viewHeight
        if (width > 0 && height > 0) {
            val ratio = AspectRatio.of(width, height)
            if (ratio != previewSize) {
                previewSize = ratio
                binding.viewCam.setPictureSize(SizeSelectors.and(SizeSelectors.aspectRatio(ratio, 0.1f), SizeSelectors.biggest()))
                return true
            }
        }
        return false
    }

    /**
     * Unless skipHomeRedirect is set, opens HomeActivity with from="splash" when isNotInHomeTask
     * is true, before the activity finishes.
     */
    override fun finish() {
        if (!skipHomeRedirect && isNotInHomeTask) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("from", "splash")
            AppUtils.startActivityAnimated(this, intent, emptyList())
        }
        super.finish()
    }

    /**
     * Checks in order: without camera permission it finishes; a showing exit popup is dismissed;
     * captured pages bring up the discard dialog; a session from crop shows the feedback sheet if
     * the remote flag is on and otherwise finishes; any other case logs the exit and finishes.
     */
    fun handleBackPress() {
        if (!PermissionUtils.hasCameraPermission(this)) {
            finish()
            return
        }
        val popup = exitPopup
        if (popup != null && popup.isShowing) {
            popup.dismiss()
            return
        }
        val showFeedback = RemoteConfigHelper.getRemoteBoolean("show_exit_feedback_dialog")
        val cameFromCrop = intent.getBooleanExtra("key_came_from_crop", false)
        val state = uiState
        if (state.capturedPages.isNotEmpty()) {
            val builder = AlertDialog.Builder(this, 2132017463)
            val dialogBinding = DiscardDialogBinding.inflate(LayoutInflater.from(this))
            builder.setView(dialogBinding.root)
            val dialog = builder.create()
            dialogBinding.tvTitle.text = getString(2131952006)
            dialogBinding.tvMessage.text = getString(2131952005)
            val confirmButton = dialogBinding.btnConfirm
            confirmButton.text = getString(2131951998)
            val cancelButton = dialogBinding.btnCancel
            cancelButton.text = getString(2131951812)
            val documentType = state.documentType
            EventsTree.logEvent(
                "a_discard_scan_popup_shown",
                mapOf("selected_tab_name" to documentTypeToKey(documentType))
            )
            cancelButton.setOnClickListener(DeleteCancelClickListener(dialog, documentType))
            confirmButton.setOnClickListener(ReaderClickHandler(dialog, this, documentType, 9))
            // The dialog is shown only while the activity is alive, but both events are logged
            // either way.
            if (!isFinishing && !isDestroyed) dialog.show()
            EventsTree.logEvent(
                "a_capture_screen_cross_icon_tap",
                mapOf("selected_tab_name" to documentTypeToKey(documentType))
            )
            return
        }

        if (cameFromCrop) {
            if (showFeedback) {
                val feedbackSheet = ExitFeedbackBottomSheet()
                feedbackSheet.onConfirm = { CameraActivityAction(this, 0).invoke() }
                feedbackSheet.show(supportFragmentManager, "ExitFeedbackBottomSheet")
                return
            }
            finish()
            return
        }
        EventsTree.logEvent(
            "a_scanning_screen_cross_icon_tap",
            mapOf("entry_point_name" to documentTypeToKey(state.entryPointDocType))
        )
        finish()
    }

    /**
     * Handles only request code 1 with RESULT_OK and data. An empty selection is treated like
     * none. ID card imports hide the other document tabs and save on the IO dispatcher, while
     * other kinds dispatch ImagesImported. super is called on every path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            var selection: ArrayList<Uri>? = intent.getParcelableArrayListExtra("extra_result_selection")
            if (selection != null) {
                if (selection.isEmpty()) selection = null
                if (selection != null) {
                    val state = uiState
                    AppLog.tree.d("userCameFrom: " + state.isUserFromExtractText + " import img")
                    val kind = state.docKind
                    if (kind == DocumentKind.ID_CARD) {
                        updateTabVisibility()
                        // SaveSelectedImagesCoroutine runs in lifecycleScope, so it is cancelled
                        // with the activity.
                        lifecycleScope.launch(Dispatchers.IO) { SaveSelectedImagesCoroutine(selection, this@CameraActivity).run() }
                    } else if (kind == DocumentKind.PASSPORT) {
                        val models = selection.map { CroppingModel(it) }
                        viewModel.handleIntent(ImagesImported(models))
                    } else {
                        val models = selection.map { CroppingModel(it) }
                        viewModel.handleIntent(ImagesImported(models))
                    }
                    // The success event uses the document type from the state read before the
                    // import was dispatched.
                    EventShortcuts.logWithParam(
                        "selected_tab_name",
                        documentTypeToKey(state.documentType),
                        EventsTree.Companion,
                        "a_scanning_screen_import_success"
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onAttachedToWindow() {
        try {
            // On API 28 and later, with a display cutout, a window flag is cleared. Null insets
            // make the access throw, and the catch logs it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window.decorView.rootWindowInsets.displayCutout != null) {
                window.clearFlags(1024)
                return
            }
        } catch (e: Exception) {
            AppLog.tree.e(e)
        }
    }

    /**
     * Builds the binding, applies the ad and banner choice, starts the session from the extras,
     * launches the state and event collectors, and then initialises the views only if camera
     * permission is already granted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View = layoutInflater.inflate(2131558432, null, false)
        val layout = view as ConstraintLayout
        // Each lookup first stores its ID in missingId, so a break leaves the first missing view's
        // ID for the exception at the end. The do-while(false) runs once and only serves as a
        // break target.
        var missingId = 2131362331
        bindViews@ do {
            val chip = ViewBindings.findChildViewById<View>(view, 2131362331) as Chip? ?: break@bindViews
            missingId = 2131362381
            val previewFrame = ViewBindings.findChildViewById<View>(view, 2131362381) as FrameLayout? ?: break@bindViews
            missingId = 2131362382
            val detectionOverlay = ViewBindings.findChildViewById<View>(view, 2131362382) as DetectionOverlayView? ?: break@bindViews
            missingId = 2131362427
            val docsTabs = ViewBindings.findChildViewById<View>(view, 2131362427) as TabLayout? ?: break@bindViews
            missingId = 2131362547
            val flAd = ViewBindings.findChildViewById<View>(view, 2131362547) as FrameLayout? ?: break@bindViews
            missingId = 2131362685
            // This view, and the LinearLayout and ConstraintLayout checked below, are only
            // required to exist; they are not stored.
            if ((ViewBindings.findChildViewById<View>(view, 2131362685) as Guideline?) == null) break@bindViews
            missingId = 2131362743
            val icInfo = ViewBindings.findChildViewById<View>(view, 2131362743) as ImageView? ?: break@bindViews
            missingId = 2131362779
            val bannerView = ViewBindings.findChildViewById<View>(view, 2131362779) as View? ?: break@bindViews

            // The banner's child views are checked in a nested pass. A missing one throws at once
            // with the banner's own resource ID.
            var bannerMissingId = 2131362191
            var iapBanner: IapBannerBinding? = null
            bannerViews@ do {
                if ((ViewBindings.findChildViewById<View>(bannerView, 2131362191) as ConstraintLayout?) == null) break@bannerViews
                bannerMissingId = 2131363018
                if ((ViewBindings.findChildViewById<View>(bannerView, 2131363018) as ImageView?) == null) break@bannerViews
                bannerMissingId = 2131363019
                val giftView = ViewBindings.findChildViewById<View>(bannerView, 2131363019) as ImageView? ?: break@bannerViews
                bannerMissingId = 2131363020
                if ((ViewBindings.findChildViewById<View>(bannerView, 2131363020) as ImageView?) == null) break@bannerViews
                val shimmerRoot = bannerView as ShimmerFrameLayout
                bannerMissingId = 2131364272
                val titleView = ViewBindings.findChildViewById<View>(bannerView, 2131364272) as TextView? ?: break@bannerViews
                bannerMissingId = 2131364273
                val subtitleView = ViewBindings.findChildViewById<View>(bannerView, 2131364273) as TextView? ?: break@bannerViews
                // The shimmer root is passed twice, as the banner root and as its shimmer layout.
                iapBanner = IapBannerBinding(shimmerRoot, giftView, shimmerRoot, titleView, subtitleView)
            } while (false)
            if (iapBanner == null) {
                throw NullPointerException(
                    "Missing required view with ID: " + bannerView.resources.getResourceName(bannerMissingId)
                )
            }

            missingId = 2131362966
            val ivCapture = ViewBindings.findChildViewById<View>(view, 2131362966) as ImageView? ?: break@bindViews
            missingId = 2131362973
            val ivFlash = ViewBindings.findChildViewById<View>(view, 2131362973) as ImageView? ?: break@bindViews
            missingId = 2131362980
            val ivCornersRect = ViewBindings.findChildViewById<View>(view, 2131362980) as ImageView? ?: break@bindViews
            missingId = 2131362981
            val ivCornersRectLand = ViewBindings.findChildViewById<View>(view, 2131362981) as ImageView? ?: break@bindViews
            missingId = 2131363002
            val ivGalleryImport = ViewBindings.findChildViewById<View>(view, 2131363002) as ImageView? ?: break@bindViews
            missingId = 2131363036
            val ivGrid = ViewBindings.findChildViewById<View>(view, 2131363036) as ImageView? ?: break@bindViews
            missingId = 2131362953
            val ivPassportCornersRect = ViewBindings.findChildViewById<View>(view, 2131362953) as ImageView? ?: break@bindViews
            missingId = 2131363066
            val ivSettingMenu = ViewBindings.findChildViewById<View>(view, 2131363066) as ImageView? ?: break@bindViews
            missingId = 2131363076
            val ivTutorial = ViewBindings.findChildViewById<View>(view, 2131363076) as ImageView? ?: break@bindViews
            missingId = 2131363181
            if ((ViewBindings.findChildViewById<View>(view, 2131363181) as LinearLayout?) == null) break@bindViews
            missingId = 2131363386
            val overlayview = ViewBindings.findChildViewById<View>(view, 2131363386) as HighlightOverlayView? ?: break@bindViews
            missingId = 2131363450
            val progBar = ViewBindings.findChildViewById<View>(view, 2131363450) as ProgressBar? ?: break@bindViews
            missingId = 2131363633
            val scanIdOption = ViewBindings.findChildViewById<View>(view, 2131363633) as ConstraintLayout? ?: break@bindViews
            missingId = 2131363729
            val spiritLevelView = ViewBindings.findChildViewById<View>(view, 2131363729) as SpiritLevelView? ?: break@bindViews
            missingId = 2131363864
            val sideBarView = ViewBindings.findChildViewById<View>(view, 2131363864) as View? ?: break@bindViews
            val sideBar = ActivityBinding.bind(sideBarView)
            missingId = 2131363902
            val tlSingleMultiPage = ViewBindings.findChildViewById<View>(view, 2131363902) as TabLayout? ?: break@bindViews
            missingId = 2131363909
            val toggleAutoScan = ViewBindings.findChildViewById<View>(view, 2131363909) as SwitchCompat? ?: break@bindViews
            missingId = 2131363910
            val toggleSpiritLevel = ViewBindings.findChildViewById<View>(view, 2131363910) as SwitchCompat? ?: break@bindViews
            missingId = 2131363939
            val topControls = ViewBindings.findChildViewById<View>(view, 2131363939) as ConstraintLayout? ?: break@bindViews
            missingId = 2131364254
            val tvGallery = ViewBindings.findChildViewById<View>(view, 2131364254) as TextView? ?: break@bindViews
            missingId = 2131364341
            val tvOcrCreditCount = ViewBindings.findChildViewById<View>(view, 2131364341) as TextView? ?: break@bindViews
            missingId = 2131364360
            val tvPageSide = ViewBindings.findChildViewById<View>(view, 2131364360) as TextView? ?: break@bindViews
            missingId = 2131364447
            val tvTutorialAction = ViewBindings.findChildViewById<View>(view, 2131364447) as TextView? ?: break@bindViews
            missingId = 2131364589
            if ((ViewBindings.findChildViewById<View>(view, 2131364589) as ConstraintLayout?) == null) break@bindViews
            missingId = 2131364595
            val viewCam = ViewBindings.findChildViewById<View>(view, 2131364595) as CameraView? ?: break@bindViews
            missingId = 2131364598
            val viewDimBottom = ViewBindings.findChildViewById<View>(view, 2131364598) as View? ?: break@bindViews
            missingId = 2131364599
            val viewDimTop = ViewBindings.findChildViewById<View>(view, 2131364599) as View? ?: break@bindViews
            missingId = 2131364617
            val viewRight = ViewBindings.findChildViewById<View>(view, 2131364617) as View? ?: break@bindViews

            binding = CameraScreenBinding(
                layout, layout, chip, previewFrame, detectionOverlay, docsTabs, flAd, icInfo, iapBanner,
                ivCapture, ivFlash, ivCornersRect, ivCornersRectLand, ivGalleryImport, ivGrid,
                ivPassportCornersRect, ivSettingMenu, ivTutorial, overlayview, progBar, scanIdOption,
                spiritLevelView, sideBar, tlSingleMultiPage, toggleAutoScan, toggleSpiritLevel, topControls,
                tvGallery, tvOcrCreditCount, tvPageSide, tvTutorialAction, viewCam, viewDimBottom,
                viewDimTop, viewRight
            )
            setContentView(layout)
            // The callback is tied to this activity's lifecycle, so the system back gesture goes
            // through handleBackPress.
            onBackPressedDispatcher.addCallback(this) { handleBackPress() }
            NotificationUtils.trackNotificationOpened(intent)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, 2131099737)
            val log = AppLog.tree
            log.tag("a_camera_screen_opened")
            log.e("will be logged upon when user open Camera screen")
            // Non-premium, non-ad-free users get the ad frame and the banner config. Offline, the
            // ad frame is hidden and the IAP banner takes its place. Premium or ad-free users get
            // neither, and the config is nulled.
            if (!isPremium() && !isAdsRemoved()) {
                if (!isFinishing && ::binding.isInitialized) {
                    iapBannerConfig = RemoteConfigHelper.getIapBannerConfig("key_iap_camera_screen_banner")
                }
                binding.flAd.visibility = View.VISIBLE
                (binding.iapBanner.root as ShimmerFrameLayout).visibility = View.GONE
                if (!isNetworkAvailable()) {
                    binding.flAd.visibility = View.GONE
                    showIapBanner()
                } else {
                    AdsManagerX.loadBannerAd(
                        this,
                        AdConfigManager.CAMERA_SCREEN_BANNER,
                        binding.flAd,
                        CameraActivityAction(this, 9),
                        BannerLoadCallback(this, 7),
                        null,
                        null,
                        CameraActivityAction(this, 1)
                    )
                }
            } else {
                binding.flAd.visibility = View.GONE
                (binding.iapBanner.root as ShimmerFrameLayout).visibility = View.GONE
                iapBannerConfig = null
            }
            val extras: Bundle? = intent.extras
            // Missing extras become an empty bundle, so every default below applies.
            val bundle: Bundle = extras ?: Bundle()
            val fromIdCard = bundle.getBoolean("user_from_id_card", false)
            val fromPassport = bundle.getBoolean("key_user_from_passport", false)
            val docType = bundle.getString("user_selected_doc_type", "Document")
            val fromIdHome = bundle.getBoolean("KEY_USER_FROM_ID_CARD_Home", false)
            if (fromIdHome) {
                log.tag("a_cameraID_screen_opened")
                log.e("will be logged upon when user open Camera screen by clicking on ID card button from home screen")
            }
            // An unreadable parcelable becomes null instead of aborting onCreate.
            val myDocument: MyDocument? = try {
                bundle.getParcelable<MyDocument>("doc obj send")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val fromRetake: Boolean = try {
                bundle.getBoolean("action from retake button", false)
            } catch (e: Exception) {
                AppLog.tree.e(e)
                false
            }
            val retakeSideName = bundle.getString("retake_id_card_side")
            val retakeSide: CameraFacing? = if (retakeSideName != null) {
                // Unknown enum names become null instead of throwing.
                runCatching { CameraFacing.valueOf(retakeSideName) }.getOrNull()
            } else {
                null
            }
            // Precedence is ID card flag, then passport flag, then the "ID Photo" type; if both
            // flags are true, the kind is ID_CARD.
            val kind = if (fromIdCard) {
                DocumentKind.ID_CARD
            } else if (fromPassport) {
                DocumentKind.PASSPORT
            } else if (docType == "ID Photo") {
                DocumentKind.ID_PHOTO
            } else {
                DocumentKind.NORMAL
            }
            val documentType = docType!!
            val fromExtractText = bundle.getBoolean("user_from_extract_text", false)
            val fromPassportHome = bundle.getBoolean("KEY_USER_FROM_PASSPORT_Home", false)
            val fromReScan = bundle.getBoolean("from", false)
            val folderId = bundle.getString("folder_id")
            viewModel.handleIntent(
                SessionStarted(
                    kind,
                    documentType,
                    fromExtractText,
                    fromIdHome,
                    fromPassportHome,
                    fromReScan,
                    folderId,
                    myDocument,
                    fromRetake,
                    retakeSide
                )
            )
            // A retake hides the page-mode tabs and the gallery entry.
            if (fromRetake) {
                ViewUtils.postInvisibleFor(binding.tlSingleMultiPage)
                ViewUtils.postGone(binding.tvGallery)
            }
            // Both collectors start before the permission check, so state handling runs even while
            // permission is pending.
            lifecycleScope.launch { cameraFlowCollector() }
            lifecycleScope.launch { cameraEventCollector() }
            // CameraView is told not to ask for permissions itself; the request below uses code
            // 100, whose grant calls initViews.
            binding.viewCam.setRequestPermissions(false)
            if (!PermissionUtils.hasCameraPermission(this)) {
                EventsTree.logEvent(
                    "a_permission_dialog_shown",
                    mapOf("element_name" to "on_create_camera_screen", "permission_type" to "camera_permission")
                )
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.CAMERA"), 100)
                return
            }
            initViews()
            EventShortcuts.logWithParam(
                "entry_point_name",
                documentTypeToKey(uiState.entryPointDocType),
                EventsTree.Companion,
                "a_scanning_screen_shown"
            )
            // Returning here skips the missing-view exception, which is reached only through a
            // break.
            return
        } while (false)
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * super runs first, then the cleanup: posted tutorial runnables, the layout listener, the gift
     * animation, the banner config, the quad cache, the frame processors, owned Mats and the
     * ScanUtils reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        firstTimeTutorialRunnable?.let { mainHandler.removeCallbacks(it) }
        firstTimeTutorialRunnable = null
        pendingHideRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingHideRunnable = null
        isTutorialScheduled = false
        removeLayoutListener()
        if (::binding.isInitialized) {
            val gift = binding.iapBanner.ivIapCameraGift as ImageView
            giftAnimationRunnable?.let { gift.removeCallbacks(it) }
            giftAnimationRunnable = null
            gift.animate().cancel()
        }
        iapBannerConfig = null
        quadByUri.clear()
        val processor = cameraListener
        if (processor != null) {
            // cameraListener is set only in setupCameraView, which runs after the binding is
            // assigned, so the binding exists here.
            binding.viewCam.removeFrameProcessor(processor)
        }
        cameraListener = null
        if (::binding.isInitialized) {
            binding.viewCam.clearFrameProcessors()
        }
        if (ownsMats) {
            frameMat?.release()
            frameMatAlt?.release()
        }
        frameMat = null
        frameMatAlt = null
        ScanUtils.cameraScreenRef?.clear()
        ScanUtils.cameraScreenRef = null
    }

    /**
     * isScreenActive turns false before super.onPause, which blocks tutorials at once. The sensor
     * listener is unregistered at most once, guarded by the registered flag. exitPopup is left
     * alone.
     */
    override fun onPause() {
        isScreenActive = false
        super.onPause()
        val popup = quickPopup
        if (popup != null && popup.isShowing) popup.dismiss()
        val popup2 = secondaryPopup
        if (popup2 != null && popup2.isShowing) popup2.dismiss()
        val controller = spiritLevelController
        if (controller.registered) {
            controller.registered = false
            controller.sensorManager?.unregisterListener(controller.sensorListener)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, such as from an interrupted request, is ignored.
        if (grantResults.isEmpty()) return
        if (requestCode == 100) {
            // A zero result is the granted case, and it then runs the deferred initViews.
            if (grantResults[0] == 0) {
                EventsTree.logEvent(
                    "a_permission_allowed",
                    mapOf("element_name" to "on_create_camera_screen", "permission_type" to "camera_permission")
                )
                initViews()
                return
            }
            EventsTree.logEvent(
                "a_permission_cancel",
                mapOf("element_name" to "on_create_camera_screen", "permission_type" to "camera_permission")
            )
            // No rationale after a denial means the system will not ask again, so the settings
            // dialog is shown without counting.
            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                EventsTree.logEvent(
                    "a_no_permission_dialog_shown",
                    mapOf("element_name" to "on_create_camera_screen", "permission_type" to "camera_permission")
                )
                DialogUtils.showCameraPermissionDialog(this, CameraActivityAction(this, 6), CameraActivityAction(this, 7))
                return
            }
            // With maxPermissionRetries 2: the first counted denial asks again (1 < 2), and the
            // second shows the dialog (2 ≥ 2).
            if (++cameraPermissionDenials >= maxPermissionRetries) {
                EventsTree.logEvent(
                    "a_no_permission_dialog_shown",
                    mapOf("element_name" to "on_create_camera_screen", "permission_type" to "camera_permission")
                )
                DialogUtils.showCameraPermissionDialog(this, CameraActivityAction(this, 6), CameraActivityAction(this, 7))
                return
            }
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.CAMERA"), 100)
            return
        }
        if (requestCode == 101) {
            // Denied only when the first result is not granted and the second is missing or not
            // granted. For example, [-1] is denied, while [-1, 0] takes the granted path.
            if (grantResults[0] != 0 && (grantResults.size <= 1 || grantResults[1] != 0)) {
                EventsTree.logEvent(
                    "a_permission_cancel",
                    mapOf("element_name" to "camera_gallery_import", "permission_type" to "gallery_permission")
                )
                for (permission in permissions) {
                    // The loop returns at the first permission that still shows a rationale, so
                    // each callback counts at most once. The third such denial shows the dialog.
                    if (shouldShowRequestPermissionRationale(permission)) {
                        if (++galleryPermissionDenials >= 3) {
                            EventsTree.logEvent(
                                "a_no_permission_dialog_shown",
                                mapOf("element_name" to "camera_gallery_import", "permission_type" to "gallery_permission")
                            )
                            DialogUtils.showGalleryPermissionDialog(this, CameraActivityAction(this, 5))
                            return
                        }
                        return
                    }
                }
                // Reached only when no permission shows a rationale. It uses a different dialog
                // action than the counted case.
                EventsTree.logEvent(
                    "a_no_permission_dialog_shown",
                    mapOf("element_name" to "camera_gallery_import", "permission_type" to "gallery_permission")
                )
                DialogUtils.showGalleryPermissionDialog(this, CameraActivityAction(this, 2))
                return
            }
            EventsTree.logEvent(
                "a_permission_allowed",
                mapOf("element_name" to "camera_gallery_import", "permission_type" to "gallery_permission")
            )
            openGalleryPicker(
                this,
                getMaxCaptureSize(),
                documentTypeToKey(uiState.documentType)
            )
            // After a grant this runs whatever the value of pendingImport, unlike
            // onGalleryImportClick.
            this.loadPdfsIfAllowed(iapManager)
        }
    }

    /**
     * Restarts level sensors only if the controller is enabled. It resets the motion smoother
     * under its lock, clears the processing flags and hides a leftover progress bar. Ads and the
     * banner are hidden only for ad-free or premium users.
     */
    override fun onResume() {
        super.onResume()
        isScreenActive = true
        val controller = spiritLevelController
        if (controller.enabled) {
            controller.startSensors()
        }
        val state = captureState
        synchronized(state) {
            state.lastValues = null
            state.lastTimestampMs = 0L
            state.missingFrames = 0
            state.stableSeries = 0
            state.stableSinceMs = 0L
        }
        isProcessing.set(false)
        isFrameReady = true
        if (binding.progBar.visibility == View.VISIBLE) {
            ViewUtils.postGone(binding.progBar)
        }
        if (!isAdsRemoved() && !isPremium()) {
            return
        }
        ViewUtils.postGone(binding.flAd)
        ViewUtils.postGone(binding.iapBanner.root as ShimmerFrameLayout)
    }

    /**
     * Stops layout tracking, cancels the running animator and detaches the extra image view,
     * leaving nothing animating or attached while stopped.
     */
    override fun onStop() {
        super.onStop()
        removeLayoutListener()
        animatorSet?.cancel()
        animatorSet = null
        val view = imageView
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            view.setImageDrawable(null)
        }
        imageView = null
    }

    /**
     * Uses a new main-looper handler, so mainHandler.removeCallbacks does not cancel this post.
     */
    fun selectTabDelayed(i: Int) {
        Handler(Looper.getMainLooper()).postDelayed(TabUpdateTask(this, i, 1), 200L)
    }

    /**
     * Only batch sessions of normal documents, with a laid-out camera view, launch
     * captureAnimationJob on Main with the view width and, while auto scan is active, the cached
     * quad. Every other path calls the callback with null at once, so the callback is always
     * either called or handed on.
     */
    fun detectQuadForUri(uri: Uri, pdfItemCallback: PdfItemCallback) {
        if (uiState.isBatchMode && uiState.docKind == DocumentKind.NORMAL) {
            val cameraView: View = binding.viewCam
            if (cameraView.width != 0 && cameraView.height != 0) {
                val width = cameraView.width
                val safeWidth = if (width < 1) 1 else width
                val quad = if (autoScanActive) quadByUri[uri.toString()] else null
                lifecycleScope.launch(Dispatchers.Main) { captureAnimationJob(pdfItemCallback, uri, safeWidth, quad) }
                return
            }
            pdfItemCallback.invoke(null)
            return
        }
        pdfItemCallback.invoke(null)
    }

    /**
     * Device orientation is followed only for "auto". "landscape" rotates to 90 and "portrait" to
     * 0; "auto", null or any other value uses rotationAngle.
     */
    fun setDeviceOrientation(mode: String?) {
        binding.viewCam.setUseDeviceOrientation(mode == "auto")
        if (mode == "landscape") {
            rotateViews(90f)
            return
        }
        if (mode == "portrait") {
            rotateViews(0f)
            return
        }
        rotateViews(rotationAngle)
    }

    /**
     * The first TextView inside each page-mode tab gets the selected font when its index equals
     * selected and the other font otherwise. Tabs without a view or a TextView are skipped.
     */
    fun updateTabTypeface(selected: Int) {
        val tabs = binding.tlSingleMultiPage
        val tabCount = tabs.tabCount
        for (i in 0 until tabCount) {
            val tabView = tabs.getTabAt(i)?.view ?: continue
            val textView = tabView.children.firstOrNull { it is TextView } as TextView?
            if (textView != null) {
                textView.typeface = ResourcesCompat.getFont(this, if (i == selected) 2131296272 else 2131296270)
            }
        }
    }

    fun triggerCameraSwitchHaptic(view: View) {
        view.performHapticFeedback(1, 2)
    }

    @Throws(IOException::class)
    fun transformCapture(rotation: Float, inSampleSize: Int, imageData: ByteArray): ByteArray? {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inSampleSize = inSampleSize
        var bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size, options) ?: return null
        if (rotation != 0f) {
            val matrix = Matrix()
            matrix.postRotate(rotation)
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap can return the same instance, so the original is recycled only when a
            // new bitmap was made.
            if (rotatedBitmap !== bitmap) bitmap.recycle()
            bitmap = rotatedBitmap
        }
        // crop the image to the aspect ratio of the preview, swapping it when orientations differ
        val screenLandscape = viewWidth > viewHeight
        // Preview 1080×1920 (portrait) with a 4000×3000 bitmap: needsSwap is true and targetRatio
        // is 1920/1080 ≈ 1.778. 1.333 is not greater, so targetHeight = 4000/1.778 = 2250 and the
        // crop starts at y = 375. A 3000×4000 bitmap instead gives ratio 0.5625 and a 2250-wide
        // crop at x = 375.
        val needsSwap = (bitmap.width > bitmap.height) != screenLandscape
        val width = viewWidth
        val height = viewHeight
        val croppedBitmap: Bitmap
        if (width > 0 && height > 0) {
            val targetRatio = if (needsSwap) height.toFloat() / width.toFloat() else width.toFloat() / height.toFloat()
            if (bitmap.width.toFloat() / bitmap.height > targetRatio) {
                // coerceIn keeps the crop at least 1 px and never wider or taller than the bitmap.
                val targetWidth = (bitmap.height * targetRatio).toInt().coerceIn(1, bitmap.width)
                croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.width - targetWidth) / 2, 0, targetWidth, bitmap.height)
            } else {
                val targetHeight = (bitmap.width / targetRatio).toInt().coerceIn(1, bitmap.height)
                croppedBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.height - targetHeight) / 2, bitmap.width, targetHeight)
            }
        } else {
            // An unknown preview size leaves the image uncropped.
            croppedBitmap = bitmap
        }
        if (croppedBitmap !== bitmap) bitmap.recycle()
        // use closes the stream even though the return happens inside the block.
        ByteArrayOutputStream().use { stream ->
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)
            croppedBitmap.recycle()
            return stream.toByteArray()
        }
    }

    /**
     * The number passed to openGalleryPicker: 2 for ID cards, 1 for extract-text and passport
     * sessions, 500 otherwise. The ID card check comes first, so an ID card session from extract
     * text still gets 2.
     */
    fun getMaxCaptureSize(): Int {
        val currentState = uiState
        val kind = currentState.docKind
        if (kind == DocumentKind.ID_CARD) return 2
        if (currentState.isUserFromExtractText) return 1
        if (kind == DocumentKind.PASSPORT) return 1
        return 500
    }

    fun updateInfoIcon() {
        val state = uiState
        val infoIconHidden = MyApplication.isInfoIconHidden
        // The info icon is shown only for normal documents outside extract-text and home entry,
        // and only when the application has not hidden it globally.
        if (!infoIconHidden && !state.isUserFromExtractText && state.docKind == DocumentKind.NORMAL && !state.isFromHome) {
            ViewUtils.postVisibleGoneOf(binding.icInfo)
            return
        }
        ViewUtils.postGone(binding.icInfo)
    }
}
