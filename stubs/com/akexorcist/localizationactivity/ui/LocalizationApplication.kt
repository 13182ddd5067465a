// Stand-in for the akexorcist LocalizationActivity library (not served): an Application that applies the
// stored language, or the one getDefaultLanguage gives, to the process.
package com.akexorcist.localizationactivity.ui

import android.app.Application
import android.content.Context
import com.akexorcist.localizationactivity.core.LanguageSetting
import java.util.Locale

abstract class LocalizationApplication : Application() {
    abstract fun getDefaultLanguage(context: Context): Locale

    override fun attachBaseContext(base: Context) {
        val locale = LanguageSetting.getLanguage(base) ?: getDefaultLanguage(base)
        super.attachBaseContext(LanguageSetting.wrap(base, locale))
    }
}
