package com.syneza.cam.scanner.free.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The Timber tree that MyApplication plants: it sends analytics events to Firebase Analytics. A tagged
 * log line (`Timber.tag(event).i(description)`) is an event named by its tag; the companion's calls send
 * an event with its parameters through every planted EventsTree.
 */
class EventsTree : Timber.Tree(), KoinComponent {
    val mAnalytics: FirebaseAnalytics by inject()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag != null) mAnalytics.logEvent(tag, null)
    }

    /** The callers name this one call several ways (trackEvent, logEvent, sendEvent, log ...). */
    companion object {
        fun trackEvent(eventName: String, bundle: Bundle?) {
            Timber.forest().filterIsInstance<EventsTree>().forEach { it.mAnalytics.logEvent(eventName, bundle) }
        }

        /** Each value goes as its toString(); null values are left out. */
        @JvmStatic @JvmOverloads
        fun trackEvent(eventName: String, params: Map<String, Any?>? = null) {
            val bundle = params?.let { Bundle().apply { it.forEach { (k, v) -> if (v != null) putString(k, v.toString()) } } }
            trackEvent(eventName, bundle)
        }

        @JvmOverloads fun logEvent(eventName: String, params: Map<String, Any?>? = null) = trackEvent(eventName, params)
        @JvmOverloads fun sendEvent(eventName: String, params: Map<String, Any?>? = null) = trackEvent(eventName, params)
        @JvmOverloads fun log(eventName: String, params: Map<String, Any?>? = null) = trackEvent(eventName, params)
        @JvmOverloads fun createEvent(eventName: String, params: Map<String, Any?>? = null) = trackEvent(eventName, params)
        @JvmOverloads fun trackFeatureEvent(eventName: String, params: Map<String, Any?>? = null) = trackEvent(eventName, params)
        fun logScreenView(eventName: String) = trackEvent(eventName)
        fun logSimpleEvent(eventName: String) = trackEvent(eventName)
        fun logTap(vararg params: Pair<String, Any?>, featureName: String) = trackEvent(featureName, params.toMap())
    }
}
