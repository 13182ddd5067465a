/*
 * Dismisses the dialog held in dialogRef, then passes the File in fileRef to printPdfFile; any
 * exception from that step is only printed.
 */
package app.pdf3

import android.app.Dialog
import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref

fun openFile(dialogRef: Ref.ObjectRef<out Any?>, fileRef: Ref.ObjectRef<Any?>, context: Context) {
    (dialogRef.element as Dialog).dismissDialogIfAttached()
    try {
        val pdfFile = File((fileRef.element as File).toString())
        printPdfFile(context, pdfFile)
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
}
