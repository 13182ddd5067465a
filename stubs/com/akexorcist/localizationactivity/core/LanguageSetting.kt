// Stand-in for the akexorcist LocalizationActivity library (not served by any registry): keeps the
// language the user chose in the app's preferences and applies it to contexts. Written from its callers.
package com.akexorcist.localizationactivity.core

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LanguageSetting {
    private const val PREFS = "localization_activity"
    private const val KEY = "language"

    /** The stored language, or null while none was chosen. */
    fun getLanguage(context: Context): Locale? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?.let { Locale.forLanguageTag(it) }

    /** Stores [locale] and makes it the process default; screens opened from now on use it. */
    fun setLanguage(context: Context, locale: Locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY, locale.toLanguageTag()).apply()
        Locale.setDefault(locale)
        val res = context.applicationContext.resources
        val config = Configuration(res.configuration).apply { setLocale(locale) }
        @Suppress("DEPRECATION")
        res.updateConfiguration(config, res.displayMetrics)
    }

    /** A context whose resources use [locale]. */
    fun wrap(base: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration).apply { setLocale(locale) }
        return base.createConfigurationContext(config)
    }
}
