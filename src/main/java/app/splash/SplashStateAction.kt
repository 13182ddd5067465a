/*
 * Implements several one-argument splash callbacks chosen by kind: a state reducer, remote-config
 * readers for string, boolean and int values, a service-start hook, an offerings-error handler and
 * navigation to docs. The three readers all fetch the raw text through
 * getRemoteConfig().getLegacyValue and differ only in how they parse it. Each branch first casts
 * param1 to the type it expects, so a mismatched argument throws ClassCastException.
 */
package app.splash

import android.app.Activity
import android.util.Log
import androidx.preference.PreferenceManager
import app.docs.util.startDocsActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.hm.admanagerx.RemoteConfigHelper
import com.revenuecat.purchases.PurchasesError

class SplashStateAction(
    private val activity: SplashActivity,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(param1: Any?): Any? {
        return when (kind) {
            0 -> {
                param1 as SplashUiState
                // Kind 0 is a reducer that copies the state with showFirstSessionAd read from
                // default preferences, which defaults to true when the key is unset.
                param1.copy(showFirstSessionAd = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_first_session_ad", true))
            }
            1 -> {
                param1 as Boolean
                activity.initializeServices()
                Unit
            }
            2 -> {
                param1 as String
                // Kind 2 returns the raw value, or null when the key is absent. Only a value of at
                // least two characters that starts and ends with a double quote is changed.
                var fetchString: String? = activity.getRemoteConfig().getLegacyValue(param1)
                if (fetchString != null) {
                    // Quoted values are unwrapped and unescaped
                    if (fetchString.length >= 2 && fetchString.startsWith("\"", false) && fetchString.endsWith("\"", false)) {
                        fetchString = fetchString.substring(1, fetchString.length - 1)
                        // Escaped quotes are replaced before escaped backslashes. For example, the
                        // six characters "a\"b" become a\"b after trimming and a"b after the
                        // replace.
                        fetchString = fetchString.replace("\\\"", "\"").replace("\\\\", "\\")
                    }
                }
                fetchString
            }
            3 -> {
                param1 as String
                val fetchString: String? = activity.getRemoteConfig().getLegacyValue(param1)
                // Kind 3 accepts true or false in any letter case, and exactly "1" or "0".
                // Anything else, such as "yes" or " true", and a missing key all give null.
                var booleanValue: Boolean? = null
                if (fetchString != null) {
                    if (fetchString.equals("true", ignoreCase = true)) {
                        booleanValue = true
                    } else if (fetchString.equals("false", ignoreCase = true)) {
                        booleanValue = false
                    } else if (fetchString == "1") {
                        booleanValue = true
                    } else if (fetchString == "0") {
                        booleanValue = false
                    }
                }
                booleanValue
            }
            4 -> {
                param1 as String
                val i = activity.getRemoteConfig().getLegacyValue(param1)
                // Kind 4 yields null for a missing key or for text that is not a valid Int, such
                // as "12a" or a number beyond Int range.
                if (i == null) null else i.toIntOrNull()
            }
            5 -> {
                param1 as Activity
                val usePreference = RemoteConfigHelper.isRussianRegionScanner()
                // Kind 5 stores the region flag in preferences, launches
                // ResolveFirstOpenExperiment in the view model's scope, and then starts the
                // lifecycle helper.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_russian", usePreference).apply()
                val viewModel = activity.getAdManager()
                viewModel.viewModelScope.launch {
                    viewModel.onAction(ResolveFirstOpenExperiment.INSTANCE)
                }
                activity.lifecycleHelper.start()
                Unit
            }
            6 -> {
                param1 as PurchasesError
                Log.e("revenueCatCheck", "Splash -> getOfferings error: " + param1.message)
                // The paywall flag reset and the continuation run on the UI thread, so this
                // handler can be invoked from any thread.
                activity.runOnUiThread {
                    activity.paywallInFlight = false
                    activity.continueAfterPaywall()
                }
            }
            else -> {
                param1 as Activity
                // Any kind not listed, including 7, opens the docs activity with a fixed source
                // label.
                activity.startDocsActivity("splash screen")
                Unit
            }
        }
    }
}
