/*
 * Handles the OK tap of the PDF password and rename dialogs, using a mode fixed by the
 * constructor. The two constructors store objects of different types in the same fields, and
 * onClick casts them back by mode, so each field's real type depends on which constructor built
 * the instance. Mode 0 checks the typed password, shows a progress dialog and opens the PDF on the
 * IO dispatcher. Mode 1 validates the new name and launches the rename. Bad input in either mode
 * ends in a toast.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import app.util3.AppUtils
import app.model.ImageItem
import app.task.AppDialog
import app.util8.ViewUtils
import app.documents5.DocumentViewModel
import app.util9.ClearButtonHolder
import app.util9.ExpressionUtils
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.utils.EventsTree
import java.io.File
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * OK button of the PDF dialogs: mode 0 unlocks a password protected PDF,
 * mode 1 renames the PDF.
 */
class PdfDialogClickListener : View.OnClickListener {
    /**
     * Set to 0 by the password constructor and 1 by the rename one; any value but 0 takes the
     * rename branch.
     */
    val mode: Int
    val featureName: String
    val binding: ViewBinding
    val pdfModel: ImageItem
    val activity: Activity
    /**
     * Mode 0 holds a Ref.BooleanRef set to true after a correct password; mode 1 holds the old
     * file name as a String.
     */
    val extra: Serializable
    /**
     * Mode 0 holds a Ref.ObjectRef that receives the progress dialog; mode 1 holds the
     * CoroutineScope that runs the rename.
     */
    val dialogRef: Any
    /**
     * Mode 0 dismisses it once the progress dialog is up; mode 1 leaves it to renameFile or the
     * unchanged-name exit.
     */
    val loader: AppDialog
    /**
     * Mode 0 holds the LifecycleCoroutineScope that opens the PDF; mode 1 holds the
     * DocumentViewModel given to renameFile.
     */
    val lifecycleOwner: Any
    /**
     * Mode 0 holds a Function3 handed to openProtectedPdf; mode 1 holds the nullable rename
     * callback.
     */
    val callback: Function<*>?

    constructor(
        featureName: String,
        binding: TextFieldBinding,
        pdfModel: ImageItem,
        activity: Activity,
        extra: Ref.BooleanRef,
        dialogRef: Ref.ObjectRef<*>,
        loader: AppDialog,
        lifecycleOwner: LifecycleCoroutineScope,
        callback: Function3<*, *, *, *>
    ) {
        mode = 0
        this.featureName = featureName
        this.binding = binding
        this.pdfModel = pdfModel
        this.activity = activity
        this.extra = extra
        this.dialogRef = dialogRef
        this.loader = loader
        this.lifecycleOwner = lifecycleOwner
        this.callback = callback
    }

    constructor(
        featureName: String,
        binding: ClearButtonHolder,
        activity: Activity,
        pdfModel: ImageItem,
        oldName: String,
        loader: AppDialog,
        scope: CoroutineScope,
        viewModel: DocumentViewModel,
        onRenamed: ((ImageItem) -> Unit)?
    ) {
        mode = 1
        this.featureName = featureName
        this.binding = binding
        this.activity = activity
        this.pdfModel = pdfModel
        this.extra = oldName
        this.loader = loader
        this.dialogRef = scope
        this.lifecycleOwner = viewModel
        this.callback = onRenamed
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                EventsTree.logEvent("a_enter_password_popup_ok_tap", mapOf(Pair("entry_point_name", featureName)))
                val password = (binding as TextFieldBinding).passwordEt.text.toString()
                val path = pdfModel.dataPath.toString()
                val messageRes: Int
                // An empty password is rejected before the file is checked at all.
                if (password.length == 0) {
                    messageRes = 2131952057
                } else {
                    // A correct password returns early, so the toast at the end is reached only
                    // for an empty or wrong password.
                    if (isPdfPasswordCorrect(activity, path, password)) {
                        EventsTree.logEvent(
                            "a_enter_password_pdf_opened_success",
                            mapOf(Pair("entry_point_name", featureName))
                        )
                        (extra as Ref.BooleanRef).element = true
                        // The new dialog is stored in the shared ref before it is shown, and
                        // openProtectedPdf receives that same ref.
                        val dialog = Dialog(activity, 2132017463)
                        dialog.setContentView(2131558592)
                        dialog.setCancelable(false)
                        @Suppress("UNCHECKED_CAST")
                        val ref = dialogRef as Ref.ObjectRef<Dialog?>
                        ref.element = dialog
                        dialog.setCancelable(false)
                        val messageView: TextView? = ref.element?.findViewById(2131364284)
                        messageView?.text = activity.getString(2131952027, "")
                        ref.element?.show()
                        // The loader closes only after the progress dialog is visible, so one of
                        // the two is on screen throughout.
                        loader.dismissDialog()
                        (lifecycleOwner as LifecycleCoroutineScope).launch(Dispatchers.IO) {
                            openProtectedPdf(
                                activity,
                                pdfModel,
                                path,
                                password,
                                ref,
                                callback as Function3<*, *, *, *>
                            )
                        }
                        return
                    }
                    messageRes = 2131952337
                }
                ExpressionUtils.showToastFromResource(activity, messageRes, "getString(...)", activity, true)
            }
            else -> {
                // The rename tap is logged only when a feature name was given.
                if (featureName.length > 0) {
                    ViewUtils.logEventWithParam(
                        "feature_name",
                        featureName,
                        EventsTree.Companion,
                        "a_final_result_rename_popup_ok_tap"
                    )
                }
                val newName = ViewUtils.textOf((binding as ClearButtonHolder).nameInput as EditText)
                val messageRes: Int
                // Empty and invalid names each choose their own resource id for the toast.
                if (newName.length == 0) {
                    messageRes = 2131952940
                } else {
                    if (AppUtils.isValidFileName(newName)) {
                        // A whitespace-only name that passes isValidFileName skips the same-name
                        // check and goes straight to the rename.
                        val blank = newName.isBlank()
                        if (!blank) {
                            val parent = File(pdfModel.dataPath.toString()).parent
                            val directory = if (parent != null) File(parent) else null
                            val fileName = newName + ".pdf"
                            // Same name as before: nothing to rename
                            if (File(directory, fileName).exists() && newName == (extra as String)) {
                                loader.dismissDialog()
                                return
                            }
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onRenamed = callback as ((ImageItem) -> Unit)?
                        (dialogRef as CoroutineScope).launch {
                            renameFile(
                                pdfModel,
                                newName,
                                activity,
                                lifecycleOwner as DocumentViewModel,
                                onRenamed,
                                loader
                            )
                        }
                        return
                    }
                    messageRes = 2131952163
                }
                ExpressionUtils.showToastFromResource(activity, messageRes, "getString(...)", activity, true)
            }
        }
    }
}
