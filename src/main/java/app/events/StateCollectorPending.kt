/*
 * Routes each value a flow emits to one handler, chosen by the integer kind fixed at construction.
 * target is cast to the type that kind expects and value to the type its flow emits, so a wrong
 * pairing fails with a ClassCastException on the first emission. Most kinds are a single cast and
 * call. The larger ones drive the crop pager after a page deletion or a navigation action, switch
 * the editor's screen, set the folder picker's visibility, track Compose interactions, and handle
 * the PDF and favourite events of Home tabs, which act only while their tab is selected.
 */
package app.events

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.lifecycle.lifecycleScope
import app.cropping.ToolsAdapter
import app.cropping.UndoRestoreTask
import app.lottie.ui.LottieViewsBinder
import app.badgestate.ToolFlags
import app.billing.model.BillingOutcome
import app.billing.model.BillingPlan
import app.billing.model.Failed
import app.billing.Pending
import app.billing.model.Purchased
import app.billing.model.PurchasedAcknowledged
import app.billing.model.RemoveAdsAcknowledged
import app.billing.model.UserCancelled
import app.callbacks.CancelCallback
import app.util4.CommonUtils
import app.datastore.mapping.CompressController
import app.compress.CompressionViewModel
import app.compression.CompressionStatus
import app.compression.Completed
import app.compression.InProgress
import app.compressstate.CompressionDone
import app.compressstate.ProgressUpdate
import app.cropping.BindingDismissListener
import app.cropping.CroppingFragment
import app.cropping.CroppingViewModel
import app.dialogs.CompressProgressBinding
import app.docutils.DocumentTools
import app.document.DocumentFragment
import app.editoractions.CancelAction
import app.editoractions.CloseEditor
import app.editoractions.CloseEditorEvent
import app.editoractions.ContinueAction
import app.editoractions.EditorNavigation
import app.editoractions.FinishSimple
import app.editoractions.FinishWithResult
import app.editoractions.FinishWithSignature
import app.editoractions.NavigateToCropping
import app.editoractions.NavigateToFilter
import app.editor.action.PageAction
import app.editor.action.PageDeleted
import app.editoractions.PageFilterNav
import app.error.DocumentDeleted
import app.error.DocumentFavoriteToggled
import app.error.DocumentRenameValidationError
import app.error.DocumentRenamed
import app.favoriteevents.FavoritesEvent
import app.error.HandleDocumentMoreOption
import app.error.OpenDocument
import app.favoriteevents.OpenPdf
import app.favoriteevents.PdfDeleted
import app.error.PdfDtoError
import app.error.PdfDtoReady
import app.favoriteevents.PdfFavoriteToggled
import app.favoriteevents.PdfRenameValidationError
import app.favoriteevents.PdfRenamed
import app.favoriteevents.ShowError
import app.favoriteevents.UnsupportedEvent
import app.favorites.FavoritesFragment
import app.favorites.OpenPdfTask
import app.favorites.RemoveMissingPdfTask
import app.favorites.RenameCallback
import app.favorites.ShareDoneTask
import app.favorites.ShareFailedTask
import app.favorites.ShareProgressTask
import app.favorites.ShareStartTask
import app.favorites.UnlockCallback
import app.flows.ForwardingCollector
import app.folders.FolderPickerFragment
import app.events4.FolderLoadState
import app.events4.ResultFolderUiState
import app.helpers.CancelListenerAdapter
import app.pdf3.DialogShowListener
import app.helpers.DocumentDialogs
import app.helpers.EditorNavigator
import app.helpers.HomeTabs
import app.helpers.PdfSecurity
import app.helpers.PdfTools
import app.helpers.PriceFormat
import app.homestate.CopyDocument
import app.documents4.GetPdfDtoFromDocument
import app.documents4.ToggleDocumentFavorite
import app.iap.IapResultBannerController
import app.iapevents.BillingError
import app.iapevents.Closed
import app.iapevents.IapEvent
import app.iapevents.PurchaseCancelled
import app.iapevents.PurchaseDone
import app.iapstate.BillingEventHandler
import app.iapstate.ErrorMessage
import ads.ActionDispatcher
import app.logging.Logger3 as Logger
import app.messages.Messages
import iap.overall.PaywallSource
import app.pdfevents.PdfDeleteSucceeded
import app.pdfevent.PdfEvent
import app.pdfevents.PdfFavoriteChanged
import app.pdfevents.PdfOpenRequested
import app.pdfevents.PdfRenameFailed
import app.pdfevents.PdfRenameSucceeded
import app.pdfevents.PdfShowMessage
import app.pdfevents.PdfUnsupported
import app.platform.Api34Helper
import app.platform.ViewHost
import app.progress.ProgressHolder
import app.dialog.events.RemoveAdsViewModel
import app.ripple.TaskRunnable
import app.subscription.HomeSubscriptionViewModel
import app.toasts.Toasts
import app.tools.ToolType
import app.ui.Numbers
import app.viewutils.Views
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.setAdsRemoved
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Flow collector shared by several screens; [kind] selects which handler applies to [target].
 */
