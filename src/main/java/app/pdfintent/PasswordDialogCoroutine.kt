/*
 * Builds and shows the full-screen password dialog for the first pending file and logs that the
 * remove-password popup was shown. It then wires the text field, the visibility icon and both
 * buttons to handlers that share the inflated binding. The secondary button also receives the file
 * path and the dialog, so it can act on that file and dismiss the dialog.
 */
package app.pdfintent

import app.pdf3.showKeyboardDelayed
import android.view.LayoutInflater
import app.analytics.AnalyticsHelper
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.pdf3.BackKeyDismissListener
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.filter.ClickActionListener
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref

suspend fun passwordDialogCoroutine(activity: MergePdfIntentActivity) {
    // Despite its name, this holds the first pending file's data path as a string, and
    // pendingFiles must not be empty or the index throws.
    val pageCount = activity.pendingFiles[0].dataPath.toString()
    var dialogBuilder = DialogBuilder(activity, R.style.FullScreenDialogStyle)
    val inflate = TextFieldBinding.inflateAlt(LayoutInflater.from(activity))
    dialogBuilder.setView(inflate.root)
    val create = dialogBuilder.create()
    // Outside touches cannot cancel the dialog; back-key handling is delegated to
    // BackKeyDismissListener.
    create.setCanceledOnTouchOutside(false)
    create.show()
    create.setOnKeyListener(BackKeyDismissListener())
    AnalyticsHelper.logEvent("entry_point_name", "merge_pdf_intent_screen", EventsTree, "a_remove_password_popup_shown")
    val inputField = inflate.inputField
    showKeyboardDelayed(inputField)
    // The BooleanRef starts false and serves as mutable visibility state shared with the icon's
    // click handler across clicks.
    val isPasswordVisible = Ref.BooleanRef()
    inputField.addTextChangedListener(PasswordTextWatcher(activity, inflate, 8))

    inflate.iconImage.setOnClickListener(ClickHandler(isPasswordVisible, inflate, activity, 25))

    inflate.primaryText.setOnClickListener(app.merge.ui.ClickHandler(29, create, activity))

    inflate.secondaryText.setOnClickListener(ClickActionListener(11, inflate, activity, pageCount, create))
}
