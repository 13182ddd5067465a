/*
 * Gathers device facts, the chosen issues, the message and the images into one JSON object and
 * posts it asynchronously to a feedback endpoint. execute first resolves the endpoint from remote
 * config, falling back to a system-property default, then builds an OkHttp client, a
 * device-details text block and a UTC timestamp before enqueuing the POST. Nothing is returned,
 * and the outcome reaches a ToolbarBinding callback built from the activity and the message.
 */
package app.feedback2

import android.content.Context
import app.ads2.ToolbarBinding
import app.pdf3.DeviceInfoSupplier
import app.utils.AndroidUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import com.hm.admanagerx.isNetworkAvailable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the inputs for one submission; each execute call builds a new client, timestamp and
 * request.
 */
class FeedbackSubmitCoroutine(
    private val context: Context,
    private val issues: LinkedHashSet<String>,
    private val message: String,
    private val images: JSONArray,
    private val activity: FeedbackActivity
) {
    fun execute() {
        // Default feedback endpoint, overridden by remote config
        val defaultGsUrl = System.getProperty("feedback.url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec") // a setting points it at another host

        // Any exception thrown while reading remote config falls back to the default URL.
        val editor = try {
            FirebaseRemoteConfig.getInstance().getString("feedback_base_url") ?: defaultGsUrl
        } catch (e: Exception) {
            defaultGsUrl
        }

        // Connecting may take up to 30 seconds, and sending or reading the body up to 60 seconds
        // each, which leaves room for large image arrays.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        val manufacturer = android.os.Build.MANUFACTURER
        val model = android.os.Build.MODEL
        val osVersion = android.os.Build.VERSION.RELEASE
        val total = AndroidUtils.invokeOrEmpty(DeviceInfoSupplier(context, 0))
        // The second values are the used storage and the used RAM (kinds 2 and 1).
        val free = AndroidUtils.invokeOrEmpty(DeviceInfoSupplier(context, 2))
        val totalRam = AndroidUtils.invokeOrEmpty(DeviceInfoSupplier(context, 4))
        val freeRam = AndroidUtils.invokeOrEmpty(DeviceInfoSupplier(context, 1))
        val resolution = AndroidUtils.invokeOrEmpty(DeviceInfoSupplier(context, 5))
        val dpi = AndroidUtils.invokeOrEmpty(DeviceInfoSupplier(context, 3))

        // Builds five newline-separated lines with no trailing newline; the storage and RAM lines
        // show the two readings as "first / second".
        val deviceDetails = buildString {
            append("$manufacturer $model ($osVersion)\n")
            append("Storage: $total / $free\n")
            append("RAM: $totalRam / $freeRam\n")
            append("Screen: $resolution\n")
            append("DPI: $dpi")
        }

        // The zone must be UTC because the pattern prints a literal Z; with the device zone, the
        // suffix would mislabel local time.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        val jsonObject = JSONObject().apply {
            put("submitted_at", dateFormat.format(Date()))
            put("device_details", deviceDetails)
            // The version is a fixed literal and is not read from the installed package.
            put("app_version", "6.3.9")
            // Network state is sent as the integer 1 or 0, not as a boolean.
            put("network_status", if (context.isNetworkAvailable()) 1 else 0)
            // Only the language code is sent, so the region part of the locale is dropped.
            put("locale", Locale.getDefault().language)
            // The LinkedHashSet keeps insertion order and holds no duplicates, so the JSON array
            // lists each issue once, in the order it was added.
            put("issues", JSONArray(issues.toList()))
            put("message", message)
            put("images", images)
        }

        val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        // A blank remote config value, for which Firebase returns an empty string, falls back to
        // the default URL here.
        val request = Request.Builder()
            .url(editor.ifEmpty { defaultGsUrl })
            .post(requestBody)
            .build()

        // enqueue returns at once; OkHttp later calls the callback on a background thread, with
        // kind 6, the activity and the message.
        client.newCall(request).enqueue(
            ToolbarBinding(
                6, activity, message
            )
        )
    }
}
