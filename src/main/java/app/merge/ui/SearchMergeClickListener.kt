package app.merge.ui

import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity

class SearchMergeClickListener(val activity: SearchForMergeActivity, val kind: Int) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                val DEFAULT_INDEX = SearchForMergeActivity.Companion.DEFAULT_INDEX
                // Acts only while the flag is set, and schedules it to be reset, so both buttons
                // do nothing while it is clear.
                if (app.callbacks.FeatureFlags.flag) {
                    app.util6.AppUtils.resetFlagDelayed()
                    activity.finish()
                }
                return
            }
            1 -> {
                val DEFAULT_INDEX = SearchForMergeActivity.Companion.DEFAULT_INDEX
                if (app.callbacks.FeatureFlags.flag) {
                    app.util6.AppUtils.resetFlagDelayed()

                    val value = activity.fileScanViewModel.value

                    val launcher = app.util4.CoroutineLauncher

                    val dispatcher = kotlinx.coroutines.Dispatchers.IO
                    val start: kotlinx.coroutines.CoroutineStart? = null
                    val pdfList = activity.mPdfList

                    // The save runs on IO in the view model's scope, not the activity's, so
                    // finishing the activity below does not cancel it.
                    launcher.launch(value.viewModelScope, dispatcher, start, app.norralix.SelectionSaveContinuation(value, pdfList, null), 2)

                    val intent = android.content.Intent()

                    // -1 is RESULT_OK. It is set before finish so the caller receives it.
                    activity.setResult(-1, intent)
                    activity.finish()
                }
                return
            }
            else -> {
                val helper = app.split.AnalyticsHelper
                val editText = activity.mBinding.extraBinding.editText

                // setText notifies text watchers even when the text is unchanged, so an already
                // empty field is left alone.
                if (helper.textLength(editText, "getText(...)") > 0) {
                    val editText2 = activity.mBinding.extraBinding.editText
                    editText2.setText("")
                }
                return
            }
        }
    }
}
