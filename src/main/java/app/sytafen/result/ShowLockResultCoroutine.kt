/*
 * Shows the outcome of locking a PDF. On success it turns the temp file into a new image item and
 * reveals the animated result panel with the file's name and size. On Android R or newer, or for
 * internal files, it also registers the file as a new document in the editor and removes the
 * previously selected document. The item, the document and the imported page share one timestamp
 * as id and dates. Any failure ends in a generic error toast: the lock did not succeed, the file
 * is missing or no item is selected. All four outcomes set HomeActivity.firstLaunchPending.
 */
package app.sytafen.result

import app.pdf3.dismissDialogIfAttached
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.ads2.MathUtils
import app.model.ImageItem
import app.pdf3.formatFileSize
import app.pdf3.isAndroidROrNewer
import app.text.highlightText
import app.ui.AppUtils
import watermark.ui.AppBindings
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The parameter it is the lock outcome; when it is true, tempFile must hold a non-null file or the
 * unwrap on the next line throws. activityCount becomes the document's doc_uri as a decimal
 * string.
 */
suspend fun showLockResult(activity: PdfLockedResultedActivity, it: Boolean, tempFile: Ref.ObjectRef<File?>, activityCount: Int) {
    val c = activity
    if (it) {
        val file = tempFile.element!!

        if (file.exists()) {
            val timestamp = System.currentTimeMillis()

            // Yields null when no item is selected, which leads to the error toast below; the
            // favourite date is carried over from the selected item.
            c.imageItem = c.selectedItem?.let { details ->
                val isFavorite = details.favDate

                ImageItem(
                    0,
                    timestamp.toString(),
                    file.path,
                    file.name,
                    (file.length().toString()).formatFileSize(),
                    "",
                    file.parentFile?.name ?: "Root directory",
                    System.currentTimeMillis().toString(),
                    "",
                    "",
                    0,
                    1,
                    isFavorite
                )
            }
            val finalImageItem = c.imageItem

            if (finalImageItem != null) {
                c.dialog.dismissDialogIfAttached()
                // Visibility changes are queued with post, so they run later on the view's UI
                // thread rather than inline.
                c.mBinding.clPdfLock.post {
                    c.mBinding.clPdfLock.visibility = View.VISIBLE
                }

                c.mBinding.overlayBinding.tvFileName.text = finalImageItem.dataPath?.let { File(it).nameWithoutExtension }
                // Formats the size from the path string; a null path would first become the text
                // "null".
                c.mBinding.buttonRight.tvFileSize.text = MathUtils.formatSize(finalImageItem.dataPath.toString())

                // Only this branch creates a document record. On older versions with external
                // files the panel still shows, but no document is created or deleted.
                if (isAndroidROrNewer() || c.isInternal) {
                    val docUri = activityCount.toString()
                    c.mBinding.buttonRight.clSaveLocationWrapper.post {
                        c.mBinding.buttonRight.clSaveLocationWrapper.visibility = View.GONE
                    }
                    AppUtils.hide(c.mBinding.bottomButtons.twOpenFullWidth)
                    c.mBinding.bottomButtons.llSaveAndOpen.post {
                        c.mBinding.bottomButtons.llSaveAndOpen.visibility = View.VISIBLE
                    }

                    c.document = MyDocument(
                        doc_id = timestamp.toString(),
                        doc_name = File(finalImageItem.dataPath!!).nameWithoutExtension,
                        add_date = timestamp.toString(),
                        last_modification_date = timestamp.toString(),
                        doc_type = "doc type pdf",
                        doc_uri = docUri,
                        doc_size = finalImageItem.thumbPath!!,
                        isFavourite = finalImageItem.favDate,
                        folderId = c.folderId,
                    )

                    val doc = arrayOf(
                        ImageItem.Item(
                            timestamp.toString(),
                            timestamp.toString(),
                            finalImageItem.dataPath!!,
                            finalImageItem.thumbPath!!,
                            "doc type pdf"
                        )
                    )

                    // Opens the new document, then imports the temp file as its single page.
                    c.editorViewModel.value.openDocument(c.document!!)
                    c.editorViewModel.value.importPages(arrayListOf(*doc))

                    activity.refresh()
                    val document = c.document

                    if (document != null) {
                        // The bindings are created and their folder observers bound only while
                        // none exist; later calls reuse them.
                        if (c.appBindings == null) {
                            val selectorBinding = c.mBinding.ilResultFolderSelector
                            val folderViewModel = c.folderViewModel.value
                            c.appBindings = AppBindings(
                                c,
                                c.supportFragmentManager,
                                folderViewModel,
                                selectorBinding
                            )

                            c.appBindings?.bindFolderObservers(activity)
                        }

                        c.appBindings?.notifyFolderDeleted(document.doc_id, document.folderId)
                    }

                    // Deletes the originally selected document by its uid; skipped when there is
                    // no selected item or uid.
                    c.selectedItem?.uid?.let { id ->
                        activity.scannerViewModel().deleteDocument(id)
                    }
                }

                // The title is built by highlightText from the primary colour, the success message
                // and the locked string.
                c.mBinding.overlayBinding.tvTitle.text = highlightText(
                    ContextCompat.getColor(activity, R.color.primary),
                    activity.getString(R.string.documents_imported_successfully),
                    activity.getString(R.string.locked)
                )

                val roundRectAnimation =
                    AnimationUtils.loadAnimation(
                        c.mContext,
                        R.anim.zoom_in
                    )
                c.mBinding.clPdfLock.startAnimation(roundRectAnimation)

                HomeActivity.firstLaunchPending = true
            } else {
                AppUtils.showCustomToast(
                    activity,
                    activity.getString(R.string.something_went_wrong),
                    true
                )

                HomeActivity.firstLaunchPending = true
            }

        } else {
            AppUtils.showCustomToast(
                activity,
                activity.getString(R.string.something_went_wrong),
                true
            )

            HomeActivity.firstLaunchPending = true
        }
    } else {
        AppUtils.showCustomToast(
            activity,
            activity.getString(R.string.something_went_wrong),
            true
        )

        HomeActivity.firstLaunchPending = true
    }

}
