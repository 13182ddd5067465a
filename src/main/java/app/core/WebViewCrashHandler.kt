package app.core

import android.content.res.Resources
import android.util.AndroidRuntimeException
import app.logging.Logger3 as Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.MyApplication

/**
 * Uncaught Exception Handler to intercept and log broadcast exceptions.
 * Also categorizes non-fatal exceptions to prevent app crashes from WebView/Chromium errors.
 */
class WebViewCrashHandler(private val delegate: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    /**
     * Each early return swallows the exception, because the delegate is never called for it. When
     * the delegate is null, unmatched exceptions are dropped as well.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        val context = MyApplication.appContext
        // Check for broadcast delivery exception (specifically CannotDeliverBroadcastException)
        val className = e.javaClass.name
        val exceptionMessage = e.message
        // The class is compared by name, so no compile-time reference to it is needed. Any message
        // containing the phrase also matches, whatever its type.
        val isBroadcastException =
            className == "android.app.RemoteServiceException\$CannotDeliverBroadcastException" ||
                    (exceptionMessage != null && exceptionMessage.contains(
                        "can't deliver broadcast",
                        ignoreCase = true
                    ))

        if (isBroadcastException) {
            // Log broadcast exception as a warning (not fatal, continue execution)
            Logger.logger.w(e, "Broadcast delivery failed (non-fatal): ${e.message}")

            FirebaseCrashlytics.getInstance().recordException(e)

            return
        }


        // This check only counts frames whose class starts with org.chromium. A NotFoundException
        // without such frames falls through to the broader checks below.
        if (e is Resources.NotFoundException) {
            var isWebViewRelated = false
            for (element in e.stackTrace) {
                if (element.className.startsWith("org.chromium")) {
                    isWebViewRelated = true
                    break
                }
            }
            if (isWebViewRelated) {
                // Log Resources.NotFoundException coming from Chromium as error (but not crash)
                Logger.logger.e(e, "Non-fatal WebView/Chromium crash (will not stop app)")
                // Record exception in Firebase
                FirebaseCrashlytics.getInstance().recordException(e)
                // Not passing to delegate to prevent crash dialog/stopping app
                return
            }
        }

        // Check for WebView/Chromium related errors
        val isWebViewOrChromiumError = if (e is AndroidRuntimeException) {
            val message = e.message
            val cause = e.cause

            // Check exception message and cause type for WebView related errors
            val hasWebViewInMessage = message?.contains("WebView", ignoreCase = true) == true
            // The cause check is case-sensitive on the simple name, while the message check
            // ignores case.
            val hasWebViewInCause =
                cause?.javaClass?.simpleName?.contains("WebView", ignoreCase = false) == true

            hasWebViewInMessage || hasWebViewInCause
        } else false

        // Check stack trace for WebView/Chromium references
        val stackTrace = e.stackTrace
        // One matching frame anywhere in the top-level trace is enough, so app code called back
        // from a WebView also stays non-fatal. Frames of causes are not inspected.
        val hasWebViewInStackTrace = stackTrace.any { element ->
            element.className.contains("WebView", ignoreCase = false) ||
                    element.className.contains("chromium", ignoreCase = false) ||
                    element.className.startsWith("android.webkit", ignoreCase = false)
        }

        if (isWebViewOrChromiumError || hasWebViewInStackTrace) {
            // Log WebView/Chromium errors as non-fatal errors
            Logger.logger.e(e, "Non-fatal WebView/Chromium crash (will not stop app)")
            // Record exception in Firebase (but not as fatal)
            FirebaseCrashlytics.getInstance().recordException(e)
            // Not passing to delegate to prevent crash dialog/stopping app
            return
        }

        // For other uncaught exceptions, pass to delegate
        delegate?.uncaughtException(t, e)
    }
}
