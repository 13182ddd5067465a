/*
 * Routes many unrelated screen callbacks through one two-argument function object: the integer
 * flags picks a branch, and tag holds that branch's receiver (an activity, a bottom sheet or a
 * char array), which is cast to the type the branch expects. The arguments c and d are untyped and
 * each branch casts them itself, so a wrong mix of flags, tag and arguments fails with a
 * ClassCastException only when the object is invoked. Every branch except kind 15 returns Unit.
 * Kind 15 returns a Pair or null. Any flags value not listed falls to the last branch, which
 * requires a PdfLockSearchActivity.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import app.pdf3.expandBottomSheet
import app.pdf3.getFileUri
import app.pdf3.showKeyboardDelayed
import app.documents3.CreateFolderEvent
import app.filter.ClickActionListener
import app.folder.callbacks.DialogCancelClickListener
import app.model.ImageItem
import app.document.menu.DocumentMoreBottomSheet
import app.norralix.FileDeleteContinuation
import app.norralix.PdfMode
import app.pdf3.ActionClickListener
import app.print.CheckAndOpenFile
import app.print.printFileCheck
import com.syneza.cam.scanner.free.activity.print.activity.PrintSearchActivity
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.task.AppDialog
import app.ui.showCustomToast
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.TextFieldBinding
import app.logging.Logger3
import app.util6.AppUtils.Companion.startUriReader
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import app.ads2.MathUtils
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.print.activity.PrintMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Both properties are fixed at construction, so a given instance always runs the same branch
 * against the same receiver. tag is only ever read through a cast.
 */
class DispatchLambda(val tag: Any?, val flags: Int) : Function2<Any?, Any?, Any?> {

