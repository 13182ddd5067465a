/*
 * Checks the shared-PDF merge flow end to end under Robolectric. A multi-PDF send starts the
 * intent activity, and the intent that activity starts is fed into Home. Home's started intent is
 * fed into the reader, and the reader's should open the merge screen. Each stage is built from the
 * intent the previous one started, so the steps must run in this order. Background work is waited
 * out by draining or advancing the main looper in bounded loops with short real sleeps. A second
 * test checks that the loading dialog is dismissed when the screen is destroyed.
 */
package com.syneza.cam.scanner.free.activity.implicitIntents

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.syneza.cam.scanner.free.MyApplication
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * PDFs shared together from another app are queued and handed to Home as a merge action; Home hands
 * them to the picked-files reader, which opens the merge screen with both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MergePdfIntentActivityTest {
    /**
     * Clears the global Koin context after each test, so the next test's application starts
     * without an already started context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun sharedPdfsOpenTheMergeWithBoth() {
        val app = RuntimeEnvironment.getApplication()
        // Firebase and PDFBox are set up before any PDF is written or any activity is built;
        // PDFBox's Android port needs its resource loader initialised before documents are
        // created.
        FirebaseApp.initializeApp(app)
        PDFBoxResourceLoader.init(app)
        // Writes two real one-page PDFs into filesDir and turns them into file URIs; the a-then-b
        // order is asserted later at the merge screen.
        val uris = arrayListOf("a.pdf", "b.pdf").map { name ->
            Uri.fromFile(File(app.filesDir, name).also { f -> PDDocument().use { it.addPage(PDPage()); it.save(f) } })
        }
        // ACTION_SEND_MULTIPLE with an EXTRA_STREAM list is the form a sharing app sends; setClass
        // makes the intent explicit so Robolectric builds this activity.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            .setClass(app, MergePdfIntentActivity::class.java)

        val activity = Robolectric.buildActivity(MergePdfIntentActivity::class.java, intent).setup().get()
        // The files are queued on a background coroutine; Home is started once all of them are in.
        var next: Intent? = null
        // Bounded poll: at most 50 rounds of about 100 ms, roughly 5 s. Each round drains the main
        // looper so posted results run, then checks for a started intent. nextStartedActivity
        // removes the intent from the shadow's queue, so it is captured once here and reused
        // below.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            if (next != null) break
            // Real sleep gives the background coroutine time to progress, since idle() only runs
            // main-looper tasks.
            Thread.sleep(100)
        }

        // next!! throws if no activity was started within the polling window, failing the test
        // there.
        assertEquals(HomeActivity::class.java.name, next!!.component?.className)
        assertEquals("action_merge_pdf", next.getStringExtra("action"))
        // The URI list is compared by equality and order, so Home must receive exactly the shared
        // URIs as queued.
        assertEquals(uris, next.getParcelableArrayListExtra<Uri>("uris_list"))
        assertTrue(activity.isFinishing)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // no notification prompt at Home's start
        // Home is built from the captured intent, so it sees the action and uris_list extras
        // exactly as the intent activity set them.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val read = shadowOf(home).nextStartedActivity
        assertEquals(UriReaderActivity::class.java.name, read.component?.className)

        val reader = Robolectric.buildActivity(UriReaderActivity::class.java, read).setup().get()
        // Unlike the first loop, this always runs all 40 rounds. Each round advances the looper
        // clock by 100 ms (4 s in total) and sleeps 20 ms of real time for off-thread work.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val merge = shadowOf(reader).nextStartedActivity
        assertEquals(MergeWithoutAllFilesActivity::class.java.name, merge.component?.className)
        val models = merge.getParcelableArrayListExtra<ImageItem>("key_pdf_model_list")!!
        // The names come from each model's dataPath, in order, showing that the reader kept the
        // share order a then b.
        assertEquals(listOf("a.pdf", "b.pdf"), models.map { File(it.dataPath!!).name })
        // The default is false, so only an explicit true extra passes.
        assertTrue(merge.getBooleanExtra("isUserFromOutSideApp", false))
    }

    @Test
    fun theProgressDialogClosesWithTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        // a.pdf is never written in this test; only the dialog's lifetime is checked.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.fromFile(File(app.filesDir, "a.pdf"))))
            .setClass(app, MergePdfIntentActivity::class.java)
        val controller = Robolectric.buildActivity(MergePdfIntentActivity::class.java, intent).setup()
        val activity = controller.get()
        // Waits up to about 5 s for the activity to call finish().
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(100)
        }
        // finish() alone does not run the rest of the lifecycle in Robolectric, so the dialog is
        // still showing until the controller drives it.
        assertTrue(activity.loadingDialog!!.isShowing)
        // Driving pause, stop and destroy must dismiss the dialog; this line separates "finished"
        // from "destroyed".
        controller.pause().stop().destroy()
        assertFalse(activity.loadingDialog!!.isShowing)
    }
}
