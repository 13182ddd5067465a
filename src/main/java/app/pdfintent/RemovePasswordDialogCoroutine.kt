/*
 * Builds and shows the non-cancelable remove-password bottom sheet for the first PDF in pdfModels:
 * it inflates the text-field layout, expands the sheet, logs the popup, and opens the keyboard on
 * the password field.
 */
package app.pdfintent

import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import android.view.View
import app.pdf3.ActionClickListener
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref

class RemovePasswordDialogCoroutine(private val activity: ToolsActivity) {
    fun run() {
        val activity = activity
        // pdfModels must be non-empty before run() is called, or reading index 0 throws.
        val str = activity.pdfModels[0].dataPath.toString()
        val appDialog = AppDialog(activity, 2132017165)
        val bindingInflateAlt = TextFieldBinding.inflate(activity.layoutInflater)
        appDialog.setContentView(bindingInflateAlt.root)
        appDialog.setCancelable(false)
        expandBottomSheet(bindingInflateAlt.root.parent as View)
        EventsTree.trackEvent("a_remove_password_popup_shown", mapOf("entry_point_name" to "home_more_tools_screen"))
        val editText = bindingInflateAlt.passwordEt
        showKeyboardDelayed(editText)
        val booleanRef = Ref.BooleanRef()
        // booleanRef2 is shared by the dismiss, cancel and action listeners, so a listener that
        // closes the dialog itself can stop the dismiss listener's finish path; booleanRef goes
        // only to the icon handler.
        val booleanRef2 = Ref.BooleanRef()
        // Type 1 selects the remove-password branch.
        appDialog.setOnDismissListener(DismissKeyboardListener(booleanRef2, activity, 1))
        bindingInflateAlt.passwordEt.addTextChangedListener(PasswordTextWatcher(activity, bindingInflateAlt, 10))
        bindingInflateAlt.iconImage.setOnClickListener(ClickHandler(booleanRef, bindingInflateAlt, activity, 27))
        bindingInflateAlt.primaryText.setOnClickListener(PasswordPopupClickListener(booleanRef2, appDialog, activity, 1))
        bindingInflateAlt.secondaryText.setOnClickListener(ActionClickListener(bindingInflateAlt, activity, str, booleanRef2, appDialog, 10))
        appDialog.show()
    }
}
