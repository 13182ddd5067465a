package app.print

import app.ui.AppUtils
import com.akexorcist.localizationactivity.ui.LocalizationActivity

// Shows the custom toast for the last print state; run on the main dispatcher by printState.
suspend fun showPrintToast(printMainActivity: LocalizationActivity)  {
    // The message is read from resources at call time, so it follows the current locale.
    val toastMsg = printMainActivity.getString(2131952074)
    AppUtils.showCustomToast(printMainActivity, toastMsg, true)
}
