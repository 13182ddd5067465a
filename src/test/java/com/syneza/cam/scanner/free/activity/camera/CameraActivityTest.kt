package com.syneza.cam.scanner.free.activity.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import app.crop.CroppingManager
import java.io.File
import java.time.Duration
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import com.otaliastudios.cameraview.engine.Camera1Engine
import timber.log.Timber
import com.zhihu.matisse.ui.MyGalleryActivity

// The camera screen, started as Home starts it, hands a page picked in the gallery to the editor.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class CameraActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun start(cameraGranted: Boolean = true, extras: Intent.() -> Unit = {}): CameraActivity {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (cameraGranted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, CameraActivity::class.java).putExtra("user_selected_doc_type", "Document").putExtra("from", true).apply(extras)
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20) // the camera engine and the session work run on their own threads
        }
    }

    @Test
    fun aPickedPageOpensTheEditor() {
        val camera = start()
        val tabs = camera.binding.docsTabs // the document-type strip names the types that its tab listener sends
        assertEquals(listOf("Book", "ID Card", "Passport", "Document", "OCR Scanner", "ID Photo"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val modes = camera.binding.tlSingleMultiPage // named, below the document types and above the capture button
        assertEquals(listOf("Single page", "Multi page"), (0 until modes.tabCount).map { modes.getTabAt(it)!!.text.toString() })
        assertTrue(tabs.bottom in 1..modes.top && modes.bottom <= camera.binding.ivCapture.top)
        camera.binding.tvGallery.performClick()
        val picker = shadowOf(camera).nextStartedActivityForResult
        val uris = arrayListOf(Uri.parse("file:///scans/b.jpg"), Uri.parse("file:///scans/a.jpg")) // as picked
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_selection", uris))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(EditorActivity::class.java.name, shadowOf(camera).nextStartedActivity.component?.className)
        assertEquals(uris, GlobalContext.get().get<CroppingManager>().croppingModels.value.map { it.originalUri }) // in pick order
    }

    // The capture button with the camera stand-in, then next: the named image file becomes the editor's page (on its way
    // it flies into the side bar, which counts it).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCapturedPageOpensTheEditor() {
        val picture = File(app.cacheDir, "page.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        System.setProperty("camera.picture", picture.path)
        val camera = start()
        idleUntil { camera.binding.viewCam.isOpened }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the rapid-tap guard

        camera.binding.ivCapture.performClick()
        var editor: Intent? = null
        idleUntil { camera.uiState.capturedPages.isNotEmpty() } // Document scans several pages: the capture waits in the side bar
        idleUntil { camera.binding.sideBar.badge.text.toString() == "1" } // the page flies into the side bar, which counts it
        assertEquals("1", camera.binding.sideBar.badge.text.toString())
        (camera.binding.sideBar.ivIcon as View).performClick() // next
        idleUntil { shadowOf(camera).nextStartedActivity?.also { editor = it } != null }

        assertEquals(EditorActivity::class.java.name, editor?.component?.className)
        val page = GlobalContext.get().get<CroppingManager>().croppingModels.value.single()
        val image = BitmapFactory.decodeFile(page.originalUri.path) // the capture, cut to the preview's shape
        assertEquals(Color.WHITE, image.getPixel(image.width / 2, image.height / 2))
    }

    // The IAP banner (shown offline in the banner ad's place), tapped: the premium gate checks the connection, then
    // opens the paywall, or says that there is no internet (the probe reaches out of the test machine).
    @Test
    fun theIapBannerTapOpensThePaywallOrSaysOffline() {
        val camera = start()
        val banner = camera.binding.iapBanner.root
        assertEquals(View.VISIBLE, banner.visibility)

        banner.performClick()
        var paywall: Intent? = null
        idleUntil { ShadowToast.getLatestToast() != null || shadowOf(camera).nextStartedActivity?.also { paywall = it } != null }

        val toast = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
        assertTrue(toast == app.getString(R.string.no_internet) || paywall?.getStringExtra("key_feature_name") == "CameraActivity")
    }

    // A two-finger pinch on the preview (the screen maps PINCH to ZOOM): the zoom reaches the camera's parameters.
    @Test
    fun aPinchZoomsTheCamera() {
        val camera = start()
        val view = camera.binding.viewCam
        idleUntil { view.isOpened }
        val device = ReflectionHelpers.getField<Camera1Engine>(view, "mCameraEngine").camera!!

        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, spread: Float, fingers: Int = 2) {
            val ids = Array(fingers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val at = Array(fingers) { MotionEvent.PointerCoords().apply { x = 300f + (if (it == 0) -spread else spread); y = 400f } }
            view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, fingers, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_DOWN, 100f, 1)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 100f + step * 20f)
        touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300f)

        idleUntil { device.parameters.zoom > 0 && device.parameters.zoom == Math.round(view.zoom * device.parameters.maxZoom) }
        assertTrue(device.parameters.zoom > 0)
        assertEquals(Math.round(view.zoom * device.parameters.maxZoom), device.parameters.zoom)
    }

    // From Home's ID card tile: the ID card tutorial shows, its action closes it for good and shows the card's side
    // label, and the gallery import works (the tutorial's animation was another resource type's number, so the
    // screen's set-up stopped there).
    @Test
    fun theIdCardTutorialClosesAndTheGalleryImportOpens() {
        val camera = start { putExtra("user_selected_doc_type", "ID Card").putExtra("from", false).putExtra("user_from_id_card", true).putExtra("KEY_USER_FROM_ID_CARD_Home", true) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.string_7f1305c2), camera.binding.tvTutorialAction.text.toString())

        camera.binding.tvTutorialAction.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, camera.binding.scanIdOption.visibility)
        assertEquals(View.VISIBLE, camera.binding.tvPageSide.visibility)
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("KEY_is_id_tutorial_shown", false))

        camera.binding.tvGallery.performClick()
        assertEquals(MyGalleryActivity::class.java.name, shadowOf(camera).nextStartedActivityForResult?.intent?.component?.className)
    }

    // From Home's ID card tile: an image picked in the gallery keeps no corners from the live preview (the
    // preview's last quad was cached under the picked image's URI and became its crop).
    @Test
    fun anIdCardGalleryImageTakesNoPreviewCorners() {
        val camera = start { putExtra("user_selected_doc_type", "ID Card").putExtra("from", false).putExtra("user_from_id_card", true).putExtra("KEY_USER_FROM_ID_CARD_Home", true) }
        shadowOf(Looper.getMainLooper()).idle()
        camera.binding.tvTutorialAction.performClick()
        camera.binding.viewCam.clearFrameProcessors() // no later frame replaces the preview's last detection
        camera.detectedQuad = floatArrayOf(0.1f, 0.1f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f)
        val picked = File(app.cacheDir, "card.jpg").apply { writeBytes(ByteArray(64) { 1 }) }

        camera.binding.tvGallery.performClick()
        val picker = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(picked))))
        idleUntil { camera.uiState.capturedPages.isNotEmpty() }

        assertNull(camera.uiState.capturedPages.single().preDetectedQuadNormalized)
    }

    // From Home's extract text: a free user's OCR credits show, seeded once from the remote free limit and stored.
    @Test
    fun anExtractTextScanShowsTheFreeCredits() {
        val camera = start { putExtra("user_selected_doc_type", "OCR Scanner").putExtra("user_from_extract_text", true) }
        val credits = android.preference.PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_ocr_credits_count", -1)
        assertEquals(camera.remoteConfig.config.ocrPremiumPopup.ocrQuotaFreeUserLimit, credits)
        assertEquals("$credits credits", camera.binding.tvOcrCreditCount.text.toString())
    }

    // The settings popup: its spirit-level switch shows the level on the preview (it set the controller's bare flag).
    @Test
    fun theSettingsSpiritLevelSwitchShowsTheLevel() {
        val camera = start()
        idleUntil { camera.binding.viewCam.isOpened }
        camera.binding.ivSettingMenu.performClick()
        val rows = camera.secondaryPopup!!.contentView as ViewGroup
        val level = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it is SwitchCompat && it.text == app.getString(R.string.camera_setting_spirit_level) } as SwitchCompat

        level.isChecked = true

        assertEquals(View.VISIBLE, camera.binding.spiritLevelView.visibility)
    }

    // The single/multi-page strip: a Document scan starts on multiple pages; the single-page tab turns that off for this
    // and later scans and hides the side bar (the side bar's root was the merged binding's ad-block field, null here).
    @Test
    fun theSinglePageTabEndsTheMultiPageScan() {
        val camera = start()
        assertTrue(camera.uiState.isBatchMode)

        camera.binding.tlSingleMultiPage.getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(camera.uiState.isBatchMode)
        assertEquals(View.GONE, camera.binding.sideBar.getRoot().visibility)
        assertEquals(false, camera.viewModel.preferences.getPrefsValue.getValue(true, "pic batch mode"))
    }

    private fun deny(camera: CameraActivity) =
        camera.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))

    private fun tapDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Without the camera permission: the screen asks for it; denied for good (no rationale), the app's dialog opens
    // the app's settings, and the permission granted there starts the camera.
    @Test
    fun aCameraPermissionGrantedInTheSettingsStartsTheCamera() {
        val camera = start(cameraGranted = false)
        val request = shadowOf(camera).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA) to 100, request.requestedPermissions.toList() to request.requestCode)
        assertFalse(camera.binding.viewCam.isOpened)

        deny(camera)
        tapDialogButton(DialogInterface.BUTTON_POSITIVE)
        val settings = generateSequence { shadowOf(camera).nextStartedActivityForResult } // past the permission requests
            .first { it.intent.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(camera).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idleUntil { camera.binding.viewCam.isOpened }

        assertTrue(camera.binding.viewCam.isOpened)
    }

    // A denial that still allows a rationale asks again; the second one shows the dialog, whose cancel closes the screen.
    @Test
    fun aSecondCameraDenialShowsTheDialogWhoseCancelCloses() {
        val camera = start(cameraGranted = false)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val first = shadowOf(camera).lastRequestedPermission

        deny(camera)
        assertNull(ShadowDialog.getLatestDialog())
        assertNotSame(first, shadowOf(camera).lastRequestedPermission)
        deny(camera)
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertTrue(camera.isFinishing)
    }

    // From Home without the camera permission: the scan tile asks for it and opens no camera yet.
    @Test
    fun homesScanTileAsksForTheCameraPermission() {
        val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.EXTRA_SOURCE, "splash screen")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        home.findViewById<View>(R.id.tvScanDoc).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA) to 100, request.requestedPermissions.toList() to request.requestCode)
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.none { it.component?.className == CameraActivity::class.java.name })
    }
}
