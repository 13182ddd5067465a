/*
 * Acts as a single-argument callback, with the kind fixed at construction deciding what happens to
 * the value it receives. Kind 0 ignores the value and launches a paywall intent built from
 * remote-config RevenueCat data. Kind 1 also ignores it: it stores the Russian-region flag in
 * default preferences, then starts either AdsManagerX initialisation or the consent flow, each
 * ending in a ToolsActivityCallback. Kind 2 starts the value as an Intent, and any other kind
 * passes it as a Boolean to openResultScreen.
 */
package app.pdfintent

import app.pdf3.createPaywallIntent
import android.content.Intent
import androidx.preference.PreferenceManager
import app.billing.remoteconfig.RemoteConfigManager
import app.logging.Logger3
import com.hm.admanagerx.RemoteConfigHelper
import org.koin.android.ext.android.get
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isRussianUser
import com.hm.admanagerx.utility.AdsConsent

class ToolsStartCallback(val activity: ToolsActivity, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val pdfIntent = createPaywallIntent(
                    activity,
                    RevenueCatControlModel().fetchRevenueCatControlData(activity.get<RemoteConfigManager>().revenueCatPaywall.mainRevenueCatPaywall)
                )
                // The paywall is launched through merge_pdf_launcher, so its result goes to
                // whatever callback that launcher was registered with.
                activity.merge_pdf_launcher.launch(pdfIntent)
            }

            1 -> {
                val isRussianUser = RemoteConfigHelper.isRussianRegionScanner()
                val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                // apply() writes asynchronously, so the stored flag may not be on disk yet when
                // the branch below runs.
                preferences.edit().putBoolean("is_russian", isRussianUser).apply()
                Logger3.logger.d("remote config value fetched")
                if (isRussianUser) {
                    Logger3.logger.d("country is russia, initializing yandex ads")
                    val application = activity.application as MyApplication
                    val callBack = ToolsActivityCallback(activity, 12)
                    // The third argument comes from application.isRussianUser(), not from the
                    // remote-config value read above. Completion runs ToolsActivityCallback code
                    // 12 here and code 13 on the consent path.
                    AdsManagerX.init(
                        application,
                        true,
                        application.isRussianUser(),
                        callBack
                    )

                } else {
                    Logger3.logger.d("country is not russia, initializing consent form")
                    AdsConsent.consentProcessing(
                        activity,
                        { ToolsActivityCallback(activity, 13).invoke() },
                        isSplash = false,
                    )
                }
            }

            2 -> {
                // value must be an Intent or null; any other type makes the cast throw
                // ClassCastException.
                activity.startActivity(value as Intent?)

            }

            3 -> {
                // value must be a non-null Boolean; null or another type makes the cast throw.
                activity.openResultScreen(value as Boolean)

            }

            else -> {
                // Kind 3 and every unlisted kind behave identically.
                activity.openResultScreen(value as Boolean)

            }
        }

    }

}
