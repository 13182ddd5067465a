/*
 * Holds many small callback bodies in one Function1 class, chosen by id. receiver and argument are
 * fixed when the object is created, and input comes from whoever invokes it. The branches adjust
 * empty-state footers from an Int, drop a finished job, launch offer loading or the paywall on
 * Dispatchers.Default, and record a thumbnail path before continuing a file list. Others load a
 * found document or an entered password into the viewer, or act on a locked-PDF result. invoke
 * returns Unit in every branch.
 */
package app.document

import app.pdf3.isContinuousPages
import app.pdf3.createPaywallIntent
import app.pdf3.dpToPx
import app.pdf3.loadInternalPdf
import android.app.Activity
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RevenueCatControlModel
import app.cropping.CroppingAdapter
import app.common.VariantHolder
import app.dialog.DialogAction
import app.documents4.DocumentPdfsState
import app.home2.HomeFragment
import app.model.ImageItem
import app.pdf3.showSytaFenDialog
import app.premium.loadOffers
import app.premium.PaywallLaunchCoroutine
import app.premium.PremiumDecisionHandler
import app.source.FlowSource
import app.ui.AppUtils
import app.ui.binding.ItemSectionBinding
import app.util8.ViewUtils
import app.sytafen.result.recordLockedFile
import app.sytafen.result.ObvaVikCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The cases of [LambdaAction] whose classes are still out of the build; each moves back there when they come in.
 * Dispatches on id: what receiver, argument and input must be depends on the branch, and a
 * mismatch throws ClassCastException at the cast.
 */
