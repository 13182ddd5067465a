/*
 * Defines one callback object whose behaviour is chosen by caseIndex, used by the PDF lock main
 * screen. The indexes drive the empty state, the list, the progress bar, the remove-ads screen and
 * the password dialog, or open the result screen. Each branch casts p0 to the type it expects, so
 * a caller must pass the type that matches the index it built the callback with.
 * pdfLockSaveCoroutine builds it with index 6 as an ad close callback, which falls into the else
 * branch.
 */
package app.sytafen.result

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import app.pdf3.createRemoveAdsIntent
import app.pdf3.secondsSince
import app.pdf3.expandBottomSheet
import app.pdf3.lastCheckedTime
import app.pdf3.showKeyboardDelayed
import android.app.Activity
import android.content.Intent
import android.view.View
import app.util8.hide
import app.util8.show
import app.filter.ClickActionListener
import app.folder.callbacks.DialogCancelClickListener
import app.iap2.DelayedRunnable
import app.model.ImageItem
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.analytics.AnalyticsHelper
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RevenueCatControlModel
import kotlin.jvm.internal.Ref

class PdfLockMainCallback(
    private val activity: PdfLockMainActivity,
    private val caseIndex: Int
) : Function1<Any?, Unit> {

    override operator fun invoke(p0: Any?) {
        when (caseIndex) {
            0 -> {
                // The nullable cast lets a null count through, and null never equals 0. So the
                // empty state appears only for a real zero count while no load is showing.
                if (p0 as Int? == 0 && activity.mBinding.progressBar.visibility == View.GONE) {
                    activity.mBinding.listView.hide()
                    activity.mBinding.groupView.show()
                }
            }

            1 -> {
                p0 as Activity
                activity.startActivity(
                    createRemoveAdsIntent(
                        activity,
                        RevenueCatControlModel().fetchRevenueCatControlData(
                            activity.remoteConfigManager.revenueCatPaywall.removeAdsRevenueCatPaywall
                        )
                    )
                )
            }

            2 -> {
                val pdfItems = p0 as List<ImageItem>
                // An empty list returns early and leaves the current views and the stored list
                // unchanged.
                if (pdfItems.isEmpty()) return

                // The list is stored on the activity as well as handed to the adapter below, so
                // other code can read the items that are shown.
                activity.unlockedPdfList = pdfItems
                if (activity.mBinding.listView.visibility == View.GONE) activity.mBinding.listView.show()
                if (activity.mBinding.groupView.visibility == View.VISIBLE) activity.mBinding.groupView.hide()
                if (activity.mBinding.progressBar.visibility == View.VISIBLE) activity.mBinding.progressBar.hide()

                activity.mSytaFenAdapter.submitList(pdfItems)
            }

            3 -> {
                if (p0 as Boolean) {
                    activity.mBinding.progressBar.show()
                } else {
                    activity.mBinding.progressBar.hide()
                }
            }
            4 -> {
                // False does nothing here; it never restores the list view.
                if (p0 as Boolean) {
                    activity.mBinding.listView.hide()
                    activity.mBinding.groupView.show()
                }
            }
            5 -> {
                val pdfModel = p0 as ImageItem
                AnalyticsHelper.logEvent(activity, "core_feature5_std")
                // Distinguishes whether more than 10 seconds passed since the last recorded time
                if (secondsSince(lastCheckedTime) > 10L) {
                    AnalyticsHelper.logEvent(activity, "core_f5_mt_10s_std")
                } else {
                    AnalyticsHelper.logEvent(activity, "core_f5_lt_10s_std")
                }
                // The stored time is cleared right after it is read for the 10 second comparison
                // above.
                lastCheckedTime = 0L
                val passwordDialog = AppDialog(activity, 2132017165)
                val choiceBinding = EditTextBinding.inflate(activity.layoutInflater)
                val biometricDialogView = choiceBinding.root
                passwordDialog.setContentView(biometricDialogView)
                // The dialog ignores back presses and outside taps, so only the listeners attached
                // below can close it.
                passwordDialog.setCancelable(false)
                expandBottomSheet(biometricDialogView.parent as View)

                // Analytics for shown
                EventsTree.trackEvent(
                    "a_set_password_popup_shown",
                    mapOf("entry_point_name" to "pdf_lock_main_screen")
                )

                // A mutable boolean box, false at first, that ClickHandler receives so the
                // visibility toggle keeps its state between icon clicks.
                val isPasswordVisible = Ref.BooleanRef()
                val editText = choiceBinding.passwordEt
                editText.addTextChangedListener(
                    PasswordTextWatcher(
                        activity,
                        choiceBinding,
                        11
                    )
                )
                choiceBinding.iconView.setOnClickListener(
                    ClickHandler(
                        isPasswordVisible, choiceBinding, activity, 28
                    )
                )

                showKeyboardDelayed(editText)
                choiceBinding.titleText.setOnClickListener(
                    DialogCancelClickListener(
                        passwordDialog,
                        9
                    )
                )

                // ClickActionListener gets the selected item, the binding and the dialog, so it
                // can read the typed password and act on this file.
                choiceBinding.subtitleText.setOnClickListener(
                    ClickActionListener(
                        13,
                        activity,
                        pdfModel,
                        choiceBinding,
                        passwordDialog
                    )
                )

                passwordDialog.show()
            }
            else -> {
                // Reached with caseIndex 6 after the lock ad closes. lockHelper and searchQuery
                // were set by pdfLockSaveCoroutine before the ad was shown, so they carry the
                // selected item and password to the result screen.
                val result = p0 as Boolean
                val intent = Intent(activity.mContext, PdfLockedResultedActivity::class.java)
                intent.putExtra("pdfModel", activity.lockHelper)
                intent.putExtra("password", activity.searchQuery)
                activity.startActivity(intent)
                activity.finish()
                // The runnable is queued only when the ad callback passes true, and only after
                // this activity has started the result screen and finished.
                if (result) {
                    activity.runOnUiThread(DelayedRunnable(activity, 18))
                }
            }
        }
    }
}
