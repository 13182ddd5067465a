package app.debug

import timber.log.Timber

/** The app's debug log: a tagged message through Timber (written from its callers). */
object DebugLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}
