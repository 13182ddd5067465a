/*
 * Routes one callback call to one of many screen actions, chosen by the integer kind fixed when
 * the dispatcher is built. Each branch casts the call argument, target and extra to the types that
 * kind expects, so pairing a kind with the wrong objects throws a ClassCastException. Kinds 16 and
 * 12 return a new immutable state built from the argument; the other branches act on an activity,
 * fragment, manager or view model and yield Unit. The PDF-opening branches start their work on the
 * owner's lifecycleScope with Dispatchers.IO, so file access runs off the main thread.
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
import compress.StartAction
import app.datastore.mapping.CompressController
import app.compression.CompressionLevel
import app.core.DispatchingLambda
import app.data.db.PdfDao
import app.editor.action.SignTabSelected
import app.editor2.SavedDateField
import app.editor2.SignaturePanelState
import app.util8.postVisible
import app.documents3.ShowDeleteFolderDialog
import app.folder3.FolderFragment
import app.options.DocumentOption
import app.documents2.GetPdfDtoForOperation
import app.documents2.ToggleDocumentFavorite
import app.favourite.FavouriteAction
import app.pdf3.showDeleteConfirmDialog
import app.scanner.reminder.AppUtils
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import app.model.ImageItem
import app.model.MyPage
import app.norralix.FileScanViewModel
import app.di.openPdfFromIntentTask
import app.di.openPdfWithRecordTask
import app.di.openPdfFromUriTask
import app.di.outPdfOpenCoroutine
import app.di.OutPdfViewerResultHandler
import app.billing.remoteconfig.RemoteConfigManager
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import app.signature.action.ActionType
import app.signature.action.SelectMode
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.pdf3.formatFileSize
import app.pdf3.runIfNotDestroyed
import app.pdf3.scanMediaFile
import app.pdf3.createPaywallIntent
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.hm.admanagerx.RevenueCatControlModel
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.dialogs.FontOption
import signature.SignatureStyleActivity
import kotlinx.coroutines.CompletableDeferred

// Shared callback for several screens: [kind] selects the action, which works on the
// invocation argument together with the captured [target] and [extra].
public final class ActionDispatcher(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Function1<Any?, Any?> {
    /**
     * The result matters only for kinds 16 and 12, which return a new state object or null; every
     * other branch ends in Unit, including the empty ones.
     */
    override fun invoke(p0: Any?): Any? {
      return when (kind) {
        16 -> {
            val l = target as CroppingModel
            val r = p0 as CroppingModel
            // If the argument is the very instance captured as target, a copy is returned rather
            // than that same object. Otherwise extra becomes the tempUri only when the argument
            // has none yet and shares target's originalUri. For example, a model with tempUri null
            // and the same originalUri comes back as a copy carrying the new Uri, while one that
            // already has a tempUri, or has another originalUri, yields null.
            if (r === l) l.copy()
            else if (r.tempUri == null && r.originalUri == l.originalUri) r.copy(
                tempUri = extra as Uri
            ) else null
        }
        // The captured list replaces the saved date fields wholesale, and the id of the field in
        // extra becomes the selection, so the field just saved is the selected one in the new
        // state.
        12 -> (p0 as SignaturePanelState).copy(
            savedDateFields = target as ArrayList<SavedDateField>,
            selectedDateFieldId = (extra as SavedDateField).id
        )

        18 -> {
            val selectedCompressionLevel = p0 as CompressionLevel
            val compressionController = target as CompressController
            val pdfItem = compressionController.pdfTask
            // Without a pdfTask nothing is logged or started, and the BooleanRef in extra keeps
            // its old value. With one, the flag is set to true first so whoever holds that ref can
            // see a start was requested. Then the tap event is logged with the level name, and
            // StartAction is handed to the view model.
            if (pdfItem != null) {
                (extra as Ref.BooleanRef).element = true
                compressionController.trackEvent(
                    "a_compress_start_tap",
                    "level" to selectedCompressionLevel.name, )
                compressionController.viewModel.handleIntent(
                    StartAction(pdfItem, selectedCompressionLevel),
                )
            }
            Unit
        }

        19 -> {
            // The font picker hands the chosen FontOption; its font resource is what is kept.
            val fontResId = (p0 as FontOption).fontRes
            val target = target as SignatureStyleActivity
            // The font resource is stored on the activity before the callback runs, so the
            // callback sees the same value the activity already holds.
            target.fontResId = fontResId
            (extra as (Int) -> Unit).invoke(fontResId)
            Unit
        }
        22 -> {
            // The argument is passed on as the open state, and the folder id is taken from the
            // delete-folder dialog object captured in extra.
            val isOpened = p0 as Boolean
            (target as FolderFragment).folderViewModel
                .openFolder(target.requireContext(),
                    (extra as ShowDeleteFolderDialog).folderId, isOpened, false)
            Unit
        }
        15 -> {
            val value = p0 as DocumentOption
            val activity = target as FavouriteActivity
            val docObject = (extra as MyDocument)
            // Branching is by ordinal, not by constant, so reordering DocumentOption changes which
            // action runs. Ordinal 10 and any ordinal above 13 match nothing and do nothing.
            when (value.ordinal) {
                0 -> {
                    val docTitle = docObject.doc_title
                    // A null title is shown as an empty string, and the confirm callback is
                    // another dispatcher built over the same activity and document.
                    activity.showDeleteConfirmDialog(
                        docTitle ?: "",
                        "home_screen",
                        ads.ActionDispatcher(5, activity, docObject)
                    )
                }

                1 -> activity.handleItemAction(
                    docObject,
                    FavouriteAction.RENAME
                )

                2 -> activity.handleItemAction(
                    docObject,
                    FavouriteAction.SHARE
                )

                // These five options share one path, and the option's name travels with the
                // document so a single action type carries all five operations.
                3, 4, 5, 6, 12 -> activity.viewModel
                    .onAction(
                        GetPdfDtoForOperation(
                            docObject,
                            value.name
                        )
                    )

                7 -> {
                    // The document is stored on the activity as the selected one before export is
                    // started.
                    activity.selectedDocument = docObject
                    activity.exportDocument()
                }

                13 -> activity.state.compressDocument(
                    docObject
                )

                8 -> {
                    val wrapper =
                        Intent(activity, PagesActivity::class.java)
                    // The pages screen receives the document under the key "doc obj send".
                    wrapper.putExtra("doc obj send", docObject)
                    activity.startActivity(wrapper)
                }

                9 -> activity.viewModel
                    .onAction(ToggleDocumentFavorite(docObject))

                11 -> {
                    val fid = docObject.folderId
                    // The folder screen opens only when folderId is present and not blank;
                    // otherwise this option does nothing.
                    if (fid != null && !fid.isBlank()) {
                        activity.startActivity(
                            AppUtils.openFolderIntent(activity, fid)
                        )
                    }
                }
            }
            Unit
        }
        28, 27, 26, 24, 23, 21, 0, 2, 4, 5, 6, 10, 11, 13, 14 -> {} // these kinds wait in ActionDispatcherPending.kt
        17 -> {
            // A paywall intent is built from the activity and the RevenueCat model and launched
            // through the activity's save launcher. Kinds 1, 3 and 25 follow the same pattern,
            // each with its own activity's launcher.
            val storageResult =
                createPaywallIntent((target as ShareActivity), (extra as RevenueCatControlModel))
            target.saveLauncher.launch(storageResult)
        }
        8 -> {
            val outPdfViewerActivity = target as OutPdfViewerActivity
            val obj = p0 as ImageItem?
            val uri = extra as Uri
            // A picked ImageItem takes priority and is opened directly. Without one, the
            // activity's filePath decides what happens.
            if (obj != null) {
                outPdfViewerActivity.lifecycleScope.launch(Dispatchers.IO) { outPdfOpenCoroutine(outPdfViewerActivity, obj, uri) }
            } else {
                if (!outPdfViewerActivity.filePath.isNullOrEmpty()) {
                    // When filePath is set but no file exists there, nothing is launched.
                    if (File(
                            outPdfViewerActivity.filePath
                                .toString()
                        ).exists()
                    ) {
                        val dir = outPdfViewerActivity.filePath
                            .toString()
                        val objectRef = Ref.ObjectRef<String>()
                        // The folder label is the parent directory's name. For example, a path
                        // ending in "/Docs/a.pdf" gives "Docs"; a missing parent, an empty name or
                        // the name "0" gives "Root directory".
                        val file = File(dir).parentFile
                        objectRef.element = file?.name
                        val str = objectRef.element
                        if (str.isNullOrEmpty() || objectRef.element == "0") {
                            objectRef.element = "Root directory"
                        }
                        outPdfViewerActivity.lifecycleScope.launch(Dispatchers.IO) { outPdfViewerActivity.openPdfFromIntentTask(this, uri, objectRef.element) }
                    }
                } else if (outPdfViewerActivity.filePath.isNullOrEmpty()) {
                    // Without a path, the last-opened-file record is cleared first, then the Uri
                    // is opened with a new record.
                    app.util6.AppUtils.deleteLastOpenedFile(
                        outPdfViewerActivity,
                        outPdfViewerActivity.bindingLazy.value as FileScanViewModel
                    )
                    outPdfViewerActivity.lifecycleScope.launch(Dispatchers.IO) { outPdfViewerActivity.openPdfWithRecordTask(this, uri) }
                }
            }
            Unit
        }
        // Works like kind 8 for OutSidePdfViewerActivity, except that an existing file goes to a
        // create coroutine with no folder label derived.
        9 -> {
            val outSidePdfViewerActivity = target as com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
            val obj = p0 as ImageItem?
            val uri = extra as Uri
            if (obj != null) {
                outSidePdfViewerActivity.lifecycleScope.launch(Dispatchers.IO) { app.di.outSidePdfOpenCoroutine(outSidePdfViewerActivity, obj, uri) }
            } else {
                if (!outSidePdfViewerActivity.filePath.isNullOrEmpty()) {
                    if (File(
                            outSidePdfViewerActivity.filePath
                                .toString()
                        ).exists()
                    ) {
                        outSidePdfViewerActivity.lifecycleScope.launch(Dispatchers.IO) { app.di.outSidePdfCreateCoroutine(this, outSidePdfViewerActivity, uri) }
                    }
                } else if (outSidePdfViewerActivity.filePath.isNullOrEmpty()) {
                    app.util6.AppUtils.deleteLastOpenedFile(
                        outSidePdfViewerActivity,
                        outSidePdfViewerActivity.viewModelLazy.value as FileScanViewModel
                    )
                    outSidePdfViewerActivity.lifecycleScope.launch(Dispatchers.IO) { outSidePdfViewerActivity.openPdfFromUriTask(this, uri) }
                }
            }
            Unit
        }
        7 -> {
            // A failed or timed-out fetch reports false (firebaseFetchFailure): not activated.
            val result = p0 == true
            (target as CompletableDeferred<Boolean>).complete(result)
            ((extra as OutPdfViewerActivity).openWithAnalytics.value as RemoteConfigManager).refreshOnIntent()
            Log.d("RC_INTENT_DIAG", "OutPdf entry: fetch callback result=${result} configFromRemote(after)=${SplashIapConfigProvider.isRemoteConfigActive()} -> dispatched Refresh")
            extra.runIfNotDestroyed(OutPdfViewerResultHandler(extra, 4))
            extra.openWithFlow.postStartFlow()
            Unit
        }
        1 -> {
            val r = createPaywallIntent(target as PdfResultActivity, extra as RevenueCatControlModel)
            target.permissionLauncher.launch(r)
        }
        3 -> {
            val r = createPaywallIntent(target as PdfResultWithoutAllFilesActivity, extra as RevenueCatControlModel)
            target.activityLauncher.launch(r)
        }
        25 -> {
            val r = createPaywallIntent(target as SplitResultActivity, extra as RevenueCatControlModel)
            target.activityResultLauncher.launch(r)
        }
        20 -> {
            val id = p0 as String?
            if (id != null) {
                // An id with no matching signature gives a null overlay, so mode is null and
                // nothing is dispatched. A null id does nothing either.
                val overlay = (target as SignatureManager).getAllSignatures().firstOrNull { it.id == id }
                val mode = when (overlay?.fieldType) {
                    FieldType.TEXT -> ActionType.TEXT
                    FieldType.DATE -> ActionType.DATE
                    FieldType.SIGNATURE -> ActionType.SIGN
                    else -> null
                }
                if (mode != null) {
                    val activity = extra as SignatureActivity
                    // SelectMode is sent only when the mode differs, so tapping another field of
                    // the already active type sends no action.
                    if (mode != activity.viewModel.uiState.value.activeMode) {
                        activity.viewModel.onAction(SelectMode(mode))
                    }
                }
            }
            Unit
        }

        else -> {} // this case waits in ActionDispatcherPending.kt
      }
    }
}
