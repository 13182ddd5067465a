/*
 * Routes clicks on the merge screen to one of three behaviours, chosen by the integer action
 * passed at construction: going back, picking more PDFs, or continuing to name and save the merge.
 * The continue path logs analytics, compares the combined size of the selected files with free
 * internal storage, and then opens a naming bottom sheet or an OK dialog. The naming sheet
 * pre-fills a dated default name, and its clear, dismiss and save controls share the same binding
 * and dialog instance. Saving is handed to MergeSaveClickListener along with that binding, the
 * activity and the sheet.
 */
package app.merge.ui

import app.pdf3.expandBottomSheet
import app.pdf3.showKeyboardDelayed
import ads.DeferredInitializer
import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewParent
import app.callbacks.FeatureFlags
import app.docs.util.getAvailableInternalStorageSize
import app.pdf3.NetworkUtils
import app.util8.ViewUtils
import app.pdf3.showOkDialog
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import timber.log.Timber
import app.reader.ClickHandler as MergeSaveClickListener
import java.io.File

class MergePdfClickListener(activity: MergePdfActivity, public val action: Int) : View.OnClickListener {

    val activity: MergePdfActivity;

    private inner class BackPressHandler : View.OnClickListener {

        override fun onClick(view: View) {
            // Delegates to the activity's back-press callback, so this button behaves the same as
            // the system back action.
            this@MergePdfClickListener.activity.backPressedCallback.handleOnBackPressed()
        }
    }

    private inner class TapHandler : View.OnClickListener {
        override fun onClick(view: View) {
            Log.e("TAG", "fmBtnMerge")
            // Work happens only while FeatureFlags.enabled is true, and resetFlagDelayed is called
            // before anything else.
            if(FeatureFlags.enabled){
                FeatureFlags.resetFlagDelayed()
                // The top-list event tag is used only when none of the five outside-entry markers
                // match; any one match selects the intent tag instead.
                if(activity.folderName !="OUTSIDE_PDF_VIEWER_ACTIVITY" && activity.folderName !="OUT_PDF_VIEWER_ACTIVITY" && activity.userFrom !="toolActivity" && activity.userFrom !="mergePdfIntentActivity" && !activity.isFromOutside) {
                    // Timber.tag applies only to the next log call, so each tag must come right
                    // before its Timber.e.
                    Timber.tag("a_top_list_merge_pdf_done")
                    Timber.e("will be logged upon when user clicked on continue button after selecting pdf files to merge")
                }
                else {
                    Timber.tag("a_intent_merge_pdf_done")
                    Timber.e("will be logged upon when user clicked on continue button after selecting pdf files to merge")
                }
                AnalyticsHelper.logEventWithParam("entry_point_name", activity.mergeSource, EventsTree.Companion, "a_merge_pdf_screen_continue_tap")

                // 1048576 is 1024 × 1024, so both sizes are converted to whole megabytes by
                // integer division.
                val MB: Long = 1048576L
                // Requires items to be non-null; File.length gives 0 for a path that does not
                // exist, so such entries add nothing.
                val totalPdfSize = activity.items!!.sumOf {
                    File(it.dataPath.toString()).length()
                }
                val totalMb = totalPdfSize / MB
                val availableSize = activity.getAvailableInternalStorageSize()
                val freeSpace = availableSize / MB
                val markerRatio = 150
                // How many times the selected files fit into free space, keeping a 150 MB reserve
                val freeMultiplier = (freeSpace - markerRatio) / (if(totalMb == 0L)
                    1L
                else
                    totalMb)
                // An available size of exactly 1 forces the value to 1, so the sheet opens without
                // the space check.
                val freeDisplay = if(availableSize == 1L)
                    1L
                else
                    freeMultiplier

                if(freeDisplay >= 1){
                    try{
                        val bottomSheet = AppDialog(activity, 2132017165)
                        val binding = EditTextBinding.inflate(activity.layoutInflater)
                        val rootView = binding.root
                        val editText = binding.mergePdfEt
                        bottomSheet.setContentView(rootView)
                        bottomSheet.setCanceledOnTouchOutside(false)
                        val parentView: ViewParent? = rootView.parent
                        // The root's parent must be a non-null View once the content is set, or
                        // this cast throws.
                        expandBottomSheet(parentView as View)
                        editText.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                                }

                                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                                    // The clear icon is shown only while the field holds text.
                                    if(s.isEmpty() != true){
                                        binding.iconView.setVisibility(View.VISIBLE)
                                    }
                                    else{
                                        binding.iconView.setVisibility(View.GONE)
                                    }
                                }

                                override fun afterTextChanged(s: Editable) {
                                }
                            }
                        )
                        val timestamp: Long = System.currentTimeMillis()
                        val context: Context = activity.mContext
                        val defaultName = "MERGE PDF ${NetworkUtils.formatDate(context, timestamp)}"
                        // Sets the default name, then focuses the field. Moving the selection to
                        // the end places the cursor after the pre-filled text.
                        editText.setText(defaultName)
                        showKeyboardDelayed(editText)
                        editText.requestFocus()
                        val selectionEnd = editText.length()
                        editText.setSelection(selectionEnd)
                        binding.iconView.setOnClickListener(object: View.OnClickListener {

                            override fun onClick(view: View) {
                                // Clearing fires onTextChanged with empty text, which hides this
                                // same icon.
                                editText.text.clear()
                            }
                        }
                        )
                        binding.titleText.setOnClickListener(object: View.OnClickListener {

                            override fun onClick(view: View) {
                                // Hides the keyboard before dismissing so it does not stay open
                                // after the sheet closes.
                                ViewUtils.hideKeyboard(editText)
                                bottomSheet.dismiss()
                            }
                        }
                        )
                        // The save button checks the name and starts the merge.
                        binding.subtitleText.setOnClickListener(MergeSaveClickListener(binding, activity, bottomSheet, 2))
                        bottomSheet.show()

                    }
                    catch(e: Exception ){
                        // Any failure while building or showing the sheet is only logged; no
                        // dialog appears and the user stays on the screen.
                        Timber.e(e)
                    }
                }
                else{
                    // Reached when the space check fails, so an OK dialog is shown instead of the
                    // naming sheet.
                    activity.showOkDialog(DeferredInitializer(1) as () -> Unit)
                }
            }
        }
    }

    private inner class AddPdfHandler : View.OnClickListener {
        override
        fun onClick(view: View) {
            // Assigned only inside the flag branch, just before it is used.
            val activityContext: Context

            if(FeatureFlags.enabled){
                FeatureFlags.resetFlagDelayed()
                AnalyticsHelper.logEventWithParam("entry_point_name", activity.mergeSource, EventsTree.Companion, "a_merge_pdf_screen_add_icon_tap")
                activity.loadInterstitialAd("add_pdf_btn_tap")
                // Marks the activity as pending, then opens the PDF list with the merge source.
                // Finishing afterwards removes this screen from the back stack.
                activity.isPending = true
                activityContext = activity.mContext
                activity.startActivity( Intent(activityContext, AllPdfActivity::class.java).putExtra("from", "MergeActivity").putExtra("merge_intent_source", activity.mergeSource))
                activity.finish()
            }
        }
    }

    init
    {
        this.activity = activity
    }

    /**
     * Action 0 goes back and 1 adds PDFs; every other value continues to naming. A fresh handler
     * is created on each click.
     */
    public override fun onClick(view: View) {

        when(action){
            0 -> BackPressHandler().onClick(view)
            1 -> AddPdfHandler().onClick(view)
            else -> TapHandler().onClick(view)
        }
    }
}
