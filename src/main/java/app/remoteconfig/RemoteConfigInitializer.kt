/*
 * Builds the default FirebaseRemoteConfig instance with a minimum fetch interval of 24 hours and
 * an in-code default for every key in the map below, so lookups of those keys return a defined
 * value before any fetched value has been activated. The single method writes the shared
 * fetchIntervalSeconds field and then reads it back into the settings, so that field holds 1 only
 * until the first call. The settings and the defaults are each applied through a Task that is not
 * awaited. Nothing here fetches or activates remote values.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.hm.admanagerx.utility.InAppUpdateEnum
import java.util.concurrent.TimeUnit

/**
 * A Kotlin object, so there is one instance per process and every caller shares
 * fetchIntervalSeconds.
 */
object RemoteConfigInitializer {

    /**
     * Public and mutable. It starts at 1 and becomes 86,400 (24 × 3,600 seconds) on the first
     * createRemoteConfig call, and any value written from outside is overwritten on the next call.
     */
    var fetchIntervalSeconds: Long = 1



    /**
     * Can be called more than once, and each call gets the default-app instance again and
     * re-applies the same settings and defaults to it.
     */
    fun createRemoteConfig(): FirebaseRemoteConfig {
        // Set before the builder reads it, so the settings always carry 86,400 seconds, and a
        // fetch made less than a day after the last successful one is served from the cache.
        fetchIntervalSeconds = TimeUnit.HOURS.toSeconds(24)

        // The instance for the default Firebase app, which must already be initialised or this
        // call throws.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Only the minimum fetch interval is set here, and the other settings keep the builder's
        // defaults.
        val configSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                .build()
        // Returns a Task that is not awaited, so the returned instance may be used before these
        // settings take effect.
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Each entry is the value returned for its key until a fetched value for that key is
        // activated. Values are Boolean, Long, Int or String, and Remote Config reads them back
        // through typed getters such as getBoolean, getLong and getString, so an Int like
        // home_type_ad comes back through getLong. The JSON strings are stored only as text, and
        // nothing here parses them. A Kotlin "\\n" reaches the JSON text as backslash-n, so "A New
        // Update\\nIs Available" decodes to two lines. new_feature_visibility is trimIndent-ed,
        // while pdf_scanner_notification_config keeps its leading newline and spaces, which JSON
        // treats as whitespace.
        val defaults: HashMap<String, Any> = hashMapOf(

            "reading_native_pdfscanner" to true,

            "tools_native_open_with" to false,

            "show_open_with_reading_banner" to true,

            "main_native_interval" to 15L,

            "russian_region_scanner_new" to "{\"region_info\":{\"region\": \"en\"}}",

            "pdfscanner_inapp_update_content" to "{\n" +
                    "    \"versionCode\": \"96\",\n" +
                    "    \"versionName\": \"5.0.44\",\n" +
                    "    \"headLine\": {\n" +
                    "        \"en\": \"Our latest version has earned 5-Star reviews \\nfrom many happy users! \\uD83D\\uDD25\"\n" +
                    "    },\n" +
                    "    \"whatsNew\": {\n" +
                    "        \"en\": [\n" +
                    "            \"Enhanced Live Edge Detection\",\n" +
                    "            \"OCR Text Extraction & Translation\",\n" +
                    "            \"Optimized Reading for Large PDF Files\",\n" +
                    "            \"Redesigned for better UX\"\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}\n",

            "pdfscanner_inapp_update_splash_content" to "{\n" +
                    "    \"versionCode\": \"96\",\n" +
                    "    \"versionName\": \"6.1.24\",\n" +
                    "    \"headLine\": {\n" +
                    "        \"en\": \"A New Update\\nIs Available\"\n" +
                    "    },\n" +
                    "    \"subTitle\": {\n" +
                    "        \"en\": \"Loved by Millions of users — install in seconds and meet the new version.\"\n" +
                    "    },\n" +
                    "    \"whatsNew\": {\n" +
                    "        \"en\": [\n" +
                    "            \"Enhanced Live Edge Detection\",\n" +
                    "            \"OCR Text Extraction & Translation\",\n" +
                    "            \"Optimized Reading for Large PDFs\",\n" +
                    "            \"Redesigned for better UX\"\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}\n",

            "inapp_update_type" to InAppUpdateEnum.NORMAL.type,

            "splash_subscription_type" to 0,

            "show_home_native" to true,

            "show_camera_gallery_inter" to false,

            "show_inter_at_pdf_back" to true,

            "show_pdf_created" to true,

            "show_tools_process_completed_native" to false,

            "show_tools_process_completed_inter" to false,

            "show_language_native" to false,

            "show_language_screen" to true,

            "show_camera_native" to false,

            "splash_inter_first_install_show" to true,

            "splash_inter_return_user_show" to true,

            "home_type_ad" to 1,

            "splash_ad_handle_first" to "INTER",

            "splash_ad_handle_second" to "INTER",

            "pay_wall_screen_handle" to "DELAYED_24H",

            "discounted_paywall_enabled" to true,

            "language_after_paywall_enabled" to true,

            "show_language_inter" to false,

            "show_exit_native" to false,

            "show_resume_app_open" to true,

            "show_gallery_media_banner" to false,

            "show_tools_screen_native" to false,

            "show_favorites_native" to false,

            "show_search_banner" to false,

            "show_file_open_inter" to 0,

            "viewer_screen_ad_handle" to "{\n" +
                    "   \"ad_details\":{\n" +
                    "      \"type\":\"banner\",\n" +
                    "      \"status\":\"on\",\n" +
                    "      \"position\":\"top\",\n" +
                    "      \"refresh_time\":\"15\"\n" +
                    "   }\n" +
                    "}",

            "show_internal_viewer_back_inter" to true,

            "show_intent_viewer_splash_inter" to true,

            "show_intent_viewer_back_inter" to true,

            "intent_viewer_handle" to "{\n" +
                    "   \"ad_details\":{\n" +
                    "      \"type\":\"banner\",\n" +
                    "      \"status\":\"on\",\n" +
                    "      \"position\":\"top\",\n" +
                    "      \"refresh_time\":\"15\"\n" +
                    "   }\n" +
                    "}",

            "intent_home_handle" to "{\n" +
                    "   \"ad_details\":{\n" +
                    "      \"type\":\"banner\",\n" +
                    "      \"status\":\"on\",\n" +
                    "      \"position\":\"top\",\n" +
                    "      \"refresh_time\":\"15\"\n" +
                    "   }\n" +
                    "}",

            "show_ocr_reward_ad" to true,

            "ocr_ad_experiment" to 1,

            "quality_ad_experiment" to 0,

            "ocr_fallback_ad" to true,

            "quality_fallback_ad" to true,

            "ocr_manual_ad" to true,

            "splash_experiment_region" to "global",

            "splash_experiment_variant" to 0,

            "ocr_manual_ad_count" to 0,

            "intent_viewer_inter_count" to 0,

            "chabi_vision_api_key" to "",

            "show_feature_suggestion_popup_thresholds" to "{\n" +
                    "    \"scan\": 3,\n" +
                    "    \"ocr\": 2,\n" +
                    "    \"intent\": 2\n" +
                    "}",

            "ocr_visibility_config" to "{\n" +
                    "  \"homeOcr\": {\n" +
                    "    \"isShowBanner\": true,\n" +
                    "    \"visibilityMode\": 2,\n" +
                    "    \"visibilityCounter\": 2\n" +
                    "  },\n" +
                    "  \"readerOcr\": {\n" +
                    "    \"isShowBanner\": true,\n" +
                    "    \"visibilityMode\": 2,\n" +
                    "    \"visibilityCounter\": 2\n" +
                    "  },\n" +
                    "  \"onPdfSuccessOcr\": {\n" +
                    "    \"isShowBanner\": true,\n" +
                    "    \"visibilityMode\": 2,\n" +
                    "    \"visibilityCounter\": 2\n" +
                    "  }\n" +
                    "}",

            "pdf_scanner_notification_config" to """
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
"""

            ,
            "new_feature_visibility" to """
{
  "mode": -2,
  "transitionTimeSec": 5,
  "arrangement": [
    "sign",
    "id_card",
    "folder_management",
    "watermark",
    "compress_pdf"
  ]
}
""".trimIndent()

        )

        // Also returns an unawaited Task. Once a remote value for the same key is fetched and
        // activated, it takes precedence over the default.
        remoteConfig.setDefaultsAsync(defaults)

        // Returned without waiting for either Task, so callers may read it while the settings and
        // defaults are still being applied.
        return remoteConfig

    }


}
