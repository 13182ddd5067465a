/*
 * Opens the bottom-sheet dialog for removing a document password. It logs analytics and the time
 * since lastCheckedTime, inflates a TextFieldBinding into an AppDialog, then wires the password
 * field, visibility icon, primaryText and OK button before showing the dialog. Every helper
 * receives kind 1, which must match the UriReaderActivity and TextFieldBinding passed with it.
 */
package app.reader

import app.pdf3.expandBottomSheet
import app.pdf3.lastCheckedTime
import app.pdf3.secondsSince
import app.pdf3.showKeyboardDelayed
import android.view.View
import app.analytics.AnalyticsHelper
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import app.util6.AppUtils
import app.util8.setOnClick
import app.pdf3.PasswordVisibilityToggle2 as FileNameTextWatcher
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import ads.DispatchingAction
import kotlin.jvm.internal.Ref

/**
 * Shows the bottom sheet that asks for the password to remove from the first document.
 */
internal suspend fun UriReaderActivity.removePasswordPopup() {
    val dirPath: String
    val dialog: AppDialog
    val binding: TextFieldBinding
    AppUtils.logAnalyticsEventName(this, "core_feature5_std")
    // More than 10 seconds logs the mt_10s event: 15 goes to mt_10s, while exactly 10 goes to
    // lt_10s.
    val sinceLastSet = secondsSince(lastCheckedTime)
    if (sinceLastSet > 10L) {
        AppUtils.logAnalyticsEventName(this, "core_f5_mt_10s_std")
    } else {
        AppUtils.logAnalyticsEventName(this, "core_f5_lt_10s_std")
    }
    // Reset after the check so the elapsed value counts once per popup.
    lastCheckedTime = 0L
    // Throws if pdfModelList is empty; the first entry's path is captured now and later handed to
    // the OK action unchanged.
    dirPath = pdfModelList[0].dataPath.toString()
    dialog = AppDialog(this, R.style.BottomSheetDialogTheme)
    binding = TextFieldBinding.inflate(layoutInflater)
    expandBottomSheet(AnalyticsHelper.inflateIntoDialog(dialog, binding.root, false, "null cannot be cast to non-null type android.view.View") as View)
    EventsTree.trackEvent("a_remove_password_popup_shown", mapOf("entry_point_name" to screenName))
    dialog.setOnCancelListener(PasswordPopupCancelListener(this, 1))
    showKeyboardDelayed(binding.passwordEt)
    // Mutable flag shared with the visibility toggle across clicks; starts false.
    val isPasswordVisible = Ref.BooleanRef()
    binding.passwordEt.addTextChangedListener(PasswordTextWatcher(this, binding, 1))
    binding.iconImage.setOnClickListener(FileNameTextWatcher(isPasswordVisible, binding, this, 1))
    binding.primaryText.setOnClickListener(LockItemBinding(dialog, this, 1))
    binding.btnOk.setOnClick { DispatchingAction(3, this, binding, dirPath, dialog)() }
    dialog.show()
}
