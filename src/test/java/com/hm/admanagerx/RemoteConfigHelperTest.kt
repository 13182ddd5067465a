/*
 * Points ViewUtils.tertiaryCache at lambdas that answer by config key, then checks the number each
 * RemoteConfigHelper getter returns. setUp makes sure a FirebaseApp exists for the getters that
 * fall through to Remote Config, and tearDown clears the hook.
 */
package com.hm.admanagerx

import android.app.Application
import app.util8.ViewUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The splash's consent and ad timers read their seconds here: the monetization config's cached value
// first, then Remote Config, with the fallbacks each getter gives.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigHelperTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // initializeApp for the default app throws if one already exists in this process, so it
        // runs only once.
        if (FirebaseApp.getApps(app).isNotEmpty()) return
        FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
    }

    @After
    fun tearDown() {
        // tertiaryCache is shared state; leaving a lambda set would answer keys in later tests.
        ViewUtils.tertiaryCache = null
    }

    @Test
    fun consentWaitTakesTheCachedSecondsAndFallsBackToEightForZeroOrNoValue() {
        // Only CONSENT_MAX_WAIT_TIME gets 5; every other key gets null.
        ViewUtils.tertiaryCache = { key -> if (key == "CONSENT_MAX_WAIT_TIME") 5L else null }
        assertEquals(5, RemoteConfigHelper.getConsentMaxWaitTime())
        // A cached 0 and a missing value both give 8.
        ViewUtils.tertiaryCache = { 0L }
        assertEquals(8, RemoteConfigHelper.getConsentMaxWaitTime())
        ViewUtils.tertiaryCache = null
        assertEquals(8, RemoteConfigHelper.getConsentMaxWaitTime())
    }

    @Test
    fun remoteIntReadsACachedLongAndGivesFourForAValueOfAnotherType() {
        ViewUtils.tertiaryCache = { 12L }
        assertEquals(12, RemoteConfigHelper.getRemoteInt("MAX_SPLASH_AD_TIME"))
        // A String "12" is not read as a number: the getter gives 4, not 12.
        ViewUtils.tertiaryCache = { "12" }
        assertEquals(4, RemoteConfigHelper.getRemoteInt("MAX_SPLASH_AD_TIME"))
    }
}
