/*
 * Dismisses the dialog in dialogRef. When the documents list is not empty, it shows a success
 * message, finishes the current activity and starts ShareActivity with the document and two flags;
 * an empty list only shows an error message.
 */
package app.pdf3

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.pdf3.DialogUtils as MessageFormatter
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import kotlin.jvm.internal.Ref

fun shareDocument(
    dialogRef: Ref.ObjectRef<Any?>,
    documentsRef: Ref.ObjectRef<Any?>,
    context: Context,
    documentRef: Ref.ObjectRef<Any?>,
    fromCreatedDocs: Boolean
) {
    (dialogRef.element as Dialog).dismissDialogIfAttached()
    if ((documentsRef.element as ArrayList<*>).size > 0) {
        MessageFormatter.showMessage(context, R.string.success_share, "getString(...)", context, true)
        // context must be an Activity and documentRef must hold a Parcelable, or the casts below
        // throw.
        val activity = context as Activity
        activity.finish()
        val intent = Intent(context, ShareActivity::class.java)
        intent.putExtra("doc obj send", documentRef.element as Parcelable)
        intent.putExtra("from_created_docs", fromCreatedDocs)
        intent.putExtra("key_feature_name", "convert_to_pdf")
        activity.startActivity(intent)
    } else {
        MessageFormatter.showMessage(context, R.string.error_share, "getString(...)", context, true)
    }
}
