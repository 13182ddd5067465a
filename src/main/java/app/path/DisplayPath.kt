package app.path

import android.os.Environment

/**
 * A file path as the details dialog shows it: relative to the shared storage root when it lies
 * under it (written from its one caller; guess), else unchanged.
 */
fun String.toDisplayPath(): String {
    val root = Environment.getExternalStorageDirectory().absolutePath
    return if (startsWith("$root/")) removePrefix("$root/") else this
}
