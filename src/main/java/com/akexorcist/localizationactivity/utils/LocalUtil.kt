package com.akexorcist.localizationactivity.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

/**
 * Position in this array is the language index used by getIndex and setAppLanguageFromAct, so
 * reordering entries must be mirrored in both.
 */
var appLanguages = arrayOf(
    "English",
    "Arabic (العربية)",
    "Bengali (বাংলা)",
    "Chinese Simplified (简体中文)",
    "Chinese Traditional (中國傳統的)",
    "French (Français)",
    "German (Deutsch)",
    "Danish (Dansk)",
    "Japanese (日本語)",
    "Norwegian (Norsk)",
    "Polish (Polskie)",
    "Romanian (Română)",
    "Hindi (हिंदी)",
    "Indonesian (Bahasa Indonesia)",
    "Italian (Italiano)",
    "Malay (Melayu)",
    "Dutch (Nederlands)",
    "Russian (русский)",
    "Korean (한국어)",
    "Spanish (Español)",
    "Turkish (Türkçe)",
    "Ukrainian (Українська)",
    "Portuguese (Português)",
    "Thai (ไทย)",
    "Persian (فارسی)",
    "Vietnamese (Tiếng Việt)",
    "Hebrew (עברית)",
    "Greek (Ελληνικά)",
    "Uzbek (O‘zbek)",
    "Hungarian (Magyar)",
    "Slovak (Slovenčina)"
)

/**
 * "zh" appears twice, so a code alone cannot tell Simplified from Traditional Chinese.
 */
val appLanguageCodes = arrayOf(
    "en",   // English
    "ar",   // Arabic
    "bn",   // Bengali
    "zh",   // Chinese Simplified
    "zh",   // Chinese Traditional
    "fr",   // French
    "de",   // German
    "da",   // Danish
    "ja",   // Japanese
    "no",   // Norwegian
    "pl",   // Polish
    "ro",   // Romanian
    "hi",   // Hindi
    "id",   // Indonesian
    "it",   // Italian
    "ms",   // Malay
    "nl",   // Dutch
    "ru",   // Russian
    "ko",   // Korean
    "es",   // Spanish
    "tr",   // Turkish
    "uk",   // Ukrainian
    "pt",   // Portuguese
    "th",   // Thai
    "fa",   // Persian
    "vi",   // Vietnamese
    "iw",   // Hebrew (old code)
    "el",   // Greek
    "uz",   // Uzbek
    "hu",   // Hungarian
    "sk",    // Slovak
    "in", // Indonesian (old code)
    "he"  // Hebrew (new code)
)



/**
 * Maps a locale to its position in appLanguages. Any language not listed, "en" included, gives 0.
 */
fun Locale.getIndex(): Int = try {
    // Only the language is matched, except for Chinese. "zh-TW" gives 4, and any other "zh" tag,
    // such as "zh-CN" or plain "zh", gives 3.
    when (this.language) {
        "ar" -> 1  // Arabic
        "bn" -> 2  // Bengali
        "zh" -> if (this.toLanguageTag() == "zh-TW") 4 else 3 // Chinese Traditional or Simplified
        "fr" -> 5  // French
        "de" -> 6  // German
        "da" -> 7  // Danish
        "ja" -> 8  // Japanese
        "no" -> 9  // Norwegian
        "pl" -> 10 // Polish
        "ro" -> 11 // Romanian
        "hi" -> 12 // Hindi
        "in" -> 13 // Indonesian (old code)
        "it" -> 14 // Italian
        "ms" -> 15 // Malay
        "nl" -> 16 // Dutch
        "ru" -> 17 // Russian
        "ko" -> 18 // Korean
        "es" -> 19 // Spanish
        "tr" -> 20 // Turkish
        "uk" -> 21 // Ukrainian
        "pt" -> 22 // Portuguese
        "th" -> 23 // Thai
        "fa" -> 24 // Persian
        "vi" -> 25 // Vietnamese
        "iw" -> 26 // Hebrew (old code)
        "el" -> 27 // Greek
        "uz" -> 28 // Uzbek
        "hu" -> 29 // Hungarian
        "sk" -> 30 // Slovak
        else -> 0  // Default: English
    }
} catch (e: Exception) {
    // Any exception from reading the locale also falls back to English.
    0  // Default fallback
}

