package com.syneza.cam.scanner.free.activity.setting

import android.os.Looper
import android.view.View
import android.widget.Button
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.willy.ratingbar.ScaleRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// The settings' rate row opens the rating sheet; once its opening animation has run, two stars and
// the confirm row send the user to the feedback screen, which offers the rating's issues, and close the sheet.
@RunWith(RobolectricTestRunner::class)
class RateUsSheetTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun lowRatingFromSettingsOpensFeedback() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvRate.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

        sheet.findViewById<ScaleRatingBar>(R.id.id_7f0a0693).rating = 2f
        val confirm = sheet.findViewById<View>(R.id.id_7f0a0690)
        assertTrue(confirm.width > 0 && confirm.height > 0) // the confirm row shows, so it can be tapped
        confirm.performClick()

        val next = shadowOf(settings.application).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, next.component?.className)
        assertFalse(sheet.isShowing)

        // The feedback screen offers the low rating's seven issues as its chips.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, feedback.mBinding.recyclerView.adapter!!.itemCount)
        val chip = feedback.mBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView as Button
        assertEquals(settings.getString(2131952152), chip.text.toString())
    }

    @Test
    fun fiveStarsWithoutAStoreOpenTheStorePage() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvRate.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

        sheet.findViewById<ScaleRatingBar>(R.id.id_7f0a0693).rating = 5f
        sheet.findViewById<View>(R.id.id_7f0a0690).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val next = shadowOf(settings.application).nextStartedActivity
        assertEquals("market://details?id=${settings.packageName}", next?.dataString)
    }
}
