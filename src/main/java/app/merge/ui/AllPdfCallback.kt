/*
 * Handles several kinds of event from the all-PDF screen through one callback, with mode fixed
 * when it is built. Mode 0 takes the loaded list, mode 1 the selection count, modes 2 to 4 toggle
 * view groups, and any other mode opens the merge screen on a "success" string. p1 is cast to the
 * type its mode expects, so a value of another type throws ClassCastException.
 */
package app.merge.ui

import android.content.Intent
import android.view.View
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import app.model.ImageItem
import app.pdf3.PdfHelper
import app.util8.ViewUtils

class AllPdfCallback(val activity: AllPdfActivity, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit {
        when (mode) {
            0 -> {
                val list = p1 as ArrayList<ImageItem>
                // An empty list leaves pdfList, the views and the adapter unchanged.
                if (!list.isEmpty()) {
                    activity.pdfList = list
                    // Each visibility check avoids posting a change the view already has.
                    if (activity.binding.remembered.visibility == View.GONE) ViewUtils.postVisible(activity.binding.remembered)
                    if (activity.binding.groupIndexes.visibility == View.VISIBLE) ViewUtils.postGone(activity.binding.groupIndexes)
                    if (activity.binding.pendingNodes.visibility == View.VISIBLE) ViewUtils.postGone(activity.binding.pendingNodes)
                    if (activity.pdfFileId != -1) {
                        val selectedPdfModel = activity.pdfList.find { it.itemId == activity.pdfFileId }
                        PdfHelper.logError("from : ${activity.fromActivity} -- pdfModel : $selectedPdfModel")
                        if (selectedPdfModel != null) {
                            val isExist = activity.pdfList.contains(selectedPdfModel)
                            if (isExist) {
                                // Moves the preselected file to the head, e.g. [a, b, c] with
                                // pdfFileId matching c becomes [c, a, b].
                                activity.pdfList.remove(selectedPdfModel)
                                activity.pdfList.add(0, selectedPdfModel)
                            }
                        }
                    }
                    activity.allPdfAdapter.submitList(activity.pdfList as List<Any>)
                }
            }
            1 -> {
                val count = p1 as Int
                activity.pendingCount = count
                // When isCompressSignOrWatermark is true, neither the count text nor the
                // sideEffects button is touched; only pendingCount is stored.
                if (!activity.isCompressSignOrWatermark()) activity.binding.groupAnchors.countText.text = "$count ${activity.getString(R.string.selected)}"


                if (!activity.isCompressSignOrWatermark()) {
                    // Merging needs at least two files: a count of 1 dims the button to 0.4 and
                    // disables it, while 2 restores full alpha and enables it.
                    if (activity.pendingCount > 1) {
                        activity.binding.sideEffects.alpha = 1.0f
                        activity.binding.sideEffects.isEnabled = true
                    } else {
                        activity.binding.sideEffects.alpha = 0.4f
                        activity.binding.sideEffects.isEnabled = false
                    }
                }
            }
            2 -> {

                val newState = p1 as Int?
                if (newState == 0) {
                    // The swap happens only from the exact state where pendingNodes is gone,
                    // remembered is shown and groupIndexes is gone, and only when the state is 0.
                    if (activity.binding.pendingNodes.visibility == View.GONE && activity.binding.remembered.visibility == View.VISIBLE
                        && activity.binding.groupIndexes.visibility == View.GONE) {
                        ViewUtils.postVisible(activity.binding.groupIndexes)
                        ViewUtils.postGone(activity.binding.remembered)
                    }
                }
            }
            3 -> {
                if (p1 as Boolean) {
                    ViewUtils.postGone(activity.binding.remembered)
                    ViewUtils.postVisible(activity.binding.groupIndexes)
                }
            }
            4 -> {
                if (p1 as Boolean) {

                    ViewUtils.postVisible(activity.binding.pendingNodes)
                } else {
                    ViewUtils.postGone(activity.binding.pendingNodes)
                }
            }
            else -> {

                // Null or any other string does nothing; on success the merge screen is started
                // and this activity finishes, so back does not return here.
                if (p1 as String? == "success") {
                    val intent = Intent(activity, MergePdfActivity::class.java)
                    intent.putExtra("merge_intent_source", activity.mergeSource)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
