/*
 * Robolectric tests drive HomeActivity through its tabs, tool tiles, permission prompts and the
 * More tools sheet, and check which screen each action starts. Many tests follow one shape: access
 * is first denied through shadow app-ops or ungranted permissions, and the entry is tapped. The
 * explanation dialog is then accepted and the settings intent is caught. Finally access is granted
 * and the settings result is fed back so Home runs the action it held. The PDF tests build a
 * one-page file with PDFBox, return it as the system picker's answer and follow the reader screen
 * that Home then starts.
 */
package com.syneza.cam.scanner.free.activity.home.home_activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.syneza.cam.scanner.free.MyApplication
import org.junit.After
import app.document.DocumentFragment
import app.document.menu.ToolsMoreOptionsDialog
import app.favorites.FavoritesFragment
import app.home.HomePagerAdapter
import app.docs.util.openPendingReminderDestination
import app.folder3.FolderFragment
import app.launch.CachedReferenceHolder
import app.lifecycle.ReminderKind
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.io.File
import android.widget.EditText
import android.widget.TextView
import com.lowagie.text.pdf.PdfReader
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import org.robolectric.shadows.ShadowStatFs
import org.junit.Assert.assertFalse
import timber.log.Timber
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import com.zhihu.matisse.ui.MyGalleryActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performBlocking
import app.data.db.DocumentActionCallback
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import android.content.SharedPreferences
import app.pdf3.incrementFeatureSuggestion
import pdf.SuggestionSource

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeActivityTest {
    /**
     * Resets the Koin context and the Timber trees so the next test's application start begins
     * from scratch.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * The source extra is read back as homeSource, which the first test checks.
     */
    private fun homeIntent() = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        .putExtra(HomeActivity.EXTRA_SOURCE, "splash screen")

    @Test
    fun opensWithTabsAndTabTapTurnsThePager() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        assertEquals("splash screen", activity.homeSource)
        // At least two tabs are required so that index 1 exists to tap.
        assertTrue(activity.tabBar.childCount >= 2)
        activity.tabBar.getChildAt(1).performClick()
        assertEquals(1, activity.tabBar.selectedIndex)
        assertTrue(activity.tabBar.getChildAt(1).isSelected)
    }

    /** Home's settings entry opens the settings screen. */
    @Test
    fun theSettingsEntryOpensSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        activity.findViewById<View>(R.id.tvSettings).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun actionsWaitForResume() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).create().start()
        var runs = 0
        // The activity is created and started but not resumed, so the action is held and has not
        // run yet.
        controller.get().runWhenResumed { runs++ }
        assertEquals(0, runs)
        controller.resume()
        // Resuming runs the held action once, which makes the count 1.
        assertEquals(1, runs)
        controller.get().runWhenResumed { runs++ }
        // Once the activity is resumed, a new action runs at once without waiting, which makes the
        // count 2.
        assertEquals(2, runs)
    }

    @Test
    fun documentsPageIsLeftOutFromAndroidR() {
        // SDK 35: the PDFs are listed on the Home tab; the Documents page is for Android 10 and older
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        val pages = activity.viewPager.adapter as HomePagerAdapter
        // Two pages: Home and, at index 1, favourites.
        assertEquals(2, pages.count)
        assertTrue(pages.getItem(1) is FavoritesFragment)
        assertTrue((0 until pages.count).none { pages.getItem(it) is DocumentFragment })
    }

    @Test
    fun mergeTileAsksForFileAccessThenOpensThePdfListOnReturnFromSettings() {
        ShadowEnvironment.addExternalDir("sdcard") // a phone's shared storage volume
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        // Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package; MODE_IGNORED
        // reads as not granted and MODE_ALLOWED as granted.
        fun allFilesAccess(mode: Int) = shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, mode)
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        activity.findViewById<View>(R.id.tvMergePdf).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without access nothing is started yet; the tile shows the explanation dialog instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The settings start is kept as a for-result intent, so that its result can be handed back
        // below.
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // The code is RESULT_CANCELED, so what opens the PDF list is the access now being allowed,
        // not the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AllPdfActivity::class.java.name, next.component?.className)
    }

    @Test
    fun printAsksForFileAccessThenOpensThePrintListOnReturnFromSettings() {
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        fun allFilesAccess(mode: Int) = shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, mode)
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        // The print list's only starter in the tree (the settings returns 4 and 11 call it); no tap names it
        activity.startPrintPdf()
        shadowOf(Looper.getMainLooper()).idle()
        // As with merge, no screen starts before the dialog is answered.
        assertNull(shadowOf(activity).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // Home checks the access again on return, and now that it is allowed it opens the print
        // list.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(PrintMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun lockAsksForFileAccessThenOpensTheLockListOnReturnFromSettings() {
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        fun allFilesAccess(mode: Int) = shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, mode)
        allFilesAccess(AppOpsManager.MODE_IGNORED)
        // As print's: the settings returns 3 and 12 are its only callers in the tree
        activity.startSytaFen()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(PdfLockMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun imageToPdfTileWithoutGalleryAccessOpensThePickerOnReturnFromSettings() {
        // READ_MEDIA_IMAGES is not granted, so the tile shows the dialog that leads to settings.
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        activity.findViewById<View>(R.id.tvImageToPdf).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        // On return Home sees the granted permission and records it before it opens the picker.
        assertTrue(activity.permissionGranted)
        // The gallery picker is started for a result, so it is read from the for-result queue.
        assertEquals(MyGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun homeAsksForNotificationsAtItsStartUntilThePromptIsAnswered() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Home's start alone asks for the notification permission, with no tap needed.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Even a denial completes the prompt, and Home stores that in the preference checked next.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.getPreferences().getBoolean("post_notifications_system_prompt_completed", false))

        val again = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A second Home finds the preference set and does not ask again.
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun aPendingFeatureSuggestionShowsItsSheetOnceOnHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        fun sheetAtHome(): Boolean {
            val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The sheet is the fragment with tag "FeatureSuggestionSheet", looked up after the
            // looper has run Home's start work.
            return home.supportFragmentManager.findFragmentByTag("FeatureSuggestionSheet") != null
        }
        // With no counted use, Home shows no sheet.
        assertFalse(sheetAtHome())
        // a PDF handed in by another app, counted as the intent screens count it (one use reaches the threshold)
        val prefs = GlobalContext.get().get<SharedPreferences>()
        incrementFeatureSuggestion(SuggestionSource.INTENT, prefs, prefs.edit())
        // The count reached the threshold, so this Home shows the sheet.
        assertTrue(sheetAtHome())
        // The next Home shows no sheet, so one pending suggestion shows once.
        assertFalse(sheetAtHome())
    }

    @Test
    fun scanTileOpensTheCameraOnceItIsAllowedAtThePrompt() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        activity.findViewById<View>(R.id.tvIdCard).performClick()
        // Runs a simulated second of main-looper time so the work the tap posted reaches the
        // permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivityForResult.intent.action)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera is granted first, then the answer is handed to Home as the prompt's result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        // The tvIdCard tile passes "ID Card" as the document type, while the scan tile below
        // passes "Document".
        assertEquals("ID Card", camera.getStringExtra("user_selected_doc_type"))
    }

    @Test
    fun scanTileRefusedTheCameraForGoodOpensTheCameraOnReturnFromSettings() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        activity.findViewById<View>(R.id.tvScanDoc).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Denying at the prompt leads Home to its settings dialog, accepted on the next line.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // As in the file-access tests, Home acts on the permission it now holds, not on the
        // CANCELED code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(activity).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component?.className)
        assertEquals("Document", camera.getStringExtra("user_selected_doc_type"))
    }

    @Test
    fun favouritesPageOpensItsDocumentOnReturnFromTheAllFilesSettings() {
        ShadowEnvironment.addExternalDir("sdcard")
        val db = GlobalContext.get().get<ScannerDatabase>()
        // isFavDate is set, so the document appears in the favourites list that this test taps.
        val document = MyDocument("d1", "Receipt", "1700000000000", "1700000000000", "doc type pdf", "1", "", isFavDate = 1700000000001)
        runBlocking(Dispatchers.IO) { performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1)) }
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        val access = shadowOf(activity.getSystemService(AppOpsManager::class.java))
        // All-files access is denied, so opening the document first asks for it.
        access.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_IGNORED)
        // Page 1 is favourites, as the page-order test checks.
        activity.viewPager.currentItem = 1
        val list = activity.supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.rvFavDocs)
        val end = System.currentTimeMillis() + 15000
        // Waits up to 15 seconds for the favourites list to lay out its first row.
        while (list.childCount == 0 && System.currentTimeMillis() < end) idle(1)
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        // The settings start must carry request code 104, the code whose result Home handles
        // below.
        assertEquals(104, settings.requestCode)
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)

        access.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_ALLOWED)
        // Once access is allowed and the result is returned, Home opens the document in the
        // internal viewer.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(InternalViewerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun moreTileOpensTheToolsSheetWhoseCompressRowOpensThePdfList() {
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        // Access is allowed before the tap, so the compress row skips the file-access dialog and
        // opens the list at once.
        shadowOf(activity.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            activity.applicationInfo.uid, activity.packageName, AppOpsManager.MODE_ALLOWED)
        activity.findViewById<View>(R.id.tvMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ToolsDialogFragment") as ToolsMoreOptionsDialog
        assertTrue(sheet.dialog!!.isShowing)
        sheet.binding!!.clCompressLayout.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AllPdfActivity::class.java.name, next.component?.className)
        // The PDF list is opened in COMPRESS pick mode.
        assertEquals("COMPRESS", next.getStringExtra("extra_pdf_pick_mode"))
    }

    /** Picks [pdf] through the More sheet's [row] (the system picker's answer) and opens the reader it starts. */
    private fun pickFromTheMoreSheet(row: (ToolsMoreOptionsDialog) -> View, pdf: File, action: String): UriReaderActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        activity.findViewById<View>(R.id.tvMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row(activity.supportFragmentManager.findFragmentByTag("ToolsDialogFragment") as ToolsMoreOptionsDialog).performClick()
        // The row opens the system document picker for a result.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // The picker's answer is a file URI to the PDF made in the cache directory.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        val reader = shadowOf(activity).nextStartedActivity
        // The reader is told what to do with the file through the key_move_action extra, which
        // each row sets differently.
        assertEquals(action, reader.getStringExtra("key_move_action"))
        // idle(20) gives the reader two seconds of looper time to load the file.
        return Robolectric.buildActivity(UriReaderActivity::class.java, reader).setup().get().also { idle(20) }
    }

    /**
     * Each step advances the main looper by 100 ms and sleeps 20 ms for background threads; for
     * example, 40 steps cover 4 s of looper time.
     */
    private fun idle(steps: Int) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /** Types the password into the reader's popup and returns the screen started within 4 s (the ad stand-in has no fill). */
    private fun confirmPassword(reader: UriReaderActivity, password: String): Intent {
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.password_et).setText(password)
        // The subtitle text confirms the popup, and idle(40) then allows 4 s for the next screen
        // to start.
        popup.findViewById<TextView>(R.id.subtitle_text).performClick()
        idle(40)
        return shadowOf(reader).nextStartedActivity
    }

    /**
     * Writes a one-page PDF into the cache directory. When a password is given, it serves as both
     * the owner and the user password; with none the file is left unencrypted.
     */
    private fun madePdf(name: String, password: String? = null) = File(app.cacheDir, name).also { f ->
        PDFBoxResourceLoader.init(app)
        PDDocument().use { doc ->
            doc.addPage(PDPage())
            password?.let { doc.protect(StandardProtectionPolicy(it, it, AccessPermission())) }
            doc.save(f)
        }
    }

    /**
     * The application of the running test, read fresh each time.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun moreSheetLockRowLocksThePickedPdf() {
        ShadowEnvironment.addExternalDir("sdcard")
        com.syneza.cam.scanner.free.activity.merge.activity.initFirebase(app) // the result IAP banner reads its remote settings
        val reader = pickFromTheMoreSheet({ it.binding!!.clLockLayout }, madePdf("made.pdf"), "action_lock")
        val next = confirmPassword(reader, "s3cret")
        assertEquals(PdfLockedResultedActivity::class.java.name, next.component?.className)
        val result = Robolectric.buildActivity(PdfLockedResultedActivity::class.java, next).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // Waits up to 30 seconds for the result screen to load its item.
        while (result.sourceItem == null && System.currentTimeMillis() < end) idle(1)
        // The locked output opens only with the password and reports itself encrypted.
        PdfReader(result.sourceItem!!.dataPath!!, "s3cret".toByteArray()).use { assertTrue(it.isEncrypted) }
    }

    @Test
    fun moreSheetUnlockRowUnlocksThePickedPdf() {
        ShadowEnvironment.addExternalDir("sdcard")
        // The reader opens only files under half the free storage.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null)!!.path, 100_000, 100_000, 100_000)
        // The picked PDF is made with the password, so the reader asks for it before it unlocks
        // the file.
        val reader = pickFromTheMoreSheet({ it.binding!!.clUnlockLayout }, madePdf("locked.pdf", "s3cret"), "action_unlock")
        val next = confirmPassword(reader, "s3cret")
        assertEquals(UnlockResultedActivity::class.java.name, next.component?.className)
        // The toast is cleared, so the loop below waits only for the toast of the new screen.
        ShadowToast.reset()
        val unlock = Robolectric.buildActivity(UnlockResultedActivity::class.java, next).setup().get()
        // Its toast tells that the copy without the password is saved
        val end = System.currentTimeMillis() + 30_000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) idle(1)
        // The copy is looked up under Encrypted_Files, in a folder named by the hex hash of the
        // PDF's absolute path, and it must have no encryption left.
        PDDocument.load(File(app.filesDir, "Encrypted_Files/${Integer.toHexString(File(unlock.pdfData).absolutePath.hashCode())}/locked.pdf")).use { assertFalse(it.isEncrypted) }
    }

    @Test
    fun moreSheetSignRowOpensThePickedPdfInTheSignatureScreen() {
        ShadowEnvironment.addExternalDir("sdcard")
        val reader = pickFromTheMoreSheet({ it.binding!!.clSignLayout }, madePdf("contract.pdf"), "action_sign_pdf")
        val end = System.currentTimeMillis() + 30_000
        // Waits up to 30 seconds for the reader to start its next screen.
        while (shadowOf(reader).peekNextStartedActivity() == null && System.currentTimeMillis() < end) idle(1)
        val open = shadowOf(reader).nextStartedActivity
        assertEquals(SignatureActivity::class.java.name, open.component?.className)
    }

    @Test
    fun moreSheetWatermarkRowOpensThePickedPdfInTheWatermarkScreen() {
        ShadowEnvironment.addExternalDir("sdcard")
        val reader = pickFromTheMoreSheet({ it.binding!!.clWatermarkLayout }, madePdf("contract.pdf"), "action_watermark_pdf")
        val end = System.currentTimeMillis() + 30_000
        // Waits for the reader's dialog that offers the text watermark row.
        while (ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.text_watermark_row) == null && System.currentTimeMillis() < end) idle(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_watermark_row).performClick()
        assertEquals(AddWatermarkActivity::class.java.name, shadowOf(reader).nextStartedActivity.component?.className)
    }

    @Test
    fun offerFloatMovesOnDragAndOpensTheOfferOnTap() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        // The float is made visible by hand, so the test does not depend on an offer being loaded.
        val float = activity.binding.clHomeOfferPivot.apply { visibility = View.VISIBLE }
        // Each touch is a single-pointer event at the given x and y 0, dispatched straight to the
        // float.
        fun touch(action: Int, x: Float) = float.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0f, 0))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // A drag past the touch slop moves the float and opens nothing
        touch(MotionEvent.ACTION_DOWN, 0f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_UP, 200f)
        // After the drag, the view model records that the user moved the float.
        assertTrue(activity.homeViewModel.pivotSession.userPositioned)
        assertNull(activity.offerDialog)
        assertNull(ShadowToast.getLatestToast())
        // A tap is HomeClickHandler 5: the offer dialog, or offline the no-internet toast
        touch(MotionEvent.ACTION_DOWN, 200f)
        touch(MotionEvent.ACTION_UP, 200f)
        shadowOf(Looper.getMainLooper()).idle()
        // Either outcome counts, because the test does not control network access.
        assertTrue(activity.offerDialog?.isShowing == true || ShadowToast.getLatestToast() != null)
    }

    @Test
    fun theFoldersNotificationsTapOpensHomeOnItsFoldersPage() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // Sets the remote default on, or clears it with an empty map, then waits up to 30 seconds
        // for the task.
        fun setFolders(on: Boolean) {
            val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(if (on) mapOf("folder_management_enabled" to true) else emptyMap())
            val end = System.currentTimeMillis() + 30_000
            while (!defaults.isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        setFolders(true)
        // The splash's flag of a tapped folders feature-discovery notification, handed on as the splash does
        CachedReferenceHolder.reminderKind = ReminderKind.HOME_FOLDERS
        // A bare Activity plays the splash, so openPendingReminderDestination runs as it would
        // from the splash.
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        // It returns true when a pending reminder sent it on, and here it starts Home.
        assertTrue(splash.openPendingReminderDestination())
        // Home is built from the intent the splash started, so it gets the extras that choose the
        // folders page.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val pages = home.viewPager.adapter as HomePagerAdapter
        // The fragment on the page Home opened on.
        val shown = pages.getItem(home.viewPager.currentItem)
        // the remote default stays for the later tests of this JVM: off again, as they expect
        setFolders(false)
        // The check runs after the reset, so a failing assertion still leaves the flag off.
        assertTrue(shown is FolderFragment)
    }
}
