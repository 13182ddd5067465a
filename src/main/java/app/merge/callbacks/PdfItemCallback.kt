/*
 * A callback that takes one result, whose meaning depends on which constructor built it. The
 * merge-screen constructor (mode 0) treats the argument as a created ImageItem and stores it in
 * the activity's PDF models. It then asks the activity to process the next document, so documents
 * are handled one after another through this chain. The camera constructor (mode 1) treats the
 * argument as a thumbnail bitmap, updates the side bar and makes hidden controls visible again.
 */
package app.merge.callbacks

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.util8.postGone
import app.util8.postVisible
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.bumptech.glide.Glide
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class PdfItemCallback private constructor(
    val mode: Int,  // 0: pdf model created in the merge flow, 1: thumbnail ready in the camera flow
    val activity: LocalizationActivity,
    val count: Int,
    val data: Any?,
) : (Any?) -> Unit {

    val defaultCode = 0

    constructor(
        activity: CreatedPdfsActivity,
        count: Int,
        data: ArrayList<MyDocument>
    ) : this(0, activity, count, data)

    constructor(
        activity: CameraActivity,
        data: Uri?,
        count: Int
    ) : this(1, activity, count, data)


    override fun invoke(p1: Any?) {

        when (mode) {

            defaultCode -> {

                (activity as CreatedPdfsActivity)


                val createdPdf = p1 as ImageItem

                activity.pdfModels?.add(createdPdf)

                // count is the index just handled, so index 2 leads to processDocuments(3, data)
                // with the same list.
                activity.processDocuments(count + 1, data as ArrayList<MyDocument>)

            }

            else -> {

                val smallBitmap = p1 as Bitmap?

                (activity as CameraActivity)


                when {

                    // A recycled bitmap cannot be drawn, so both that case and null fall back to
                    // loading the saved Uri through Glide.
                    smallBitmap != null && !smallBitmap.isRecycled -> {

                        activity.binding.sideBar.thumbnail.setImageBitmap(smallBitmap)

                    }

                    else -> {

                        Glide.with(activity).load(data as Uri?).into(activity.binding.sideBar.thumbnail)

                    }

                }


                // The running count becomes the badge text; for example, 4 shows "4".
                activity.binding.sideBar.badge.text = "" + count

                if (activity.binding.sideBar.container.visibility == View.INVISIBLE) {
                    activity.binding.sideBar.container.postVisible()
                }

                if (activity.binding.ivGrid.visibility == View.INVISIBLE) {
                    activity.binding.ivGrid.postVisible()
                }

                if (activity.binding.ivCapture.visibility == View.INVISIBLE) {
                    activity.binding.ivCapture.postVisible()
                }

                activity.binding.progBar.postGone()

            }

        }

    }

}
