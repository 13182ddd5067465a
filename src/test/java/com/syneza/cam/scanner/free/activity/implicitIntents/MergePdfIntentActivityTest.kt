package com.syneza.cam.scanner.free.activity.implicitIntents

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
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
import java.io.File

/** J17: PDFs shared together from another app are queued and handed to Home as a merge action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MergePdfIntentActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun sharedPdfsGoToHomeAsMerge() {
        val app = RuntimeEnvironment.getApplication()
        val uris = arrayListOf("a.pdf", "b.pdf").map { Uri.fromFile(File(app.filesDir, it).apply { writeText("%PDF-1.4") }) }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            .setClass(app, MergePdfIntentActivity::class.java)

        val activity = Robolectric.buildActivity(MergePdfIntentActivity::class.java, intent).setup().get()
        // The files are queued on a background coroutine; Home is started once all of them are in.
        var next: Intent? = null
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
            if (next != null) break
            Thread.sleep(100)
        }

        assertEquals(HomeActivity::class.java.name, next!!.component?.className)
        assertEquals("action_merge_pdf", next.getStringExtra("action"))
        assertEquals(uris, next.getParcelableArrayListExtra<Uri>("uris_list"))
        assertTrue(activity.isFinishing)
    }
}
