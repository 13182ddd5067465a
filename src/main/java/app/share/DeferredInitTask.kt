/*
 * Runs one fixed startup or background step each time run is called, chosen by the taskId given at
 * construction. Ids 0 to 3, 16 and any id outside 0 to 19 only set FeatureFlags.ready to true.
 * Most other ids make a single static call into a library class. Ids 6 to 9 and 19 wrap their work
 * in a FensaTix guard: they first check FensaTix.isCrashing and send any throwable to
 * FensaTix.handle, so a failure there does not leave run. The task keeps no state beyond taskId,
 * and all its effects land in shared static fields.
 */
package app.share

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.revenuecat.purchases.ui.revenuecatui.components.webview.WebViewComponentViewKt
import io.appmetrica.analytics.impl.p0_2
import org.json.JSONException
import org.json.JSONObject
import app.callbacks.FeatureFlags
import app.collections.EventStore
import app.storage2.DocumentDetector
import app.fensatix.FensaTix
import app.rules.EventRuleStore
import app.rules.EventRulesManager
import app.settings.EventsSettings

class DeferredInitTask(private val taskId: Int) : java.lang.Runnable {
    override fun run() {
        // The branch depends only on taskId, so running the same instance again repeats the same
        // step.
        when (taskId) {
            0 -> {
                FeatureFlags.ready = true
            }
            1,2 -> {
                FeatureFlags.ready = true
            }
            3 -> {
                FeatureFlags.ready = true
            }
            4 -> {
                DocumentDetector.setEnabled(true)
            }
            5 -> {
                com.facebook.appevents.c_2.a();
            }
            6 -> {
                // Each guarded block is skipped while FensaTix reports the class as crashing.
                // Any throwable goes to FensaTix.handle instead of leaving run.
                if (!FensaTix.isCrashing(com.facebook.appevents.h_2::class.java)) {
                    try {
                        // h_2.c is cleared before the flush-behavior check, so it ends up null
                        // even when behavior is EXPLICIT_ONLY and h_2.d is skipped.
                        com.facebook.appevents.h_2.c = null
                        // h_2.d gets TIMER for every flush behavior except EXPLICIT_ONLY; under
                        // EXPLICIT_ONLY this branch only clears the field.
                        if (EventsSettings.flushBehavior() != com.facebook.appevents.j_2.EXPLICIT_ONLY) {
                            com.facebook.appevents.h_2.d(com.facebook.appevents.n.TIMER)
                        }
                    } catch (th: Throwable) {
                        FensaTix.handle(com.facebook.appevents.h_2::class.java, th)
                    }
                }
            }
            7 -> {
                if (!FensaTix.isCrashing(com.facebook.appevents.h_2::class.java)) {
                    try {
                        // The current h_2.a is handed to i_2.v before the field is replaced. If
                        // the two lines were swapped, i_2.v would receive the new EventStore(11)
                        // instead of the old one.
                        com.facebook.appevents.i_2.v(com.facebook.appevents.h_2.a)
                        com.facebook.appevents.h_2.a = EventStore(11)
                    } catch (th: Throwable) {
                        FensaTix.handle(com.facebook.appevents.h_2::class.java, th)
                    }
                }
            }
            8 -> {
                // The set collapses repeats, so keys that share the same b value lead to a single
                // w_2.k call for that value.
                val hashSet = HashSet<String>()
                // Stays null when the guard is active or keys() throws; orEmpty below then makes
                // the loop run zero times.
                var persistedEvents: Set<com.facebook.appevents.b>? = null
                if (!FensaTix.isCrashing(com.facebook.appevents.h_2::class.java)) {
                    try {
                        persistedEvents = com.facebook.appevents.h_2.a.keys()
                    } catch (th: Throwable) {
                        FensaTix.handle(com.facebook.appevents.h_2::class.java, th)
                    }
                }
                for (bVar in persistedEvents.orEmpty()) {
                    hashSet.add(bVar.b)
                }
                for (str in hashSet) {
                    // These calls sit outside the FensaTix guard, so a throw from w_2.k leaves
                    // run.
                    com.facebook.internal.w_2.k(str, true)
                }
            }
            9 -> {
                // The flag is fetched before the guard check, but it is reset only when the
                // guarded block actually runs.
                val atomicBoolean = com.facebook.internal.B_2.c
                if (!FensaTix.isCrashing(com.facebook.internal.B_2::class.java)) {
                    try {
                        try {
                            // Each listener in B_2.b receives a(true) in iteration order, and a
                            // throw stops the listeners after it from being called.
                            for (listener in com.facebook.internal.B_2.b) {
                                listener.a(true)
                            }
                        } finally {
                            // The finally block resets the flag even if a listener throws, and the
                            // throwable then reaches FensaTix.handle.
                            atomicBoolean.set(false)
                        }
                    } catch (th: Throwable) {
                        FensaTix.handle(com.facebook.internal.B_2::class.java, th)
                    }
                }
            }
            10 ->{
                CrashlyticsWorker.c();
            }
            11 ->{
                WebViewComponentViewKt.a();
            }
            12 ->{
                com.vungle.ads.c_2.d();
            }
            13 ->{
                com.vungle.ads.internal.executor.e_2.e();
            }
            14 ->{
                com.vungle.ads.internal.executor.e_2.b();
            }
            15 ->{
                com.vungle.ads.internal.executor.e_2.a();
            }
            16 ->{
                FeatureFlags.ready = true
            }
            17 ->{
                p0_2.e();
            }
            18 ->{
                AlarmManagerSchedulerBroadcastReceiver.a
            }
            19 ->{
                if (!FensaTix.isCrashing(EventRulesManager::class.java)) {
                    try {
                        val syncIAApItems = com.facebook.o.a()
                        val queryAppSettings = com.facebook.internal.g_2.b(syncIAApItems)
                        // Work continues only when no settings come back for o.a() or their e flag
                        // is false. When e is true, run returns at once and
                        // EventRulesManager.enabled is left as it was.
                        if ((queryAppSettings == null || !queryAppSettings.e)) {
                            if (!FensaTix.isCrashing(EventRulesManager)) {
                                try {
                                    val queryAppSettings2 =
                                        com.facebook.internal.w_2.k(com.facebook.o.b(), false)
                                    if (queryAppSettings2 != null) {
                                        val str2 = queryAppSettings2.j
                                        if (str2 != null) {
                                            try {
                                                // The store is cleared before the text is parsed, so
                                                // malformed JSON leaves the rule store empty rather
                                                // than holding the earlier rules.
                                                EventRuleStore.rules().clear()
                                                android.support.v4.media.session.a_2.f(JSONObject(str2))
                                            } catch (e: JSONException) {
                                                // malformed rules from the server are ignored
                                            }
                                        }
                                    }
                                } catch (th4: Throwable) {
                                    FensaTix.handle(EventRulesManager, th4)
                                }
                            }
                            // Set whether or not fetching or parsing the rules succeeded, because
                            // the inner catches absorb those failures.
                            EventRulesManager.enabled = true
                        } else {
                            return
                        }
                    } catch (th5: Throwable) {
                        FensaTix.handle(EventRulesManager::class.java, th5)
                    }
                }
            }
            else -> {
                // Any taskId without its own branch also just marks FeatureFlags.ready.
                FeatureFlags.ready = true
            }
        }
    }
}