class LambdaActionPending(val id: Int, val receiver: Any?, val argument: Any?) : Function1<Any?, Any?> {
    /**
     * Branches share no state across calls; each reads only the fields of this object and its
     * input.
     */
    override fun invoke(input: Any?): Any? {
        when (id) {
            0 -> {
                // The bare cast smart-casts input to Int for the comparison below.
                input as Int
                val fabBottomMargin = dpToPx(67)
                val mainFrag = receiver as DocumentFragment
                val mainViews = mainFrag.viewModel
                // Reads the current value of the documents UI StateFlow once; later state changes
                // do not rerun this branch.
                val state = (mainViews.documentsState.uiState as StateFlow<*>).value as DocumentPdfsState
                var isEmpty = false
                // isEmpty is true only when the list is empty and loading has finished, so the
                // empty footer stays hidden while documents load.
                if (state.isDocumentEmpty && !state.isDocumentLoading) {
                    isEmpty = true
                }
                val lambdaVals = argument as ItemSectionBinding
                val props = lambdaVals.footerAdapter.root
                // The footer root follows isEmpty whatever the space, while the message below also
                // needs room.
                ViewUtils.setVisibilityPosted(props, isEmpty)
                val footerHeight2 = lambdaVals.footerAdapter.root.height + lambdaVals.noDocArrowAnimation.height
                val footer = lambdaVals.footerAdapter.tvEmptyMessage
                // The message is hidden when too little space remains. For example, with input
                // 600, a margin of 200 and a footer plus arrow height of 450, 400 < 450, so the
                // message is hidden even for an empty list.
                if (input - fabBottomMargin < footerHeight2) {
                    ViewUtils.postGone(footer)
                } else {
                    ViewUtils.setVisibilityPosted(footer, isEmpty)
                }
            }
            // Works like case 0 for HomeFragment, using isFolderEmpty. The footer comes from the
            // fragment's binding, but the arrow animation that is hidden or shown comes from the
            // argument binding.
            2 -> {
                input as Int
                val fabBottomMargin = dpToPx(67)
                val mainFrag = receiver as HomeFragment
                val footerHeight2 = mainFrag.binding.footerAdapter.root.height + mainFrag.binding.noDocArrowAnimation.height
                val props = mainFrag.binding.footerAdapter.root
                ViewUtils.setVisibilityPosted(props, mainFrag.isFolderEmpty)
                val lambdaVals = argument as ItemSectionBinding
                if (input - fabBottomMargin < footerHeight2) {
                    ViewUtils.postGone(mainFrag.binding.footerAdapter.tvEmptyMessage)
                    ViewUtils.postGone(lambdaVals.noDocArrowAnimation)
                } else {
                    ViewUtils.setVisibilityPosted(mainFrag.binding.footerAdapter.tvEmptyMessage, mainFrag.isFolderEmpty)
                    ViewUtils.setVisibilityPosted(lambdaVals.noDocArrowAnimation, mainFrag.isFolderEmpty)
                }
            }
            3 -> {
                // The Throwable? input is not read, so the job is removed from pendingTasks
                // whether it ended normally or with an error.
                input as Throwable?
                val props = receiver as CroppingAdapter
                val lambdaVals = argument as Job
                props.pendingTasks.remove(lambdaVals)
            }
            5 -> {
                // The input Activity is only cast; the launched work uses argument as the
                // Activity.
                input as Activity
                val appModule = receiver as VariantHolder
                (appModule.primary as Function0<CoroutineScope>).invoke().launch(Dispatchers.Default) { appModule.loadOffers(argument as Activity) }
            }
            6 -> {
                input as Activity
                val decisionHandler = receiver as PremiumDecisionHandler
                // Same pattern as case 5: a scope from scopeProvider, with PaywallLaunchCoroutine
                // run on Dispatchers.Default for the argument Activity.
                decisionHandler.scopeProvider.invoke().launch(Dispatchers.Default) { PaywallLaunchCoroutine(decisionHandler, argument as Activity).run() }
            }
            7 -> {
                input as String
                val props = receiver as ImageItem
                // The path is set before the item is added, so the list never holds this item
                // without its thumbnail path.
                props.thumbPath = input
                val lambdaVals = argument as MergePdfIntentActivity
                lambdaVals.pendingFiles.add(props)
                // position advances before prepareFiles, so prepareFiles continues with the next
                // file.
                lambdaVals.position++
                lambdaVals.prepareFiles()
            }
            8 -> {
                input as String
                val props = receiver as ImageItem
                props.thumbPath = input
                val lambdaVals = argument as ToolsActivity
                lambdaVals.pdfModels.add(props)
                // Mirrors case 7 for ToolsActivity: add the item, bump retryCount, then continue
                // with launchPendingAction.
                lambdaVals.retryCount++
                lambdaVals.launchPendingAction()
            }
            9 -> {
                input as MyDocument?
                val props = receiver as FlowSource
                val lambdaVals = argument as InternalViewerActivity
                // A found document stops this observer first, so later emissions do not reload it.
                // A null shows the invalid-file toast and returns home.
                if (input != null) {
                    props.removeObservers(lambdaVals)
                    lambdaVals.document = input
                    lambdaVals.loadDocumentById()
                } else {
                    AppUtils.showCustomToast(lambdaVals, lambdaVals.getString(R.string.invalid_pdf_file), true)
                    lambdaVals.goToHome(true)
                }
            }
            // 10 is in LambdaAction.kt.
            11 -> {
                input as String?
                val props = receiver as InternalViewerActivity
                val lambdaVals = argument as File
                // The entered password is stored before loading, and a null input loads with a
                // null password.
                props.password = input
                // The viewer reloads the file at its current page with the saved continuous-pages
                // setting and night mode.
                props.loadInternalPdf(lambdaVals,
                    input,
                    props.binding.pdfView,
                    props.viewModel.currentPage,
                    props.pdfPreferences.isContinuousPages,
                    props.nightMode
                )
            }
            12 -> {
                input as Uri
                val props = receiver as PdfLockedResultedActivity
                val lambdaVals = argument as File
                // The Uri input is not read. The record runs in lifecycleScope, so it is cancelled
                // if the activity is destroyed first.
                props.lifecycleScope.launch { recordLockedFile(props, lambdaVals) }
            }
            else -> {
                // Every id without its own branch lands here, for example 1 or 4. Here input is
                // only cast, and the dialog is shown for the receiver activity and the argument
                // item.
                input as Activity
                val activity = receiver as PdfLockedResultedActivity
                activity.showSytaFenDialog(
                    activity.lifecycleScope,
                    argument as ImageItem,
                    ObvaVikCallback(activity, 4),
                    false,
                    DialogAction(5),
                    "pdf_locked_result_screen"
                )
            }
        }

        // Every branch returns Unit.
        return Unit
    }

}
