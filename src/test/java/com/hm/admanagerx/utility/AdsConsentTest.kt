/*
 * Calls AdsConsent.consentProcessing on a bare Activity and counts how often its callback runs.
 * The answer is delivered only when the main looper idles, so the tests can check the count before
 * it arrives and cancel before it is handled.
 */
package com.hm.admanagerx.utility

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The consent step the splash and the intent screens wait on before ads start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsConsentTest {

    @Test
    fun afterConsentRunsOnceWhenTheUpdateAnswersWithoutAForm() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var runs = 0
        AdsConsent.consentProcessing(activity, { runs++ })
        // The callback never runs inside consentProcessing itself.
        assertEquals(0, runs)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, runs)
    }

    @Test
    fun aCancelBeforeTheAnswerStopsTheConsentFlow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var runs = 0
        AdsConsent.consentProcessing(activity, { runs++ })
        // The flow is cancelled while its answer is still queued, so idling runs nothing.
        AdsConsent.cancelAndDestroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, runs)
    }
}
