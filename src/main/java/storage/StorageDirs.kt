package storage

import android.content.Context

/** Makes sure the app's files and cache folders exist before a background job writes to them. */
fun ensureDirectories(context: Context) {
    context.filesDir.mkdirs()
    context.cacheDir.mkdirs()
}
