/*
 * Dispatches a settings-screen click by action index. Most indexes log an analytics tag and then
 * open another activity, a dialog, a popup, or an external share or mail chooser. Index 1 acts as
 * back, and any index outside 0 to 11 behaves like index 0 and opens the language screen.
 * Exceptions raised while launching the mail or share intents are caught, so a device with no
 * matching handler does not take the screen down.
 */
package app.setting.ui

import app.pdf3.openFeedback
import app.pdf3.openPrivacyPolicy
import app.pdf3.showRateUsDialog
import android.content.SharedPreferences
import android.content.Intent

import app.ads2.MathUtils
import app.feedback.FeatureSuggestionDialog
import app.logging.Logger3 as Logger

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import com.syneza.cam.scanner.free.activity.widgets.activity.AddWidgetActivity
import com.syneza.cam.scanner.free.utils.EventsTree

// Click Handlers
class SettingClickAction(
    val activity: SettingActivity,
    val actionIndex: Int
) : () -> Unit {
    override fun invoke() {
        when (actionIndex) {
            0 -> activity.apply {
                Logger.tag("a_settings_change_language")
                Logger.e("will be logged upon when user click on change language in setting screen")
                val intent = Intent(activity, LanguageActivity::class.java)
                // These extras tell LanguageActivity where it was opened from.
                intent.putExtra("from", "home")
                intent.putExtra("user_from", "setting screen")
                startActivity(intent)
            }

            // Index 1 goes back as if the system back button were pressed.
            1 -> activity.onBackPressed()
            // Indexes 2 and 3 (the current format and its row) open the format popup.
            2 -> activity.showFormatPopup()
            3 -> activity.showFormatPopup()
            5 -> {
                Logger.tag("a_settings_favorites_click")
                Logger.e("will be logged upon when user click on favorites in setting screen")
                activity.startActivity(Intent(activity, FavouriteActivity::class.java))
            }

            7 -> {
                Logger.tag("a_settings_contact_us_click")
                Logger.e("will be logged upon when user click on contact us in setting screen")
                try {
                    // Builds a mail intent with a recipient, a subject and an empty body, typed
                    // message/rfc822 and restricted to one mail app's package.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("support@mail.example")
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, "PDF Scanner – Customer Support ")
                    intent.putExtra(Intent.EXTRA_TEXT, "")
                    intent.type = "message/rfc822"
                    intent.setPackage("com.google.android.gm")
                    try {
                        // prepareExternalLaunch runs just before the chooser opens. Both calls sit
                        // inside the inner try, where failures are only logged.
                        MathUtils.prepareExternalLaunch(activity, false)
                        activity.startActivity(
                            Intent.createChooser(
                                intent,
                                "Send feedback using email..."
                            )
                        )
                    } catch (ex: Exception) {
                        Logger.e(ex)
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }

            8 -> {
                // This branch logs through EventsTree instead of Logger.
                EventsTree.logScreenView("setting_widget_tap")
                activity.startActivity(Intent(activity, AddWidgetActivity::class.java))
            }

            9 -> {
                Logger.tag("a_settings_share_app_tap")
                Logger.e("will be logged upon when user click on share app in setting screen")
                try {
                    // Any exception here, including one from prepareExternalLaunch, is swallowed
                    // without logging.
                    MathUtils.prepareExternalLaunch(activity, false)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "${activity.resources.getString(R.string.app_name)} "
                    )
                    // The share text is a recommendation line followed by the app link.
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "\nLet me recommend you this application\n\n" +
                            "https://app.example/free"
                    )
                    activity.startActivity(
                        Intent.createChooser(shareIntent, activity.getString(R.string.share_via))
                    )
                } catch (e: Exception) {
                    // ignore
                }
            }

            // Branches are matched by value, so their order in the when does not matter.
            4 -> {
                Logger.tag("a_settings_feedback_click")
                Logger.e("will be logged upon when user click on feedback in setting screen")
                openFeedback(activity, null)
            }

            10 -> {
                Logger.tag("a_settings_rate_app")
                Logger.e("will be logged upon when user click on Rate App in setting screen")
                // The lazy values are cast to SharedPreferences and its Editor. A value of any
                // other type throws ClassCastException at this call.
                activity.showRateUsDialog(activity.preferencesLazy.value as SharedPreferences,
                    activity.languageLazy.value as SharedPreferences.Editor,
                    false,
                    null
                )
            }

            6 -> {
                Logger.tag("a_settings_request_new_feature_click")
                Logger.e("will be logged upon when user click on feature suggestion in setting screen")
                // The dialog is shown in the activity's fragment manager under the tag
                // FeatureSuggestionSheet.
                FeatureSuggestionDialog()
                    .show(activity.supportFragmentManager, "FeatureSuggestionSheet")
            }

            11 -> {
                Logger.tag("a_settings_privacy_policy_tap")
                Logger.e("will be logged upon when user click on privacy policy in setting screen")
                activity.openPrivacyPolicy()
            }

            else -> {
                // This fallback for any unmatched index has the same effect as index 0.
                Logger.tag("a_settings_change_language")
                Logger.e("will be logged upon when user click on change language in setting screen")
                val intent = Intent(activity, LanguageActivity::class.java)
                intent.putExtra("from", "home")
                intent.putExtra("user_from", "setting screen")
                activity.startActivity(intent)
            }
        }
    }
}