@Suppress("UNCHECKED_CAST")
class StateCollector(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Favourites events are handled only while the Home view model's selected tab is the
     * favourites tab. An event that arrives while another tab is showing is dropped rather than
     * queued.
     */
    private fun handleFavoriteEvent(value: Any?) {
        val event = value as FavoritesEvent
        // The favorites list lives on a different tab depending on layout and folder support
        val expectedTab = if (HomeTabs.isSimplifiedLayout()) {
            if (!RemoteConfigHelper.isEnabled("folder_management_enabled")) 1 else 2
        } else if (RemoteConfigHelper.isEnabled("folder_management_enabled")) {
            3
        } else {
            2
        }
        val fragment = target as FavoritesFragment
        // expectedTab comes from the branches above: the simplified layout gives 1 with folder
        // management off and 2 with it on; the full layout gives 3 with it on and 2 with it off.
        // For example, a full layout with folders enabled and tab 2 selected drops the event.
        if (fragment.homeViewModel().tabState.value.selectedTab != expectedTab) return
        when (event) {
            is OpenDocument -> {
                val document = event.document
                // A null document is ignored.
                if (document != null) {
                    // A document whose doc_type matches this exact string opens in PagesActivity;
                    // any other type opens in the internal viewer at index 0 with the favourites
                    // feature name. Both intents carry the document under the same extra key and
                    // set the created-docs flag.
                    if (document.doc_type == "doc type jpeg") {
                        val intent = Intent(fragment.requireContext(), PagesActivity::class.java)
                        intent.putExtra("doc obj send", document)
                        intent.putExtra("from_created_docs", true)
                        fragment.startActivity(intent)
                    } else {
                        val intent = Intent(fragment.requireContext(), InternalViewerActivity::class.java)
                        intent.putExtra("doc obj send", document)
                        intent.putExtra("key_index", 0)
                        intent.putExtra("from_created_docs", true)
                        intent.putExtra("key_feature_name", "favorite_screen")
                        fragment.startActivity(intent)
                    }
                }
            }

            is OpenPdf -> {
                val pdf = event.pdf
                val path = pdf.path.toString()
                // Only a missing file is handled here. A toast shows if the fragment still has a
                // context, then a removal task runs on the view's lifecycle scope, which cancels
                // it if the view is destroyed first.
                if (!File(path).exists()) {
                    val context = fragment.context
                    if (context != null) {
                        Toasts.show(context, fragment.getString(2131952159))
                    }
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = RemoveMissingPdfTask(pdf, null, fragment)
                    )
                }
                // An existing file's open (OpenPdfTask is FileOpenCoroutine) is in StateCollector.
            }

            is PdfRenamed -> {
                // The rename dialog is dismissed and its reference cleared, so the fragment keeps
                // no closed dialog and the next rename builds a new one.
                fragment.pdfRenameDialog?.dismiss()
                fragment.pdfRenameDialog = null
            }

            // ShowError, the favourite toggles, DocumentRenamed, the rename validation errors and the deletes: in StateCollector.kt.

            is HandleDocumentMoreOption -> {
                val document = event.document
                val home = fragment.homeActivity
                // Options need the Home activity; without one the option is ignored. Dispatch is
                // on the option's enum ordinal, so reordering that enum changes which action runs.
                if (home != null) {
                    val option = event.option
                    // Ordinals 3, 4, 5, 6 and 12 first ask the view model for the document's PDF
                    // form. The answer comes back as PdfDtoReady or PdfDtoError carrying the same
                    // option and is handled further down.
                    when (option.ordinal) {
                        // 0 (delete), 1 (rename), 2 (share), 8 (convert): in StateCollector.kt.

                        3, 4, 5, 6, 12 -> fragment.homeViewModel()
                            .onAction(GetPdfDtoFromDocument(document, option))

                        7 -> {
                            // The document is stored on the fragment before the move sheet opens,
                            // so the sheet knows which document it moves.
                            fragment.selectedDocument = document
                            fragment.showMoveToFolder()
                        }

                        9 -> fragment.homeViewModel()
                            .onAction(CopyDocument(fragment.requireContext(), document))

                        10 -> fragment.homeViewModel().onAction(ToggleDocumentFavorite(document))

                        11 -> {
                            val folderId = document.folderId
                            if (folderId != null) {
                                // A blank folder id counts as no folder. For example, "  " opens
                                // nothing, while "f1" starts the folder intent for f1.
                                val validFolderId = if (!folderId.isBlank()) folderId else null
                                if (validFolderId != null) {
                                    home.startActivity(
                                        CommonUtils.folderIntent(fragment.requireContext(), validFolderId)
                                    )
                                }
                            }
                        }

                        // Compression runs through the activity's controller, not the view model.
                        13 -> home.compressController.compress(document)
                        14 -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }

            is UnsupportedEvent -> throw NullPointerException()

            is PdfDtoReady -> {
                val document = event.document
                val ordinal = event.option.ordinal
                val pdf = event.pdf
                when (ordinal) {
                    // The merge screen gets a one-item list holding this PDF, is told it was not
                    // opened from the merge activity, and is given the favourites screen as its
                    // source.
                    3 -> {
                        val activity = fragment.requireActivity()
                        val intent = Intent(activity, CreatedPdfsActivity::class.java)
                        intent.putParcelableArrayListExtra(
                            "key_Merge_selected_list",
                            DocumentTools.toArrayList(arrayOf(pdf))
                        )
                        intent.putExtra("is_from_merge_activity", false)
                        intent.putExtra("merge_intent_source", "favorites_screen")
                        fragment.startActivity(intent)
                    }

                    4 -> {
                        val path = pdf.path
                        if (path != null) {
                            // An encrypted file goes through the unlock dialog, whose callback
                            // (kind 1) continues once it is unlocked; a plain file opens at once.
                            // A null path does nothing.
                            if (PdfSecurity.isEncrypted(path)) {
                                DocumentDialogs.showUnlockDialog(
                                    fragment.requireActivity(),
                                    fragment.lifecycleScope,
                                    pdf,
                                    UnlockCallback(fragment, 1),
                                    "favorite_screen"
                                )
                            } else {
                                fragment.openPdf(path, true)
                            }
                        }
                    }

                    // Ordinals 5 and 6 pass the PDF to the convert and export tools, both tagged
                    // with the favourites screen.
                    5 -> PdfTools.convert(
                        fragment.requireActivity() as AppCompatActivity,
                        pdf,
                        true,
                        null,
                        "favorite_screen",
                        48
                    )

                    6 -> PdfTools.export(
                        fragment.requireActivity() as AppCompatActivity,
                        pdf,
                        true,
                        "favorite_screen",
                        null,
                        80
                    )

                    // The editor receives "protected" only when isProtected is 1, along with the
                    // document's folder id.
                    12 -> DocumentTools.openPdfEditor(
                        fragment.requireActivity() as AppCompatActivity,
                        pdf.path,
                        if (pdf.isProtected == 1) "protected" else null,
                        false,
                        document.folderId,
                        null,
                        null,
                        null,
                        224
                    )
                }
            }

            is PdfDtoError -> {
                // A failed PDF lookup shows a fixed message only while the fragment still has a
                // context.
                val context = fragment.context
                if (context != null) {
                    Messages.show(context, fragment.getString(2131953245), true)
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Kinds with no branch in this when, such as 7, 14, 15 and 18, leave the value with no effect
     * here.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // A new price collector wraps the splash view model for each value and receives the
            // plans-by-id map with its flag.
            0 -> SplashPricesCollector(target as SplashSubscriptionViewModel).emit(value as Pair<Map<String, BillingPlan>, Boolean>)

            1 -> {
                val action = value as PageAction
                val fragment = target as CroppingFragment
                val hostContext = fragment.hostContext
                // activity is non-null only when the host is an EditorActivity; with any other
                // host, every finish and navigation below is skipped.
                val activity = if (hostContext is EditorActivity) hostContext else null
                // The restore flag is read and reset before dispatch, so it affects only the next
                // action, whatever that action is.
                val restoreEdits = fragment.shouldRestoreEdits
                fragment.shouldRestoreEdits = false
                when (action) {
                    is PageDeleted -> {
                        val nextIndex = action.nextIndex
                        // The pending-delete state is cleared and its job cancelled before
                        // anything else, so a new delete can start even if no page is found below.
                        val deletedUri = fragment.pendingDeleteUri
                        fragment.pendingDeleteUri = null
                        fragment.isDeleting = false
                        fragment.deleteJob?.cancel()
                        fragment.deleteJob = null
                        val models = fragment.models
                        var position = -1
                        // The page is found by matching the deleted page's original URI, for
                        // example models a, b, c with b deleted give position 1. Without a URI,
                        // the pager's current item is used, or nextIndex when the view is gone. A
                        // URI that matches nothing leaves -1, and nothing changes.
                        if (deletedUri != null) {
                            var index = 0
                            for (model in models) {
                                if (model.originalUri == deletedUri) {
                                    position = index
                                    break
                                }
                                index++
                            }
                        } else {
                            val binding = fragment.binding
                            position = if (binding != null) binding.viewPager.currentItem else nextIndex
                        }
                        if (position >= 0) {
                            // The adapter and the view model list are range-checked separately
                            // because their sizes can differ. Writing a new list, rather than
                            // changing the old one, is what publishes the removal.
                            if (position < models.size) {
                                fragment.croppingAdapter?.removeItem(position)
                            }
                            val pages = fragment.croppingViewModel().pageModels
                            val list = pages.value.toMutableList()
                            if (position >= 0 && position < list.size) {
                                list.removeAt(position)
                                pages.value = list
                            }
                            // The pager jumps to nextIndex without animation, then the indicator
                            // and controls are redrawn for the new page count.
                            fragment.binding?.viewPager?.setCurrentItem(nextIndex, false)
                            fragment.refreshPageIndicator()
                            fragment.refreshControls()
                        }
                    }

                    is CloseEditor -> activity?.finish()

                    is PageFilterNav -> {
                        // Only when the restore flag was set are the pages rolled back to their
                        // snapshots before the filter screen opens.
                        if (restoreEdits) {
                            val adapter = fragment.croppingAdapter
                            if (adapter != null) {
                                val models = fragment.models
                                // Put back the state each page had before editing started
                                val changedPositions: List<Int>
                                if (adapter.preEditSnapshots.isEmpty()) {
                                    changedPositions = emptyList()
                                } else {
                                    // The generation counter is raised and every active job
                                    // cancelled before any model changes. The jobs are walked over
                                    // a toList copy, so the live collection may change during the
                                    // loop.
                                    adapter.restoreGeneration++
                                    for (job in adapter.activeJobs.toList()) {
                                        job.cancel()
                                    }
                                    val restored = ArrayList<Int>()
                                    models.forEachIndexed { index, model ->
                                        val snapshot = adapter.preEditSnapshots[model.uniqueId]
                                        // Pages without a snapshot keep their state. A restored
                                        // page gets every stored field back, plus its filter state
                                        // and its adjustments, which are removed when the snapshot
                                        // had none.
                                        if (snapshot != null) {
                                            val uniqueId = model.uniqueId
                                            model.originalUri = snapshot.originalUri
                                            model.tempUri = snapshot.tempUri
                                            model.map = snapshot.map
                                            model.lastCroppedMap = snapshot.lastCroppedMap
                                            model.bitmapWidth = snapshot.bitmapWidth
                                            model.bitmapHeight = snapshot.bitmapHeight
                                            model.croppedBitmapWidth = snapshot.croppedBitmapWidth
                                            model.croppedBitmapHeight = snapshot.croppedBitmapHeight
                                            model.rotationCode = snapshot.rotationCode
                                            model.preDetectedQuadNormalized = snapshot.preDetectedQuadNormalized
                                            model.scaledCroppedFileUri = snapshot.scaledCroppedFileUri
                                            model.scaledFilteredFileUri = snapshot.scaledFilteredFileUri
                                            model.scaledCroppedFilteredRotatedFileUri =
                                                snapshot.scaledCroppedFilteredRotatedFileUri
                                            model.isCurrentFilterApplied = snapshot.isCurrentFilterApplied
                                            adapter.filterStates.put(uniqueId, snapshot.filterState)
                                            val savedAdjustments = snapshot.adjustments
                                            if (savedAdjustments != null) {
                                                adapter.adjustments.put(uniqueId, savedAdjustments)
                                            } else {
                                                adapter.adjustments.remove(uniqueId)
                                            }
                                            // The edited mark is dropped only for pages that were
                                            // unedited when the snapshot was taken; pages edited
                                            // before that keep it.
                                            if (!snapshot.wasEdited) {
                                                adapter.editedIds.remove(uniqueId)
                                            }
                                            restored.add(index)
                                            // Each restored page is reloaded on the IO dispatcher,
                                            // and the task is given that page's current load job.
                                            val loadJob = adapter.loadJobs[uniqueId]
                                            adapter.scope.launch(
                                                Dispatchers.IO,
                                                block = UndoRestoreTask(loadJob, adapter, uniqueId, null)
                                            )
                                        }
                                    }
                                    // Snapshots are cleared after use, so a second restore without
                                    // new snapshots changes nothing.
                                    adapter.preEditSnapshots.clear()
                                    changedPositions = restored
                                }
                                // Only restored positions are redrawn, for example snapshots for
                                // pages 0 and 2 of three notify just 0 and 2. The view model gets
                                // the models only when at least one page changed.
                                if (!changedPositions.isEmpty()) {
                                    for (position in changedPositions) {
                                        fragment.croppingAdapter?.notifyItemChanged(position)
                                    }
                                    fragment.croppingViewModel().updateModels(fragment.models)
                                }
                            }
                        }
                        val viewModel = fragment.croppingViewModel()
                        val position = fragment.currentPosition()
                        // The current page goes to the view model before the switch, so the filter
                        // screen opens on that same page.
                        viewModel.currentPage.value = position
                        activity?.openFilterScreen()
                        CroppingFragment.log("navigated to filter fragment")
                    }

                    is FinishWithResult -> {
                        if (activity != null) {
                            // resultOk sets RESULT_OK (-1) before finishing; otherwise the
                            // activity finishes without setting a result here.
                            if (action.resultOk) {
                                activity.setResult(-1)
                            }
                            activity.finish()
                        }
                    }

                    is FinishWithSignature -> {
                        if (activity != null) {
                            val intent = Intent()
                            val signatureUri = action.signatureUri
                            // The signature URI is returned as a string extra, and a null URI puts
                            // a null value under the key.
                            intent.putExtra("signature_cropped_uri", signatureUri?.toString())
                            activity.setResult(-1, intent)
                            activity.finish()
                        }
                    }

                    is CancelAction -> {
                        if (activity != null) {
                            // 0 is RESULT_CANCELED.
                            activity.setResult(0)
                            activity.finish()
                        }
                    }

                    is FinishSimple -> activity?.finish()

                    is ContinueAction -> {
                        // An empty document id marks a new document. The title, scan config and
                        // origin come from the cropping view model's current state, and the source
                        // from useSecondarySource.
                        val isNewDocument =
                            fragment.croppingViewModel().uiState.value.documentId.isEmpty()
                        if (activity != null) {
                            EditorNavigator.openResult(
                                activity,
                                fragment.croppingViewModel().uiState.value.documentTitle,
                                fragment.croppingViewModel().uiState.value.scanConfig,
                                isNewDocument,
                                fragment.croppingViewModel().uiState.value.origin,
                                fragment.croppingViewModel().uiState.value.documentTitle,
                                if (fragment.useSecondarySource) fragment.secondarySource else fragment.primarySource
                            )
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            2 -> {
                val navigation = value as EditorNavigation
                val activity = target as EditorActivity
                // Navigation is compared with == against the three objects; any other value throws
                // before the activity is touched.
                if (navigation == NavigateToFilter) {
                    activity.openFilterScreen()
                } else if (navigation == NavigateToCropping) {
                    activity.openCropScreen()
                } else {
                    if (navigation != CloseEditorEvent) {
                        throw NoWhenBranchMatchedException()
                    }
                    activity.finish()
                }
            }

            // The emitted list is submitted to the view model's pages.
            3 -> (target as CroppingViewModel).pages.submit(value as List<*>)
            // Any Number is converted to Float before it is stored as progress.
            4 -> (target as ProgressHolder).progress.update((value as Number).toFloat())
            5 -> {
                val flags = value as ToolFlags
                val view = target as LottieViewsBinder
                // Each badge view follows its own flag, so the three are shown or hidden
                // independently.
                Views.setShown(view.primaryView, flags.hasSignature)
                Views.setShown(view.secondaryView, flags.hasWatermark)
                Views.setShown(view.tertiaryView, flags.hasCompress)
            }

            6 -> {
                // The share state is rebuilt with the new document, which may be null, and every
                // other field is kept as it was.
                val document = value as MyDocument?
                (target as app.share.ShareViewModel).uiState.update {
                    app.share.ShareUiState(document, it.scanConfig, it.featureName, it.settings, it.extras)
                }
            }

            8 -> {
                val status = value as CompressionStatus
                val viewModel = target as CompressionViewModel
                // InProgress updates the progress, and Completed is sent on as a one-off
                // CompressionDone event.
                when (status) {
                    is InProgress -> viewModel.updateProgress(ProgressUpdate(status.progress))
                    is Completed -> viewModel.sendEvent(CompressionDone(status.result))
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            9 -> {
                val host = target as ViewHost
                // Below API 34 this kind does nothing; from 34 on, the host's token and view are
                // passed to the helper.
                if (Build.VERSION.SDK_INT >= 34) {
                    Api34Helper.update(host.hostToken(), host.view as View)
                }
            }

            10 -> {
                val uiState = value as ResultFolderUiState
                val fragment = target as FolderPickerFragment
                // The list is submitted first. Then exactly one of spinner, list and empty text is
                // visible: while loading only the spinner, once loaded the list if it has folders,
                // otherwise the empty text.
                fragment.folderAdapter.submitList(uiState.folders)
                val loadingView: View = fragment.binding!!.pbFoldersLoading
                loadingView.visibility = if (uiState.foldersLoading) View.VISIBLE else View.GONE
                val foldersView: View = fragment.binding!!.rvFolders
                foldersView.visibility =
                    if (!uiState.foldersLoading && !uiState.folders.isEmpty()) View.VISIBLE else View.GONE
                val emptyView: View = fragment.binding!!.tvEmptyFolders
                emptyView.visibility =
                    if (!uiState.foldersLoading && uiState.folders.isEmpty()) View.VISIBLE else View.GONE

                // While a move is loading, the list is disabled and drawn at half opacity so no
                // second move can start.
                val isMoving = uiState.moveState == FolderLoadState.Loading
                fragment.binding!!.rvFolders.isEnabled = !isMoving
                fragment.binding!!.rvFolders.alpha = if (isMoving) 0.5f else 1.0f
            }

            11 -> {
                val interaction = value as Interaction
                val interactions = target as MutableList<Interaction>
                // target keeps the interactions still in progress: each start adds itself and each
                // end removes its matching start. For example, Press then Release, or Press then
                // Cancel, leaves the list as it was. Other interaction types are ignored.
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }

            // Each value is forwarded unchanged to the downstream collector.
            12 -> (target as ForwardingCollector).downstream.forward(value)

            13 -> {
                val event = value as PdfEvent
                val fragment = target as DocumentFragment
                // PDF events act only while tab 1 is selected; otherwise they are dropped.
                if (fragment.homeViewModel().tabState.value.selectedTab == 1) {
                    when (event) {
                        is PdfShowMessage -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                Messages.show(activity, event.message, true)
                            }
                        }

                        is PdfOpenRequested -> fragment.openPdf(event.path, "")
                        is PdfUnsupported -> throw NullPointerException()

                        is PdfRenameSucceeded -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                Messages.show(activity, fragment.getString(2131953038), true)
                            }
                            // After a successful rename the dialog is dismissed and its reference
                            // cleared, while a failed rename leaves the dialog open for another
                            // try.
                            fragment.renameDialog?.dismiss()
                            fragment.renameDialog = null
                        }

                        is PdfRenameFailed -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                Messages.show(activity, event.message, true)
                            }
                        }

                        is PdfDeleteSucceeded -> {
                            val activity = fragment.activity
                            if (activity != null) {
                                Messages.show(activity, fragment.getString(2131951988), true)
                            }
                        }

                        is PdfFavoriteChanged -> {
                            // A nonzero favoriteDate means the PDF is now a favourite and picks
                            // the first message; 0 picks the other.
                            val message = if (event.pdf.favoriteDate != 0L) {
                                fragment.getString(2131951675)
                            } else {
                                fragment.getString(2131953027)
                            }
                            val activity = fragment.activity
                            if (activity != null) {
                                Messages.show(activity, message, true)
                            }
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }

            // 14: the result IAP banner's purchase outcome, in StateCollector.kt.

            // 15: the splash IAP dialog's effects, in StateCollector.kt.
            // 16: the Home favourites page's events; its delete, rename, share and convert in StateCollector.kt, the rest here.
            16 -> handleFavoriteEvent(value)
            // Each billing outcome is handed to the handler as it arrives.
            17 -> (target as BillingEventHandler).handle(value as BillingOutcome)
            // 18: the tools' badge state, in StateCollector.kt.

            // 19: the home subscription paywall's prices, in StateCollector.kt.

            // else: the remove-ads plans' prices, in StateCollector.kt.
        }
    }
}
