/*
 * Takes a password dialog through a list of protected PDFs one at a time. Each OK tap checks the
 * typed password against the entry at the shared index. It either records a verified path,
 * password and uid and moves on, or shows a toast for empty or wrong input. After the last entry
 * it shows a non-cancellable spinner, keeps it in dialogRef, closes progressHandle and runs
 * unlockFiles on IO. unlockFiles writes copies without the password into an internal folder,
 * points each matching entry's protectedPath at its copy, then dismisses the spinner and hands the
 * entries to the callback on the main thread. indexRef, dialogRef and unlockedList are owned by
 * the caller and keep their state across taps.
 */
package app.pdf3

import android.app.Activity
import com.syneza.cam.scanner.free.R
import android.app.Dialog
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import app.ui.showCustomToast
import com.lowagie.text.Document
import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader
import app.docs.util.getOrCreateInternalDir
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import app.analytics.AnalyticsHelper
import app.merge.callbacks.PdfListCallback
import app.model.ImageItem
import app.norralix.FileVerifiedModel
import app.task.AppDialog
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * indexRef must point inside entries whenever a tap arrives, because both the current file and the
 * verified entry are read at that index.
 */
class PdfPasswordClickListener(
    private val binding: TextFieldBinding,
    private val entries: ArrayList<ImageItem>,
    private val indexRef: Ref.IntRef,
    private val activity: Activity,
    private val unlockedList: ArrayList<FileVerifiedModel>,
    private val pageSuffix: String,
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val progressHandle: AppDialog,
    private val scope: CoroutineScope,
    private val onUnlocked: PdfListCallback
) : View.OnClickListener {

    override fun onClick(v: View) {

        // ✅ Track Ok tap in passowrd screen
        AnalyticsHelper.logEvent("entry_point_name", "merge_create_pdf_screen", EventsTree, "a_enter_password_popup_ok_tap")

        val password: String = binding.inputField.text.toString()
        // Read before the empty-password check, so an index past the end throws even when nothing
        // was typed.
        val currentFile: String =
            entries[indexRef.element].dataPath.toString()

        if (password.isEmpty()) {
            activity.showCustomToast(activity.getString(R.string.InputPassword), true)
            return
        }
        val canOpen: Boolean =
            PdfHelper.canOpenPdf(activity, currentFile, password)

        if (canOpen) {
            // ✅ Track successful PDF open
            EventsTree.trackEvent("a_enter_password_pdf_opened_success",
                mapOf("entry_point_name" to "merge_create_pdf_screen"))

            val path = entries[indexRef.element].dataPath.toString()
            val uid = entries[indexRef.element].uid

            // The entry's uid must be non-null here. unlockFiles later finds the entries to update
            // by matching this value.
            unlockedList.add(
                FileVerifiedModel(
                    path,
                    password,
                    uid!!
                )
            )

            // The index moves forward only after a successful check. A wrong password leaves the
            // dialog on the same file.
            indexRef.element++
            if (indexRef.element < entries.size) {
                val name = entries[indexRef.element].fileName.toString()
                // Worked example: name "a.pdf" and suffix "x" give "a.pdf x", and the bold span
                // covers characters 0–5, so only the file name is bold.
                val text = name + " " + pageSuffix
                val spannableString = SpannableString(text)
                val boldSpan: StyleSpan =
                    StyleSpan(Typeface.BOLD)
                spannableString.setSpan(
                    boldSpan,
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding.hintText.setText(spannableString)
                // Clears the field so the next file's password starts empty.
                binding.inputField.setText("")
            } else {
                // Reached once every entry has been verified. The spinner is stored in dialogRef
                // so unlockFiles can dismiss it after switching back to the main thread.
                val dialog = Dialog(activity, R.style.AlertDialogTheme)
                dialog.setContentView(R.layout.dialog_spinner)
                dialog.setCancelable(false)
                dialogRef.element = dialog
                dialog.setCancelable(false)
                dialogRef.element?.findViewById<TextView>(R.id.tv_loading)?.setText(
                    activity.getString(R.string.Encrypting,"")
                )
                dialogRef.element?.show()
                progressHandle.dismissDialogIfAttached()
                // currentFile here is the last entry's path.
                scope.launch(Dispatchers.IO) {
                    unlockFiles(
                        activity,
                        unlockedList,
                        currentFile,
                        entries,
                        dialogRef,
                        onUnlocked
                    )
                }
            }
        } else {
            activity.showCustomToast(
                activity.getString(R.string.Password_Wrong),
                true
            )
        }
    }
}

/**
 * Writes an open copy of each verified protected PDF (its password taken off) into the app's Encrypted_Files
 * folder, as the all-PDF picker's EncryptedFilesSaver does, sets it as the matching entry's protectedPath, then
 * closes the spinner and hands the entries on. Written from its one caller: no file holds it.
 */
suspend fun unlockFiles(
    activity: Activity,
    unlockedList: ArrayList<FileVerifiedModel>,
    currentFile: String,
    entries: ArrayList<ImageItem>,
    dialogRef: Ref.ObjectRef<Dialog?>,
    onUnlocked: PdfListCallback
) {
    val dir = activity.getOrCreateInternalDir("Encrypted_Files")
    for (file in unlockedList) {
        // Adding the hash of the full source path keeps same-named files from different folders
        // apart. For example, "/x/report.pdf" becomes "report_<hash>.pdf". The hash can be
        // negative, which puts a minus sign in the name.
        val output = File(dir, File(file.filePath).nameWithoutExtension + "_" + file.filePath.hashCode() + ".pdf")
        // Each file is handled in its own runCatching, so one bad file does not stop the others
        // from being processed.
        runCatching {
            // The verified password opens the reader; use closes it whether copying succeeds or
            // fails.
            PdfReader(file.filePath, file.password.toByteArray()).use { reader ->
                val document = Document()
                val copy = PdfCopy(document, FileOutputStream(output))
                try {
                    document.open()
                    // PDF pages are numbered from 1, so the loop runs from 1 to numberOfPages
                    // inclusive.
                    for (page in 1..reader.numberOfPages) copy.addPage(copy.getImportedPage(reader, page))
                } finally {
                    // Closing the document in finally ends the output even when a page copy
                    // throws.
                    document.close()
                }
            }
            // The model's label holds the uid recorded at verification, which ties each copy back
            // to its entries.
            entries.filter { it.uid == file.label }.forEach { it.protectedPath = output.path }
        }.onFailure {
            // A failed copy is deleted, so the entry keeps its earlier protectedPath and no
            // partial file is left behind.
            output.delete()
            it.printStackTrace()
        }
    }
    // Dismissing the dialog and running the callback are UI work, so they switch to the main
    // dispatcher after the IO loop.
    withContext(Dispatchers.Main) {
        dialogRef.element?.dismiss()
        onUnlocked.invoke(entries)
    }
}
