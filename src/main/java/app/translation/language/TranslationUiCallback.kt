/*
 * Callback the activity invokes with a result whose meaning depends on the mode fixed at
 * construction. Mode 0 treats the argument as a failure string: it hides the progress layout,
 * posts DeferredUiAction(false), turns the error into user text, shows it in a toast and reports a
 * failure event with featureName. Any other mode treats the argument as a Boolean and switches
 * between the language list and the no-language-found group.
 */
package app.translation.language

import android.view.View
import com.syneza.cam.scanner.free.R
import app.di.DeferredUiAction
import app.ui.AppUtils
import app.core.ServiceDefinition
import app.util4.CommonUtils
import com.obmeren.translation.ui.TranslationActivity

class TranslationUiCallback : (Any?) -> Unit {
    private val activity: TranslationActivity
    private val message: Int

    constructor(activity: TranslationActivity, message: Int) {
        this.message = message
        this.activity = activity
    }

    override fun invoke(message: Any?) {
        // The parameter named message shadows the field, so the mode is read through this.
        val mode: Int = this.message
        var str: String
        when (mode) {
            0 -> {
                val result = message as String?
                AppUtils.hide(activity.binding!!.progressLayout!!)
                activity.binding!!.contentLayout!!.post(DeferredUiAction(false, activity))
                // A null argument throws here, after the progress layout has already been hidden.
                str = result!!
                // Turn the error into a message for the user
                if (str == "exceed") {
                    // Text character limit exceeded
                    str = activity.getString(2131953373)
                } else {
                    // A blank string or one containing the hostname text becomes the no-network
                    // message, one containing "network_error" does too, and any other string is
                    // shown as received.
                    if (!str.contains("No address associated with hostname", true) && !str.isBlank()) {
                        if (str.contains("network_error", true)) {
                            str = activity.getString(R.string.no_network_connection)
                        }
                    } else {
                        str = activity.getString(R.string.no_network_connection)
                    }
                }
                AppUtils.showCustomToast(activity, str, true)
                val featureName = activity.featureName
                val params = mapOf("entry_point_name" to featureName)
                val analyticServiceHelper: ServiceDefinition? = CommonUtils.appHelper
                if (analyticServiceHelper != null) {
                    analyticServiceHelper.invoke("a_ocr_result_screen_translation_failed", params)
                }
            }
            else -> {
                // A non-Boolean argument throws ClassCastException here.
                val booleanValue: Boolean = message as Boolean
                val binding = activity.binding
                if (booleanValue) {
                    // The groups are swapped only when the target is hidden, so
                    // repeated calls with the same value change nothing.
                    if (binding!!.noLanguageFoundGroup!!.visibility == View.GONE) {
                        AppUtils.hide(binding.recyclerView!!)
                        AppUtils.show(binding.noLanguageFoundGroup!!)
                    }
                    return
                }
                else {
                    if (binding!!.recyclerView!!.visibility == View.GONE) {
                        AppUtils.show(binding.recyclerView!!)
                        AppUtils.hide(binding.noLanguageFoundGroup!!)
                        return
                    }
                }
            }
        }
    }
}
