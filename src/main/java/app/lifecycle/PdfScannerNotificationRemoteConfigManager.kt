/*
 * Turns the JSON string stored under one Firebase Remote Config key into a
 * PdfScannerNotificationRemoteConfig and keeps the latest result in memory for lock-free reads. It
 * has two entry points. At boot, hydrate prefers a SharedPreferences mirror of the last JSON worth
 * keeping. After a fetch, capture prefers Firebase unless Firebase only holds the bundled default.
 * Both take the same lock and end in applyInternal, which parses the JSON, publishes the snapshot
 * and can rewrite the mirror. Parsing is lenient: missing keys take defaults, numbers are clamped,
 * and malformed JSON falls back to the bundled default.
 */
package app.lifecycle

import android.content.Context
import androidx.core.content.edit
import android.util.Log
import androidx.core.math.MathUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

// region Remote Config Manager
object PdfScannerNotificationRemoteConfigManager {

    private const val TAG = "NotificationRemoteConfig"

    /**
     * Holds the trimmed value string and the Firebase value-source constant. capture uses the
     * source to tell a server-fetched value from a default or static one.
     */
    private data class FirebaseSnapshot(
        val raw: String,
        val source: Int
    )

    /** Bundled default config, used when neither the prefs mirror nor Firebase provides one. */
    private val DEFAULT_JSON_RAW = """
        {
          "scan_reminder_notification": {
            "display": true,
            "min_delay": 2,
            "max_delay": 6,
            "delay_unit": "HOURS"
          },
          "winback_notification": {
            "display": true,
            "interval_value": 7,
            "interval_unit": "DAY",
            "max_attempts": 4
          },
          "utility_reminder_notification": {
            "display": true,
            "sentinel_interval_hours": 24,
            "mon_start_hour": 9,
            "mon_end_hour": 18
          },
          "feature_discovery_notification": {
            "display": true,
            "sentinel_interval_hours": 24,
            "sat_start_hour": 11,
            "sat_end_hour": 14,
            "sun_start_hour": 18,
            "sun_end_hour": 20
          }
        }
        """.trimIndent()

    /**
     * Compact re-serialized form of the bundled default. Normalized Firebase values are compared
     * against it, so a difference only in spacing does not make a value look non-default.
     */
    private val DEFAULT_JSON = normalizeJson(DEFAULT_JSON_RAW)

    /**
     * Exact raw text last applied; applyInternal skips reparsing and re-mirroring when the
     * identical string arrives again. The comparison uses the unnormalized text, so a reformatted
     * copy of the same JSON is parsed again.
     */
    @Volatile private var lastRawJson: String? = null

    // AtomicReference: lock-free reads for current(). Writes go through [lock] in capture/hydrate.
    private val currentConfig = AtomicReference(PdfScannerNotificationRemoteConfig())
    /**
     * Guards the whole read-decide-apply sequence in capture and hydrate, so lastRawJson, the
     * mirror and the published config are updated by one caller at a time. Until either function
     * runs, current() returns the constructor defaults.
     */
    private val lock = Any()

    /** Lock-free snapshot of the current config. */
    fun current(): PdfScannerNotificationRemoteConfig = currentConfig.get()

    /**
     * Fetch-side: Firebase is the current source of truth. If Firebase is empty or still the
     * bundled default, keep SharedPreferences mirror from before.
     */
    fun capture(context: Context) {
        val appContext = context.applicationContext
        synchronized(lock) {
            val snap = readFirebaseConfig()
            // An empty value carries no information, and a failed Firebase read also arrives here
            // as an empty string. In that case the boot order of mirror, then Firebase, then
            // bundled default decides instead.
            if (snap.raw.isEmpty()) {
                Log.d(TAG, "capture: Firebase empty, hydrating from prefs if any")
                hydrateInternal(appContext)
                return
            }
            val normalized = normalizeJson(snap.raw)
            // A value equal to the bundled default that did not come from the server, such as
            // source DEFAULT before any successful fetch, must not replace an earlier remote
            // value. A non-blank mirror therefore wins, and it is applied without being rewritten.
            if (normalized == DEFAULT_JSON && snap.source != FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                val prefs = appContext.getSharedPreferences(
                    "prefs_notification_v1",
                    Context.MODE_PRIVATE
                )
                val mirror = prefs.getString("key_notification_remote_config_json", null)
                if (!mirror.isNullOrBlank()) {
                    Log.d(TAG, "capture: Firebase still bundled default, keeping prefs mirror")
                    applyInternal(appContext, mirror, persistMirror = false)
                    return
                }
            }
            val srcName = when (snap.source) {
                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE  -> "REMOTE"
                FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> "DEFAULT"
                FirebaseRemoteConfig.VALUE_SOURCE_STATIC  -> "STATIC"
                else -> "UNKNOWN(${snap.source})"
            }
            Log.d(TAG, "capture: using Firebase ($srcName)")
            // Only content worth keeping is mirrored: anything from the server, or non-default
            // content from a local source. Example: source DEFAULT carrying the bundled JSON with
            // no mirror present is applied but not persisted.
            val shouldPersist = snap.raw.isNotEmpty() &&
                (snap.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE || normalized != DEFAULT_JSON)
            applyInternal(appContext, snap.raw, persistMirror = shouldPersist)
        }
    }

