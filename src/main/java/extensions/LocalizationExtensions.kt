package extensions

import android.app.Activity
import android.content.res.Configuration
import com.akexorcist.localizationactivity.core.LanguageSetting

/**
 * Applies the language the user chose (kept by LanguageSetting) to this screen's resources, so
 * texts set from code follow it; with [recreate] the screen is rebuilt in that language.
 */
@Suppress("DEPRECATION")
fun Activity.changeLacalization(recreate: Boolean) {
    val locale = LanguageSetting.getLanguage(this) ?: return
    val config = Configuration(resources.configuration)
    config.setLocale(locale)
    resources.updateConfiguration(config, resources.displayMetrics)
    if (recreate) recreate()
}

/** The paywalls' name for ViewUtils.setSafeOnClickListener. */
fun android.view.View.clearClickWithDebounce(action: () -> Unit) = app.util8.ViewUtils.setSafeOnClickListener(this, action)
