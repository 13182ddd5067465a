/*
 * Handles the OK button of password prompts for locked PDFs, and holds the arguments for a rename
 * dialog. Each of the four constructors fixes an action type and packs its arguments into the same
 * untyped fields, whose roles shift with that type. onClick switches on the type and casts the
 * fields back. Types 0 and 1 check the password synchronously, set an open flag, call the callback
 * and dismiss the prompt. Type 2 swaps the prompt for a loading dialog and continues in a
 * coroutine, and type 3 does nothing on click.
 */
package app.pdf3

import app.logging.Logger3
import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.analytics.AnalyticsHelper
import app.documents5.DocumentViewModel
import app.model.ImageItem
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import app.util9.ClearButtonHolder
import app.util9.ExpressionUtils
import app.util3.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click handler shared by the unlock-password dialogs (action types 0 to 2)
 * and the rename dialog (action type 3).
 */
class DocumentActionClickListener : View.OnClickListener {

    /**
     * Set only by the chosen constructor: 0 for a known path, 1 for a picked item, 2 for
     * background unlocking and 3 for rename; onClick casts every other field according to this
     * value.
     */
    private val actionType: Int

    // What each value holds depends on the action type
    private val entryPoint: String
    /**
     * In types 0 and 1 the password field is in subject and the path or item is here; type 2
     * reverses this, and type 3 stores a ClearButtonHolder here.
     */
    private val payload: Any?
    private val subject: Any?
    private val activity: Activity
    /**
     * The prompt dialog, dismissed only after a successful unlock, so an empty or wrong password
     * leaves it open for another try.
     */
    private val dialog: AppDialog
    /**
     * Holds a Ref.BooleanRef for types 0 and 1, a LifecycleCoroutineScope for type 2 and a
     * possibly null DocumentViewModel for type 3.
     */
    private val holder: Any?
    private val resultCallback: Function<*>

    /**
     * Type 2: the lifecycle scope runs the unlock, and onUnlockSuccess is passed on to
     * UnlockPdfCoroutine rather than called here.
     */
    constructor(
        entryPoint: String,
        etPassword: TextFieldBinding,
        item: ImageItem,
        activity: Activity,
        dismissDialog: AppDialog,
        lifecycleScope: LifecycleCoroutineScope,
        onUnlockSuccess: (ImageItem, String) -> Unit
    ) {
        this.actionType = 2
        this.entryPoint = entryPoint
        this.payload = etPassword
        this.subject = item
        this.activity = activity
        this.dialog = dismissDialog
        this.holder = lifecycleScope
        this.resultCallback = onUnlockSuccess
    }

    /**
     * Type 1: openStatus becomes true on success, just before onUnlockSuccess receives the item
     * and the password.
     */
    constructor(
        entryPoint: String,
        etPassword: TextFieldBinding,
        item: ImageItem,
        activity: Activity,
        openStatus: Ref.BooleanRef,
        onUnlockSuccess: (ImageItem, String) -> Unit,
        dismissDialog: AppDialog
    ) {
        this.actionType = 1
        this.entryPoint = entryPoint
        this.subject = etPassword
        this.payload = item
        this.activity = activity
        this.holder = openStatus
        this.resultCallback = onUnlockSuccess
        this.dialog = dismissDialog
    }

    /**
     * Type 0: same flow as type 1, but for a path known up front, and the callback receives only
     * the password.
     */
    constructor(
        entryPoint: String,
        etPassword: TextFieldBinding,
        activity: Activity,
        filePath: String,
        openStatus: Ref.BooleanRef,
        onUnlockSuccess: (String) -> Unit,
        dismissDialog: AppDialog
    ) {
        this.actionType = 0
        this.entryPoint = entryPoint
        this.subject = etPassword
        this.activity = activity
        this.payload = filePath
        this.holder = openStatus
        this.resultCallback = onUnlockSuccess
        this.dialog = dismissDialog
    }

    /**
     * Type 3: stores the rename arguments with a loosely typed callback; onClick's branch for this
     * type is empty.
     */
    constructor(
        entryPoint: String,
        ref: ClearButtonHolder?,
        activity: Activity,
        doc: com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument,
        dialogHolder: AppDialog,
        viewModel: DocumentViewModel?,
        callback: Function2<*, *, Unit>
    ) {
        this.actionType = 3
        this.entryPoint = entryPoint
        this.payload = ref
        this.activity = activity
        this.subject = doc
        this.dialog = dialogHolder
        this.holder = viewModel
        this.resultCallback = callback
    }

