/*
 * Cases handle the aftermath of file work, the splash start after remote config arrives, folder
 * opening, intent and paywall launches, page inserts into the database, a subscription load,
 * signature tab switching, font sizes and signature panel updates. Most cases return Unit. Case 4
 * returns an array of row ids, and cases 13 and 14 return a new SignaturePanelState. Every cast
 * happens inside its own case, so a wrong type for a kind fails only when invoked. Any kind
 * without its own case treats the argument as an Intent.
 */
package app.reader

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import app.billing.remoteconfig.RemoteConfigManager
import app.camera.SettingChangeHandler
import compress.StartAction
import app.compression.CompressionLevel
import app.core.DispatchingLambda
import app.data.db.PdfDao
import app.datastore.mapping.CompressController
import app.di.OpenPdfFromIntentTask
import app.di.OpenPdfWithRecordTask
import app.di.OutPdfOpenCoroutine
import app.di.OutPdfViewerResultHandler
import app.dispatch.CallbackDispatcher
import app.documents2.GetPdfDtoForOperation
import app.documents2.ToggleDocumentFavorite
import app.editor.action.SignTabSelected
import app.editor2.SavedDateField
import app.editor2.SavedTextField
import app.editor2.SignaturePanelState
import app.ext.makeVisible
import app.util8.postVisible
import app.favourite.FavouriteAction
import app.files.PathUtils
import app.filter.FilterFragment
import app.filter.LoadSubscriptionJob
import app.folder3.FolderFragment
import app.documents3.ShowDeleteFolderDialog
import app.documents5.HomeViewModel
import app.options.DocumentOption
import app.model.ImageItem
import app.model.MyPage
import app.norralix.FileScanViewModel
import app.scanner.reminder.AppUtils
import app.signature.DateEditCallback
import app.signature.DateEditDialogFragment
import app.signature.SignatureTextDialog
import app.signature.action.ActionType
import app.signature.action.SelectMode
import app.pdf3.PdfHelper
import app.pdf3.createPaywallIntent
import app.pdf3.dismissDialogIfAttached
import app.pdf3.formatFileSize
import app.pdf3.runIfNotDestroyed
import app.pdf3.scanMediaFile
import app.pdf3.showDeleteConfirmDialog
import app.viewer.ViewerUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.hm.admanagerx.RevenueCatControlModel
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util7.j_2
import timber.log.Timber
import kotlinx.coroutines.CompletableDeferred

