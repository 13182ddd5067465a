// Stand-in for the akexorcist LocalizationActivity library (not served): an AppCompatActivity whose
// resources use the language stored by LanguageSetting (else the process default).
package com.akexorcist.localizationactivity.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.akexorcist.localizationactivity.core.LanguageSetting
import java.util.Locale

open class LocalizationActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val locale = LanguageSetting.getLanguage(newBase) ?: Locale.getDefault()
        super.attachBaseContext(LanguageSetting.wrap(newBase, locale))
    }
}
