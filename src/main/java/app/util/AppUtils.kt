/*
 * Static helpers on the companion object cover several jobs: a clamped tone value, weighted pixel
 * blending of two bitmaps, offset clamping inside a container, error logging, a short tap guard,
 * notification analytics, Gson-to-Serializable conversion and naming of UserSource values.
 * blendBitmaps unpacks pixels and hands them to blendPixels, and trackNotificationOpened first
 * gets a category from getNotificationCategory before deciding whether to log. The only shared
 * state touched is FeatureFlags.shouldProceed, which resetFlagDelayed clears at once and sets
 * again later on the main thread. The file also declares two abstract members for subclasses and a
 * top-level function that opens the signature screen.
 */
package app.util

import app.analytics.AnalyticsHelper
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.callbacks.FeatureFlags
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdFullScreenCallback
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import app.pdf3.UserSource
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.net.ProtocolException
import java.security.AlgorithmParameters
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

abstract class AppUtils {
    companion object {

        // Values in the middle band pass through unchanged; the outer bands are adjusted before clamping.
        @JvmStatic
        fun smoothstep(x: Float, lo: Float, hi: Float): Float {
            val t = if (x < 0.333f) {
                AnalyticsHelper.scaleDifference(0.333f, x, lo, x)
            } else if (x < 0.666f) {
                x + 0.0f
            } else {
                AnalyticsHelper.scaleDifference(x, 0.666f, hi, x)
            }
            return t.coerceIn(0f, 1f)
        }

        @JvmStatic
        fun blendBitmaps(src: Bitmap, filtered: Bitmap, s: Float): Bitmap {
            val w = src.width
            val h = src.height
            // The result is a new ARGB_8888 bitmap, and neither input is changed. filtered must
            // have at least src's width and height, because it is read with src's dimensions.
            val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

            val count = w * h
            val srcPixels = IntArray(count)
            val fltPixels = IntArray(count)
            src.getPixels(srcPixels, 0, w, 0, 0, w, h)
            filtered.getPixels(fltPixels, 0, w, 0, 0, w, h)

            val blended = blendPixels(srcPixels, fltPixels, s)
            out.setPixels(blended, 0, w, 0, 0, w, h)
            return out
        }

        @JvmStatic
        fun blendPixels(srcPixels: IntArray, fltPixels: IntArray, s: Float): IntArray {
            val out = IntArray(srcPixels.size)
            val r_s = 1f - s
            for (i in srcPixels.indices) {
                val sP = srcPixels[i]
                val fP = fltPixels[i]
                val a_out = (sP ushr 24) and 0xFF
                // The clamp keeps each channel within 8 bits when s is outside 0 to 1, so a
                // channel cannot spill into its neighbour when the values are packed.
                val r_out = ( (((sP ushr 16) and 0xFF) * r_s) + (((fP ushr 16) and 0xFF) * s) ).toInt().coerceIn(0, 255)
                val g_out = ( (((sP ushr 8) and 0xFF) * r_s) + (((fP ushr 8) and 0xFF) * s) ).toInt().coerceIn(0, 255)
                val b_out = ( ((sP and 0xFF) * r_s) + ((fP and 0xFF) * s) ).toInt().coerceIn(0, 255)
                out[i] = (a_out shl 24) or (r_out shl 16) or (g_out shl 8) or b_out
            }
            return out
        }

        // Returns the offset adjustment for a child of the given size inside the container.
        @JvmStatic
        fun clampOffset(scroll: Int, childSize: Int, containerSize: Int, isStart: Boolean): Int {
            // A child that is at least as large as the container is pinned: the start side gets 0
            // and the end side gets containerSize - childSize, which is zero or negative.
            if (childSize >= containerSize) {
                return if (isStart) 0 else containerSize - childSize
            }
            val inWindow = if (isStart) {
                (containerSize - childSize) > scroll
            } else {
                childSize <= scroll
            }

            // Traced with container 100 and child 30. On the start side, scroll 20 returns 20 and
            // scroll 80 returns 50. On the end side, scroll 50 returns 20 and scroll 10 returns
            // 10.
            if (inWindow) {
                if (!isStart) {
                    return scroll - childSize
                }
            } else {
                val insideBefore = if (isStart) {
                    childSize > scroll
                } else {
                    containerSize - childSize <= scroll
                }

                // This branch is reached only when the child is more than half the container. For
                // example, with a child of 60 and scroll 50, the start side returns 40 and the end
                // side returns 0.
                if (insideBefore) {
                    val outsideEdge = if (isStart) containerSize - childSize else 0
                    return outsideEdge
                }

                if (isStart) {
                    return scroll - childSize
                }
            }

            return scroll
        }

        @JvmStatic
        fun Any.logError(msg: String) {
            // The tag comes from the receiver's runtime class, so different callers log under
            // different tags.
            val tag = this.javaClass.simpleName
            Log.e("TesterNT[$tag]", msg)
        }

        @JvmStatic
        fun AdFullScreenCallback.logErrorForAd(msg: String) {
            // The tag uses the interface's class name rather than the receiver's, so every ad
            // callback logs under the same tag.
            val tag = AdFullScreenCallback::class.java.simpleName
            Log.e("TesterNT[$tag]", msg)
        }

        @JvmStatic
        fun logDebug(tag: String, message: String) {
            // Intentionally does nothing.
        }

        /**
         * The lock screens' tap guard: clears FeatureFlags.shouldProceed on a tap and sets it again
         * after 300 ms, so a double tap acts once.
         */
        @JvmStatic
        fun resetFlagDelayed() {
            FeatureFlags.shouldProceed = false
            // Each call posts its own restore, so a second call inside the 300 ms window does not
            // extend it: the earliest pending callback sets the flag back to true.
            Handler(Looper.getMainLooper()).postDelayed({ FeatureFlags.shouldProceed = true }, 300)
        }

        /** The callers' other name for [logDebug]. */
        @JvmStatic
        fun validateLogArgs(tag: String, message: String) = logDebug(tag, message)

        @JvmStatic
        fun trackNotificationOpened(intent: Intent?) {
            intent ?: return
            val category = getNotificationCategory(intent) ?: return
            // Given the checks in getNotificationCategory, these early returns drop the
            // scan_reminder and winback_engagement categories. Only utility_reminder or
            // feature_discovery reach logEvent, and only when no scan-reminder doc id extra is
            // present.
            if (intent.getBooleanExtra("extra_source_engagement", false)) return
            if (intent.action == "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION") return
            if (intent.getBooleanExtra("extra_source_scan_reminder", false)) return
            if (intent.getStringExtra("data_scan_reminder_doc_id") != null) return
            AnalyticsHelper.logEvent("notification_category", category, EventsTree.Companion, "notification_opened")
        }

        @JvmStatic
        fun getNotificationCategory(intent: Intent?): String? {
            intent ?: return null
            // The first matching extra wins, so an intent carrying both the scan and utility
            // reminder flags is reported as scan_reminder.
            return when {
                intent.getBooleanExtra("extra_source_scan_reminder", false) -> "scan_reminder"
                intent.getBooleanExtra("extra_source_utility_reminder", false) -> "utility_reminder"
                intent.getBooleanExtra("extra_source_feature_discovery", false) -> "feature_discovery"
                intent.getBooleanExtra("extra_source_engagement", false) || intent.action == "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION" -> "winback_engagement"
                else -> null
            }
        }

        @JvmStatic
        fun toPlainObject(element: JsonElement): Serializable? {
            // The conversion recurses through objects and arrays. JsonNull becomes null, so map
            // values and list items may be null.
            return when (element) {
                is JsonObject -> {
                    // Being a HashMap, the result does not keep the JSON key order.
                    val map = HashMap<String, Serializable?>()
                    val jsonObject = element.asJsonObject
                    for (key in jsonObject.keySet()) {
                        map[key] = toPlainObject(jsonObject.get(key))
                    }
                    map
                }
                is JsonArray -> {
                    val list = ArrayList<Serializable?>()
                    for (item in element.asJsonArray) {
                        list.add(toPlainObject(item))
                    }
                    list
                }
                is JsonNull -> null
                is JsonPrimitive -> {
                    val primitive = element.asJsonPrimitive
                    when {
                        primitive.isBoolean -> primitive.asBoolean as Serializable
                        // Every number becomes a Double, so 3 comes back as 3.0, and integers
                        // beyond 2^53 lose precision.
                        primitive.isNumber -> primitive.asNumber.toDouble() as Serializable
                        else -> primitive.asString as Serializable
                    }
                }
                else -> element.toString()
            }
        }

        @JvmStatic
        fun UserSource.getSourceName(): String {
            // The mapping uses ordinal, so reordering or inserting UserSource constants changes
            // the names returned. Any ordinal above 3 throws.
            return when (ordinal) {
                0 -> "gallery_import"
                1 -> "camera"
                2 -> "share_intent"
                3 -> "id_card"
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanChain(hostname: String, chain: List<*>): List<*>

    @Throws(IOException::class)
    abstract fun readFrom(input: InputStream): Int

}

/**
 * The signature screen on a stored document's PDF (the favourites screen's sign row; in no file, written from that
 * caller). [lockState] is "protected" for a locked PDF: no extra of the signature screen takes it (guess: unused).
 */
fun openSignDocument(activity: android.app.Activity, filePath: String?, lockState: String?, isExternal: Boolean, folderId: String?) {
    // The page extra is always 0. filePath is put even when null.
    val intent = Intent(activity, com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity::class.java)
        .putExtra("extra_signature_file_path", filePath)
        .putExtra("extra_signature_is_external", isExternal)
        .putExtra("extra_signature_page", 0)
    // folder_id is added only when a folder is given, so the screen sees no extra at all rather
    // than a null value.
    folderId?.let { intent.putExtra("folder_id", it) }
    activity.startActivity(intent)
}