/**
 * Sends one analytics event per language choice. Old and new codes for Hebrew and Indonesian log
 * the same event name.
 */
fun logLanguageSelectionEvent(context: Context, locale: Locale) {
    val eventName = when (locale.language) {
        "ar" -> "app_language_arabic"
        "bn" -> "app_language_bengali"
        "da" -> "app_language_danish"
        "de" -> "app_language_german"
        "el" -> "app_language_greek"
        "en" -> "app_language_english"
        "es" -> "app_language_spanish"
        "fa" -> "app_language_persian"
        "fr" -> "app_language_french"
        "he", "iw" -> "app_language_hebrew"
        "hi" -> "app_language_hindi"
        "hu" -> "app_language_hungarian"
        "id", "in" -> "app_language_indonesian"
        "it" -> "app_language_italian"
        "ja" -> "app_language_japanese"
        "ko" -> "app_language_korean"
        "ms" -> "app_language_malay"
        "nl" -> "app_language_dutch"
        "no" -> "app_language_norwegian"
        "pl" -> "app_language_polish"
        "pt" -> "app_language_portuguese"
        "ro" -> "app_language_romanian"
        "ru" -> "app_language_russian"
        "sk" -> "app_language_slovak"
        "th" -> "app_language_thai"
        "tr" -> "app_language_turkish"
        "uk" -> "app_language_ukrainian"
        "uz" -> "app_language_uzbek"
        "vi" -> "app_language_vietnamese"
        "zh" -> {
            // Locale equality also compares country, script and variant, so only a locale equal to
            // zh_TW logs as Traditional. Every other "zh" locale logs as Simplified.
            if (locale == Locale.TRADITIONAL_CHINESE) {
                "app_language_chinese_traditional"
            } else {
                "app_language_chinese_simplified"
            }
        }
        else -> ""
    }

    // An unlisted language leaves the name empty, so no event is sent and only an error is logged.
    if (eventName.isNotEmpty()) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null)
    } else {
        Log.e("waq", "No valid event name for locale: ${locale.language}")
    }
}


/**
 * Reverse of getIndex. An index outside 0..30 falls back to English.
 */
fun Activity.setAppLanguageFromAct(index: Int) {
    val locale = when (index) {
        0 -> Locale("en")                  // English
        1 -> Locale("ar")                  // Arabic
        2 -> Locale("bn")                  // Bengali
        3 -> Locale.SIMPLIFIED_CHINESE     // Chinese (Simplified)
        4 -> Locale.TRADITIONAL_CHINESE    // Chinese (Traditional)
        5 -> Locale("fr")                  // French
        6 -> Locale("de")                  // German
        7 -> Locale("da")                  // Danish
        8 -> Locale("ja")                  // Japanese
        9 -> Locale("no")                  // Norwegian
        10 -> Locale("pl")                  // Polish
        11 -> Locale("ro")                  // Romanian
        12 -> Locale("hi")                  // Hindi
        // This is the only entry built with a country besides the two Chinese constants.
        13 -> Locale("id", "ID")            // Indonesian
        14 -> Locale("it")                  // Italian
        15 -> Locale("ms")                  // Malay
        16 -> Locale("nl")                  // Dutch
        17 -> Locale("ru")                  // Russian
        18 -> Locale("ko")                  // Korean
        19 -> Locale("es")                  // Spanish
        20 -> Locale("tr")                  // Turkish
        21 -> Locale("uk")                  // Ukrainian
        22 -> Locale("pt")                  // Portuguese
        23 -> Locale("th")                  // Thai
        24 -> Locale("fa")                  // Persian
        25 -> Locale("vi")                  // Vietnamese
        26 -> Locale("iw")                  // Hebrew
        27 -> Locale("el")                  // Greek
        28 -> Locale("uz")                  // Uzbek
        29 -> Locale("hu")                  // Hungarian
        30 -> Locale("sk")                  // Slovak
        else -> Locale("en")                // Default: English
    }
    // Add analytics event for language change
    logLanguageSelectionEvent(this, locale)
    // The analytics event is logged before the locale is applied.
    LanguageSetting.setLanguage(this, locale)
}
