/*
 * Decides what follows file selection on the merge screen. If any selected files are still queued
 * as protected, it shows a bottom-sheet password dialog for them one by one. If none are queued,
 * it opens the merge screen directly and finishes this activity. The dialog state is held in Ref
 * objects and handed to PasswordEntryClickListener together with a mode-5 AllPdfCallback, whose
 * "success" result opens the merge screen.
 */
package app.merge.ui

import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.lifecycleScope
import app.ui.binding.TextFieldBinding
import app.folder.callbacks.DialogCancelClickListener
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import app.task.AppDialog
import kotlin.jvm.internal.Ref
import app.model.ImageItem
import app.pdf3.PasswordEntryClickListener
import app.pdf3.PasswordVisibilityToggle
import app.pdf3.SwitchTintWatcher

fun ProtectedPdfFlow(activity: AllPdfActivity) {
    // The progress dialog is dismissed in both branches.
    activity.progressDialog?.dismiss()
    if (activity.selectedFiles.isNotEmpty())
    {
        // This refers to the same list object as selectedFiles, so changes made by the listener
        // are visible through the activity.
        val protectedFiles = activity.selectedFiles
        val scope =activity.lifecycleScope
        val viewModel = activity.viewModel
        val type = activity.fromActivity
        // Mode 5 falls into the callback's final branch: a "success" string starts
        // MergePdfActivity and finishes the activity.
        val Callback = AllPdfCallback(activity,5)
        // These Ref holders let the listeners read and change the dialog, the current index and
        // the password visibility after this function returns; currentIndex starts at 0.
        val camScan = Ref.ObjectRef<android.app.Dialog?>()


        if (type == "ToolsFragment" ) {
            viewModel.refreshFiles()
        }

        val currentIndex = Ref.IntRef()
        val secondaryText = activity.getString(R.string.is_protected)
        val notificationList = ArrayList<app.norralix.FileVerifiedModel>()
        val dialog = AppDialog(activity, R.style.DialogStyle)
        val binding = TextFieldBinding.inflate(activity.layoutInflater)
        val targetView = binding.root
        dialog.setContentView(targetView)
        // The content view's parent is treated as the bottom sheet, and the cast fails if there is
        // no parent.
        val sheetView = targetView.parent as View
        expandBottomSheet(sheetView)

        val pdfUnlockingEntryProps = mapOf("entry_point_name" to "merge_all_pdf_screen")
        EventsTree.trackEvent("a_enter_password_popup_shown", pdfUnlockingEntryProps)
        val passwordVisible = Ref.BooleanRef()
        val switchWatcher = SwitchTintWatcher(activity, binding, 0)
        binding.inputField.addTextChangedListener(switchWatcher)
        val visibilityToggle = PasswordVisibilityToggle(activity, binding, passwordVisible)
        binding.iconImage.setOnClickListener(visibilityToggle)
        showKeyboardDelayed(binding.inputField)



        val actionText = activity.getString(R.string.action_protect_pdf)
        // With 3 queued files this reads as the action label followed by "(3" and the plural word
        // in parentheses.
        val countText =  "$actionText (${protectedFiles.size} ${activity.getString(R.string.pdf_plural)})"
        binding.buttonText.text = countText

        // currentIndex is still 0 here, so the first queued file is named; a null fileName becomes
        // the text "null".
        val fileName = protectedFiles[currentIndex.element].fileName.toString()
        val protectedMsg = "$fileName $secondaryText"
        val spannable = SpannableString(protectedMsg)
        val startIdx = 0
        val endIdx = fileName.length
        // Only the file name is bold, e.g. for "a.pdf" the span covers positions 0 to 5.
        spannable.setSpan(StyleSpan(Typeface.BOLD), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.hintText.text = spannable


        val cancelClick = DialogCancelClickListener(dialog,1)
        binding.primaryText.setOnClickListener(cancelClick)

        // The next button receives all of the shared state, so it can move currentIndex on and
        // update the same dialog.
        val nextButtonClick = PasswordEntryClickListener(binding,protectedFiles,
            currentIndex,activity,notificationList, secondaryText,camScan ,dialog,scope,viewModel,Callback)

        binding.secondaryText.setOnClickListener(nextButtonClick)


        dialog.show()
    }


    else {
        // No protected files remain, so the merge screen opens directly; moveFrom is added only
        // when comesFrom is non-null.
        val intent = Intent(activity, MergePdfActivity::class.java)
        intent.putExtra("from", activity.fromActivity)
        intent.putExtra("merge_intent_source", activity.mergeSource)
        activity.comesFrom?.let {
            intent.putExtra("moveFrom", it)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
