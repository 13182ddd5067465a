/*
 * Checks that a single PDF sent with ACTION_SEND to the split intent activity starts Home with the
 * split action, the "splash" source and a one-item URI list, and that the activity finishes. It
 * also reads the feature-suggestion data from the "default" shared preferences and expects the
 * "INTENT" entry to show one use and a pending suggestion.
 */
package com.syneza.cam.scanner.free.activity.implicitIntents

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.content.Context
import app.pdf3.loadFeatureSuggestionData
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

/** A PDF shared from another app goes to Home as a split action, and the intent suggestion is counted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SplitPdfIntentActivityTest {
    /**
     * Clears global Koin after the test so a later test's application can start it.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun sharedPdfGoesToHomeAsSplit() {
        val app = RuntimeEnvironment.getApplication()
        // Only a header line is written; this test does not need the file to parse as a full PDF.
        val uri = Uri.fromFile(File(app.filesDir, "shared.pdf").apply { writeText("%PDF-1.4") })
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
            .setClass(app, SplitPdfIntentActivity::class.java)

        val activity = Robolectric.buildActivity(SplitPdfIntentActivity::class.java, intent).setup().get()
        // One drain of the main looper is enough here, with no polling loop.
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertEquals("action_split_pdf", next.getStringExtra("action"))
        assertEquals("splash", next.getStringExtra("from"))
        // The single shared URI must arrive wrapped in a one-element list.
        assertEquals(listOf(uri), next.getParcelableArrayListExtra<Uri>("uris_list"))
        assertTrue(activity.isFinishing)

        // The intent source's threshold is one use, so the suggestion is pending after the first share.
        val state = loadFeatureSuggestionData(app.getSharedPreferences("default", Context.MODE_PRIVATE))["INTENT"]!!
        // Exactly one use is recorded for one share; a second count from the same share would fail
        // here.
        assertEquals(1, state.count)
        assertTrue(state.pending)
    }
}