    /**
     * Boot-side: parse in order — SharedPreferences mirror → direct Firebase (non-default) →
     * bundled default. No network work.
     */
    fun hydrate(context: Context) {
        val appContext = context.applicationContext
        synchronized(lock) { hydrateInternal(appContext) }
    }

    private fun hydrateInternal(context: Context) {
        val prefs = context.getSharedPreferences(
            "prefs_notification_v1",
            Context.MODE_PRIVATE
        )
        // The mirror holds the last persisted remote or non-default value, so at boot it outranks
        // whatever Firebase holds locally.
        val mirror = prefs.getString("key_notification_remote_config_json", null)
        if (!mirror.isNullOrBlank()) {
            Log.d(TAG, "hydrate: SharedPreferences mirror")
            applyInternal(context, mirror, persistMirror = false)
            return
        }
        val snap = readFirebaseConfig()
        // Firebase content counts only if it still differs from the bundled default after
        // normalization; in that case it also becomes the first mirror.
        val usable = snap.raw.isNotEmpty() && normalizeJson(snap.raw) != DEFAULT_JSON
        if (usable) {
            Log.d(TAG, "hydrate: Firebase non-default (no mirror yet)")
            applyInternal(context, snap.raw, persistMirror = true)
        } else {
            Log.d(TAG, "hydrate: embedded default JSON")
            // The raw bundled text is applied but not persisted, so a later remote value can still
            // become the mirror.
            applyInternal(context, DEFAULT_JSON_RAW, persistMirror = false)
        }
    }

