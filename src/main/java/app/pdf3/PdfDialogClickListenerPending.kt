package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding
import app.documents5.DocumentViewModel
import app.events2.AnalyticsHelperEvents
import app.util3.AppUtils
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.PasswordDialogBinding
import app.util8.ViewUtils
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
class PdfDialogClickListenerPending : View.OnClickListener {
    /**
     * mode is fixed by the constructor used: 0 for the password one, 1 for rename. The shared
     * fields hold different types per mode, and onClick casts them back based on mode. extra is a
     * BooleanRef or the old name, dialogRef is an ObjectRef or a CoroutineScope, and
     * lifecycleOwner is a LifecycleCoroutineScope or a DocumentViewModel.
     */
    val mode: Int
    val featureName: String
    val binding: ViewBinding
    val pdfModel: ImageItem
    val activity: Activity
    val extra: Serializable
    val dialogRef: Any
    val loader: AppDialog
    val lifecycleOwner: Any
    val callback: Function<*>?

    constructor(
        featureName: String,
        binding: PasswordDialogBinding,
        pdfModel: ImageItem,
        activity: Activity,
        extra: Ref.BooleanRef,
        dialogRef: Ref.ObjectRef<Dialog?>,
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

    /**
     * activity comes before pdfModel here, the reverse of the password constructor.
     */
    constructor(
        featureName: String,
        binding: TextFieldBinding,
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

    fun onClick(view: View) {
        when (mode) {
            else -> {
                // The tap is logged only when featureName is non-empty.
                if (featureName.length > 0) {
                    ViewUtils.logEventWithParam(
                        "feature_name",
                        featureName,
                        EventsTree.Companion,
                        "a_final_result_rename_popup_ok_tap"
                    )
                }
                val newName = ViewUtils.textOf((binding as TextFieldBinding).nameInput as EditText)
                val messageRes: Int
                // An empty name and an invalid name each show their own toast and rename nothing.
                if (newName.length == 0) {
                    messageRes = 2131952940
                } else {
                    if (AppUtils.isValidFileName(newName)) {
                        // A name made only of whitespace skips the unchanged-name check and goes
                        // on to rename.
                        val blank = newName.isBlank()
                        if (!blank) {
                            val parent = File(pdfModel.dataPath.toString()).parent
                            val directory = if (parent != null) File(parent) else null
                            // For example, "Report" becomes "Report.pdf". The early return needs
                            // that file to exist and the name to equal the old one. A name
                            // matching some other existing file still proceeds.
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
