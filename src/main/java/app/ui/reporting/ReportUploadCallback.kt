/*
 * Handles the server response to a crash-report upload. When the response has no error and its
 * JSON reports success as true, every crash log file the callback was built with is deleted. Both
 * kinds share that logic. Kind 0 skips it while FensaTix flags ReportSender as crashing and passes
 * any throwable to FensaTix.
 */
package app.ui.reporting

import app.callbacks.FeatureFlags
import app.fensatix.FensaTix
import com.facebook.q_2
import com.facebook.x_2
import crashlogs.CrashLogInfo
import org.json.JSONException

// Kind 0 runs under the crash shield; any other kind runs unguarded.
class ReportUploadCallback(private val validReports: List<CrashLogInfo>, private val kind: Int) : q_2 {
    override fun a(response: x_2) {
        when (kind) {
            0 -> {
                if (!FensaTix.isCrashing(ReportSender::class.java)) {
                    try {
                        try {
                            // Both conditions must hold: c is null, and d is present with success
                            // true. A missing d or a false flag keeps every file. getBoolean
                            // throws JSONException when the key is missing or can't be read as a
                            // boolean.
                            if (response.c == null && response.d?.getBoolean("success") == true) {
                                // Every report in validReports is deleted, whichever of them the
                                // server accepted.
                                for (item in validReports) {
                                    val absolutePath = item.filePath
                                    FeatureFlags.deleteCrashLog(absolutePath)
                                }
                            }
                        } catch (e: JSONException) {
                            // unreadable response: keep the reports
                        }
                    } catch (e: Throwable) {
                        // Any other throwable, including one from deleteCrashLog, is passed to
                        // FensaTix and not rethrown.
                        FensaTix.handleThrowable(ReportSender::class.java, e)
                    }
                }
            }

            else -> {
                try {
                    if (response.c == null && response.d?.getBoolean("success") == true) {
                        for (item in validReports) {
                            val absolutePath = item.filePath
                            FeatureFlags.deleteCrashLog(absolutePath)
                        }
                    }
                } catch (e: JSONException) {
                    // unreadable response: keep the reports
                }
            }
        }
    }
}