// Shared callback for several screens: [kind] selects the action, which works on the
// invocation argument together with the captured [target] and [extra].
/** The cases of [ActionDispatcher] whose classes are still out of the build; each moves back there when they come in. */
public final class ActionDispatcherPending(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Function1<Any?, Any?> {
    /**
     * The returned value is whatever the chosen case yields, so callers of kinds 4, 13 and 14 read
     * the result while other callers ignore it.
     */
    override fun invoke(p0: Any?): Any? {
      return when (kind) {
        28 -> {
            // Builds an ImageItem for the file in target and hands it to the HomeViewModel in
            // extra. The invocation argument fills the item's sixth field.
            val file = target as java.io.File
            val path = file.toString()
            val name = file.name
            // The byte count is turned into a string before formatFileSize, so the size shown is
            // formatted from the raw length.
            val size = file.length().toString().formatFileSize()
            // A file with no parent directory is listed under the fixed label "Root directory".
            val dir = file.parentFile?.name ?: "Root directory"
            val lastModified = file.lastModified().toString()
            val item = ImageItem(0, "", path, name, size, p0 as String, dir, lastModified, "", 0, 0)
            (extra as HomeViewModel).processPdfModel(item)
            PdfHelper.update("")
            Unit
        }
        27 -> {
            // The switch state shows or hides the layout held in the wrapper's second slot, then
            // is forwarded unchanged to the setting handler.
            val checked = p0 as Boolean
            val holder = target as ViewHolderWrapper
            (holder.second as RelativeLayout).visibility = if (checked) View.VISIBLE else View.GONE
            (extra as SettingChangeHandler).invoke(checked)
            Unit
        }
        26 -> {
            // Paths are matched to the items in extra by position. Extra must hold at least as
            // many items as there are paths, otherwise indexing throws.
            val paths = p0 as List<String>
            paths.forEachIndexed { i, path ->
                (extra as ArrayList<ImageItem>)[i].apply { label = PathUtils.displayName(path); order = 1 }
            }
            val a = target as SplitResultActivity
            // The adapter gets a fresh ArrayList copy of PdfHelper.selectedFiles, then redraws the
            // whole list.
            a.splitResultedAdapter.data = ArrayList(PdfHelper.selectedFiles)
            a.splitResultedAdapter.notifyDataSetChanged()
            a.mMultipleItemBinding.saveActionsLayout.llSaveAndOpen.makeVisible()
            a.mMultipleItemBinding.saveActionsLayout.twOpenFullWidth.postVisible()
            // Each new file is passed to scanMediaFile before the loading dialog is dismissed,
            // which is the last step.
            paths.forEach {
                a.scanMediaFile(it)
            }
            a.loadingDialog.dismissDialogIfAttached()
            Unit
        }
        24 -> {
            val fetchResult = p0 as Boolean
            (target as CompletableDeferred<Boolean>).complete(fetchResult)
            Timber.tag("ONBOARDING_FLOW_LOG")
            Timber.d("initFirebaseRemoteConfig callback fired: fetchResult=$fetchResult rawOnboardingFlowJson=%s",
                runCatching { FirebaseRemoteConfig.getInstance().getString("onboarding_flow_2_0") }
                    .getOrNull())
            val activity = extra as SplashActivity
            // The pipeline starts only when neither the IAP paywall nor the main splash flow has
            // already begun, so a late callback cannot start the flow a second time.
            if (!activity.iapPaywallShown && !activity.splashMainFlowStarted)
                activity.startDecidedSplashPipeline()
            Unit
        }
        23 -> {
            (target as SplashActivity).resultLauncher.launch(extra as Intent)
        }
        21 -> {
            val isOpened = p0 as Boolean
            val target = target as FolderActivity
            val extra = extra as ShowDeleteFolderDialog
            // The last argument is true only when the folder being opened is the one the activity
            // already shows.
            target.viewModel.openFolder(
                target,
                extra.folderId,
                isOpened,
                extra.folderId == target.currentFolderId
            )
            Unit
        }

        0 -> {
            (target as ImageItem).thumbPath = p0 as String
            (extra as UriReaderActivity).pdfModelList.add(target)
            extra.retryCount++
            UriReaderActivity.loadPdfModels(
                extra
            )
            Unit
        }

        2 -> {
            // Builds the paywall intent from the control model and launches it through the camera
            // screen's gallery launcher.
            val storageResult =
                (target as CameraActivity).createPaywallIntent(extra as RevenueCatControlModel)
            target.galleryLauncher.launch(storageResult)
        }

        4 -> {
            // Inserts or replaces the pages and returns their row ids, -1 for null entries.
            val connection = p0 as SQLiteConnection
            val insertAdapter = (target as PdfDao).insertAdapter3
            val entities = extra as Array<MyPage?>
            // use closes the prepared statement when the block ends, even if a step throws. The
            // result array has one slot per entity, in the same order.
            connection.prepare("INSERT OR REPLACE INTO `MyPage` (`page_id`,`document_id`,`storage_path`,`thumb_path`,`page_type`,`selected`,`index`) VALUES (?,?,?,?,?,?,?)").use { _stmt ->
                val _result = arrayOfNulls<Long>(entities.size)
                for (i in entities.indices) {
                    val _item: MyPage? = entities.get(i)
                    if (_item != null) {
                        insertAdapter.bind(_stmt, _item)
                        _stmt.step()
                        // reset lets the same statement be bound again for the next entity. The
                        // row id is read right after this entity's step, before the next insert
                        // changes it.
                        _stmt.reset()
                        _result[i] = getLastInsertedRowId(connection)
                    } else {
                        _result[i] = -1L
                    }
                }
                _result
            }
        }

        5 -> {
            val fragment = target as FilterFragment
            // The job runs on Dispatchers.Default in the view lifecycle scope, so it is cancelled
            // when the fragment's view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.Default,
                block = LoadSubscriptionJob(fragment, extra as androidx.fragment.app.O_2, null)
            )
            Unit
        }

        6 -> {
            val id = p0 as String?
            if (id != null) {
                val overlay = (target as SignatureManager).getAllSignatures().firstOrNull { it.id == id }
                val tab = when (overlay?.fieldType) {
                    FieldType.TEXT -> ActionType.TEXT
                    FieldType.DATE -> ActionType.DATE
                    FieldType.SIGNATURE -> ActionType.SIGN
                    else -> null
                }
                if (tab != null) {
                    val fragment = extra as FilterFragment
                    // The tab is dispatched only when it differs from the active one, so tapping a
                    // field on the current tab sends no event.
                    if (tab != fragment.getState().stateHolder.flow.value.signature?.activeTab) {
                        fragment.getState().dispatch(SignTabSelected(tab), null)
                    }
                }
            }
            Unit
        }




        10 -> {
            // The font size is stored on the dialog first, then passed to the callback in extra.
            val size = p0 as Int
            (target as DateEditDialogFragment).fontRes = size
            (extra as DateEditCallback).invoke(size)
            Unit
        }

        11 -> {
            val size = p0 as Int
            (target as SignatureTextDialog).fontRes = size
            (extra as DispatchingLambda).invoke(size)
            Unit
        }

        // Returns a new state with the given date fields and the given field selected. p0 itself
        // is not changed.
        // Replaces both text and date field lists in one copy, leaving the selections as they
        // were.
        13 -> (p0 as SignaturePanelState).copy(
            savedTextFields = target as List<SavedTextField>,
            savedDateFields = extra as List<SavedDateField>
        )

        // The text list is replaced and extra's id becomes the selected text field. All other
        // fields keep their values from p0.
        14 -> (p0 as SignaturePanelState).copy(
            savedTextFields = target as ArrayList<SavedTextField>,
            selectedTextFieldId = (extra as SavedTextField).id
        )

        else -> {
            // A non-null launcher is used when present. Otherwise extra starts the activity
            // directly.
            val intent = p0 as Intent
            val launcher = target as ActivityResultLauncher<Intent>?
            if (launcher != null) launcher.launch(intent)
            else (extra as j_2).startActivity(intent)
            Unit
        }
      }
    }
}
