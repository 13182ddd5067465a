/*
 * Builds and shows the non-cancelable set-password bottom sheet on ToolsActivity: it inflates the
 * text-field layout, expands the sheet, logs the popup, wires the password field, icon and two
 * text actions, and opens the keyboard on the password field.
 */
package app.pdfintent

import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import android.view.View
import app.filter.ClickActionListener
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref

class SetPasswordDialogCoroutine(private val activity: ToolsActivity) {
    fun run() {
        val activity = activity
        val appDialog = AppDialog(activity, 2132017165)
        val bindingInflateAlt = EditTextBinding.inflate(activity.layoutInflater)
        appDialog.setContentView(bindingInflateAlt.root)
        appDialog.setCancelable(false)
        expandBottomSheet(bindingInflateAlt.root.parent as View)
        EventsTree.trackEvent("a_set_password_popup_shown", mapOf("entry_point_name" to "home_more_tools_Screen"))
        val booleanRef = Ref.BooleanRef()
        // booleanRef2 goes to the dismiss, cancel and action listeners, so one that closes the
        // dialog can stop the dismiss listener's finish path; booleanRef is only for the icon
        // handler.
        val booleanRef2 = Ref.BooleanRef()
        // Type 0 selects the set-password branch, matching type 0 on the cancel listener below.
        appDialog.setOnDismissListener(DismissKeyboardListener(booleanRef2, activity, 0))
        val inputField = bindingInflateAlt.passwordEt
        inputField.addTextChangedListener(PasswordTextWatcher(activity, bindingInflateAlt, 9))
        bindingInflateAlt.iconView.setOnClickListener(ClickHandler(booleanRef, bindingInflateAlt, activity, 26))
        val editText = bindingInflateAlt.passwordEt
        showKeyboardDelayed(editText)
        bindingInflateAlt.titleText.setOnClickListener(PasswordPopupClickListener(booleanRef2, appDialog, activity, 0))
        bindingInflateAlt.subtitleText.setOnClickListener(ClickActionListener(12, bindingInflateAlt, activity, booleanRef2, appDialog))
        appDialog.show()
    }
}
