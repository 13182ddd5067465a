package app.pdfintent

import app.pdf3.createPaywallIntent
import android.content.Intent
import androidx.preference.PreferenceManager
import app.ads.AdsInitCallback
import app.logging.Logger2
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.l
import com.hm.admanagerx.utility.AdsConsent
import com.hm.admanagerx.z_2

/**
 * kind picks the action; value is cast differently per kind.
 */
class ToolsStartCallback(val activity: ToolsActivity, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // value is ignored; the paywall intent is built from the mainRevenueCatPaywall
                // preference.
                val pdfIntent = createPaywallIntent(
                    activity,
                    RevenueCatControlModel().fetchRevenueCatControlData(activity.editorPrefsLazy.value.revenueCatPaywall2.mainRevenueCatPaywall)
                )
                activity.merge_pdf_launcher.launch(pdfIntent)
            }

            1 -> {
                val isRussianUser = z_2.i()
                val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                // Stored before either path starts so later reads of "is_russian" match the branch
                // taken.
                preferences.edit().putBoolean("is_russian", isRussianUser).apply()
                Logger2.d("remote config value fetched")
                if (isRussianUser) {
                    Logger2.d("country is russia, initializing yandex ads")
                    val application = activity.application as MyApplication
                    val callBack = ActivityNavUtils(activity, 12)
                    AdsManagerX.init(
                        application,
                        true,
                        application.l(),
                        AdsInitCallback(false, application, callBack, 0)
                    )

                } else {
                    Logger2.d("country is not russia, initializing consent form")
                    AdsConsent.consentProcessing(
                        activity = activity,
                        consentAction = ActivityNavUtils(activity, 13),
                        isDebugMode = false,
                    )
                }
            }

            2 -> {
                // Throws ClassCastException if value is neither an Intent nor null.
                activity.startActivity(value as Intent?)

            }

            3 -> {
                // value must be a non-null Boolean, otherwise the cast throws; kind 3 and every
                // other kind behave the same.
                activity.openResultAndFinish(value as Boolean)

            }

            else -> {
                activity.openResultAndFinish(value as Boolean)

            }
        }

    }

}
