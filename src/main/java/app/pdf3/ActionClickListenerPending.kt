/*
 * Serves several screens as one click listener: the five untyped arguments are stored as given,
 * and onClick, switched on type, casts them to what that case needs. Case 0 moves the selection
 * across tabs, 1 reports an option key, 4 deletes an image and its thumbnail, 5 removes a PDF
 * password, 8 hands a DivKit action to the binder, and 9 saves selected images in the background.
 * A value in the wrong slot fails as a cast only at click time.
 */
package app.pdf3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.actions.DocumentActionListener
import app.common.CommonUtils
import app.databinding.DialogPasswordBinding
import app.documents5.DocumentViewModel
import app.enums.ToolType
import app.guard.ClickState
import app.home.HomeDocumentListener
import app.imagetopdf.saveSelectedImages
import app.localpdf.HomeLocalPdfSheet
import app.model.ImageItem
import app.options.OptionGroup
import app.sheet.SheetDialog
import app.tabs.TabItem
import app.throttle.ClickThrottle
import app.tools.ToolsActivityAction
import app.ui.AppUtils as ToastUtils
import app.unlock.unlockSelectedPdf
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.divs.DivActionBinder
import com.yandex.div.json.expressions.Expression
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File

// Shared click handler: [type] selects the screen action and how the five arguments are read.
/** The cases of [ActionClickListener] whose classes are still out of the build; each moves back there when they come in. */
internal class ActionClickListenerPending(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val type: Int
) : View.OnClickListener {

    /**
     * Puts the DivKit arguments into the slots that case 8 reads: actions first, expression
     * second, binding context third, binder fourth, view fifth, with type fixed at 8.
     */
    constructor(
        view: View,
        expression: Expression<*>,
        bindingContext: BindingContext,
        actionBinder: DivActionBinder,
        actions: List<*>
    ) : this(actions, expression, bindingContext, actionBinder, view, 8)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Clears every tab in the list before selecting the clicked one, so it ends as the
                // only selected tab among them.
                for (tab in first as List<TextView>) {
                    tab.isSelected = false
                }
                (second as TextView).isSelected = true
                // The index comes from the item's place in the list, not from the view: with items
                // [A, B, C] and item B it is 1; an item not in the list gives -1, passed on
                // unchanged.
                val index = (fourth as ArrayList<*>).indexOf(fifth as TabItem)
                (third as (Int) -> Unit).invoke(index)
            }

            1 -> {
                val group = fourth as OptionGroup
                val key = first as String
                com.bumptech.glide.d_2.v0(third as Map<*, *>, group, fifth as Map<*, *>, key)
                (second as (String) -> Unit).invoke(key)
            }

            4 -> {
                // The shared flag stays false while the delete runs and is set back to true below
                // whether or not the file was deleted; the dialog is closed either way.
                HomeActivity.canPerformAction = false
                val item = first as ImageItem
                val file = File(item.dataPath.toString())
                // Only a successful delete of the image file leads to the removal notice, the
                // thumbnail cleanup, the listener, the toast and the callback; a failed delete
                // just closes the dialog.
                if (file.delete()) {
                    val activity = second as Activity
                    FileScanner.notifyDeleted(activity, file)
                    val thumbnailPath = item.thumbPath.toString()
                    // A failure while removing the thumbnail is printed and does not stop the
                    // listener, toast and callback that follow.
                    try {
                        val thumbnail = File(thumbnailPath)
                        if (thumbnail.exists()) {
                            if (thumbnail.delete()) {
                                FileUtilNew.log("FileUtilNew => Yeah!!.. Thumbnail is deleted from in app memory :)")
                            } else {
                                FileUtilNew.log("FileUtilNew => Oh no thumbnail is not deleted, need to try again")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val listener: DocumentActionListener? = third as HomeDocumentListener?
                    listener?.onFileDeleted(item)
                    ToastUtils.showToast(activity, activity.getString(2131951988), true)
                    (fourth as () -> Unit).invoke()
                }
                HomeActivity.canPerformAction = true
                (fifth as AppDialog).dismissDialog()
            }

            5 -> {
                CommonUtils.logEvent(
                    "entry_point_name", "home_local_pdf_bottomsheet", EventsTree.Companion,
                    "a_remove_password_popup_ok_tap"
                )
                // Timber.tag applies only to the next log call, so the error line below is logged
                // under this tag.
                Timber.tag("a_others_unlock_done")
                Timber.e("will be logged upon when user clicked on unlock button after selecting a file to unlock")
                val password = CommonUtils.textOf((first as DialogPasswordBinding).passwordInput)
                val sheet = second as HomeLocalPdfSheet
                val context = sheet.ctx
                // An empty password shows a toast and leaves the dialog open without trying the
                // file.
                if (password.isEmpty()) {
                    ToastUtils.showToast(context, context.getString(2131952057), true)
                } else {
                    // On success the sheet is dismissed and the result screen opens with the item
                    // and the password as extras; on failure a toast shows and the sheet stays
                    // open for another try.
                    if (FileUtilNew.removePassword(context, third as String, password)) {
                        AnalyticsLogger.logEvent(
                            "a_password_removed_success",
                            mapOf("entry_point_name" to "home_local_pdf_bottomsheet")
                        )
                        (fourth as SheetDialog).dismiss()
                        val intent = Intent(sheet.mBinding.container.context, UnlockResultedActivity::class.java)
                        intent.putExtra("pdfModel", fifth as ImageItem)
                        intent.putExtra("password", password)
                        context.startActivity(intent)
                    } else {
                        ToastUtils.showToast(context, context.getString(2131952337), true)
                    }
                }
            }

            // 3 and 7 are in ActionClickListener.kt.
            8 -> {
                // Reads the slots back in the order the secondary constructor filled them, and
                // passes the clicked view after the stored one.
                val actions = first as List<*>
                val binder = fourth as DivActionBinder
                DivActionBinder.c(second as Expression<*>, third as BindingContext, binder, fifth as View, actions, view)
            }

            9 -> {
                val nameRef = third as Ref.ObjectRef<*>
                val nameInput = fourth as EditText
                val dialog = fifth as SheetDialog
                val snapshotRef = first as Ref.ObjectRef<*>
                val snapshot = snapshotRef.element as SelectionSnapshot
                val activity = second as SelectedImagesActivity
                // Brings the snapshot in line with the activity's current selection before
                // anything is saved.
                SelectedImagesHelper.sync(snapshot, activity.selectedItems)
                // While an ad is showing the click is dropped and nothing is saved.
                if (!AdManager.isAdShowing()) {
                    try {
                        // The save runs on the IO dispatcher in the activity's lifecycle scope, so
                        // it is cancelled with the activity; the catches below cover only starting
                        // the coroutine.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            saveSelectedImages(nameRef, nameInput, activity, snapshotRef, dialog)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Timber.e(e)
                    } catch (e: Error) {
                        e.printStackTrace()
                        Timber.e(e)
                    }
                }
            }

            else -> {} // moved back to ActionClickListener.kt
        }
    }
}
