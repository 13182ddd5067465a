/*
 * Handles three buttons on the merge search screen, with kind choosing the behaviour. Kinds 0 and
 * 1 act only while FeatureFlags.flag is true, and both call resetFlagDelayed before anything else.
 * Kind 0 just finishes the screen. Kind 1 starts saving the selected items, returns RESULT_OK and
 * finishes. Any other kind clears the search text.
 */
package app.merge.ui

import android.app.Activity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity

class SearchMergeClickListener(val activity: SearchForMergeActivity, val kind: Int) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                val DEFAULT_INDEX = SearchForMergeActivity.Companion.DEFAULT_VALUE
                if (app.callbacks.FeatureFlags.flag) {
                    app.callbacks.FeatureFlags.resetFlagDelayed()
                    activity.finish()
                }
                return
            }
            1 -> {
                val DEFAULT_INDEX = SearchForMergeActivity.Companion.DEFAULT_VALUE
                if (app.callbacks.FeatureFlags.flag) {
                    app.callbacks.FeatureFlags.resetFlagDelayed()

                    val value = activity.viewModelLazy.value as app.norralix.FileScanViewModel

                    val dispatcher = kotlinx.coroutines.Dispatchers.IO
                    // The cast requires items to be an ArrayList of ImageItem, and a mismatch
                    // throws before the save starts or the result is set.
                    val pdfList = activity.items as ArrayList<app.model.ImageItem>

                    // The save runs on IO in a scope tied to neither the activity nor its view model, so
                    // finishing the activity below does not cancel it.
                    kotlinx.coroutines.GlobalScope.launch(dispatcher, block = app.norralix.SelectionSaveContinuation(value, pdfList))

                    // The returned Intent carries no extras, so the caller learns only that the
                    // result was OK.
                    val intent = android.content.Intent()

                    // RESULT_OK is set before finish so the caller receives it.
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
                return
            }
            else -> {
                val editText = activity.mBinding.extraBinding.quaternary as android.widget.EditText

                // The text is reset only when it is not already empty, so clicking clear on an
                // empty field changes nothing.
                if (editText.text.length > 0) {
                    val editText2 = editText
                    editText2.setText("")
                }
                return
            }
        }
    }
}
