package app.storage

import android.content.ContentResolver
import android.net.Uri

/** Whether [uri] can be opened for reading. */
fun isReadable(resolver: ContentResolver, uri: Uri): Boolean =
    runCatching { resolver.openInputStream(uri)?.use { true } ?: false }.getOrDefault(false)
