package app.merge.callbacks2

import app.analytics.AnalyticsHelper
import android.content.Intent
import android.view.View
import app.ads2.MathUtils
import app.callbacks.FeatureFlags
import app.pdf3.launchPdfPicker
import app.ui.showCustomToast
import app.callbacks.FeatureFlags as ClickGuard
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.logTester
import permissions.PermissionUtils

/**
 * Handles click events for merge buttons (add icon, continue button, back)
 */
class MergeButtonClickListener(private val activity: MergeWithoutAllFilesActivity, private val clickType: Int) : View.OnClickListener {
    /**
     * clickType values; any other value acts as the back button.
     */
    companion object {
        const val ADD_ICON = 0
        const val CONTINUE_BUTTON = 1
    }

    override fun onClick(v: View?) {
        when (clickType) {
            ADD_ICON -> {
                // With the flag off the add icon does nothing, not even analytics.
                if (!FeatureFlags.enabled) {
                    return
                }
                ClickGuard.resetFlagDelayed()

                AnalyticsHelper.logEvent("entry_point_name", activity.entryPointName, EventsTree.Companion, "a_merge_pdf_screen_add_icon_tap")
                // The interstitial is preloaded only once files are selected and no merge ad is
                // already loaded.
                if (activity.selectedFiles.isNotEmpty() && !AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.MERGE_INTER_AD)) {
                    activity.loadInterstitialAd("add_pdf_btn_tap")
                }
                logTester("fmBtnAddPdf from = " + activity.from)

                // A null or empty pdfModelList gives a toast and opens no picker.
                if (activity.pdfModelList == null || activity.pdfModelList!!.isEmpty()) {
                    // No PDFs found
                    activity.showCustomToast(activity.getString(2131953250), true)
                } else {
                    // Files stored in the app's own folder are picked from CreatedPdfsActivity
                    val firstPdfPath = activity.pdfModelList!![0].dataPath!!
                    // Only the first PDF's path is checked (case-sensitive), and its dataPath must
                    // be non-null or !! throws; the three listed sources always use the system
                    // picker.
                    // (The check named another build's package; the app's own folder is under this package.)
                    if (firstPdfPath.contains(
                            "${activity.packageName}/files", false) &&
                        activity.from != "OUT_PDF_VIEWER_ACTIVITY" &&
                        activity.from != "TOOLS_INTENT" &&
                        activity.from != "MERGE_INTENT") {
                        val intent = Intent(activity, CreatedPdfsActivity::class.java)
                        intent.putExtra("key_move_action", "action_merge_to_merge")
                        // The current selection travels with the intent; the result comes back
                        // through settingsLauncher.
                        intent.putExtra("key_Merge_selected_list", activity.selectedFiles)
                        intent.putExtra("is_from_merge_activity", true)
                        intent.putExtra("merge_intent_source", activity.entryPointName)
                        activity.settingsLauncher.launch(intent)
                    } else {
                        // Coming from other sources - show ad and launch file picker
                        MathUtils.prepareExternalLaunch(activity, false)
                        launchPdfPicker(activity.storagePermissionLauncher)
                    }
                }
            }

            CONTINUE_BUTTON -> {
                // The name dialog opens only when storage permission is held; otherwise permission
                // is requested instead.
                if (!PermissionUtils.hasPermission(activity)) {
                    PermissionUtils.requestPermission(activity, 6005)
                } else {
                    activity.showMergeNameDialog()
                }
                // Logged on every tap, whether or not permission was held.
                AnalyticsHelper.logEvent("entry_point_name", activity.entryPointName, EventsTree.Companion, "a_merge_pdf_screen_continue_tap")
            }

            else -> {
                // Reuses the activity's back-press callback so both exits share the same handling.
                activity.backPressedCallback.handleOnBackPressed()
            }
        }
    }
}
