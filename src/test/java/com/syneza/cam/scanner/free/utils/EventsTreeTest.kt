/*
 * Checks how EventsTree sends events to FirebaseAnalytics. RecordingAnalytics replaces
 * FirebaseAnalytics.logEvent and appends each name and parameter bundle to a shared list. Koin
 * supplies the FirebaseAnalytics instance. The test logs through the static helper before and
 * after planting the tree, and through plain Timber calls. Only events sent after planting are
 * expected: helper events with converted parameters and tag-named Timber logs, but no untagged
 * log.
 */
package com.syneza.cam.scanner.free.utils

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [EventsTreeTest.RecordingAnalytics::class],
    instrumentedPackages = ["com.google.firebase.analytics"],
)
class EventsTreeTest {
    /** Records what reaches FirebaseAnalytics.logEvent. */
    @Implements(FirebaseAnalytics::class)
    class RecordingAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) { events += name to params }

        /**
         * The list lives in the companion, so it is shared across tests and classes; tearDown
         * clears it.
         */
        companion object { val events = mutableListOf<Pair<String, Bundle?>>() }
    }

    @After
    fun tearDown() {
        // Removes the planted tree so later tests do not log through it again.
        Timber.uprootAll()
        stopKoin()
        RecordingAnalytics.events.clear()
    }

    @Test
    fun loggedEventsReachFirebaseAnalyticsWithNameAndParams() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { modules(module { single { FirebaseAnalytics.getInstance(app) } }) }
        // Sent before the tree is planted, so it must not be recorded.
        EventsTree.logEvent("a_before_plant")
        Timber.plant(EventsTree())

        // The null value is dropped and the Int reaches the bundle as the string "2".
        EventsTree.logEvent("a_home_scan_tap", mapOf("screen_name" to "home", "count" to 2, "none" to null))
        // An untagged log, even with an exception, is not an event.
        Timber.e(RuntimeException("not an event"), "untagged")
        // The tag becomes the event name, sent with no parameter bundle.
        Timber.tag("a_feedback_camera_tap").i("will be logged upon a tap")

        val events = RecordingAnalytics.events
        assertEquals(listOf("a_home_scan_tap", "a_feedback_camera_tap"), events.map { it.first })
        val params = events[0].second!!
        assertEquals("home", params.getString("screen_name"))
        assertEquals("2", params.getString("count"))
        assertEquals(setOf("screen_name", "count"), params.keySet())
        assertNull(events[1].second)
    }
}
