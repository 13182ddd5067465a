/*
 * Drives the split flow end to end under Robolectric. SplitPagesActivity picks pages,
 * FinalSplitActivity writes each pending part, and SplitResultActivity shares, saves, signs,
 * watermarks or opens the written parts. The screens hand data to one another through PdfHelper's
 * shared lists: pendingFiles holds parts chosen before splitting, and selectedFiles holds the
 * parts the result screen reads. Tests therefore clear those lists before or after use. Each next
 * screen is built from the intent the previous one started, and background work is awaited with
 * waitFor.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.docs.ui.PdfItemViewHolder
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.pdf3.PdfHelper
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.setPremium
import app.split.model.SplitModel
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.lowagie.text.pdf.parser.PdfTextExtractor
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Pages picked from a PDF on the split pages screen are split out into a PDF of their own, shown on the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SplitPagesActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The application starts Koin's global context, so stopping it here lets the next test's
        // application start it again without a clash.
        stopKoin()
        // Removes the Timber trees planted during this test so they do not pile up across tests.
        Timber.uprootAll()
    }

    private fun startFirebase() {
        // The default FirebaseApp is initialized only when none exists yet, because a second
        // initialization of the default app fails; the split screens reach Firebase.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    /** Two parts as the split job leaves them for the result screen, and that screen opened on them. */
    private fun openTwoPartResult(): Pair<SplitResultActivity, List<ImageItem>> {
        // Each part is a one-page PDF whose only text is its name, written into PDF
        // Scanner/.images. Each is wrapped in an ImageItem whose dataPath is that file.
        val parts = listOf("part1", "part2").map { name ->
            val file = File(context.getExternalFilesDir(null), "PDF Scanner/.images/$name.pdf").apply { parentFile!!.mkdirs() }
            // The writer is bound before open() so the paragraph goes to the file, and close()
            // flushes it.
            Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph(name)); close() }
            ImageItem(0, null, file.path, file.name, null, null, null, null, null, null, 0, 0, 0L)
        }
        // The result screen reads its parts from selectedFiles, so the list is refilled before the
        // activity is built.
        PdfHelper.selectedFiles.clear()
        PdfHelper.selectedFiles.addAll(parts)
        // setup() takes the screen through create, start and resume, so its list of both parts is
        // bound before the caller taps.
        val result = Robolectric.buildActivity(SplitResultActivity::class.java,
            Intent(context, SplitResultActivity::class.java).putExtra("from", "COMMON")).setup().get()
        return result to parts
    }

    /**
     * Polls done and idles the main looper between checks so posted UI work runs. The 20 ms sleep
     * lets work on other threads move on.
     */
    private fun waitFor(done: () -> Boolean) {
        // After 30 s it returns without failing, which leaves the assertion that follows to report
        // what did not happen.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pickedPagesAreSplitIntoTheirOwnPdf() {
        // The pages screen reaches Firebase.
        startFirebase()
        val source = File(context.filesDir, "source.pdf")
        // Writes a three-page source in which page n reads "page n"; newPage after each paragraph
        // starts the next page, and the test expects exactly 3 rows.
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(source)); open()
            repeat(3) { add(Paragraph("page ${it + 1}")); newPage() }
            close()
        }
        // Registers an external storage dir so paths under external storage resolve under
        // Robolectric.
        ShadowEnvironment.addExternalDir("sdcard")
        // Reports 1 shl 20 = 1,048,576 blocks, with 1 shl 19 = 524,288 free and available, so
        // free-space checks in the flow see room.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        // With notifications already granted, continue does not stop on a permission request;
        // aRefusedNotificationPromptStillStartsTheSplit covers the other case.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val pages = Robolectric.buildActivity(
            SplitPagesActivity::class.java,
            Intent(context, SplitPagesActivity::class.java).putExtra("inputFile", source.path)
                .putExtra("from", "COMMON").putExtra("split_intent_source", "favorites_screen")
        ).setup().get()
        // Taps go through view holders, which exist only for laid-out rows, so the wait covers
        // both the loaded pages and row 2.
        waitFor { pages.items.size == 3 && pages.mBinding.rvPages.findViewHolderForAdapterPosition(2) != null }
        // pages 1 and 3 picked
        pages.mBinding.rvPages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pages.mBinding.rvPages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        pages.mBinding.continueTv.performClick()
        // The pages screen finishes once it has added the pick as a pending part and started the
        // confirm screen.
        waitFor { pages.isFinishing }

        // The confirm screen is built from the very intent the pages screen started, so it sees
        // the same extras.
        val finalSplit = Robolectric.buildActivity(FinalSplitActivity::class.java, shadowOf(pages).nextStartedActivity)
            .setup().get()
        // One pick gives one part, hence one row.
        assertEquals(1, finalSplit.finalSplitAdapter.itemCount)
        finalSplit.mBinding.fsContinueTv.performClick()
        // the progress dialog shows; a second later the split starts and counts its parts there
        waitFor { finalSplit.progressDialog?.isShowing == true }
        // Moves the looper clock on by a second so the delayed split start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The split ends by finishing the screen, with the written part left in selectedFiles for
        // the result screen.
        waitFor { finalSplit.isFinishing && PdfHelper.selectedFiles.isNotEmpty() }
        // The title counts parts as (done / total), here the first of one.
        assertEquals("Splitting (1 / 1)", finalSplit.titleView?.text.toString())

        val part = PdfHelper.selectedFiles.single()
        // the part holds just the picked pages, in order
        val partPages = PdfReader(part.dataPath).use { reader ->
            (1..reader.numberOfPages).map { PdfTextExtractor(reader).getTextFromPage(it).trim() }
        }
        // Pages come out in source order: page 1, then page 3.
        assertEquals(listOf("page 1", "page 3"), partPages)
        // The stored result document records "2", which matches the part's two pages.
        assertEquals("2", finalSplit.resultDocs.single().no_files)
        // the split's parts are dropped, so the next split starts without them
        waitFor { PdfHelper.pendingFiles.isEmpty() }
        assertEquals(0, PdfHelper.pendingFiles.size)

        // the result screen shows the part, and Open hands the stored file to the viewer
        val result = Robolectric.buildActivity(SplitResultActivity::class.java, shadowOf(finalSplit).nextStartedActivity)
            .setup().get()
        // The badge shows the part's file name without ".pdf".
        assertEquals(File(part.dataPath!!).nameWithoutExtension, result.mSingleItemBinding.badgeView.twFileName.text.toString())
        // save puts a copy of the part in Downloads/PDF Scanner/Split
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED)
        result.mSingleItemBinding.extraView.twSave.performClick()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PDF Scanner/Split/${File(part.dataPath!!).name}")
        // Waits until the save button is clickable again, which this test takes as the sign that
        // the copy is written.
        waitFor { result.mSingleItemBinding.extraView.twSave.isClickable }
        // The saved copy keeps both pages of the part.
        assertEquals(2, PdfReader(saved.path).numberOfPages)
        // the tap guard of the earlier screens opens again after 300 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Sign opens its screen on the part; the signed copy it hands back is what Open hands on.
        result.mSingleItemBinding.detailPanel.flSign.performClick()
        // Sign starts its screen with the part's path as extra_signature_file_path.
        val sign = shadowOf(result).nextStartedActivity
        assertEquals(part.dataPath, sign.getStringExtra("extra_signature_file_path"))
        // The signed output is written next to the part as signed.pdf, a byte copy of it.
        val signed = File(File(part.dataPath!!).parentFile, "signed.pdf").apply { File(part.dataPath!!).copyTo(this) }
        // the signed document's page, as the sign screen stores it
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { org.koin.core.context.GlobalContext.get().get<app.coroutine.util.DocumentPageRepository>().insertPages(app.model.MyPage("d9", "d9", signed.path, "", "doc type pdf")) }
        // The MyDocument's id "d9" matches the page stored just before, so the result screen can
        // find that page and take its path.
        shadowOf(result).receiveResult(sign, android.app.Activity.RESULT_OK,
            Intent().putExtra("doc obj send", MyDocument("d9", "signed", "9", "9", "pdf", "1", "")).putExtra("from", "signature"))
        // The result screen's model now points at the signed file.
        waitFor { result.pdfModel?.dataPath == signed.path }
        // Lets the tap guard reopen before Open is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        result.mSingleItemBinding.extraView.twOpen.performClick()
        val viewer = shadowOf(result).nextStartedActivity
        // Open starts InternalViewerActivity with the ImageItem under "doc pdf send".
        assertEquals(InternalViewerActivity::class.java.name, viewer.component?.className)
        assertEquals(signed.path, viewer.getParcelableExtra<ImageItem>("doc pdf send")!!.dataPath)
    }

    @Test
    fun severalPartsAreSharedInOneSend() {
        startFirebase()
        // Two one-page parts are placed in selectedFiles, with the result screen open on them.
        val (result, parts) = openTwoPartResult()
        // Select all marks both parts for the share.
        result.mMultipleItemBinding.llSelectUnselectAll.performClick()
        // the tap guard closed by the other case's last tap reopens on that case's looper only
        app.callbacks.FeatureFlags.enabled = true
        // The detail panel's action shares the marked parts.
        result.mMultipleItemBinding.detailPanel.twAction.performClick()
        var chooser: Intent? = null
        // The first started activity is the chooser, and its EXTRA_INTENT is the send intent
        // itself.
        waitFor { shadowOf(result).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // More than one stream needs ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The URIs equal what getFileUri gives for each part's path, in part order.
        assertEquals(parts.map { app.pdf3.getFileUri(context, it.dataPath!!) }, uris)
        // Empties the shared list so the next test starts with no parts.
        PdfHelper.selectedFiles.clear()
    }

    /** The result screen: with one of two parts marked (the first, as the screen opens), share sends that PDF alone. */
    @Test
    fun oneMarkedPartIsSentAsItsPdf() {
        // FileProvider keeps the roots of an earlier test's folders
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        startFirebase()
        // Nothing is tapped before share, so only the part the screen marks on opening is sent.
        val (result, parts) = openTwoPartResult()
        // Set to true before the tap, as in the other result-screen tests.
        app.callbacks.FeatureFlags.enabled = true
        result.mMultipleItemBinding.detailPanel.twAction.performClick()
        var chooser: Intent? = null
        waitFor { shadowOf(result).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // A single marked part is sent with ACTION_SEND and one stream.
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream is the URI of the first part, the one marked as the screen opens.
        assertEquals(app.pdf3.getFileUri(context, parts[0].dataPath!!), send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
        PdfHelper.selectedFiles.clear()
    }

    /** The result screen: the marked part's text watermark, saved by the real watermark screen, becomes that part's PDF. */
    @Test
    @Config(shadows = [app.datastore.mapping.PageCountingPdfRenderer::class])
    fun theWatermarkScreensSaveReplacesTheMarkedPart() {
        startFirebase()
        // PDFBox on Android has to load its resources before it loads documents or extracts text,
        // which is done below.
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(context)
        val (result, _) = openTwoPartResult()
        app.callbacks.FeatureFlags.enabled = true
        // The watermark tap opens a dialog of watermark kinds.
        result.mMultipleItemBinding.detailPanel.flWatermark.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.syneza.cam.scanner.free.R.id.text_watermark_row).performClick()
        // The watermark screen is started for a result, and this same intent is replayed into
        // receiveResult later so the request code matches.
        val open = shadowOf(result).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity::class.java, open).setup().get()
        screen.binding.etWatermarkInput.setText("DRAFT")
        // Waits until the screen's view model knows its source file before add is tapped.
        waitFor { screen.viewModel.uiState.value.sourceFilePath != null }
        screen.binding.tvAddWatermark.performClick()
        waitFor { screen.isFinishing }
        // Hands the watermark screen's own result code and data back to the result screen.
        shadowOf(result).receiveResult(open, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The marked part's path is swapped for the stamped file, whose name ends in
        // "_watermark.pdf".
        waitFor { PdfHelper.selectedFiles[0].dataPath!!.endsWith("_watermark.pdf") }
        val stamped = com.tom_roush.pdfbox.pdmodel.PDDocument.load(File(PdfHelper.selectedFiles[0].dataPath!!))
            .use { com.tom_roush.pdfbox.text.PDFTextStripper().getText(it) }
        // On failure, the extracted text is shown as the message.
        assertTrue(stamped, stamped.contains("DRAFT"))
        PdfHelper.selectedFiles.clear()
    }

    /** The result screen: the toolbar's pro icon of a non-premium user opens the paywall; back premium, the icon goes. */
    @Test
    fun theProTapOpensThePaywall() {
        startFirebase()
        // A single part, so the result screen opens on one item.
        val file = File(context.getExternalFilesDir(null), "PDF Scanner/.images/part.pdf").apply { parentFile!!.mkdirs() }
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("part")); close() }
        PdfHelper.selectedFiles.clear()
        PdfHelper.selectedFiles.add(ImageItem(0, null, file.path, file.name, null, null, null, null, null, null, 0, 0, 0L))
        val result = Robolectric.buildActivity(SplitResultActivity::class.java,
            Intent(context, SplitResultActivity::class.java).putExtra("from", "COMMON")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The pro icon shows because the user is not premium.
        assertEquals(View.VISIBLE, result.mBinding.toolbar.ivPremium.visibility)

        result.mBinding.toolbar.ivPremium.performClick()
        var paywall: Intent? = null
        waitFor { shadowOf(result).nextStartedActivityForResult?.also { paywall = it.intent } != null }
        // Only components are compared, since the paywall intent is rebuilt here with a fresh
        // RevenueCatControlModel.
        assertEquals(createPaywallIntent(result, RevenueCatControlModel()).component, paywall!!.component)
        result.setPremium() // the purchase
        // The paywall's OK comes back while the user is premium.
        shadowOf(result).receiveResult(paywall, android.app.Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Premium is reset so later tests run as a non-premium user; the icon hidden on the result
        // stays gone.
        result.setPremium(false)
        assertEquals(View.GONE, result.mBinding.toolbar.ivPremium.visibility)
        PdfHelper.selectedFiles.clear()
    }

    @Test
    fun aDeletedPartLeavesTheSplit() {
        PdfHelper.pendingFiles.clear()
        // Two pending parts: part1 is page "1" and part2 is pages "2,3". Their source paths are
        // empty because no split runs in this test.
        PdfHelper.pendingFiles.addAll(listOf(SplitModel("", "1", "part1"), SplitModel("", "2,3", "part2")))
        val finalSplit = Robolectric.buildActivity(FinalSplitActivity::class.java,
            Intent(context, FinalSplitActivity::class.java).putExtra("from", "SPLIT")).setup().visible().get()
        val list = finalSplit.mBinding.fsPdfRecycler
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        app.callbacks.FeatureFlags.enabled = true

        (list.findViewHolderForAdapterPosition(0) as PdfItemViewHolder).deleteButton.performClick()
        // Deleting row 0 removes part1 from pendingFiles itself, not just from the list.
        assertEquals(listOf("part2"), PdfHelper.pendingFiles.map { it.name })
        assertEquals(1, finalSplit.finalSplitAdapter.itemCount)
        // The continue label ends with the count of parts left, " (1)".
        assertTrue(finalSplit.mBinding.fsContinueTv.text.endsWith(" (1)"))
        PdfHelper.pendingFiles.clear()
    }
    /** Notifications refused at continue: the split starts anyway, as they are optional. */
    @Test
    fun aRefusedNotificationPromptStillStartsTheSplit() {
        // One page is enough for a single part.
        val source = File(context.filesDir, "one.pdf")
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(source)); open(); add(Paragraph("page 1")); close() }
        // Same free-space figures as the first test: 524,288 of 1,048,576 blocks available.
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        // Sets the source path and count of 1 that the confirm screen works from, with one pending
        // part made of page 1.
        PdfHelper.lastSource = source.path
        PdfHelper.pendingCount = 1
        PdfHelper.pendingFiles.clear()
        PdfHelper.pendingFiles.add(SplitModel(source.path, "1", "part1"))
        val finalSplit = Robolectric.buildActivity(FinalSplitActivity::class.java,
            Intent(context, FinalSplitActivity::class.java).putExtra("from", "SPLIT")).setup().get()
        // Notifications are not granted in this test, so continue asks for POST_NOTIFICATIONS
        // first.
        finalSplit.mBinding.fsContinueTv.performClick()
        val request = shadowOf(finalSplit).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Delivers a denial as the system would for that request code.
        finalSplit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The progress dialog appears, so the split goes ahead without the permission.
        waitFor { finalSplit.progressDialog?.isShowing == true }
        assertEquals(true, finalSplit.progressDialog?.isShowing)
        PdfHelper.pendingFiles.clear()
    }
    /** The rename of a part on the confirm screen: Done with a ".pdf" name is refused, OK renames, the split writes that name. */
    @Test
    fun aPartRenamedOnTheConfirmScreenIsSavedUnderItsName() {
        startFirebase()
        val source = File(context.filesDir, "rename.pdf")
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(source)); open()
            // Two pages; only page 2 is picked below.
            repeat(2) { add(Paragraph("page ${it + 1}")); newPage() }
            close()
        }
        ShadowEnvironment.addExternalDir("sdcard")
        ShadowStatFs.registerStats(context.filesDir, 1 shl 20, 1 shl 19, 1 shl 19)
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PdfHelper.pendingFiles.clear()
        PdfHelper.selectedFiles.clear()
        // Set to true before the first tap of this flow.
        app.callbacks.FeatureFlags.enabled = true
        val pages = Robolectric.buildActivity(SplitPagesActivity::class.java,
            Intent(context, SplitPagesActivity::class.java).putExtra("inputFile", source.path).putExtra("from", "COMMON")
        ).setup().get()
        waitFor { pages.mBinding.rvPages.findViewHolderForAdapterPosition(1) != null }
        // Picks row 1, page 2.
        pages.mBinding.rvPages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pages.mBinding.continueTv.performClick()
        waitFor { pages.isFinishing }
        val finalSplit = Robolectric.buildActivity(FinalSplitActivity::class.java, shadowOf(pages).nextStartedActivity)
            .setup().visible().get()
        val list = finalSplit.mBinding.fsPdfRecycler
        // Lets the shared tap guard reopen before the rename tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { list.findViewHolderForAdapterPosition(0) != null }

        (list.findViewHolderForAdapterPosition(0) as PdfItemViewHolder).renameButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val nameField = dialog.findViewById<EditText>(com.syneza.cam.scanner.free.R.id.nameField)
        // The rename field starts filled with the part's current name.
        val oldName = PdfHelper.pendingFiles.single().name
        assertEquals(oldName, nameField.text.toString())
        nameField.setText("Chapter.pdf")
        // Done with a name ending in ".pdf" is refused: the dialog stays open and the name is
        // unchanged.
        nameField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(dialog.isShowing)
        assertEquals(oldName, PdfHelper.pendingFiles.single().name)

        nameField.setText("Chapter")
        // A plain name is accepted through the confirm button.
        dialog.findViewById<View>(com.syneza.cam.scanner.free.R.id.confirmButton).performClick()
        waitFor { !dialog.isShowing && list.findViewHolderForAdapterPosition(0) != null }
        // The rename reaches pendingFiles as well as the row's title.
        assertEquals("Chapter", PdfHelper.pendingFiles.single().name)
        assertEquals("Chapter", (list.findViewHolderForAdapterPosition(0) as PdfItemViewHolder).titleView.text.toString())

        // Lets the tap guard reopen before continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        finalSplit.mBinding.fsContinueTv.performClick()
        waitFor { finalSplit.progressDialog?.isShowing == true }
        // Runs the delayed split start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { finalSplit.isFinishing && PdfHelper.selectedFiles.isNotEmpty() }
        val part = File(PdfHelper.selectedFiles.single().dataPath!!)
        // The split appends ".pdf" to the name "Chapter" when it writes the file.
        assertEquals("Chapter.pdf", part.name)
        // The part holds only the one picked page.
        assertEquals(1, PdfReader(part.path).numberOfPages)
        PdfHelper.selectedFiles.clear()
    }
    /** Back clears a pick first; then it leaves a new split and drops its pending parts. */
    /** An empty pick is refused: continue with no page picked adds no part and leaves the screen open. */
    @Test
    fun continueWithNoPagePickedStartsNoSplit() {
        val source = File(context.filesDir, "two.pdf")
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(source)); open()
            repeat(2) { add(Paragraph("page ${it + 1}")); newPage() }
            close()
        }
        // Starts with no pending parts, so any part found after continue came from this tap.
        PdfHelper.pendingFiles.clear()
        val pages = Robolectric.buildActivity(SplitPagesActivity::class.java,
            Intent(context, SplitPagesActivity::class.java).putExtra("inputFile", source.path).putExtra("from", "COMMON")
        ).setup().get()
        waitFor { pages.mBinding.rvPages.findViewHolderForAdapterPosition(1) != null }
        // Continue is tapped with no row picked.
        pages.mBinding.continueTv.performClick()
        // Idles the looper 50 times, about a second, because there is no event to wait for, only
        // an absence to confirm.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(PdfHelper.pendingFiles.isEmpty())
        assertEquals(false, pages.isFinishing)
        // Nothing was started.
        assertEquals(null, shadowOf(pages).nextStartedActivity)
    }

    @Test
    fun backClearsThePickThenLeavesTheSplit() {
        val source = File(context.filesDir, "two.pdf")
        Document().apply {
            PdfWriter.getInstance(this, FileOutputStream(source)); open()
            repeat(2) { add(Paragraph("page ${it + 1}")); newPage() }
            close()
        }
        // A pending part left from an earlier split, which leaving the screen must drop.
        PdfHelper.pendingFiles.add(SplitModel("", "1", "old part"))
        val pages = Robolectric.buildActivity(SplitPagesActivity::class.java,
            Intent(context, SplitPagesActivity::class.java).putExtra("inputFile", source.path).putExtra("from", "COMMON")
        ).setup().get()
        waitFor { pages.mBinding.rvPages.findViewHolderForAdapterPosition(1) != null }
        pages.mBinding.rvPages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // One row tapped means one page picked.
        assertEquals(1, pages.selectedCount)

        // The first back only clears the pick; the screen stays open.
        pages.onBackPressedDispatcher.onBackPressed()
        waitFor { pages.selectedCount == 0 }
        assertEquals(false, pages.isFinishing || pages.items.any { it.selected })

        // The second back leaves the split and empties pendingFiles.
        pages.onBackPressedDispatcher.onBackPressed()
        waitFor { PdfHelper.pendingFiles.isEmpty() }
        assertTrue(pages.isFinishing && PdfHelper.pendingFiles.isEmpty())
    }
}
