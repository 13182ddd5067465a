/*
 * Routes one callback object to several library hooks by kind: transition notifications, window
 * insets, an error logger, a preloader finish signal, a factory for AppOpenRunnable and a set of
 * enable switches. Most of the work sits in d. For kinds 7, 8 and 9 it turns on crash handling,
 * error-report upload and ANR sampling, for 26 and 27 it registers further hooks, and otherwise it
 * sets a flag on com.facebook.o. Every branch of d acts only when enabled is true, so a call with
 * false changes nothing.
 */
package app.integration

import transition.BitmapSaver
import transition.ButtonHolder
import transition.TransitionNotification
import viewcompat.InsetsListener
import app.ui.viewtree.WindowInsetsHolder
import features.FeatureTracker
import crashlog.CrashLogReader
import instrument.InstrumentUtility
import sorting.ReportComparator
import crashreport.CrashFileFilter
import crashreport.CrashLogInfo
import crashreport.CrashRequestCallback
import app.logging.Logger3
import app.ui.reporting.AnrDetector
import app.ui.reporting.AnrSampler
import crashhandler.CrashHandler
import app.fensatix.FensaTix
import errorreport.ErrorReport
import app.executor.AdValueTrackerFactory
import app.scanner.reminder.UtilityReminderHelper
import executors.ExecutorProvider
import collections.CollectionUtils

import android.util.Log
import android.view.View

import com.facebook.E_2
import com.facebook.internal.G_2
import com.google.android.gms.tasks.OnFailureListener
import com.yandex.div.core.Div2ImageStubProvider
import com.yandex.div.core.DivPreloader
import com.yandex.div.core.downloader.DivDownloader

import java.io.File
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import io.reactivex.functions.Consumer