    /**
     * What c and d mean depends entirely on flags; each branch below documents its own pair.
     */
    override fun invoke(c: Any?, d: Any?): Any? {

        when (this.flags) {
            // Kind 0 handles a row tap in AllPdfActivity, with c as the item and d as its adapter
            // position.
            0 -> {
                val imageItem = c as ImageItem
                val position = d as Int
                val outer = this.tag as AllPdfActivity
                // In compress, sign or watermark mode a tap acts on that one file at once instead
                // of toggling its selection.
                if (outer.isCompressSignOrWatermark()) {
                    if (outer.pdfMode == PdfMode.COMPRESS) {
                        var path = imageItem.dataPath
                        // A null path becomes empty, so the single isBlank check below catches
                        // null, empty and whitespace-only paths alike and shows the error toast.
                        if (path == null) path = ""
                        if (path.isBlank()) {
                            val message = outer.getString(R.string.error_opening_pdf)
                            showCustomToast(outer, message, true)
                        } else {
                            // The size check runs on the IO dispatcher inside the activity's
                            // lifecycle scope, so the activity's lifecycle bounds it.
                            outer.lifecycleScope.launch(Dispatchers.IO) { pdfSizeCheck(outer, path) }
                        }
                    } else {
                        var path = imageItem.dataPath
                        if (path == null) path = ""
                        if (path.isBlank()) {
                            val message = outer.getString(R.string.error_opening_pdf)
                            showCustomToast(outer, message, true)
                        } else {
                            // Every non-compress mode that reaches here other than SIGN is sent to
                            // the reader as a watermark action.
                            val action = if (outer.pdfMode == PdfMode.SIGN) {
                                "action_sign_pdf"
                            } else {
                                "action_watermark_pdf"
                            }
                            startUriReader(outer, listOf(getFileUri(outer, path)), action = action, from = "")
                            // The picker closes once the reader has been started for the chosen
                            // file.
                            outer.finish()
                        }
                    }
                } else {
                    // In other modes the tap toggles isSelected between 1 and 0. Deselecting
                    // launches FileDeleteContinuation with the item id in the view model scope,
                    // and selecting calls openFile with that id.
                    if (imageItem.isSelected == 1) {
                        imageItem.isSelected = 0
                        val vm = outer.viewModel
                        vm.viewModelScope.launch(block = FileDeleteContinuation(vm, imageItem.itemId))
                    } else {
                        imageItem.isSelected = 1
                        outer.viewModel.openFile(imageItem.itemId)
                    }
                    // Only the tapped row is redrawn, so d must be the adapter position of this
                    // item.
                    outer.allPdfAdapter.notifyItemChanged(position)
                }
                return kotlin.Unit
            }
            15 -> {
                // Kind 15 finds the first delimiter at or after startIndex, case-sensitively, and
                // reports it as (index, length 1). For example, with input "a,b" and delimiters
                // [','], start 0 gives Pair(1, 1) and start 2 gives null.
                val input = c as CharSequence
                val startIndex = d as Int
                val delimiters = this.tag as CharArray
                val index = input.indexOfAny(delimiters, startIndex, false)
                return if (index < 0) null else Pair(index, 1)
            }
            10 -> {
                val imageItem = c as ImageItem
                // Kind 10 builds the remove-password dialog for the unlock main screen, with c as
                // the tapped item.
                val activity = this.tag as UnlockPdfMainActivity
                // toString on a null dataPath yields the text "null", so path itself is never
                // null.
                val path = imageItem.dataPath.toString()
                val dialog = AppDialog(activity, 2132017165)
                val dialogBinding = TextFieldBinding.inflate(activity.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                // With cancel disabled, the dialog can be dismissed only through the listeners
                // attached below.
                dialog.setCancelable(false)
                // root.parent is set only after setContentView attaches the layout, so this call
                // must follow it or the cast to View would fail on null.
                expandBottomSheet(dialogBinding.root.parent as View)
                EventsTree.trackEvent(
                    "a_remove_password_popup_shown",
                    mapOf("entry_point_name" to "unlock_pdf_main_screen")
                )
                val watcher = PasswordTextWatcher(activity, dialogBinding, 6)
                val editText = dialogBinding.passwordEt
                editText.addTextChangedListener(watcher)
                showKeyboardDelayed(editText)
                // The BooleanRef starts false and is a mutable box the icon's ClickHandler keeps,
                // so its state persists across repeated taps.
                val showState = Ref.BooleanRef()
                dialogBinding.iconImage.setOnClickListener(ClickHandler(showState, dialogBinding, activity, 20))
                // primaryText dismisses through DialogCancelClickListener, while secondaryText
                // submits through ActionClickListener with the item, path and dialog.
                dialogBinding.primaryText.setOnClickListener(DialogCancelClickListener(dialog, 7))
                dialogBinding.secondaryText.setOnClickListener(
                    ActionClickListener(activity, imageItem, dialogBinding, path, dialog, 6)
                )
                dialog.show()
                return kotlin.Unit
            }
            // Kind 11 repeats kind 10 for the unlock search screen. Only the analytics entry
            // point, the integer codes and the ActionClickListener argument order differ.
            11 -> {
                val imageItem = c as ImageItem
                val activity = this.tag as UnlockPdfSearchActivity
                val path = imageItem.dataPath.toString()
                val dialog = AppDialog(activity, 2132017165)
                val dialogBinding = TextFieldBinding.inflate(activity.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                dialog.setCancelable(false)
                expandBottomSheet(dialogBinding.root.parent as View)
                EventsTree.trackEvent(
                    "a_remove_password_popup_shown",
                    mapOf("entry_point_name" to "unlock_search_screen")
                )
                val watcher = PasswordTextWatcher(activity, dialogBinding, 7)
                val editText = dialogBinding.passwordEt
                editText.addTextChangedListener(watcher)
                showKeyboardDelayed(editText)
                val showState = Ref.BooleanRef()
                dialogBinding.iconImage.setOnClickListener(ClickHandler(showState, dialogBinding, activity, 21))
                dialogBinding.primaryText.setOnClickListener(DialogCancelClickListener(dialog, 8))
                dialogBinding.secondaryText.setOnClickListener(
                    ActionClickListener(dialogBinding, activity, path, dialog, imageItem, 7)
                )
                dialog.show()
                return kotlin.Unit
            }
            // Kind 4 runs the print check for the tapped file off the main thread, in the print
            // screen's lifecycle scope.
            4 -> {
                val imageItem = c as ImageItem
                val screen = this.tag as PrintMainActivity
                val path = imageItem.dataPath.toString()
                val file = File(path)
                // The view model's value is read inside the coroutine, so its use cases are taken
                // when the block runs.
                screen.lifecycleScope.launch(Dispatchers.IO) { printFileCheck(file, screen, imageItem, screen.viewModel.value.useCases) }
                return kotlin.Unit
            }
            // Kind 14 is the selected-images grid callback: c is the card index and d names the
            // action.
            14 -> {
                val index = c as Int
                val action = d as String
                val activity = this.tag as SelectedImagesActivity
                if (action == "AddButtonClick") {
                    Logger3.logger.apply {
                        logEvent("a_Image_to_pdf_add_pages_card_tap")
                        logMessage("will be logged when add button card  is tapped")
                    }
                    activity.requestGalleryPermission()
                } else if (action == "RemoveClick") {
                    Logger3.logger.apply {
                        logEvent("a_Image_to_pdf_remove_image_tap")
                        logMessage("will be logged when remove button is tapped")
                    }
                    // removeAt throws if index is out of range. When selectedImages is null, the
                    // removal and refresh are both skipped.
                    activity.selectedImages?.removeAt(index)
                    val adapter = activity.imageAdapter
                    // A full refresh is used because removing one image shifts the positions of
                    // all later ones.
                    adapter?.notifyDataSetChanged()
                }
                // This runs for every action string, including unrecognised ones, so the done
                // button always reflects the current list.
                activity.updateDoneButton()
                return kotlin.Unit
            }
            // The print search's row prints as the print list's row (kind 4) does.
            5 -> {
                val imageItem = c as ImageItem
                val screen = this.tag as PrintSearchActivity
                val path = imageItem.dataPath.toString()
                val file = File(path)
                // CheckAndOpenFile is built and invoked as a function within the IO coroutine.
                screen.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = { CheckAndOpenFile(imageItem, screen, file)() }
                )
                return kotlin.Unit
            }
            // The merge search: a tap picks or unpicks the row; the screen counts the picks in position.
            1 -> {
                val imageItem = c as ImageItem
                val activity = this.tag as SearchForMergeActivity
                if (imageItem.isSelected == 1) {
                    // position is a running count of picks, not a list index. With two picked,
                    // unpicking one leaves 1 and the title stays enabled, while unpicking the last
                    // leaves 0 and the title is dimmed to 0.4 and disabled.
                    activity.position--
                    imageItem.isSelected = 0
                } else {
                    activity.position++
                    imageItem.isSelected = 1
                }
                // The whole list is redrawn here because the tapped row's position is not passed
                // in.
                activity.searchPdfAdapter.notifyDataSetChanged()
                if (activity.position > 0) {
                    activity.mBinding.titleText.alpha = 1.0f
                    activity.mBinding.titleText.isEnabled = true
                } else {
                    activity.mBinding.titleText.alpha = 0.4f
                    activity.mBinding.titleText.isEnabled = false
                }
                return kotlin.Unit
            }
            // Kind 2 stores the changed document at d's index, then recounts selections across the
            // whole list. For example, selected flags 1, 0, 1 give a count of 2. A null documents
            // list throws.
            2 -> {
                val doc = c as MyDocument
                val index = d as Int
                val screen = this.tag as CreatedPdfsActivity
                screen.documents!![index] = doc
                val count = screen.documents!!.count { it.selected == 1 }
                screen.updateSelectedCount(count)
                return kotlin.Unit
            }
            // Kind 3 applies a new name and optional path to the result screen's label and its
            // pdfDocument, which must be non-null.
            3 -> {
                val name = c as String
                val path = d as String?
                val activity = this.tag as PdfResultWithoutAllFilesActivity
                activity.mBinding.overlayBinding.twFileName.text = name
                activity.pdfDocument!!.dataPath = path
                activity.pdfDocument!!.fileName = name
                return kotlin.Unit
            }
            // Kind 13 does the same for the image-to-PDF result and also sets the save-location
            // label, which is cleared when path is null.
            13 -> {
                val name = c as String
                val path = d as String?
                val activity = this.tag as ImageToPdfResultActivity
                activity.mBinding.overlayBinding.twFileName.text = name
                activity.mBinding.buttonRight.twSaveLocation.text =
                    if (path != null) MathUtils.formatPath(path) else null
                activity.filePdf!!.dataPath = path
                activity.filePdf!!.fileName = name
                return kotlin.Unit
            }
            // Kind 6 passes the tapped item and the entered password to FavouriteActivity to open
            // the protected file.
            6 -> {
                val imageItem = c as ImageItem
                val password = d as String
                Logger3.logger.d("openPdfFile encrypted Path:${imageItem?.dataPath}")
                val favouriteActivity = this.tag as FavouriteActivity
                favouriteActivity.openPasswordProtectedPdf(imageItem, password)
                return kotlin.Unit
            }
            // Kind 9 forwards the item, possibly null, unchanged to the bottom sheet's split-pages
            // action.
            9 -> {
                val imageItem = c as ImageItem?
                val bottomSheet = this.tag as DocumentMoreBottomSheet
                bottomSheet.openSplitPages(imageItem)
                return kotlin.Unit
            }
            // Kind 8 handles a confirmed new folder, with c as the name and d as the colour
            // string. flagReady is set before the event is dispatched.
            8 -> {
                val folderName = c as String
                val color = d as String
                val activity = this.tag as MoveToFolderActivity
                activity.flagReady = true
                if (activity.moveUiLevel <= 2 && activity.moveUiLevel <= 2) {
                    // An analytics event is tracked only for moveUiLevel 1 or 2; any other level
                    // goes straight to the dispatch.
                    val event = when (activity.moveUiLevel) {
                        1 -> "a_folder_screen1_create_folder_ok"
                        2 -> "a_folder_screen2_create_folder_ok"
                        else -> null
                    }
                    if (event != null) {
                        EventsTree.trackEvent(
                            event,
                            MoveToFolderActivity.emptyParams()
                        )
                    }
                }
                val viewModel = activity.viewModel
                viewModel.dispatch(
                    CreateFolderEvent(activity, folderName, color)
                )
                return kotlin.Unit
            }
            12, 16 -> return Unit // these kinds wait in DispatchLambdaPending.kt
            // Kind 7 opens the internal viewer from search, passing the item, the password and the
            // source as intent extras. The extra keys are literal strings, so the receiving screen
            // must read exactly these keys.
            7 -> {
                val imageItem = c as ImageItem?
                val cleanPassword = d as String?
                val activity = this.tag as SearchActivity
                val context = activity.binding.root.context
                val intent = Intent(context, InternalViewerActivity::class.java)
                intent.putExtra("doc pdf send", imageItem)
                intent.putExtra("password", cleanPassword)
                intent.putExtra("from", "SEARCH_SCREEN")
                intent.putExtra("key_feature_name", "search_screen")
                activity.startActivity(intent)
                return kotlin.Unit
            }
            else -> {
                val imageItem = c as ImageItem
                val activity = this.tag as PdfLockSearchActivity
                val dialog = AppDialog(activity, 2132017165)
                // EditTextBinding is an alias of TextFieldBinding, but this dialog wires iconView,
                // titleText and subtitleText instead of iconImage, primaryText and secondaryText.
                val dialogBinding = EditTextBinding.inflate(activity.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                dialog.setCancelable(false)
                expandBottomSheet(dialogBinding.root.parent as View)
                EventsTree.trackEvent(
                    "a_set_password_popup_shown",
                    mapOf("entry_point_name" to "pdf_lock_search_screen")
                )
                val watcher = PasswordTextWatcher(activity, dialogBinding, 12)
                val editText = dialogBinding.passwordEt
                editText.addTextChangedListener(watcher)
                showKeyboardDelayed(editText)
                val showState = Ref.BooleanRef()
                dialogBinding.iconView.setOnClickListener(ClickHandler(showState, dialogBinding, activity, 29))
                // titleText dismisses the dialog, and subtitleText submits through
                // ClickActionListener with the binding, screen, dialog and item.
                dialogBinding.titleText.setOnClickListener(DialogCancelClickListener(dialog, 10))
                dialogBinding.subtitleText.setOnClickListener(
                    ClickActionListener(dialogBinding, activity, dialog, imageItem, 14)
                )
                dialog.show()
                return kotlin.Unit
            }
        }
    }
}
