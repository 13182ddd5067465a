/*
 * Drives HomeActivity through its back dispatcher under Robolectric and checks the steps in order.
 * The first back returns the pager from page 1 to page 0. The second back opens the exit sheet,
 * and the sheet's exit view finishes the activity and records the first session as completed
 * through SessionUtils. tearDown stops Koin and uproots Timber after each test, so the next test's
 * application start finds no Koin context or Timber trees left from this one.
 */
package com.syneza.cam.scanner.free.activity.home.home_activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.task.AppDialog
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import events.SessionUtils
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeExitTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /** Back on another page goes to the Home page; back there shows the exit sheet, whose "tap to exit" leaves and ends the first session. */
    @Test
    fun backShowsTheExitSheetAndItsTapEndsTheFirstSession() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // A fresh data directory starts with the first session uncompleted, so the final assertion
        // shows that the exit tap is what writes it.
        assertFalse(SessionUtils.isFirstSessionCompleted(app))
        activity.viewPager.currentItem = 1
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, activity.viewPager.currentItem)
        // No dialog has appeared yet, because the first back was taken by the page change and not
        // by the exit sheet.
        assertNull(ShadowDialog.getLatestDialog())

        activity.onBackPressedDispatcher.onBackPressed()
        val sheet = ShadowDialog.getLatestDialog() as AppDialog
        assertTrue(sheet.isShowing)
        val tapToExit = sheet.findViewById<TextView>(R.id.id_7f0a07fe)!!
        assertEquals(activity.getString(R.string.tap_to_exit), tapToExit.text.toString())
        tapToExit.performClick()
        // Idling the main looper runs the posted dismiss and finish work before the checks below
        // read their results.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing)
        assertTrue(activity.isFinishing)
        // The key that the next start reads (MyApplication.isFirstLaunch, the splash's routing)
        assertTrue(SessionUtils.isFirstSessionCompleted(app))
    }
}
