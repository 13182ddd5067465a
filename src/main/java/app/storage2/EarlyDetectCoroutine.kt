/*
 * Coroutine entry point to early edge detection; a null context throws NullPointerException.
 */
package app.storage2

import android.content.Context
import android.net.Uri

suspend fun earlyDetectCoroutine(context: Context?, uri: Uri): Result? =
    EarlyEdgeDetector.detectEarly(context!!, uri)
