/*
 * Runs one of many unrelated UI actions chosen by actionId. Each branch casts target and argument
 * to the types it expects, so a caller must pair every id with matching objects or the cast throws
 * ClassCastException. The actions set formatted titles, match view heights, widen touch areas, set
 * tooltips, gather gallery selections, restore an album, open a new folder, pad camera tabs,
 * select a signature, print a PDF, show translated text and reset a rating bar. The ids in the
 * empty branch do nothing here, and any unmatched id falls to the rating-bar reset. Because most
 * branches touch views, run must execute on the main thread.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import android.app.Activity
import app.gallery.GalleryResultTask
import app.util4.CommonUtils
import com.zhihu.matisse.ui.MyGalleryActivity
import entity.MediaItem
import android.content.Context
import android.content.Intent
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebViewStartupException
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.mixpanel.android.util.RemoteService.ServiceUnavailableException
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.obmeren.ocr.widget.HighlightOverlayView
import com.willy.ratingbar.ScaleRatingBar
import app.ui.bind.ViewStateHolder
import app.documents3.FolderCreated
import app.folder3.FolderFragment
import app.folder3.FolderFragmentRunnable
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.IOException
import app.logging.Logger3 as Logger
import gallerydata.MediaAlbum
import org.json.JSONException
import app.signature.action.SelectSavedSignature
import app.pdf3.ViewerAction
import app.pdf3.printPdfFile
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import app.ui.AppUtils
import com.obmeren.translation.ui.TranslationActivity

/**
 * target is the object acted on and argument is the extra input; neither is typed, so the cast in
 * each branch decides what they must be.
 */
