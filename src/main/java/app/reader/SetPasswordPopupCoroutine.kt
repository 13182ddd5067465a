/*
 * Opens the bottom-sheet dialog for setting a document password. It follows the same analytics,
 * inflation and wiring steps as the remove-password popup, but uses kind 0 and reads no document
 * path. The OK button runs ActionDispatcher2 with the activity, binding and dialog. The other
 * listeners all receive kind 0, matching the UriReaderActivity target.
 */
package app.reader

import app.pdf3.expandBottomSheet
import app.pdf3.lastCheckedTime
import app.pdf3.secondsSince
import app.pdf3.showKeyboardDelayed
import android.view.View
import app.analytics.AnalyticsHelper
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util6.AppUtils
import app.pdf3.PasswordVisibilityToggle2 as FileNameTextWatcher
import app.util8.setOnClick
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import ads.ActionDispatcher2
import kotlin.jvm.internal.Ref

/**
 * Shows the bottom sheet that asks for a password to protect the document.
 */
internal suspend fun UriReaderActivity.setPasswordPopup() {
    val dialog: AppDialog
    val binding: EditTextBinding
    AppUtils.logAnalyticsEventName(this, "core_feature5_std")
    // The 10-second threshold is strict: 11 seconds logs mt_10s, while 10 logs lt_10s.
    val sinceLastSet = secondsSince(lastCheckedTime)
    if (sinceLastSet > 10L) {
        AppUtils.logAnalyticsEventName(this, "core_f5_mt_10s_std")
    } else {
        AppUtils.logAnalyticsEventName(this, "core_f5_lt_10s_std")
    }
    // Cleared so the next popup does not reuse this elapsed time.
    lastCheckedTime = 0L
    dialog = AppDialog(this, R.style.BottomSheetDialogTheme)
    binding = EditTextBinding.inflate(layoutInflater)
    expandBottomSheet(AnalyticsHelper.inflateIntoDialog(dialog, binding.root, false, "null cannot be cast to non-null type android.view.View") as View)
    EventsTree.trackEvent("a_set_password_popup_shown", mapOf("entry_point_name" to screenName))
    dialog.setOnCancelListener(PasswordPopupCancelListener(this, 0))
    // Holds the visibility state shared with the icon's click handler; starts false.
    val isPasswordVisible = Ref.BooleanRef()
    binding.passwordEt.addTextChangedListener(PasswordTextWatcher(this, binding, 0))
    binding.iconView.setOnClickListener(FileNameTextWatcher(isPasswordVisible, binding, this, 0))
    // Requested after the watcher and toggle are attached, whereas the remove popup requests it
    // before them.
    showKeyboardDelayed(binding.passwordEt)
    binding.titleText.setOnClickListener(LockItemBinding(dialog, this, 0))
    binding.btnOk.setOnClick { ActionDispatcher2(this, binding, dialog, 3)() }
    dialog.show()
}
