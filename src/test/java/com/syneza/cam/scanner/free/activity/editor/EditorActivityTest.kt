package com.syneza.cam.scanner.free.activity.editor

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.crop.CroppingManager
import app.enhance.FilterProcessor
import app.enhance.ImageEnhancer
import app.filter.CroppingFragment
import app.filter.FilterFragment
import app.pdf3.FilterUtils
import app.pdf3.UserSource
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.zhihu.matisse.ui.MyGalleryActivity
import app.watermark2.FontFamily
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.AdjustmentTool
import app.navigation2.NavigationMetadata
import com.syneza.cam.scanner.free.model.CroppingModel
import org.koin.core.context.GlobalContext
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.R
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSeekBar

/** The camera's page opens the editor on the crop screen; done goes to the filter screen, a filter tap filters the page, rotate turns the page, the brightness slider sets its brightness, add page and retake go through the camera, save names the document and picks PDF or JPG in the save-as popup, saves it and opens the result screen. */
@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** Idles until done, for up to 30 s of wall time: the crop and the drawing run on background threads. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) idle()
    }

    /** Rotate turns the drawn preview of the page shown: waits until it is drawn, then taps. */
    private fun tapRotate(filter: FilterFragment) = tapOnPreview(filter, R.id.btnRotate)

    private fun tapOnPreview(filter: FilterFragment, button: Int) {
        fun drawn() = ((filter.binding!!.pager.getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(filter.getCurrentIndex())?.itemView as? ImageView)?.drawable is BitmapDrawable
        idleUntil { drawn() }
        filter.requireView().findViewById<TextView>(button).performClick()
        idle()
    }

    /** Save, then in the save-as popup: [name] (if given), JPG when [jpg], then the popup's save. */
    private fun saveAs(filter: FilterFragment, jpg: Boolean, name: String? = null): android.app.Dialog {
        filter.requireView().findViewById<TextView>(R.id.btnSave).performClick()
        idle()
        val popup = ShadowDialog.getLatestDialog()
        name?.let { popup.findViewById<EditText>(R.id.id_7f0a02b6).setText(it) }
        if (jpg) popup.findViewById<TextView>(R.id.id_7f0a09c2).performClick()
        popup.findViewById<TextView>(R.id.id_7f0a0962).performClick()
        idle()
        return popup
    }

    /** What the camera leaves in the page store before it opens the editor: [count] pages with their corners; the editor opened on them. */
    private fun initFirebase() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    private fun openFromCamera(count: Int, fromCamera: Boolean = true, extractText: Boolean = false): EditorActivity {
        initFirebase()
        val photo = File(app.cacheDir, "photo.png")
        FileOutputStream(photo).use { Bitmap.createBitmap(IntArray(200 * 100) { Color.GRAY }, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pages = GlobalContext.get().get<CroppingManager>()
        pages.croppingModels.value = List(count) {
            CroppingModel(originalUri = Uri.fromFile(photo)).apply {
                map = mapOf(0 to PointF(20f, 10f), 1 to PointF(180f, 10f), 2 to PointF(20f, 90f), 3 to PointF(180f, 90f))
                bitmapWidth = 200
                bitmapHeight = 100
            }
        }
        pages.navigationMetadata.value = NavigationMetadata(senderActCamera = fromCamera, isUserFromExtractText = extractText)
        val intent = Intent(app, EditorActivity::class.java).putExtra("extra_from_camera_session", true)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        idle()
        return editor
    }

    /** Back on the crop screen of a camera scan asks whether to discard it; discard clears the scan's temp folder, goes back to the camera and closes the editor. */
    @Test
    fun cropBackAsksThenDiscardsTheScan() {
        val editor = openFromCamera(1)
        val temp = File(editor.filesDir, "PDF Scanner/.temp")
        assertTrue(temp.isDirectory)
        editor.onBackPressedDispatcher.onBackPressed()
        idle()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(editor.getString(R.string.x_ocr_scan_not_saved), popup.findViewById<TextView>(R.id.discard_title).text.toString())
        popup.findViewById<TextView>(R.id.discard_confirm).performClick()
        idle()
        val camera = shadowOf(editor).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertTrue(camera.getBooleanExtra("key_came_from_crop", false))
        assertTrue(!temp.exists() && editor.isFinishing)
    }

    /** The discard popup of a gallery import: keep only closes it; discard goes Home, not to the camera. */
    @Test
    fun cropBackOfAGalleryImportKeepsOrDiscardsToHome() {
        val editor = openFromCamera(1, fromCamera = false)
        editor.onBackPressedDispatcher.onBackPressed()
        idle()
        val keep = ShadowDialog.getLatestDialog()
        keep.findViewById<TextView>(R.id.discard_cancel).performClick()
        idle()
        assertTrue(!keep.isShowing && !editor.isFinishing)
        editor.onBackPressedDispatcher.onBackPressed()
        idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.discard_confirm).performClick()
        idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(editor).nextStartedActivity.component?.className)
        assertTrue(editor.isFinishing)
    }

    /** A swipe on the crop screen selects the page it shows: the counter follows it. */
    @Test
    fun cropSwipeSelectsThePageShown() {
        val editor = openFromCamera(2)
        val crop = editor.currentFragment!!.requireView()
        val pager = crop.findViewById<ViewPager2>(R.id.viewPager)
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        idleUntil { pager.currentItem == 1 }
        assertEquals("2/2", crop.findViewById<TextView>(R.id.tvCroppingImageIndex).text.toString())
    }

    /** The crop screen's crop toggle (No Crop) puts the page's corners on the whole image. */
    @Test
    fun cropToggleSetsTheCornersOnTheWholeImage() {
        val editor = openFromCamera(1)
        val crop = editor.currentFragment as CroppingFragment
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        fun spansTheImage() = crop.croppingModels.single().map!!.values.let { p -> p.minOf { it.x } < 1f && p.maxOf { it.x } > 199f }
        assertFalse(spansTheImage())
        crop.requireView().findViewById<TextView>(R.id.cropText).performClick()
        idleUntil { spansTheImage() }
        assertTrue(spansTheImage())
    }

    /** Corners set on the crop screen (No Crop: the whole image) are the ones the filter screen cuts the page by after done. */
    @Test
    fun cropDoneTakesTheCropScreensCorners() {
        val editor = openFromCamera(1)
        val crop = editor.currentFragment as CroppingFragment
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<TextView>(R.id.cropText).performClick()
        idleUntil { crop.croppingModels.single().map!!.values.minOf { it.x } < 1f }
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { (editor.currentFragment as? FilterFragment)?.shownPreview() != null }
        val filter = editor.currentFragment as FilterFragment
        // The whole 200 x 100 image, not the 160 x 80 cut of the camera's corners.
        assertEquals(200, filter.shownPreview()!!.width)
    }

    /** An extract-text scan (Home's extract text, the camera's OCR tab): done on the crop screen opens the OCR screen on the page cut by its corners. */
    @Test
    fun cropDoneOfAnExtractTextScanOpensTheOcrScreen() {
        val editor = openFromCamera(1, extractText = true)
        val crop = editor.currentFragment as CroppingFragment
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { shadowOf(editor).peekNextStartedActivity() != null }
        val ocr = shadowOf(editor).nextStartedActivity
        assertEquals(OcrActivity::class.java.name, ocr.component?.className)
        assertEquals("cropping_screen", ocr.getStringExtra("moveFrom"))
        val page = BitmapFactory.decodeFile(ocr.getStringExtra("keyImagePath"))
        assertEquals(160 to 80, page.width to page.height)
    }

    /** Retake on the crop screen of a gallery import opens the camera for one image, which the page then shows. */
    @Test
    fun cropRetakeTakesTheCamerasImage() {
        val editor = openFromCamera(1, fromCamera = false)
        val crop = editor.currentFragment as CroppingFragment
        crop.requireView().findViewById<View>(R.id.ibRetake).performClick()
        val camera = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertTrue(camera.getBooleanExtra("action from retake button", false))
        val shot = Uri.fromFile(File(app.cacheDir, "shot.png"))
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("single file uri", shot))
        idle()
        assertEquals(shot, crop.croppingModels.single().tempUri)
    }

    /** Done on a free user's first extract-text import goes on to the OCR screen on the free quota (the remote free limit, 3, stored). */
    @Test
    fun cropDoneOfAFreeExtractTextImportUsesTheFreeQuota() {
        val editor = openFromCamera(1, fromCamera = false, extractText = true)
        val crop = editor.currentFragment as CroppingFragment
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(OcrActivity::class.java.name, shadowOf(editor).nextStartedActivity.component?.className)
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_ocr_credits_count", -1))
    }

    /** Done on a free user's extract-text import with the quota used up and the paywall trigger opens the paywall; back premium, the OCR screen opens on the page. */
    @Test
    fun cropDoneOfAFreeExtractTextImportMeetsThePaywall() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("auto_ocr_credits_count", 0).commit()
        val editor = openFromCamera(1, fromCamera = false, extractText = true)
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "pdf_scanner_monetization_config" to """{"ocr_quality_popup":{"ocr_quota_exceed_trigger_action":"paywall"}}"""
        ))
        idleUntil { defaults.isComplete }
        // the remote settings are read again once their 3 s refresh pause is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val crop = editor.currentFragment as CroppingFragment
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idle()
        val paywall = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(createPaywallIntent(editor, RevenueCatControlModel()).component, shadowOf(editor).nextStartedActivity.component)
        app.setPremium(true)
        shadowOf(editor).receiveResult(paywall, Activity.RESULT_OK, null)
        idleUntil { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(OcrActivity::class.java.name, shadowOf(editor).nextStartedActivity.component?.className)
    }

    /** Done on the crop screen of a free user's gallery import goes to the filter screen: the OCR credits gate only an extract-text scan. */
    @Test
    fun cropDoneOfAFreeUsersGalleryImportGoesToTheFilterScreen() {
        val editor = openFromCamera(1, fromCamera = false)
        val crop = editor.currentFragment as CroppingFragment
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        assertTrue(editor.currentFragment is FilterFragment)
    }

    /** A page deleted on the crop screen of a gallery import stays out of the filter screen after done. */
    @Test
    fun cropDeleteLeavesThePageOutOfTheFilterScreen() {
        app.setPremium(true)
        val editor = openFromCamera(2, fromCamera = false)
        val crop = editor.currentFragment as CroppingFragment
        val kept = crop.croppingModels[1].uniqueId
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<View>(R.id.ivDeleteCropping).performClick()
        // Done once the page left is shown.
        idleUntil { crop.croppingAdapter.getCurrentHolder()?.displayBitmap != null }
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        assertEquals(listOf(kept), (editor.currentFragment as FilterFragment).models.map { it.uniqueId })
    }

    @Test
    fun cameraPageIsCroppedFilteredAndSaved() {
        val editor = openFromCamera(1)
        val pages = GlobalContext.get().get<CroppingManager>()
        val crop = editor.currentFragment as CroppingFragment
        assertTrue(crop.isVisible)
        assertEquals("1/1", crop.requireView().findViewById<TextView>(R.id.tvCroppingImageIndex).text.toString())

        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idle()
        val filter = editor.currentFragment as FilterFragment
        assertTrue(filter.isVisible)

        tapRotate(filter)
        // The adjust tools: brightness (the second tool) at full on the slider.
        filter.requireView().findViewById<RecyclerView>(R.id.adjustTools).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val slider = filter.requireView().findViewById<SeekBar>(R.id.adjustSlider)
        slider.progress = 100
        Shadow.extract<ShadowSeekBar>(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        idle()
        // The page that the save takes carries it (ImageExporter applies it to the pixels).
        assertEquals(1f, pages.currentModels().single().adjustmentConfig.brightnessValue)
        saveAs(filter, jpg = true)
        // The save goes on (no interstitial) to the result screen with the saved document.
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, result.component!!.className)
        assertEquals(UserSource.CAMERA.ordinal, result.getIntExtra("user came from", -1))
        assertEquals("1", result.getParcelableExtra<MyDocument>("doc obj send")!!.no_files)
        // The saved page file of the new document, turned upright: the 160 x 80 cut stands 80 x 160.
        val saved = File(app.getExternalFilesDir(null) ?: app.filesDir, "PDF Scanner/.images").listFiles()!!.single()
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(saved.path, it) }
        assertTrue(size.outHeight > size.outWidth)
    }

    /**
     * An image shared by another app (ACTION_SEND) opens the editor on the crop screen with it as the page; done
     * (a premium user passes the crop screen's credit check) goes to the filter screen, whose save opens the result
     * screen, told that the pages came from outside.
     */
    @Test
    fun sharedImageIsSavedToTheResultScreen() {
        initFirebase()
        app.setPremium(true)
        // A light page at x 50..150, y 20..80 on a dark table.
        val photo = File(app.cacheDir, "shared.png")
        FileOutputStream(photo).use {
            Bitmap.createBitmap(IntArray(200 * 100) { i -> if (i % 200 in 50 until 150 && i / 200 in 20 until 80) Color.rgb(250, 220, 120) else Color.rgb(20, 20, 60) },
                200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val intent = Intent(app, EditorActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        // Done needs the page's corners, which the crop screen finds once the page is shown.
        idleUntil { (editor.currentFragment as? CroppingFragment)?.croppingModels?.firstOrNull()?.map != null }
        val crop = editor.currentFragment as CroppingFragment
        assertEquals("Done", crop.requireView().findViewById<TextView>(R.id.ibCropDone).text.toString()) // a shared page's done has its word
        crop.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        // The save-as popup: PDF (no format set in the settings) under the name typed.
        saveAs(filter, jpg = false, name = "Shared receipt")
        idleUntil { editor.isFinishing }
        assertTrue(editor.isFinishing)
        val result = shadowOf(editor).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, result.component!!.className)
        assertEquals(UserSource.OUTSIDE_IMAGES_TO_PDF.ordinal, result.getIntExtra("user came from", -1))
        val document = result.getParcelableExtra<MyDocument>("doc obj send")!!
        assertEquals("1", document.no_files)
        assertEquals("doc type pdf" to "Shared receipt", document.doc_type to document.doc_title)
        val pdf = (app.getExternalFilesDir(null) ?: app.filesDir).walk().single { it.name == "Shared receipt.pdf" }
        assertEquals("%PDF", pdf.readBytes().take(4).toByteArray().decodeToString())
    }

    /** On the filter screen, next and previous move between the pages; rotate turns the page shown. */
    @Test
    fun filterScreenMovesBetweenPages() {
        val editor = openFromCamera(2)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        // The crop runs in the background; the filter screen follows it.
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val title = filter.requireView().findViewById<TextView>(R.id.titleText)
        assertEquals("1/2", title.text.toString())

        filter.requireView().findViewById<TextView>(R.id.btnNextPage).performClick()
        idle()
        assertEquals("2/2", title.text.toString())
        tapRotate(filter)
        val pages = GlobalContext.get().get<CroppingManager>()
        assertEquals(listOf(0, 90), pages.currentModels().map { it.rotationCode ?: 0 })
        // Next stops at the last page; previous goes back.
        filter.requireView().findViewById<TextView>(R.id.btnNextPage).performClick()
        idle()
        assertEquals("2/2", title.text.toString())
        filter.requireView().findViewById<TextView>(R.id.btnPrevPage).performClick()
        idle()
        assertEquals("1/2", title.text.toString())
    }

    /** Add page and retake open the camera for one image: its image becomes a new page, or replaces the page shown; a cancelled camera changes nothing. */
    @Test
    fun filterScreenAddsAndRetakesPages() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val pages = GlobalContext.get().get<CroppingManager>()
        val title = filter.requireView().findViewById<TextView>(R.id.titleText)
        val shots = List(2) { i ->
            File(app.cacheDir, "shot$i.png").also { f ->
                FileOutputStream(f).use { Bitmap.createBitmap(IntArray(100 * 200) { Color.WHITE }, 100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.let { Uri.fromFile(it) }
        }

        val addPage = filter.requireView().findViewById<TextView>(R.id.btnAddPage)
        addPage.performClick()
        val cancelled = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, cancelled.component!!.className)
        assertTrue(cancelled.getBooleanExtra("action from retake button", false))
        shadowOf(editor).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(1, pages.currentModels().size)
        addPage.performClick()
        val addCamera = shadowOf(editor).nextStartedActivityForResult.intent
        shadowOf(editor).receiveResult(addCamera, Activity.RESULT_OK, Intent().putExtra("single file uri", shots[0]))
        idle()
        assertEquals(2, pages.currentModels().size)
        // The added page goes last and is the one shown.
        assertEquals(shots[0], pages.currentModels().last().originalUri)
        assertEquals("2/2", title.text.toString())

        filter.requireView().findViewById<TextView>(R.id.btnRetake).performClick()
        val retakeCamera = shadowOf(editor).nextStartedActivityForResult.intent
        assertTrue(retakeCamera.getBooleanExtra("action from retake button", false))
        val kept = pages.currentModels()[0].originalUri
        shadowOf(editor).receiveResult(retakeCamera, Activity.RESULT_OK, Intent().putExtra("single file uri", shots[1]))
        idle()
        assertEquals(listOf(kept, shots[1]), pages.currentModels().map { it.originalUri })
    }

    /**
     * A tap on a filter in the strip (its holder, as the app builds it) gives the shown page that filter and the
     * preview shows it; a second tap on it selects its intensity. A page in a premium filter meets the paywall at
     * save for an unpaid user; in a free filter the save writes its pixels as ImageEnhancer filters them.
     */
    @Test
    fun filterTapFiltersTheSavedPage() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val pages = GlobalContext.get().get<CroppingManager>()
        val strip = filter.requireView().findViewById<RecyclerView>(R.id.filterStrip)
        fun tap(name: String) {
            val position = FilterUtils.buildFilterItems(app).indexOfFirst { it.filterName == name }
            strip.scrollToPosition(position)
            idle()
            val row = strip.findViewHolderForAdapterPosition(position)!!.itemView
            assertEquals(name, row.findViewById<TextView>(R.id.id_7f0a096f).text.toString())
            row.performClick()
            idle()
        }
        fun preview() = (((filter.binding!!.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView as ImageView).drawable as BitmapDrawable).bitmap.let { Color.red(it.getPixel(it.width / 2, it.height / 2)) }
        idleUntil { runCatching { preview() }.isSuccess }
        val plain = preview()

        tap(app.getString(R.string.filter_gray))
        assertEquals(app.getString(R.string.filter_gray), pages.currentModels().single().filterName)
        filter.requireView().findViewById<TextView>(R.id.btnSave).performClick()
        idle()
        assertEquals(createPaywallIntent(editor, RevenueCatControlModel()).component, shadowOf(editor).nextStartedActivity.component)
        assertTrue(!editor.isFinishing)

        tap(app.getString(R.string.filter_lighten))
        assertEquals(app.getString(R.string.filter_lighten), pages.currentModels().single().filterName)
        assertTrue("preview ${preview()}, before $plain", preview() - plain > 10)
        tap(app.getString(R.string.filter_lighten))
        assertEquals(AdjustmentTool.INTENSITY, pages.currentModels().single().currentAdjustmentTool)
        assertEquals(AdjustmentTool.INTENSITY, filter.adjustTool)
        saveAs(filter, jpg = true)
        assertTrue(editor.isFinishing)
        val saved = File(app.getExternalFilesDir(null) ?: app.filesDir, "PDF Scanner/.images").listFiles()!!.single()
        val page = BitmapFactory.decodeFile(saved.path)
        val shown = Color.red(page.getPixel(page.width / 2, page.height / 2))
        val grey = Bitmap.createBitmap(IntArray(4) { Color.GRAY }, 2, 2, Bitmap.Config.ARGB_8888)
        val lightened = Color.red(ImageEnhancer.applyPreset(grey, FilterProcessor.LIGHTEN, FilterProcessor.LIGHTEN.intensity).getPixel(0, 0))
        assertTrue("saved $shown, filtered $lightened", kotlin.math.abs(shown - lightened) <= 4)
        assertTrue(lightened - Color.red(Color.GRAY) > 10)
    }

    /** The save-as popup saves nothing under an empty name (it stays open); an unpaid Max save meets the paywall first. */
    @Test
    fun saveAsPopupRefusesAnEmptyNameAndGatesMax() {
        initFirebase()
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val popup = saveAs(editor.currentFragment as FilterFragment, jpg = false, name = " ")
        assertTrue(popup.isShowing)
        assertNull(shadowOf(editor).nextStartedActivity)

        popup.findViewById<EditText>(R.id.id_7f0a02b6).setText("Max scan")
        popup.findViewById<View>(R.id.id_7f0a0829).performClick()
        popup.findViewById<TextView>(R.id.id_7f0a0962).performClick()
        idle()
        assertTrue(!popup.isShowing && !editor.isFinishing)
        assertEquals(createPaywallIntent(editor, RevenueCatControlModel()).component, shadowOf(editor).nextStartedActivityForResult.intent.component)
    }

    /** Apply to all (marked while on) gives every page the shown page's filter; the strip's next tap filters every page. */
    @Test
    fun filterApplyToAllFiltersEveryPage() {
        val editor = openFromCamera(2)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val pages = GlobalContext.get().get<CroppingManager>()
        val strip = filter.requireView().findViewById<RecyclerView>(R.id.filterStrip)
        fun tap(name: String) {
            val position = FilterUtils.buildFilterItems(app).indexOfFirst { it.filterName == name }
            strip.scrollToPosition(position)
            idle()
            strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
        }
        val lighten = app.getString(R.string.filter_lighten)
        tap(lighten)
        idleUntil { pages.currentModels()[0].filterName == lighten }
        assertNull(pages.currentModels()[1].filterName)
        val applyToAll = filter.requireView().findViewById<TextView>(R.id.btnFilterApplyToAll)
        applyToAll.performClick()
        idleUntil { pages.currentModels().all { it.filterName == lighten } }
        assertTrue(applyToAll.isSelected)
        assertEquals(listOf(lighten, lighten), pages.currentModels().map { it.filterName })
    }

    /** The adjust slider sets the chosen tool on the page shown; with the adjust apply-to-all on (marked), on the page beside it too. */
    @Test
    fun adjustApplyToAllAdjustsThePageBeside() {
        val editor = openFromCamera(2)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val pages = GlobalContext.get().get<CroppingManager>()
        val slider = filter.requireView().findViewById<SeekBar>(R.id.adjustSlider)
        fun slide(progress: Int, brightness: List<Float>) {
            slider.progress = progress
            Shadow.extract<ShadowSeekBar>(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
            idleUntil { pages.currentModels().map { it.adjustmentConfig.brightnessValue } == brightness }
            assertEquals(brightness, pages.currentModels().map { it.adjustmentConfig.brightnessValue })
        }
        filter.requireView().findViewById<RecyclerView>(R.id.adjustTools).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        slide(100, listOf(1f, 0f))
        val applyToAll = filter.requireView().findViewById<TextView>(R.id.btnAdjustApplyToAll)
        applyToAll.performClick()
        idle()
        assertTrue(applyToAll.isSelected)
        slide(0, listOf(-1f, -1f))
    }

    /** A drag of the adjust slider (brightness) previews the page shown at the dragged value; the page itself keeps its value until the slider is let go. */
    @Test
    fun adjustSliderDragPreviewsThePage() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        fun preview() = (((filter.binding!!.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView as ImageView).drawable as BitmapDrawable).bitmap.let { Color.red(it.getPixel(it.width / 2, it.height / 2)) }
        idleUntil { runCatching { preview() }.isSuccess }
        val plain = preview()
        val slider = filter.requireView().findViewById<SeekBar>(R.id.adjustSlider)
        fun touch(action: Int, x: Float) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, slider.width * 0.5f)
        touch(MotionEvent.ACTION_MOVE, slider.width * 0.6f)
        idleUntil { filter.previewBitmap2 != null }
        touch(MotionEvent.ACTION_MOVE, slider.width * 0.95f)
        idleUntil { preview() - plain > 10 }
        assertTrue("preview ${preview()}, before $plain", preview() - plain > 10)
        assertEquals(0f, GlobalContext.get().get<CroppingManager>().currentModels().single().adjustmentConfig.brightnessValue)
    }

    /** The adjust tools and slider show the state's tool from the start (brightness), and on each page that page's own value, which its label shows. */
    @Test
    fun adjustSliderShowsThePagesOwnValue() {
        val editor = openFromCamera(2)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val pages = GlobalContext.get().get<CroppingManager>()
        val tools = filter.requireView().findViewById<RecyclerView>(R.id.adjustTools)
        assertTrue(tools.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvAdjustOption).isSelected)
        val slider = filter.requireView().findViewById<SeekBar>(R.id.adjustSlider)
        slider.progress = 100
        Shadow.extract<ShadowSeekBar>(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        idleUntil { pages.currentModels()[0].adjustmentConfig.brightnessValue == 1f }
        filter.requireView().findViewById<TextView>(R.id.btnNextPage).performClick()
        idle()
        assertEquals(50, slider.progress)
        assertEquals("50", filter.requireView().findViewById<TextView>(R.id.tvValue).text.toString())
        filter.requireView().findViewById<TextView>(R.id.btnPrevPage).performClick()
        idle()
        assertEquals(100, slider.progress)
    }

    /** The filter strip's thumbnails show the page shown: back on a page turned a quarter, they stand upright. */
    @Test
    fun filterStripShowsThePageShown() {
        val editor = openFromCamera(2)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val strip = filter.requireView().findViewById<RecyclerView>(R.id.filterStrip)
        fun upright() = ((strip.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.id_7f0a0502)?.drawable as? BitmapDrawable)
            ?.bitmap?.let { it.height > it.width } ?: false)
        filter.requireView().findViewById<TextView>(R.id.btnNextPage).performClick()
        tapRotate(filter)
        filter.requireView().findViewById<TextView>(R.id.btnPrevPage).performClick()
        idle()
        filter.requireView().findViewById<TextView>(R.id.btnNextPage).performClick()
        idleUntil { upright() }
        assertTrue(upright())
    }

    /** The watermark button opens the watermark panel on its font tab; a tab and the trademark are marked as picked; done puts the panel's watermark (with the trademark) on the page shown (which the save draws) and closes it. */
    @Test
    fun watermarkPanelMarksThePage() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val panel = filter.requireView().findViewById<View>(R.id.watermarkPanel)
        filter.requireView().findViewById<TextView>(R.id.btnWatermark).performClick()
        idle()
        assertEquals(View.VISIBLE, panel.visibility)
        fun picked(id: Int) = panel.findViewById<View>(id).isSelected
        assertTrue(picked(R.id.tabWatermarkFont) && picked(R.id.tabWatermarkText) && !picked(R.id.tabWatermarkTrademark))
        panel.findViewById<View>(R.id.tabWatermarkOpacity).performClick()
        panel.findViewById<View>(R.id.tabWatermarkTrademark).performClick()
        idle()
        assertTrue(picked(R.id.tabWatermarkOpacity) && !picked(R.id.tabWatermarkFont) && picked(R.id.tabWatermarkTrademark))
        tapOnPreview(filter, R.id.btnWatermarkApply)
        assertEquals(View.GONE, panel.visibility)
        val page = GlobalContext.get().get<CroppingManager>().currentModels().single()
        assertEquals(app.getString(R.string.string_7f130231), page.watermarkParams?.text)
        assertTrue(page.watermarkParams!!.addTrademark)
    }

    /** The watermark panel's text field starts at the panel's text; what is typed there is the text that done puts on the page. */
    @Test
    fun watermarkTextIsTheTypedText() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        filter.requireView().findViewById<TextView>(R.id.btnWatermark).performClick()
        idle()
        val field = filter.requireView().findViewById<EditText>(R.id.etWatermarkText)
        assertEquals(app.getString(R.string.string_7f130231), field.text.toString())
        field.setText("CONFIDENTIAL")
        idle()
        tapOnPreview(filter, R.id.btnWatermarkApply)
        assertEquals("CONFIDENTIAL", GlobalContext.get().get<CroppingManager>().currentModels().single().watermarkParams!!.text)
    }

    /** The watermark panel's slider, dragged on the rotation tab, sets the watermark's rotation (not its size), which done puts on the page. */
    @Test
    fun watermarkSliderSetsTheActiveTabsValue() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        filter.requireView().findViewById<TextView>(R.id.btnWatermark).performClick()
        filter.requireView().findViewById<View>(R.id.tabWatermarkRotation).performClick()
        idle()
        val slider = filter.requireView().findViewById<SeekBar>(R.id.watermarkSlider)
        fun touch(action: Int, x: Float) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        touch(MotionEvent.ACTION_MOVE, slider.width * 0.8f)
        touch(MotionEvent.ACTION_UP, slider.width * 0.8f)
        idle()
        val moved = slider.progress
        assertTrue(moved > 50)
        assertEquals(moved.toString(), filter.requireView().findViewById<TextView>(R.id.watermarkSliderValue).text.toString())
        assertEquals(moved to 30, filter.getState().uiState.value.watermark!!.let { it.rotationProgress to it.sizeProgress })
        tapOnPreview(filter, R.id.btnWatermarkApply)
        assertEquals(moved, GlobalContext.get().get<CroppingManager>().currentModels().single().watermarkParams!!.rotationProgress)
    }

    /** The watermark panel's image type picks its image in the app's gallery; done puts that image on the page as its watermark. */
    @Test
    fun watermarkImageComesFromTheGallery() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        filter.requireView().findViewById<TextView>(R.id.btnWatermark).performClick()
        filter.requireView().findViewById<View>(R.id.tabWatermarkImage).performClick()
        idle()
        filter.requireView().findViewById<View>(R.id.btnWatermarkPickImage).performClick()
        val gallery = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(MyGalleryActivity::class.java.name, gallery.component!!.className)
        val logo = File(app.cacheDir, "logo.png")
        FileOutputStream(logo).use { Bitmap.createBitmap(IntArray(40 * 40) { Color.RED }, 40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, Intent().putStringArrayListExtra("extra_result_selection_path", arrayListOf(logo.path)))
        idle()
        assertEquals(View.VISIBLE, filter.requireView().findViewById<View>(R.id.watermarkImage).visibility)
        tapOnPreview(filter, R.id.btnWatermarkApply)
        val params = GlobalContext.get().get<CroppingManager>().currentModels().single().watermarkParams!!
        assertEquals(WatermarkType.IMAGE to logo.path, params.type to params.imagePath)
    }

    /** The watermark panel's font row lists the fonts in a popup and its position row the positions; a pick goes to the watermark and closes its popup; done puts both on the page. */
    @Test
    fun watermarkFontAndPositionComeFromTheirPopups() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        filter.requireView().findViewById<TextView>(R.id.btnWatermark).performClick()
        idle()
        fun pick(row: Int, option: Int) {
            filter.requireView().findViewById<View>(row).performClick()
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            popup.contentView.findViewById<View>(option).performClick()
            idle()
            assertFalse(popup.isShowing)
        }
        pick(R.id.clWmFontFamily, R.id.layoutBungee)
        pick(R.id.clWmPosition, R.id.containerTopLeft)
        tapOnPreview(filter, R.id.btnWatermarkApply)
        val params = GlobalContext.get().get<CroppingManager>().currentModels().single().watermarkParams!!
        assertEquals(FontFamily.BUNGEE to WatermarkPosition.TOP_LEFT, params.font to params.position)
    }

    /** The signature button opens the signature panel on its sign tab; a tab tap marks that tab; cancel closes the panel. */
    @Test
    fun signaturePanelOpensOnItsTabs() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        val panel = filter.requireView().findViewById<View>(R.id.signaturePanel)
        filter.requireView().findViewById<TextView>(R.id.btnSignature).performClick()
        idle()
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(panel.findViewById<View>(R.id.tabSignSign).isSelected)
        panel.findViewById<View>(R.id.tabSignDate).performClick()
        idle()
        assertTrue(panel.findViewById<View>(R.id.tabSignDate).isSelected && !panel.findViewById<View>(R.id.tabSignSign).isSelected)
        panel.findViewById<View>(R.id.btnSignatureClose).performClick()
        idle()
        assertEquals(View.GONE, panel.visibility)
    }

    /** Extract text opens the OCR screen on the page shown, as its preview draws it; while a save is processing it shows a wait message instead. */
    @Test
    fun extractTextOpensTheOcrScreenOnThePage() {
        val editor = openFromCamera(1)
        editor.currentFragment!!.requireView().findViewById<TextView>(R.id.ibCropDone).performClick()
        idleUntil { editor.currentFragment is FilterFragment }
        val filter = editor.currentFragment as FilterFragment
        filter.binding!!.processingView.visibility = View.VISIBLE
        filter.requireView().findViewById<TextView>(R.id.btnExtractText).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(editor).peekNextStartedActivity())
        filter.binding!!.processingView.visibility = View.GONE
        tapOnPreview(filter, R.id.btnExtractText)
        idleUntil { shadowOf(editor).peekNextStartedActivity() != null }
        val ocr = shadowOf(editor).nextStartedActivity
        assertEquals(OcrActivity::class.java.name, ocr.component?.className)
        assertEquals("filter_screen", ocr.getStringExtra("moveFrom"))
        val preview = (((filter.binding!!.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView as ImageView).drawable as BitmapDrawable).bitmap
        val page = BitmapFactory.decodeFile(ocr.getStringExtra("keyImagePath"))
        assertEquals(preview.width to preview.height, page.width to page.height)
    }
}