/** The callbacks of [CallbackDispatcher] whose interfaces are still out of the build; each moves back there when its classes come in. */
class CallbackDispatcherPending(val kind: Int) : AppError, Consumer<Any?>, TransitionNotification, com.facebook.internal.n, InsetsListener, Div2ImageStubProvider, DivPreloader.Callback,
    DivDownloader {

    /**
     * Kinds 2 to 5 map to start, end, cancel and pause; any other kind, including 0 and 1,
     * resumes.
     */
    override fun notifyListener(listener: ButtonHolder, transition: BitmapSaver, isReverse: Boolean) {
        when (kind) {
            2 -> listener.onTransitionStart(transition)
            3 -> listener.onTransitionEnd(transition)
            4 -> listener.onTransitionCancel(transition)
            5 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    /**
     * Every kind yields a new AppOpenRunnable built with true.
     */
    override fun create(): Any {
        return AppOpenRunnable(true)
    }

    /**
     * t must be a Throwable; its message is logged after the prefix and may be null.
     */
    override fun accept(t: Any?) {
        Logger3.instance.e("onViewCreated: " + (t as Throwable).message)
    }

    override fun finish(success: Boolean) {
        DivPreloader.a(success)
    }

    /**
     * Pads the view's bottom by the bottom inset of type mask 519 and keeps the other three
     * paddings. The insets are returned unchanged, so views below still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        val navigation = insets.impl
        val bottom = navigation.getInsets(519).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
        return insets
    }

    override fun d(enabled: Boolean) {
        when (kind) {
            7 -> if (enabled) {
                // Under CrashHandler.lock the handler is installed at most once. It wraps the
                // current default handler before replacing it, so that handler stays reachable,
                // and a second enable only logs a warning.
                synchronized(CrashHandler.lock) {
                    if (E_2.c()) {
                        ExecutorProvider.onCrashHandlerEnabled()
                    }
                    if (CrashHandler.instance != null) {
                        Log.w("O5.a", "Already enabled!")
                    } else {
                        CrashHandler.instance = CrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                    }
                }
                // Pending crash files are read only when q_2.b is true for FensaTix; each valid
                // one becomes a POST to the instruments path with its text under crash_shield.
                if (com.facebook.internal.q_2.b(com.facebook.internal.o.FensaTix)) {
                    FeatureTracker.fensaTixEnabled = true
                    if (E_2.c() && !G_2.B()) {
                        val files = InstrumentUtility.getInstrumentReportDir()?.listFiles(CrashFileFilter(2)) ?: emptyArray()
                        val reports = ArrayList<Any?>()
                        for (file in files) {
                            val info: CrashLogInfo = CrashLogReader.read(file)
                            if (info.isValid()) {
                                // A file whose JSON cannot be built is skipped, and the rest still
                                // go out.
                                try {
                                    val params = JSONObject().put("crash_shield", info.toString())
                                    val path = String.format("%s/instruments", com.facebook.o.b())
                                    reports.add(AdValueTrackerFactory.newPostRequest(null, path, params, CrashRequestCallback(info, 0)))
                                } catch (ignored: JSONException) {
                                }
                            }
                        }
                        // A batch is sent only when at least one request was built, and it runs on
                        // the executor from com.facebook.o.c().
                        if (reports.isNotEmpty()) {
                            val batch = com.facebook.w_2(reports)
                            com.facebook.internal.g_2.i(batch)
                            com.facebook.v_2(batch).executeOnExecutor(com.facebook.o.c(), *arrayOfNulls<Void>(0))
                        }
                    }
                    FensaTix.enabled = true
                }
                com.facebook.internal.q_2.b(com.facebook.internal.o.ThreadCheck)
            }
            8 -> if (enabled) {
                if (E_2.c() && !G_2.B()) {
                    val dir = InstrumentUtility.getInstrumentReportDir()
                    val files: Array<File> = if (dir == null) emptyArray() else dir.listFiles(CrashFileFilter(3))
                    val reports = ArrayList<ErrorReport>()
                    for (file in files) {
                        val report = ErrorReport()
                        val name = file.name
                        report.filename = name
                        // A report is kept only when it has both an error message and a timestamp.
                        // optLong falls back to 0 when the key is missing, and optString gives
                        // null for a missing message, which drops that file.
                        val json = InstrumentUtility.readFile(name)
                        if (json != null) {
                            report.timestamp = json.optLong("timestamp", 0L)
                            report.errorMessage = json.optString("error_message", null)
                        }
                        if (report.errorMessage != null && report.timestamp != null) {
                            reports.add(report)
                        }
                    }
                    // Sorting before the cap decides which reports survive: with 1500 reports,
                    // only the first 1000 in ReportComparator(4) order go into the array.
                    CollectionUtils.sortWith(ReportComparator(4), reports)
                    // at most 1000 reports are sent
                    val array = JSONArray()
                    var i = 0
                    while (i < reports.size && i < 1000) {
                        array.put(reports[i])
                        i++
                    }
                    InstrumentUtility.sendReports("error_reports", array, CrashRequestCallback(reports, 1))
                }
            }
            9 -> if (enabled) {
                // The class lock plus started.getAndSet(true) start the sampler once per process,
                // even when several enables race. Sampling begins at once and repeats 500 ms after
                // each run ends.
                synchronized(AnrDetector::class.java) {
                    if (!FensaTix.isTracked(AnrDetector::class.java)) {
                        try {
                            if (!AnrDetector.started.getAndSet(true)) {
                                if (E_2.c()) {
                                    AnrDetector.onEnabled()
                                }
                                if (!FensaTix.isTracked(AnrSampler::class.java)) {
                                    try {
                                        AnrSampler.executor.scheduleWithFixedDelay(AnrSampler.samplingRunnable, 0L, 500, TimeUnit.MILLISECONDS)
                                    } catch (th: Throwable) {
                                        FensaTix.handleCrash(AnrSampler::class.java, th)
                                    }
                                }
                            }
                        } catch (th: Throwable) {
                            // Throwables go to FensaTix instead of propagating to the caller.
                            FensaTix.handleCrash(AnrDetector::class.java, th)
                        }
                    }
                }
            }
            // registers the crash, error and ANR reporting callbacks
            26 -> if (enabled && E_2.c()) {
                // Each hook is registered with a fresh dispatcher carrying kind 7, 8 or 9, the
                // numbers of the branches above.
                com.facebook.internal.q_2.a(CallbackDispatcher(7), com.facebook.internal.o.CrashReport)
                com.facebook.internal.q_2.a(CallbackDispatcher(8), com.facebook.internal.o.ErrorReport)
                com.facebook.internal.q_2.a(CallbackDispatcher(9), com.facebook.internal.o.AnrReport)
            }
            // This is skipped while FensaTix tracks m_2.
            27 -> if (enabled && !FensaTix.isTracked(com.facebook.appevents.m_2::class.java)) {
                try {
                    // The l_2 instance is added to w_2.e before w_2.d() runs, and a failure in
                    // either goes to FensaTix.handleCrash instead of propagating.
                    com.facebook.internal.w_2.e.add(com.facebook.appevents.l_2())
                    com.facebook.internal.w_2.d()
                } catch (th: Throwable) {
                    FensaTix.handleCrash(com.facebook.appevents.m_2::class.java, th)
                }
            }
            28 -> if (enabled) {
                // One-way switch: no branch here sets com.facebook.o.l back to false. The else
                // branch does the same for o.m for every kind not listed.
                com.facebook.o.l = true
            }
            else -> if (enabled) {
                com.facebook.o.m = true
            }
        }
    }
}
