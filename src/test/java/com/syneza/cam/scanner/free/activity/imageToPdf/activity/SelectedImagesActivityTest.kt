/*
 * Robolectric end-to-end tests for SelectedImagesActivity and ImageToPdfResultActivity. JPEGs
 * written to the cache are handed over as a Uri list. Continue opens the save popup, or an OK
 * popup when no free space is registered, and confirming writes a PDF and finishes into the result
 * screen, whose share, OCR, rename, sign and pro buttons are then driven. Max quality is gated
 * until premium, priced from Koin billing and switched by remote-config defaults. Saving runs off
 * the main thread, so waitFor both advances the paused looper and sleeps real time.
 */
package com.syneza.cam.scanner.free.activity.imageToPdf.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.billing.BillingRepositoryImpl
import app.events3.BillingProductInfo
import app.model.ImageItem
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.context.GlobalContext
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Two images handed to the screen as the tools screen hands them become a PDF of two pages, which the result screen shows, shares and hands to the OCR screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SelectedImagesActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Initialises a default FirebaseApp only when none exists, since a second default
        // initialisation throws; FirebaseRemoteConfig.getInstance(), used below, needs a default
        // app.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    /** Half a megabyte free on the data and files volumes, enough for the save. */
    private fun registerFreeSpace() {
        // ShadowStatFs counts blocks: 1 shl 20 = 1,048,576 blocks in total, with 1 shl 19 =
        // 524,288 free and available, on the data directory.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        // The same figures for the external files dir, under which the PDFs are written; the
        // no-space test skips both calls and gets the OK popup.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1 shl 20, 1 shl 19, 1 shl 19)
    }

    @After
    fun tearDown() {
        stopKoin()
        // Timber keeps its trees in a static list, so trees planted during this test would
        // otherwise carry into the next ones.
        Timber.uprootAll()
        app.callbacks.FeatureFlags.enabled = true // the tap guard's 300 ms reopening dies with the test's looper
    }

    /**
     * Writes a 300 by 200 grey JPEG at quality 90 into the cache dir and returns its file Uri; a
     * second call with the same name overwrites the file.
     */
    private fun image(name: String): Uri {
        val file = File(context.cacheDir, name)
        FileOutputStream(file).use { Bitmap.createBitmap(IntArray(300 * 200) { Color.GRAY }, 300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun twoImagesBecomeATwoPagePdf() {
        // Without registered free space, continue would show the OK popup instead of the save
        // popup.
        registerFreeSpace()
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(image("a.jpg"), image("b.jpg")))
            .putExtra("from", "toolsActivity")
        val activity = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup().get()

        // The save popup's picker: four quality rows, each with its size estimate once measured; High is preselected.
        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        // Waits for the save popup, recognised by the EditText id_7f0a02b6, whose text becomes the
        // PDF's name below.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.id_7f0a02b6) != null }
        val saveDialog = ShadowDialog.getLatestDialog()
        val sizes = listOf(R.id.id_7f0a09cd, R.id.id_7f0a09e0, R.id.id_7f0a09aa, R.id.id_7f0a09de).map { saveDialog.findViewById<TextView>(it) }
        // The size estimates appear later, so the test waits for them to become visible before
        // reading them.
        waitFor { sizes.all { it.visibility == View.VISIBLE } }
        // Every estimate must end in "KB" and must not be "0.0 KB", so a measured size of zero
        // fails.
        assertEquals(listOf(true, true, true, true), sizes.map { it.text.endsWith("KB") && it.text != "0.0 KB" })
        assertEquals(true, saveDialog.findViewById<View>(R.id.id_7f0a0828).isSelected)
        saveDialog.findViewById<EditText>(R.id.id_7f0a02b6).setText("photos")
        // id_7f0a0962 starts the save; the screen finishes after the write, hence the wait.
        saveDialog.findViewById<TextView>(R.id.id_7f0a0962).performClick()
        waitFor { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ImageToPdfResultActivity::class.java.name, next.component?.className)
        // The PDF reaches the result screen as an ImageItem under "doc pdf send"; its dataPath is
        // the file.
        val pdf = next.getParcelableExtra<ImageItem>("doc pdf send")!!
        assertEquals("photos.pdf", File(pdf.dataPath!!).name)
        // One page per handed image, so two.
        assertEquals(2, PdfReader(pdf.dataPath).numberOfPages)

        // The result screen shows the PDF's name and shares it.
        val result = Robolectric.buildActivity(ImageToPdfResultActivity::class.java, next).setup().get()
        assertEquals("photos", result.mBinding.overlayBinding.twFileName.text.toString())
        result.mBinding.headerBinding.twAction.performClick()
        var chooser: Intent? = null
        // The start is awaited and captured in one step: also stores the intent inside the polled
        // condition.
        waitFor { shadowOf(result).nextStartedActivity?.also { chooser = it } != null }
        // Share opens a chooser, which carries the ACTION_SEND intent under EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)

        // Extract text runs the OCR start chain: the document's first page opens on the OCR screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.headerBinding.twExtractText.performClick()
        var ocr: Intent? = null
        waitFor { shadowOf(result).nextStartedActivity?.also { ocr = it } != null }
        assertEquals(OcrActivity::class.java.name, ocr!!.component?.className)
        // The OCR screen gets a path under "keyImagePath" that decodes to a bitmap, the rendered
        // first page.
        assertNotNull(BitmapFactory.decodeFile(ocr!!.getStringExtra("keyImagePath")))

        // A tap on the name renames the PDF (without all-files access: the file and its record).
        val photos = File(pdf.dataPath!!)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mBinding.overlayBinding.twFileName.performClick()
        // Waits for a new dialog with nameField, so the old save popup cannot match.
        waitFor { ShadowDialog.getLatestDialog().let { it !== saveDialog && it?.findViewById<EditText>(R.id.nameField) != null } }
        val renameDialog = ShadowDialog.getLatestDialog()
        renameDialog.findViewById<EditText>(R.id.nameField).setText("album")
        renameDialog.findViewById<TextView>(R.id.confirmButton).performClick()
        // The renamed file stays in the same folder, with ".pdf" added to the typed name.
        val renamed = File(photos.parentFile, "album.pdf")
        waitFor { renamed.exists() }
        assertEquals(2, PdfReader(renamed.path).numberOfPages)
        assertEquals(false, photos.exists())
        // The rename moves the file rather than copying it, and the screen's filePdf follows the
        // new path.
        assertEquals(renamed.path, result.filePdf!!.dataPath)

        // Sign opens its screen; the signed copy it hands back becomes the screen's PDF.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After another 300 ms for the guard, the sign tap starts SignatureActivity, whose result
        // the test delivers below.
        result.mBinding.headerBinding.flSign.performClick()
        val sign = shadowOf(result).nextStartedActivity
        assertEquals(SignatureActivity::class.java.name, sign.component?.className)
        // The signed copy is a plain byte copy of the renamed PDF, named "signed.pdf".
        val signed = File(renamed.parentFile, "signed.pdf").apply { renamed.copyTo(this) }
        // A page record for document "d9" pointing at signed.pdf is inserted first, blocking on
        // IO, so it exists before the result arrives.
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { org.koin.core.context.GlobalContext.get().get<app.coroutine.util.DocumentPageRepository>().insertPages(app.model.MyPage("d9", "d9", signed.path, "", "doc type pdf")) }
        // Delivers RESULT_OK with a MyDocument whose id "d9" matches that page record, and "from"
        // set to "signature".
        shadowOf(result).receiveResult(sign, android.app.Activity.RESULT_OK,
            Intent().putExtra("doc obj send", MyDocument("d9", "signed", "9", "9", "pdf", "1", "")).putExtra("from", "signature"))
        // The screen's new path is signed.path, the path the "d9" page record holds.
        waitFor { result.filePdf!!.dataPath == signed.path }
        assertEquals(signed.path, result.filePdf!!.dataPath)
    }

    /**
     * The max-quality gate (PremiumDecisionHandler, the config's default popup): Max of a non-premium
     * user meets the upgrade popup; its close or an unpaid paywall saves nothing and offers the save
     * popup again; back from the paywall premium, the save runs.
     */
    @Test
    fun maxQualityMeetsThePaywallUntilPremium() {
        registerFreeSpace()
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(image("a.jpg")))
        val activity = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup().get()
        // The file the screen is expected to write when saving as "max"; both the unpaid and the
        // paid runs check it.
        val pdf = File(context.getExternalFilesDir(null), "PDF Scanner/.images/max.pdf")

        // Reuses the save popup if the gate put it back on screen, otherwise taps continue; then
        // picks row id_7f0a0829, names the file "max", confirms, and returns the gate dialog once
        // its id_7f0a01b3 button exists.
        fun saveAtMax(): android.app.Dialog {
            // the save popup the gate offered again, else the one continue opens
            if (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<EditText>(R.id.id_7f0a02b6) == null)
                activity.findViewById<TextView>(R.id.btnContinue).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.id_7f0a02b6) != null }
            val saveDialog = ShadowDialog.getLatestDialog()
            saveDialog.findViewById<View>(R.id.id_7f0a0829).performClick()
            saveDialog.findViewById<EditText>(R.id.id_7f0a02b6).setText("max")
            saveDialog.findViewById<TextView>(R.id.id_7f0a0962).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.id_7f0a01b3) != null }
            return ShadowDialog.getLatestDialog()
        }
        // Taps the gate's id_7f0a01b3 and waits for the paywall, which is started for a result so
        // the screen can act on its return.
        fun upgradeToPaywall(): Intent {
            saveAtMax().findViewById<View>(R.id.id_7f0a01b3).performClick()
            var paywall: Intent? = null
            waitFor { shadowOf(activity).nextStartedActivityForResult?.also { paywall = it.intent } != null }
            return paywall!!
        }
        // The unpaid outcome of the gate: the save popup is showing again.
        fun savePopupAgain() = assertEquals(true, ShadowDialog.getLatestDialog().let { it.isShowing && it.findViewById<EditText>(R.id.id_7f0a02b6) != null })

        // The gate's id_7f0a049f closes it without saving.
        saveAtMax().findViewById<View>(R.id.id_7f0a049f).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        savePopupAgain()

        val paywall = upgradeToPaywall()
        // Only the component is compared: the paywall the default control model routes to.
        assertEquals(createPaywallIntent(activity, RevenueCatControlModel()).component, paywall.component)
        // the billing stand-in leaves the user unpaid: nothing is saved, the screen stays
        shadowOf(activity).receiveResult(paywall, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, pdf.exists() || activity.isFinishing)
        savePopupAgain()

        // bought on the paywall (the test's own call), which closes as it does after a purchase: the waiting save runs
        val again = upgradeToPaywall()
        // Premium is set before the result, which is again RESULT_CANCELED, so the save runs
        // because of premium and not because of the result code.
        context.setPremium()
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null)
        waitFor { activity.isFinishing }
        // The single handed image gives a one-page PDF at the expected path.
        assertEquals(1, PdfReader(pdf.path).numberOfPages)
        assertEquals(ImageToPdfResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * The Max gate's rules: the popup prices the config's plan from billing (an intro offer after its
     * regular price, struck through); with the reward trigger ("rv", variant B) watching an ad keeps the
     * gate (no ad and no save) and go premium opens the paywall.
     */
    @Test
    fun maxQualityGateFollowsTheConfigsTriggerAndPrice() {
        registerFreeSpace()
        // Prices reach billing before the screen opens: "$4.99" regular and "$0.99" intro, with
        // the amounts 4.99 and 0.99.
        GlobalContext.get().get<BillingRepositoryImpl>().onIapPricesLoaded(mapOf("weekly_main_sub" to listOf(
            BillingProductInfo("weekly_main_sub", "weekly_main_sub", null, "base", "token", "$4.99", 4.99, "$0.99", 0.99, 1, true, false, "", "USD"))))
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(image("a.jpg")))
        val activity = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup().get()
        // Like the helper in the previous test, but it sets no name and waits for whichever gate
        // view the current config shows.
        fun saveAtMax(gateView: Int): android.app.Dialog {
            if (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<EditText>(R.id.id_7f0a02b6) == null)
                activity.findViewById<TextView>(R.id.btnContinue).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.id_7f0a02b6) != null }
            val saveDialog = ShadowDialog.getLatestDialog()
            saveDialog.findViewById<View>(R.id.id_7f0a0829).performClick()
            saveDialog.findViewById<TextView>(R.id.id_7f0a0962).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(gateView) != null }
            return ShadowDialog.getLatestDialog()
        }

        val price = saveAtMax(R.id.id_7f0a01b3).findViewById<TextView>(R.id.id_7f0a0a0f).text as Spanned
        assertEquals("$4.99 $0.99", price.toString())
        // "$4.99" has five characters, so the strike spans 0 to 5: the regular price only, not the
        // intro price.
        assertEquals(0 to 5, price.getSpans(0, price.length, StrikethroughSpan::class.java).single().let { price.getSpanStart(it) to price.getSpanEnd(it) })
        // Closes this gate so that the next attempt reuses the save popup.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_7f0a049f).performClick()

        // New defaults for the monetization config JSON switch the trigger to "rv" and the popup
        // to variant B.
        val stored = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("pdf_scanner_monetization_config" to
            """{"save_quality_premium":{"save_as_max_trigger_action":"rv","save_as_max_popup_variant":"B"}}"""))
        // setDefaultsAsync returns a Task; waiting for isComplete ensures the defaults are stored
        // before the next save.
        waitFor { stored.isComplete }
        // Lets four seconds of delayed main-thread work run before the next attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        saveAtMax(R.id.btnMaxRewardWatch).findViewById<View>(R.id.btnMaxRewardWatch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        // Watching keeps the gate: no PDF in the images folder and the screen stays open.
        assertEquals(false, activity.isFinishing || File(context.getExternalFilesDir(null), "PDF Scanner/.images").list().orEmpty().any { it.endsWith(".pdf") })
        // The same variant's unlock button opens the paywall for a result.
        saveAtMax(R.id.btnMaxRewardUnlock).findViewById<View>(R.id.btnMaxRewardUnlock).performClick()
        var paywall: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivityForResult?.also { paywall = it.intent } != null }
        assertEquals(createPaywallIntent(activity, RevenueCatControlModel()).component, paywall!!.component)
    }

    /** The result screen: the pro icon of a non-premium user opens the paywall. */
    @Test
    fun theResultScreensProTapOpensThePaywall() {
        // mkdirs creates the images folder, since this test does not run a save.
        val file = File(context.getExternalFilesDir(null), "PDF Scanner/.images/photos.pdf").apply { parentFile!!.mkdirs() }
        // OpenPDF writes a one-paragraph PDF so that the result screen has a real file.
        com.lowagie.text.Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("photos")); close() }
        val intent = Intent(context, ImageToPdfResultActivity::class.java)
            .putExtra("doc pdf send", ImageItem(0, null, file.path, file.name, null, null, null, null, null, null, 0, 0, 0L))
        val result = Robolectric.buildActivity(ImageToPdfResultActivity::class.java, intent).setup().get()
        // This test never calls setPremium, so the pro icon shows.
        assertEquals(View.VISIBLE, result.mBinding.buttonLeft.ivPremium.visibility)

        result.mBinding.buttonLeft.ivPremium.performClick()
        var paywall: Intent? = null
        waitFor { shadowOf(result).nextStartedActivity?.also { paywall = it } != null }
        // A plain start, not for a result, unlike the save gate's paywall.
        assertEquals(createPaywallIntent(result, RevenueCatControlModel()).component, paywall!!.component)
    }

    /** The order: a dragged image takes its place in the PDF and the counters follow; a removed image leaves it. */
    @Test
    fun aDraggedImageLeadsThePdfAndARemovedOneLeavesIt() {
        registerFreeSpace()
        // The tap guard is static: an earlier test's last tap may have left it closed with its looper gone.
        app.callbacks.FeatureFlags.enabled = true
        // A landscape image, then a portrait one, then one more.
        fun sized(name: String, w: Int, h: Int) = Uri.fromFile(File(context.cacheDir, name).also { f ->
            FileOutputStream(f).use { Bitmap.createBitmap(IntArray(w * h) { Color.GRAY }, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        })
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(sized("wide.jpg", 300, 200), sized("tall.jpg", 200, 300), image("extra.jpg")))
            .putExtra("from", "toolsActivity")
        val activity = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvImages)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Measuring and laying out at 1080 by 4000 binds every item, so
        // findViewHolderForAdapterPosition returns holders instead of null.
        list.measure(exactly(1080), exactly(4000))
        list.layout(0, 0, 1080, 4000)
        // Three images and the add card.
        assertEquals(4, list.adapter!!.itemCount)
        // Reads the number badge id_7f0a03e8 of the item at a position.
        val counter = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.id_7f0a03e8).text.toString() }

        // The third image's cross removes it.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.id_7f0a03e9).performClick()
        // A new layout so that positions match the shorter list: two images and the add card.
        list.measure(exactly(1080), exactly(4000))
        list.layout(0, 0, 1080, 4000)
        assertEquals(3, list.adapter!!.itemCount)

        // The screen's drag (long press): the portrait image onto the first place; the add card stays put.
        val drag = app.ui.drag.DragCallback(activity.imageAdapter!!, 0.toByte())
        val tall = list.findViewHolderForAdapterPosition(1)!!
        // A move onto position 2, now the add card, is refused.
        assertEquals(false, drag.onMove(list, tall, list.findViewHolderForAdapterPosition(2)!!))
        // A move onto position 0 is accepted, so the tall image comes first.
        assertEquals(true, drag.onMove(list, tall, list.findViewHolderForAdapterPosition(0)!!))
        // clearView ends the drag; after the next layout the badges are renumbered.
        drag.clearView(list, tall)
        list.measure(exactly(1080), exactly(4000))
        list.layout(0, 0, 1080, 4000)
        assertEquals(listOf("1", "2"), listOf(counter(0), counter(1)))

        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.id_7f0a02b6) != null }
        val saveDialog = ShadowDialog.getLatestDialog()
        saveDialog.findViewById<EditText>(R.id.id_7f0a02b6).setText("ordered")
        saveDialog.findViewById<TextView>(R.id.id_7f0a0962).performClick()
        waitFor { activity.isFinishing }
        val pdf = shadowOf(activity).nextStartedActivity.getParcelableExtra<ImageItem>("doc pdf send")!!
        val reader = PdfReader(pdf.dataPath)
        // Two pages, because the removed image is left out.
        assertEquals(2, reader.numberOfPages)
        // Each page draws its image: the portrait one first.
        val drawn = { page: Int ->
            val images = reader.getPageN(page).getAsDict(com.lowagie.text.pdf.PdfName.RESOURCES).getAsDict(com.lowagie.text.pdf.PdfName.XOBJECT)
            val image = PdfReader.getPdfObject(images.get(images.keys.first())) as com.lowagie.text.pdf.PdfDictionary
            image.getAsNumber(com.lowagie.text.pdf.PdfName.WIDTH).intValue() to image.getAsNumber(com.lowagie.text.pdf.PdfName.HEIGHT).intValue()
        }
        // The tall JPEG (200 by 300) is on page 1 and the wide one (300 by 200) on page 2, so the
        // dragged order reached the PDF and each image kept its size.
        assertEquals(listOf(200 to 300, 300 to 200), listOf(drawn(1), drawn(2)))
    }

    /** Back asks with the discard popup: its confirm keeps the screen, its cancel leaves. */
    @Test
    fun backAsksThenDiscardsTheImages() {
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(image("a.jpg")))
        val activity = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup().get()

        // Back shows the discard popup instead of leaving.
        activity.onBackPressedDispatcher.onBackPressed()
        val keep = ShadowDialog.getLatestDialog()
        // Confirm dismisses the popup and keeps the screen.
        keep.findViewById<TextView>(R.id.confirmButton).performClick()
        assertEquals(false, keep.isShowing || activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        // Cancel leaves, and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancelButton).performClick()
        assertEquals(true, activity.isFinishing)
    }

    /** The space rule: with too little free space continue shows the OK popup, not the save popup, and writes no PDF. */
    @Test
    fun withoutFreeSpaceContinueShowsTheOkPopupInsteadOfTheSavePopup() {
        // There is no registerFreeSpace call here, so the volumes have no registered free space.
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(image("a.jpg")))
            .putExtra("from", "toolsActivity")
        val activity = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup().get()

        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.okBtn) != null }
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(true, popup.isShowing)
        // This is not the save popup: it has no name field.
        assertEquals(null, popup.findViewById<EditText>(R.id.id_7f0a02b6))
        popup.findViewById<View>(R.id.okBtn).performClick()
        assertEquals(false, popup.isShowing)
        assertEquals(false, activity.isFinishing)
        // OK only dismisses: nothing finishes and no activity is started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** A save that ends while the screen is in the background opens the result screen when the user is back. */
    @Test
    fun aSaveEndedInTheBackgroundOpensTheResultOnReturn() {
        registerFreeSpace()
        val intent = Intent(context, SelectedImagesActivity::class.java)
            .putParcelableArrayListExtra("captured images uri list", arrayListOf(image("a.jpg")))
        val controller = Robolectric.buildActivity(SelectedImagesActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.id_7f0a02b6) != null }
        val saveDialog = ShadowDialog.getLatestDialog()
        saveDialog.findViewById<EditText>(R.id.id_7f0a02b6).setText("away")
        // Pausing before the confirm makes the save end while the screen is in the background.
        controller.pause()
        saveDialog.findViewById<TextView>(R.id.id_7f0a0962).performClick()
        // showAdOnResume turns true when the save ends while the screen is paused, and the screen
        // does not finish.
        waitFor { activity.showAdOnResume }
        assertEquals(false, activity.isFinishing)

        // Resume finishes the screen and opens the result at once, with no idle in between.
        controller.resume()
        assertEquals(true, activity.isFinishing)
        assertEquals(ImageToPdfResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * Polls the condition for up to 30 s of wall-clock time; on timeout it returns quietly, and
     * the assertions after it report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round advances the paused main looper by 100 ms so posted and delayed tasks
            // run, then sleeps 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
