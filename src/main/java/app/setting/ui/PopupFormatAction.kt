/*
 * Applies a choice made in the output-format popup: index 0 selects JPEG and every other index
 * selects PDF. Each choice logs an analytics tag and writes its value under "output file format"
 * through the settings model. It then hands the popup, its layout binding, the two option views
 * and a resource ID for the chosen format to SettingActivity.showFormatOption.
 */
package app.setting.ui

import android.widget.PopupWindow
import android.widget.TextView

import app.ui.binding.VariantLayoutBinding
import app.ui.binding.TwoTextBinding as MultiRoleHolder
import app.logging.Logger3 as Logger

import com.syneza.cam.scanner.free.activity.setting.SettingActivity

class PopupFormatAction(
    val activity: SettingActivity,
    val formBinding: MultiRoleHolder,
    val formHelper: VariantLayoutBinding,
    val popupWindow: PopupWindow,
    val actionIndex: Int
) : () -> Unit {
    override fun invoke() {
        when (actionIndex) {
            0 -> {
                Logger.tag("a_settings_choose_format_jpeg")
                Logger.e("will be logged upon when user choose jpeg format in setting screen")
                activity.apply {
                    settingsModel.preferences.updatePrefsValue.setValue(
                        "doc type jpeg",
                        "output file format"
                    )
                    // The PDF branch passes these same two views in the opposite order, so
                    // showFormatOption receives them swapped depending on the choice.
                    val btnLeft  = formBinding.secondary as TextView
                    val btnRight = formBinding.tertiary  as TextView
                    SettingActivity.showFormatOption(activity, formHelper, popupWindow, btnLeft, btnRight, 2131952366)
                }
            }

            else -> {
                Logger.tag("a_settings_choose_format_pdf")
                Logger.e("will be logged upon when user choose pdf format in setting screen")
                activity.apply {
                    settingsModel.preferences.updatePrefsValue.setValue(
                        "doc type pdf",
                        "output file format"
                    )
                    val btnLeft  = formBinding.tertiary  as TextView
                    val btnRight = formBinding.secondary as TextView
                    SettingActivity.showFormatOption(activity, formHelper, popupWindow, btnLeft, btnRight, 2131952892)
                }
            }
        }
    }
}
