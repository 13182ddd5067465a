package app.logging

import timber.log.Timber

/**
 * The app's one logging facade, which the files name Logger3, Logger, AppLogger or AppLog under several
 * packages: it hands every call to Timber's planted trees. logger, instance, tree, root and shared are
 * this object. A tag (also logEvent) names the next line, and a tagged line is an analytics event to
 * EventsTree; the other names are Timber's levels.
 */
object Logger3 {
    @JvmField val logger = this
    @JvmField val instance = this
    @JvmField val tree = this
    @JvmField val root = this
    @JvmField val shared = this

    @JvmStatic fun tag(tag: String): Logger3 { Timber.tag(tag); return this }
    @JvmStatic fun logEvent(event: String): Logger3 = tag(event)
    @JvmStatic fun log(tag: String, message: String) = Timber.tag(tag).d(message)

    @JvmStatic fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun d(t: Throwable?, message: String?, vararg args: Any?) = Timber.d(t, message, *args)
    @JvmStatic fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
    @JvmStatic fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun w(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
    @JvmStatic fun w(t: Throwable?) = Timber.w(t)
    @JvmStatic fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun e(t: Throwable?) = Timber.e(t)

    @JvmStatic fun log(message: String?) = i(message)
    @JvmStatic fun logDetail(message: String?) = i(message)
    @JvmStatic fun logDetail(t: Throwable?) = e(t)
    @JvmStatic fun logMessage(message: String?) = i(message)
    @JvmStatic fun logMessage(t: Throwable?) = e(t)
    @JvmStatic fun message(message: String?) = i(message)
    @JvmStatic fun logDescription(message: String?) = i(message)
    @JvmStatic fun info(message: String?) = i(message)
    @JvmStatic fun logInfo(message: String?) = i(message)
    @JvmStatic fun debug(message: String?) = d(message)
    @JvmStatic fun debug(tag: String, message: String?) = Timber.tag(tag).d(message)
    @JvmStatic fun logDebug(message: String?) = d(message)
    @JvmStatic fun warn(message: String?) = w(message)
    @JvmStatic fun logWarning(message: String?) = w(message)
    @JvmStatic fun warn(t: Throwable?, message: String?) = w(t, message)
    @JvmStatic fun error(message: String?) = e(message)
    @JvmStatic fun error(t: Throwable?) = e(t)
    @JvmStatic fun error(t: Throwable?, message: String?) = e(t, message)
    @JvmStatic fun logError(message: String?) = e(message)
    @JvmStatic fun logError(t: Throwable?) = e(t)
    @JvmStatic fun logError(t: Throwable?, message: String?) = e(t, message)
    @JvmStatic fun logException(t: Throwable?) = e(t)
}