    override fun onClick(view: View) {
        when (actionType) {
            // Unlock the PDF at a known path
            0 -> {
                val logger = Logger3.logger
                logger.tag("a_others_unlock_done")
                logger.error("will be logged upon when user clicked on unlock button after selecting a file to unlock")

                // The tap is logged before validation, so empty and wrong passwords are counted
                // too.
                EventsTree.logTap(
                    "entry_point_name" to entryPoint,
                    featureName = "a_enter_password_popup_ok_tap"
                )

                // Get text from EditText
                val etPassword = subject as TextFieldBinding
                val enteredPassword = AnalyticsHelper.textOf(etPassword.inputField)

                // An empty entry shows a toast and returns without touching the file, the flag or
                // the dialog.
                if (enteredPassword.isEmpty()) {
                    ExpressionUtils.showToastFromResource(
                        activity,
                        R.string.please_enter_password,
                        "getString(...)",
                        activity,
                        true
                    )
                } else {
                    val filePath = payload as String
                    // A wrong password makes canOpenPdf return false, so only the mismatch toast
                    // appears and openStatus keeps the value the caller gave it.
                    if (PdfHelper.canOpenPdf(activity, filePath, enteredPassword)) {
                        // Password correct, PDF opened successfully
                        EventsTree.trackEvent(
                            "a_enter_password_pdf_opened_success",
                            mapOf("entry_point_name" to entryPoint)
                        )
                        val openStatus = holder as Ref.BooleanRef
                        // Set before the callback runs, so anything the callback reads already
                        // sees the open state.
                        openStatus.element = true

                        @Suppress("UNCHECKED_CAST")
                        val callback = resultCallback as (String) -> Unit
                        callback(enteredPassword)

                        // Dismissed last, after the callback has received the password.
                        dialog.dismissDialogIfAttached()
                    } else {
                        // Wrong password
                        ExpressionUtils.showToastFromResource(
                            activity,
                            R.string.password_mismatch,
                            "getString(...)",
                            activity,
                            true
                        )
                    }
                }
            }

            // Unlock a picked file and hand it to the callback
            1 -> {
                val logger = Logger3.logger
                logger.tag("a_others_unlock_done")
                logger.error("will be logged upon when user clicked on unlock button after selecting a file to unlock")

                EventsTree.logTap(
                    "entry_point_name" to entryPoint,
                    featureName = "a_enter_password_popup_ok_tap"
                )

                // Get text from EditText
                val etPassword = subject as TextFieldBinding
                val enteredPassword = AnalyticsHelper.textOf(etPassword.inputField)
                val fileItem = payload as ImageItem
                // The path is built from the item's dataPath before the empty check, so it is read
                // even when no password was entered.
                val filePath = fileItem.dataPath.toString()

                if (enteredPassword.isEmpty()) {
                    ExpressionUtils.showToastFromResource(
                        activity,
                        R.string.please_enter_password,
                        "getString(...)",
                        activity,
                        true
                    )
                } else {
                    if (PdfHelper.canOpenPdf(activity, filePath, enteredPassword)) {
                        // Password correct
                        EventsTree.trackEvent(
                            "a_enter_password_pdf_opened_success",
                            mapOf("entry_point_name" to entryPoint)
                        )
                        val openStatus = holder as Ref.BooleanRef
                        openStatus.element = true

                        @Suppress("UNCHECKED_CAST")
                        val callback = resultCallback as (ImageItem, String) -> Unit
                        // Unlike type 0, the callback gets the item back along with the password.
                        callback(fileItem, enteredPassword)

                        dialog.dismissDialogIfAttached()
                    } else {
                        // Wrong password
                        ExpressionUtils.showToastFromResource(
                            activity,
                            R.string.password_mismatch,
                            "getString(...)",
                            activity,
                            true
                        )
                    }
                }
            }

            // Unlock a picked file in the background while a loading dialog is shown
            2 -> {
                // Unlike types 0 and 1, no Logger3 entry is written here; only the tap is logged.
                EventsTree.logTap(
                    "entry_point_name" to entryPoint,
                    featureName = "a_enter_password_popup_ok_tap"
                )

                val etPassword = payload as TextFieldBinding
                val enteredPassword = AnalyticsHelper.textOf(etPassword.inputField)
                // Starts with a null element and is handed to UnlockPdfCoroutine as its success
                // holder.
                val outputRef = Ref.ObjectRef<Any?>()
                val fileItem = subject as ImageItem
                val filePath = fileItem.dataPath.toString()

                if (enteredPassword.isEmpty()) {
                    ExpressionUtils.showToastFromResource(activity, R.string.please_enter_password, "getString(...)", activity, true)
                } else if (PdfHelper.canOpenPdf(activity, filePath, enteredPassword)) {
                    EventsTree.trackEvent(
                        "a_enter_password_pdf_opened_success",
                        mapOf("entry_point_name" to entryPoint)
                    )
                    val loadingDialog = android.app.Dialog(activity, R.style.TranslucentDialog)
                    loadingDialog.setContentView(R.layout.activity_loading)
                    // The user cannot dismiss the loading dialog, for example with the back key,
                    // while the unlock runs.
                    loadingDialog.setCancelable(false)
                    loadingDialog.setCancelable(false)

                    // If the layout has no content_tv view, the dialog keeps whatever text the
                    // layout sets.
                    loadingDialog.findViewById<TextView>(R.id.content_tv)?.let { textView ->
                        textView.text = activity.getString(R.string.unlock_pdf_message, "")
                    }

                    // The loading dialog is shown before the prompt is dismissed, so one of the
                    // two dialogs is always up.
                    loadingDialog.show()
                    dialog.dismissDialogIfAttached()

                    // The callback is cast here and passed on, not called. The work is launched on
                    // Dispatchers.IO in the lifecycle scope, so it is cancelled when that
                    // lifecycle is destroyed.
                    @Suppress("UNCHECKED_CAST")
                    val callback = resultCallback as (ImageItem, String) -> Unit
                    (holder as LifecycleCoroutineScope).launch(Dispatchers.IO) {
                        // UnlockPdfCoroutine receives the loading dialog, the item and the
                        // callback; nothing waits for it, so onClick returns at once.
                        UnlockPdfCoroutine(
                            activity = activity,
                            pdfUri = filePath,
                            success = outputRef,
                            password = enteredPassword,
                            dialog = loadingDialog,
                            modelPdf = fileItem,
                            callback = callback
                        )
                    }
                } else {
                    ExpressionUtils.showToastFromResource(activity, R.string.password_mismatch, "getString(...)", activity, true)
                }
            }

            // Type 3 (rename) waits in DocumentActionClickListenerPending.kt.
            3 -> {}
        }
    }
}
