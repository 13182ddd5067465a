/*
 * Runs one of several deferred UI actions picked by actionId, casting its two untyped arguments to
 * the types that id expects. The ids cover closing a dialog and starting background work, asking a
 * screen's view model to delete a document, closing the discount dialogs of the subscription
 * screens, reopening a document after an ad closes and handing an event to a dialog action. Any id
 * without its own branch goes to the last branch, which needs a DialogAction and a DialogEvent;
 * only that branch catches exceptions, printing them instead of passing them to the caller.
 */
package ads

import app.pdf3.runIfNotDestroyed
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads2.MathUtils
import app.billing.remoteconfig.RemoteConfigManager
import app.compression.CompressionLevel
import app.datastore.mapping.CompressLevelDialog
import app.document.DocumentFragment
import app.documents2.DeleteDocument
import app.documents2.DeletePdf
import app.documents3.ProcessDocumentsJob
import app.documents4.DeletePdfForHome
import app.editor2.CropViewModel
import app.events.OnDiscountDismissed
import app.favorites.FavoritesFragment
import app.filter.ActivityLaunchCoroutine
import app.filter.FilterFragment
import app.home.HomeActivityCallback
import app.home2.HomeFragment
import app.iap.IapBannerDialogAction
import app.iap2.IapMainAction
import app.iap4.IapMain2State
import app.iap4.OnDiscountDismissedEvent
import app.model.ImageItem
import app.navigation.DialogAction
import app.pdf3.dismissDialogIfAttached
import app.pdf3.showLoadingDialog
import app.splash2.DiscountDialogActions
import app.splash2.SplashPaywallActions
import app.subscription.HomeDiscountDismissed
import app.task.AppDialog
import app.ui.flow.StringUtils
import app.util6.AppUtils
import androidx.appcompat.app.AppCompatActivity
import app.util7.AppAlertDialog
import app.di.OutSidePdfViewerCallback
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.syneza.cam.scanner.free.splashiap.SplashIapController
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.shouldShowClosePopup
import dialogs.DialogEvent
import app.flow.StateFlowHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import app.logging.Logger3 as Logger
import preferences.PreferenceListener
import preferences.PrefsStore
import processing.processDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The cases of [ActionDispatcher] whose classes are still out of the build; each moves back there when they come in. */
internal class ActionDispatcherPending(
    private val actionId: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) : Function0<Unit> {

    /**
     * Takes its arguments in another order: the callback becomes firstArg and the other value
     * secondArg, which is the layout id 19 reads.
     */
    constructor(second: Any?, callback: Function0<Unit>?, actionId: Int) :
            this(actionId, callback, second)

    /**
     * Returns nothing; each branch works only through side effects on the objects it was given.
     */
    override fun invoke() {
        val discountDismissed = OnDiscountDismissedEvent
        val second = secondArg
        val first = firstArg
        when (actionId) {
            // Id 1 dismisses the dialog only if it is still attached, launches the filter
            // fragment's work on the IO dispatcher in its lifecycle scope, and sets isProcessing
            // as soon as the launch call returns, not when the work ends.
            1 -> {
                first as AppDialog
                second as FilterFragment
                first.dismissDialogIfAttached()
                second.lifecycleScope.launch(Dispatchers.IO, block = ActivityLaunchCoroutine(second))
                second.isProcessing = true
            }

            // Id 11 processes the list in secondArg on the IO dispatcher inside the folder view
            // model's scope, so the job lives as long as the view model, not the activity.
            11 -> {
                val activity = first as FolderActivity
                val viewModel = activity.viewModel
                val list = second as List<*>
                viewModel.viewModelScope.launch(Dispatchers.IO, block = ProcessDocumentsJob(list, viewModel, activity))
            }

            // The cancel tap is logged with the screen name before the dialog is dismissed.
            // Dismisses first, then reports true to the callback; id 18 does the same.
            16 -> {
                val dialog = first as AppDialog
                val callback = second as HomeActivityCallback
                dialog.dismiss()
                callback.invoke(true)
            }

            18 -> {
                (first as AppDialog).dismiss()
                (second as HomeActivityCallback).invoke(true)
            }

            // Id 19: the optional callback runs after the dismiss attempt whether or not the
            // dialog was still attached.
            19 -> {
                val dialog = second as AppAlertDialog
                val callback = first as Function0<Unit>?
                dialog.dismissDialogIfAttached()
                if (callback != null) {
                    callback.invoke()
                }
            }

            // Ids 20 and 24 send the same delete request for the item, from the documents and
            // favourites fragments; requireContext throws if the fragment is no longer attached.
            20 -> {
                val fragment = first as DocumentFragment
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                val item = second as ImageItem
                viewModel.onAction(DeletePdfForHome(context, item))
            }

            // Id 21 closes the home discount dialog: logs first, dismisses the held dialog if
            // there is one, clears the visible flag before the view model event, then runs the
            // actions object in secondArg.
            21 -> {
                val activity = first as HomeSubscriptionActivity
                AppUtils.logAnalyticsEventName(activity, "DiscountTimerDialog_HomeSubscriptionActivity_dismiss")
                val dialog = activity.loadingDialog
                if (dialog != null) {
                    dialog.dismiss()
                }

                activity.planState.isDiscountDialogVisible = false
                activity.viewModel.onEvent(HomeDiscountDismissed)
                (second as DiscountDialogActions).invoke()
            }

            // Id 22 is the splash counterpart of 21; the var1 cancel event is logged only when the
            // state marks a splash popup.
            22 -> {
                val activity = first as SplashSubscriptionActivity
                if (activity.state.isSplashPopup) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var1_cancel")
                }

                AppUtils.logAnalyticsEventName(activity, "DiscountTimerDialog_SplashSubscriptionActivity_dismiss")
                val dialog = activity.discountDialog
                if (dialog != null) {
                    dialog.dismiss()
                }

                activity.state.isDiscountDialogVisible = false
                activity.viewModel.onEvent(OnDiscountDismissed)
                (second as SplashPaywallActions).invoke()
            }

            24 -> {
                val fragment = first as FavoritesFragment
                val viewModel = fragment.viewModel
                val context = fragment.requireContext()
                val item = second as ImageItem
                viewModel.onAction(DeletePdfForHome(context, item))
            }

            // Id 26 resets the shared retry count and initialized flag before anything else, then
            // opens the document, passing whether the close popup should show for the activity in
            // secondArg.
            26 -> {
                HomeFragment.sRetryCount = 0
                HomeFragment.sInitialized = false
                logWithTimestamp("file-open", "file open ad closed")
                val showPopup = shouldShowClosePopup(second as FragmentActivity)
                (first as HomeFragment).openDocument(showPopup)
            }


            else -> {
                // Any other id invokes the dialog action with the event; an exception from that
                // call is printed and swallowed, while a failed cast on the two lines above it
                // still reaches the caller.
                val action = first as DialogAction
                val event = second as DialogEvent
                try {
                    action.invoke(event)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