    /**
     * @param persistMirror Only copy into SharedPreferences when true (REMOTE / non-default).
     *   False for hydrate-from-prefs, Firebase default, or static fallback so we do not overwrite
     *   an earlier remote mirror with bundled defaults.
     */
    private fun applyInternal(context: Context, json: String, persistMirror: Boolean) {
        if (json == lastRawJson) return
        // The snapshot is replaced as a whole object, so a reader of current() sees either the old
        // config or the new one, never a mix of both.
        currentConfig.set(parse(json))
        lastRawJson = json
        if (persistMirror) {
            val prefs = context.getSharedPreferences(
                "prefs_notification_v1",
                Context.MODE_PRIVATE
            )
            // Stores the string exactly as received; on a later boot, hydrate feeds this same text
            // back through applyInternal.
            prefs.edit { putString("key_notification_remote_config_json", json) }
            Log.d(TAG, "mirror persisted (${json.length} chars)")
        }
    }
    /**
     * Any exception from the Firebase SDK is caught and reported as an empty value with source
     * STATIC, which both capture and hydrateInternal treat as absent.
     */
    private fun readFirebaseConfig(): FirebaseSnapshot = runCatching {
        val value = FirebaseRemoteConfig.getInstance().getValue("pdf_scanner_notification_config")
        FirebaseSnapshot(raw = value.asString().trim(), source = value.source)
    }.getOrElse {
        Log.d(TAG, "Firebase read failed: ${it.message}")
        FirebaseSnapshot(raw = "", source = FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
    }


    /**
     * Re-serializes through JSONObject so spacing and line breaks do not affect comparisons; for
     * example, a spaced-out object with key a and value 1 comes back with no spaces. Text that is
     * not a JSON object is returned trimmed and otherwise unchanged.
     */
    private fun normalizeJson(raw: String): String =
        runCatching { JSONObject(raw.trim()).toString() }.getOrDefault(raw.trim())

    // region Parsers
    private fun parse(json: String): PdfScannerNotificationRemoteConfig {
        // Blank input is parsed as the bundled default.
        val effectiveJson = json.trim().ifEmpty { DEFAULT_JSON_RAW }
        return runCatching {
            val root = JSONObject(effectiveJson)
            val scanObj = parseScanReminder(root.optJSONObject("scan_reminder_notification"))
            val winbackObj = parseWinback(root.optJSONObject("winback_notification"))
            val utilityObj = root.optJSONObject("utility_reminder_notification")?.let {
                // The Monday window keeps the start in 0..23 and the end in start+1..24, so it
                // always spans at least one hour; for example, start 22 with end 5 gives 22..23.
                // Missing keys default to 9 and 10, and a missing interval to 16 hours, with a
                // floor of 1.
                val startHour = MathUtils.clamp(it.optInt("mon_start_hour", 9), 0, 23)
                val endHour = MathUtils.clamp(it.optInt("mon_end_hour", 10), startHour + 1, 24)
                val enabled = it.optBoolean("display", true)
                val intervalHrs = it.optLong("sentinel_interval_hours", 16L).let { v -> if (v < 1L) 1L else v }
                ActivityNavUtils(startHour, endHour, intervalHrs, enabled)
            } ?: ActivityNavUtils()
            val featureDiscoveryObj = parseFeatureDiscovery(root.optJSONObject("feature_discovery_notification"))
            PdfScannerNotificationRemoteConfig(
                scanReminder = scanObj,
                winback = winbackObj,
                utilityReminder = utilityObj,
                featureDiscovery = featureDiscoveryObj
            )
        }.getOrElse { e ->
            Log.d(TAG, "parse failed: ${e.message}")
            // If parsing the bundled text itself fails, the result is the constructor defaults.
            // Any other failure retries once with the bundled text, and a failure there takes the
            // first branch, so recursion stops after one retry.
            if (effectiveJson == DEFAULT_JSON_RAW) PdfScannerNotificationRemoteConfig()
            else parse(DEFAULT_JSON_RAW)
        }
    }

    private fun parseFeatureDiscovery(config: JSONObject?): CameraCallback {
        val callbackDefaults = CameraCallback()
        if (config == null) return callbackDefaults

        // Each day uses the same clamping as the Monday window; for example, sat_start_hour 30
        // becomes 23, which then forces the end to 24. Keys missing from a present object fall
        // back to 13..14 and 15..16, not to the bundled JSON values.
        val satStart = MathUtils.clamp(
            config.optInt("sat_start_hour", 13),
            0,
            23
        )
        val satEnd = MathUtils.clamp(
            config.optInt("sat_end_hour", 14),
            satStart + 1,
            24
        )
        val sunStart = MathUtils.clamp(
            config.optInt("sun_start_hour", 15),
            0,
            23
        )
        val sunEnd = MathUtils.clamp(
            config.optInt("sun_end_hour", 16),
            sunStart + 1,
            24
        )
        val enabled = config.optBoolean("display", true)
        // An interval below one hour, including zero or a negative value, is raised to 1.
        val sentinelHours = config.optLong("sentinel_interval_hours", 16L).let {
            if (it < 1L) 1L else it
        }

        return CameraCallback(
            enabled = enabled,
            interval = sentinelHours,
            satStartHour = satStart,
            satEndHour = satEnd,
            sunStartHour = sunStart,
            sunEndHour = sunEnd
        )
    }

    private fun parseScanReminder(config: JSONObject?): ScanReminderNotificationRemoteConfig {
        val defaults = ScanReminderNotificationRemoteConfig()
        if (config == null) return defaults

        // min_delay takes precedence over min_delay_hours, and a present key with a non-numeric
        // value yields 1. Negative delays become 0.
        var minDelay = when {
            config.has("min_delay")       -> config.optLong("min_delay", 1L)
            config.has("min_delay_hours")  -> config.optLong("min_delay_hours", 1L)
            else                           -> defaults.minDelay
        }.let { if (it < 0L) 0L else it }

        // maxDelay is raised to minDelay when it is smaller, so min 5 with max 3 gives 5..5 and
        // min never exceeds max.
        val maxDelay = (when {
            config.has("max_delay")       -> config.optLong("max_delay", 2L)
            config.has("max_delay_hours") -> config.optLong("max_delay_hours", 2L)
            else                          -> defaults.maxDelay
        }).let { if (it < minDelay) minDelay else it }

        val display   = config.optBoolean("display", defaults.display)
        // For a missing key, optString returns an empty string, which parseTimeUnit maps to the
        // default unit, MINUTES.
        val delayUnit = parseTimeUnit(config.optString("delay_unit"), defaults.delayUnit)

        return ScanReminderNotificationRemoteConfig(
            display   = display,
            minDelay  = minDelay,
            maxDelay  = maxDelay,
            delayUnit = delayUnit
        )
    }

    private fun parseWinback(config: JSONObject?): WinbackNotificationRemoteConfig {
        val defaults = WinbackNotificationRemoteConfig()
        if (config == null) return defaults

        val display       = config.optBoolean("display", defaults.display)
        // The interval and the attempt count are both floored at 1, so interval_value 0 or
        // max_attempts -2 each become 1.
        val intervalValue = config.optLong("interval_value", defaults.intervalValue)
            .let { if (it < 1L) 1L else it }
        val intervalUnit  = parseTimeUnit(config.optString("interval_unit"), defaults.intervalUnit)
        val maxAttempts   = config.optInt("max_attempts", defaults.maxAttempts)
            .let { if (it < 1) 1 else it }

        return WinbackNotificationRemoteConfig(
            display       = display,
            intervalValue = intervalValue,
            intervalUnit  = intervalUnit,
            maxAttempts   = maxAttempts
        )
    }

    /**
     * Matching ignores case and surrounding spaces, so " days " maps to DAYS. Names outside the
     * listed singular, plural and short forms are logged and replaced by the default.
     */
    private fun parseTimeUnit(raw: String?, default: TimeUnit): TimeUnit =
        when (raw?.trim()?.uppercase()) {
            "HOUR", "HR", "HOURS", "HRS"       -> TimeUnit.HOURS
            "DAY", "DAYS"                      -> TimeUnit.DAYS
            "MINUTE", "MIN", "MINUTES"         -> TimeUnit.MINUTES
            "SECOND", "SEC", "SECONDS", "SECS" -> TimeUnit.SECONDS
            null, ""                           -> default
            else -> {
                Log.d(TAG, "Unknown delay_unit '$raw', using $default")
                default
            }
        }
    // endregion
}
// endregion