class MultiActionRunnable(
    val actionId: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    /**
     * Builds action 9 with the parameters swapped: the second parameter becomes target and the
     * first becomes argument.
     */
    constructor(
        arg: String?,
        target: String?
    ) : this(9, target, arg)

    override fun run() {
        when (actionId) {
            0 -> {
                val activity = target as MergePdfActivity
                // Formats the string resource whose id is messageRes, with argument as its single
                // format argument. A null messageRes clears the title, and a null titleText skips
                // the update.
                val summaryText = activity.titleText
                if (summaryText != null) {
                    val formatRes = activity.messageRes
                    summaryText.text =
                        if (formatRes == null) null else activity.getString(
                            formatRes.toInt(),
                            argument as String?
                        )
                }
                return
            }
            2 -> {
                run {
                    val mergeWithoutAllFilesActivity = target as MergeWithoutAllFilesActivity
                    val activity = mergeWithoutAllFilesActivity
                    // Works like action 0 but on the other activity: pendingCount is used as the
                    // string resource id, and a null pendingCount clears the text.
                    val titleTextView = activity.titleTextView
                    if (titleTextView != null) {
                        val pendingCount = activity.pendingCount
                        titleTextView.text = if (pendingCount ==
                            null
                        ) null else activity.getString(
                            pendingCount.toInt(),
                            argument as String?
                        )
                    }
                    return
                }
            }
            4 -> {
                run {
                    val highlightOverlayView = target as HighlightOverlayView
                    // Recomputes the highlight only while highlighting is on and both the overlay
                    // and the argument view are attached; otherwise nothing happens.
                    if (highlightOverlayView.highlightEnabled
                        && HighlightOverlayView.isViewAttached(highlightOverlayView)
                        && HighlightOverlayView.isViewAttached(argument as View)
                    ) {
                        highlightOverlayView.updateHighlightRect()
                    }
                }
                return
            }
            11 -> {
                run {
                    val pageIndicatorLayout = target as LinearLayout
                    val draggableSeekBarLayout =
                        argument as LinearLayout
                    // Both layouts take the taller height, so 48 and 64 pixels both become 64.
                    val mergedHeight =
                        Math.max(pageIndicatorLayout.height, draggableSeekBarLayout.height)
                    pageIndicatorLayout.layoutParams.height = mergedHeight
                    draggableSeekBarLayout.layoutParams.height = mergedHeight
                    // Changing layoutParams in place does not trigger a new layout pass by itself,
                    // so both views ask for one.
                    pageIndicatorLayout.requestLayout()
                    draggableSeekBarLayout.requestLayout()
                }
                return
            }
            15 -> {
                run {
                    val rect = Rect()
                    val imageView =
                        target as AppCompatImageView
                    // getHitRect gives bounds in the parent's coordinates, and TouchDelegate reads
                    // its rect in the coordinates of the view it is set on, so argument must be
                    // the image's direct parent. For example, bounds (20,30)-(120,70) grow to
                    // (5,15)-(135,85).
                    imageView.getHitRect(rect)
                    rect.top -= 15
                    rect.bottom += 15
                    rect.left -= 15
                    rect.right += 15
                    val td = TouchDelegate(rect, imageView)
                    (argument as View)
                        .setTouchDelegate(td)
                }
                return
            }
            13 -> {
                run {
                    val view = target as View
                    // tooltipText exists only from API 26, so on older devices this branch does
                    // nothing. A null argument leaves the view with no tooltip.
                    val sdkInt = Build.VERSION.SDK_INT
                    // Clear the tooltip before applying the new text
                    if (sdkInt >= 26) {
                        view.tooltipText = null
                    }
                    val seq = argument as CharSequence?
                    if (sdkInt >= 26) {
                        view.tooltipText = seq
                    }
                }
                return
            }
            18 -> {
                run {
                    val myGalleryActivity = target as MyGalleryActivity
                    val selectedPaths =
                        ArrayList<String?>()

                    val itemManagerHelperViews =
                        myGalleryActivity.selectionManager

                    // A LinkedHashSet iterates in insertion order, so selectedPaths follows the
                    // order in which items were added to the selection. The list also accepts null
                    // paths.
                    for (share in itemManagerHelperViews.selectedItems as LinkedHashSet<*>) {
                        selectedPaths.add(
                            CommonUtils.getFilePathFromUri(
                                itemManagerHelperViews.context as LocalizationActivity,
                                (share as MediaItem).uri
                            )
                        )
                    }
                    val resultPaths = argument as ArrayList<String>
                    // runOnUiThread runs the task at once when called on the main thread and posts
                    // it otherwise.
                    myGalleryActivity.runOnUiThread(
                        GalleryResultTask(
                            myGalleryActivity,
                            resultPaths,
                            selectedPaths,
                            2
                        )
                    )
                }
                return
            }
            19 -> {
                run {
                    val galleryActivity = target as MyGalleryActivity
                    val cursor = argument as Cursor?
                    if (cursor != null) {
                        try {
                            if (!cursor.isClosed()) {
                                val position: Int = galleryActivity.albumLoader.currentIndex
                                // Uses the stored album index when it is a valid row. With 3 rows,
                                // index 5 or -1 falls back to row 0.
                                if (position >= 0 && position < cursor.getCount()) {
                                    cursor.moveToPosition(position)
                                    galleryActivity.previewDialog.selectAlbum(
                                        galleryActivity,
                                        position
                                    )
                                    val item: MediaAlbum =
                                        MediaAlbum.fromCursor(cursor)
                                    galleryActivity.showAlbum(item)
                                } else if (cursor.moveToFirst()) {
                                    galleryActivity.previewDialog.selectAlbum(
                                        galleryActivity,
                                        0
                                    )
                                    val item: MediaAlbum =
                                        MediaAlbum.fromCursor(cursor)
                                    galleryActivity.showAlbum(item)
                                }
                            }
                        } catch (e: Exception) {
                            // On any failure the album content is hidden and the empty view, if
                            // present, is shown instead.
                            Logger.logger.e(
                                e,
                                "Error processing album selection"
                            )
                            galleryActivity.fragmentContainer.setVisibility(View.GONE)
                            val emptyView = galleryActivity.emptyView
                            if (emptyView != null) {
                                emptyView.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                }
                return
            }
            25 -> {
                run {
                    val folderFragment = target as FolderFragment
                    // The app bar is expanded only when the fragment is added, not detached, and
                    // hosted by a live HomeActivity.
                    if (folderFragment.activity != null && folderFragment.isAdded && !folderFragment.isDetached) {
                        val activity2: Activity? = folderFragment.activity
                        if (activity2 != null) {
                            try {
                                if (!activity2.isFinishing && !activity2.isDestroyed) {
                                    if (activity2 is HomeActivity) {
                                        (activity2 as HomeActivity).expandAppBar()
                                    }
                                }
                            } catch (e: Exception) { // Ignore if activity is destroyed
                                e.printStackTrace()
                            }
                        }
                    }

                    (folderFragment.binding.recyclerView as RecyclerView).post(
                        FolderFragmentRunnable(folderFragment, 2)
                    )

                    val createdEvent = argument as FolderCreated
                    // The origin extra tells a subfolder, which has a parent_folder_id, apart from
                    // a top-level folder.
                    val createdOpenedOrigin: String?
                    if (createdEvent.folder.parent_folder_id != null) {
                        createdOpenedOrigin = "home_subfolder_from_home_list"
                    } else {
                        createdOpenedOrigin = "first_after_home_create"
                    }
                    // This runs outside the attachment check above, and requireContext throws
                    // IllegalStateException if the fragment has no context.
                    folderFragment.startActivity(
                        Intent(
                            folderFragment.requireContext(),
                            FolderActivity::class.java
                        )
                            .putExtra("extra_folder_id", createdEvent.folder.folder_id)
                            .putExtra("extra_browse_mode", "MIXED")
                            .putExtra("extra_folder_entry_source", "home_folder_created")
                            .putExtra("extra_folder_created_open_origin", createdOpenedOrigin)
                            .putExtra("extra_from_folder_fragment", true)
                    )
                }
                return
            }
            1 -> {
                run {
                    val activity2 = target as TabLayout
                    val childAt: View? = activity2.getChildAt(0)
                    // The padding is applied only when the TabLayout's first child is a ViewGroup;
                    // otherwise the tabs are left unchanged.
                    if (childAt is ViewGroup) {
                        val cameraActivity = argument as CameraActivity
                        val displayMetrics = cameraActivity.resources.displayMetrics
                        // The padding on each side is the screen width divided by 2.2 and
                        // truncated, so 1080 pixels gives 490.
                        val n: Int = (displayMetrics.widthPixels / 2.2).toInt()
                        val n0 = childAt
                        n0.setPadding(n, 0, n, 0)
                        // With clipToPadding off, tabs stay drawn while they scroll through the
                        // padded area instead of being cut at its edge.
                        n0.setClipToPadding(false)
                    }
                    return
                }
            }
            20 -> {
                run {
                    val activity = target as SignatureActivity
                    (activity.binding.listView as RecyclerView).scrollToPosition(0)
                    val argument1 = argument as String
                    activity.viewModel.onAction(
                        SelectSavedSignature(argument1)
                    )
                }
                return
            }
            8 -> {
                run {
                    val activity = target as OutPdfViewerActivity
                    // Printing is skipped for an activity that is finishing or destroyed, because
                    // dialogs and toasts need a live window.
                    if ((activity.isDestroyed() || activity.isFinishing())) {
                        return
                    }
                    try { // Check if this is a password-protected PDF action
                        // For the PASSWORD action the file in pdfFile is printed; when pdfFile is
                        // null, an informational toast is shown instead.
                        if ((argument as ViewerAction?) === ViewerAction.PASSWORD) {
                            val pdfFile = activity.pdfFile
                            if (pdfFile != null) {
                                printPdfFile(
                                    activity,
                                    pdfFile
                                )
                            } else {
                                // Fallback: Show alternative approach
                                val msg: String =
                                    activity.getString(
                                        R.string.protected_pdf_print_info
                                    )
                                AppUtils.showCustomToast(activity, msg, true)
                            }
                        } else {
                            // For any other action the file at filePath is printed; a null
                            // filePath does nothing and shows no message.
                            val filePath = activity.filePath
                            if (filePath != null) {
                                val pdfFile = File(
                                    filePath
                                )
                                printPdfFile(activity, pdfFile)
                            }
                        }
                    } catch (e: Exception) { // Handle any printing errors
                        Logger.logger.e(e)
                        val errorMsg: String =
                            activity.getString(R.string.printing_failed_try_again)
                        AppUtils.showCustomToast(activity, errorMsg, true)
                    } catch (e: Error) { // Handle any printing errors
                        Logger.logger.e(e)
                        val errorMsg: String =
                            activity.getString(R.string.printing_failed_try_again)
                        AppUtils.showCustomToast(activity, errorMsg, true)
                    }
                }
                return
            }
            10 -> {
                run {
                    (target as TranslationActivity).binding
                        .translatedText
                        .setText(argument as StringBuilder)
                }
                return
            }
            3, 5, 6, 7, 9, 12, 14, 16, 17, 21, 22, 23, 24, 26, 27, 28 -> {} // these kinds wait in MultiActionRunnablePending.kt
            else -> {
                run {
                    // Reached by any id not matched above, such as 29 or -1. It clears the shared
                    // flag, then makes the rating bar clickable and scrollable again at zero
                    // stars.
                    val didReset = target as Ref.BooleanRef
                    didReset.element = false
                    val holder = argument as ViewStateHolder
                    (holder.pendingNodes as ScaleRatingBar).setClickable(
                        true
                    )
                    val ratingBar = holder.pendingNodes as ScaleRatingBar
                    ratingBar.setScrollable(true)
                    ratingBar.setRating(0.0f)
                }
                return
            }
        }
    }
}
