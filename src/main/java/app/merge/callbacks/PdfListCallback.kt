/*
 * A callback that either refreshes the merge document list or finishes the merge after protection,
 * chosen by mode. Mode 0 takes the observed document list, stores it on the activity and re-marks
 * documents that match earlier merge selections. It then updates the count, empty state, adapter
 * and scroll position, and logs any exception or error instead of throwing. Other modes copy
 * protected paths from the given items onto matching PDF models, clear the pending list and finish
 * with a result.
 */
package app.merge.callbacks

import android.view.View
import app.logging.Logger3 as Logger
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.logTester

class PdfListCallback(val activity: CreatedPdfsActivity, val mode: Int) :
    (Any?) -> Unit {

    val defaultCode = 0

    override fun invoke(p1: Any?) {

        when (mode) {
            defaultCode -> {

                val pdfs = p1 as List<*>?

                logTester("observers")

                try {
                    (pdfs as ArrayList<MyDocument>?)?.let {
                        activity.documents = it
                    }

                    activity.documents?.let { activityCompatDocuments ->

                        // Restore selected state from previous selections
                        activity.mergeSelectedList?.forEach { selectedDoc ->
                            activityCompatDocuments.find { it.doc_id == selectedDoc.uid }?.selected =
                                1
                        }

                        // Calculate selected count
                        val selectedCount = activityCompatDocuments.filter { it.selected == 1 }.size
                        activity.updateSelectedCount(selectedCount)

                        // Update empty state
                        if (activityCompatDocuments.isEmpty()) {
                            activity.mBinding.noDocumentGroup.visibility = View.VISIBLE
                        } else {
                            activity.mBinding.noDocumentGroup.visibility = View.GONE
                        }

                        activity.adapter?.apply {

                            data2 = activityCompatDocuments
                            notifyDataSetChanged()

                        }

                        // Scrolls to the first selected row; with none selected, indexOfFirst
                        // gives -1 and the position stays where it is.
                        val selectedPosition =
                            activityCompatDocuments.indexOfFirst { it.selected == 1 }

                        if (selectedPosition != -1) {
                            activity.mBinding.recyclerView.scrollToPosition(selectedPosition)
                        }

                    }

                } catch (e: Exception) {

                    Logger.logger.logError(e)

                } catch (e: Error) {

                    Logger.logger.logError(e)

                }

            }

            else -> {

                val pagerPdf = p1 as ArrayList<ImageItem>


                // Items whose uid matches no PDF model are skipped.
                pagerPdf.forEach { pager ->

                    activity.pdfModels?.find {
                        it.uid == pager.uid
                    }?.let {
                        it.protectedPath = pager.protectedPath
                    }


                }

                activity.pendingList?.clear()
                CreatedPdfsActivity.finishWithResult(activity)

            }

        }

    }

}
