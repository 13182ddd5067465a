/*
 * Robolectric tests for the split result screen: the extract-text action, the free OCR quota and
 * paywall in front of it, a part that cannot be read, and the small feedback prompt. Each test
 * builds the screen through openResult, which writes a one-page PDF, stores it as a document with
 * one PDF page and puts it alone in PdfHelper.selectedFiles. The test then taps a view and polls
 * the main looper with waitFor or nextOcrScreen until an activity, toast or visibility change
 * appears. setUp makes sure a default Firebase app exists, and tearDown resets the global Koin
 * context, Timber and the static selected-file list so one test's state does not reach the next.
 */
package com.syneza.cam.scanner.free.activity.split.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import app.model.ImageItem
import app.model.MyPage
import app.pdf3.PdfHelper
import app.pdf3.createPaywallIntent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.RevenueCatControlModel
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.obmeren.ocr.activity.ui.OcrActivity
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** From the split's result screen: extract text on a split part opens the OCR screen on its first page, behind the free OCR quota. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SplitResultExtractTextTest {
    /**
     * The Robolectric application, used for file locations, default preferences and Firebase.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // FirebaseApp.initializeApp throws if a default app already exists, so it runs only when
        // none is registered; Remote Config's getInstance needs that default app.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
            context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    @After
    fun tearDown() {
        // Stops the global Koin context so the next test's application can start its own.
        stopKoin()
        Timber.uprootAll()
        // PdfHelper.selectedFiles is static and openResult fills it, so it is emptied after each
        // test.
        PdfHelper.selectedFiles.clear()
    }

    /**
     * Polls the condition for up to 30 s, idling the main looper between checks so results that
     * background work posts to it get delivered. On timeout it returns quietly and the next
     * assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background threads time to finish before the next idle.
            Thread.sleep(20)
        }
    }

    /** The split result of one part, stored as the split job stores it: a document whose one page is the PDF. */
    private fun openResult(): SplitResultActivity {
        // The PDF goes under the external files dir in "PDF Scanner/.images"; its parent folders
        // are created first because that tree starts empty.
        val file = File(context.getExternalFilesDir(null), "PDF Scanner/.images/part.pdf").apply { parentFile!!.mkdirs() }
        // OpenPDF needs the writer bound with PdfWriter.getInstance before open(); the result is a
        // valid one-page PDF.
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("part")); close() }
        // The document record's last argument is the PDF's path, the same file the page record
        // below points at.
        val doc = MyDocument("77", "part", "77", "77", "doc type pdf", "1", file.path)
        // Clearing first leaves the list holding exactly one entry, this part.
        PdfHelper.selectedFiles.clear()
        PdfHelper.selectedFiles.add(ImageItem(0, null, file.path, file.name, null, null, null, null, null, null, 0, 0, 0L))
        // setup() runs create, start and resume; the document goes in the "doc obj send" extra
        // with "from" set to "COMMON".
        val result = Robolectric.buildActivity(SplitResultActivity::class.java,
            Intent(context, SplitResultActivity::class.java).putExtra("from", "COMMON").putExtra("doc obj send", doc)).setup().get()
        // The document and its single PDF page are stored through the screen's own view model
        // after it is created, so extract text finds a first page when it is tapped.
        runBlocking {
            result.viewModel.insertDocument(doc)
            result.viewModel.saveDocumentList(arrayListOf(MyPage("77", "77", file.path, file.path, "doc type pdf")))
        }
        // Runs main-thread work posted by the inserts before the tests tap anything.
        shadowOf(Looper.getMainLooper()).idle()
        app.callbacks.FeatureFlags.enabled = true
        return result
    }

    /**
     * Returns the first intent the screen starts within 30 s, or null. nextStartedActivity removes
     * the intent from the shadow's queue, so the lambda keeps it as it is taken.
     */
    private fun nextOcrScreen(result: SplitResultActivity): Intent? {
        var started: Intent? = null
        waitFor { shadowOf(result).nextStartedActivity?.also { started = it } != null }
        return started
    }

    @Test
    fun extractTextOpensTheOcrScreenOnTheFirstPage() {
        val result = openResult()
        // Tapping extract text starts the render and the quota check; nothing is started until
        // they finish, so the test polls.
        result.mSingleItemBinding.detailPanel.twExtractText.performClick()

        // The !! fails the test here if nothing was started within the wait.
        val ocr = nextOcrScreen(result)!!
        assertEquals(OcrActivity::class.java.name, ocr.component?.className)
        // the part's first page, rendered to an image that the OCR screen can read
        val page = File(ocr.getStringExtra("keyImagePath")!!)
        assertTrue(page.isFile)
        assertNotNull(BitmapFactory.decodeFile(page.path))
        // The default passed is true, so a missing extra would also fail this check.
        assertEquals(false, ocr.getBooleanExtra("isUserPremium", true))
        // the free quota was read from the remote settings (3 uses) and stored for the OCR screen
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("auto_ocr_credits_count", -1))
    }

    @Test
    fun withTheFreeQuotaUsedUpThePaywallComesFirst() {
        // An empty quota is stored with commit() so it is on disk before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("auto_ocr_credits_count", 0).commit()
        val result = openResult()
        // The monetization config sets the action for an exceeded OCR quota to "paywall".
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "pdf_scanner_monetization_config" to """{"ocr_quality_popup":{"ocr_quota_exceed_trigger_action":"paywall"}}"""
        ))
        // Defaults are set asynchronously; the test waits for the task before letting the refresh
        // pause pass.
        waitFor { defaults.isComplete }
        // the remote settings are read again once their 3 s refresh pause is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        result.mSingleItemBinding.detailPanel.twExtractText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The paywall must be started for a result, because its result decides whether the
        // held-back OCR continues.
        val paywall = shadowOf(result).nextStartedActivityForResult
        // The expected component comes from the same router the app uses, so the check holds
        // whichever paywall layout the router picks.
        assertEquals(createPaywallIntent(result, RevenueCatControlModel()).component, paywall.intent.component)
        // the paywall is the only screen started
        assertEquals(paywall.intent, shadowOf(result).nextStartedActivity)
        assertNull(shadowOf(result).nextStartedActivity)
        // back from the paywall bought: the held-back OCR goes on
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_premium", true).commit()
        // is_premium is stored before RESULT_OK is delivered for the paywall's intent, so the
        // screen sees a premium user when it resumes the OCR.
        shadowOf(result).receiveResult(paywall.intent, Activity.RESULT_OK, null)
        assertEquals(OcrActivity::class.java.name, nextOcrScreen(result)!!.component?.className)
    }

    @Test
    fun aPartThatCannotBeReadShowsTheFailedMessageUnderTheLoadingDialog() {
        val result = openResult()
        // The part is overwritten after the screen and its records exist, so reading it fails only
        // when extract text is tapped.
        File(context.getExternalFilesDir(null), "PDF Scanner/.images/part.pdf").writeText("not a pdf")
        result.mSingleItemBinding.detailPanel.twExtractText.performClick()

        // Waits for both the toast and the loading dialog being hidden; loadingDialog!! expects
        // the screen to have created that dialog.
        waitFor { ShadowToast.getLatestToast() != null && !result.loadingDialog!!.isShowing }
        // The toast shows a custom layout, so its text is read from the R.id.toast_text view in
        // that layout.
        val text = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text
        assertEquals(context.getString(R.string.pdf_encrypted_failed), text.toString())
        // the screen's loading dialog was shown while the page was read, and is closed again
        assertSame(result.loadingDialog, ShadowDialog.getLatestDialog())
        // A failed read starts no activity.
        assertNull(shadowOf(result).nextStartedActivity)
    }

    /** The small feedback prompt (the only one that fits under the part at this height) opens the feedback screen once; the result's rename frees it again. */
    @Test
    @Config(qualifiers = "w411dp-h448dp")
    fun theSmallFeedbackPromptOpensTheFeedbackScreenAgainAfterARename() {
        // The prompt flag is a Remote Config default set before the screen is built, and the test
        // waits for it to be stored.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("show_feedback_prompt" to true))
        waitFor { defaults.isComplete }
        // An odd visit count: this visit shows the prompt.
        org.koin.core.context.GlobalContext.get().get<android.content.SharedPreferences>().edit().putInt("screen_visit_count", 1).commit()
        val result = openResult()
        // The layout qualifiers set on this test keep the screen small enough for this prompt.
        val prompt = result.mBinding.smallFeedbackPrompt
        // The prompt shows after its settings are read, so the test polls for VISIBLE.
        waitFor { prompt.visibility == android.view.View.VISIBLE }
        val feedbackRow = prompt.findViewById<android.view.View>(R.id.feedbackLayout)

        // The first tap opens the feedback screen; the second starts nothing.
        feedbackRow.performClick()
        assertEquals(com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity::class.java.name, shadowOf(result).nextStartedActivity?.component?.className)
        feedbackRow.performClick()
        assertNull(shadowOf(result).nextStartedActivity)

        // A rename from the badge's edit icon, then one second of clock time so delayed work on
        // the main looper runs.
        result.mSingleItemBinding.badgeView.ivEditName.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the rename the same row opens the feedback screen again.
        feedbackRow.performClick()
        assertEquals(com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity::class.java.name, shadowOf(result).nextStartedActivity?.component?.className)
    }
}
