/*
 * Supplies one dependency for UnlockResultedActivity, chosen by the index fixed at construction,
 * so each instance works as a deferred supplier of a single object. Indexes 0 to 4 ask the scope
 * taken from the activity for an object by class. Indexes 5 to 9, and every other value, build a
 * view model from the activity's own ViewModelStore and default creation extras.
 */
package app.pdf.unlockresult

import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import app.editor2.CropViewModel
import app.editor2.EditorViewModel2
import app.iap.IapResultBannerController
import app.lottie.ui.ActionDispatcher
import app.scanner.flow.ScannerViewModel
import app.splash2.PaywallDiscountViewModel
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import ui.folder.FolderViewModelState

class ActivityDependencyResolver(
    private val activity: UnlockResultedActivity,
    private val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Each call repeats the lookup for the stored index and caches nothing here, so every
        // invoke gets whatever the scope or store returns at that moment.
        return when (index) {
            // Example: index 0 requests SharedPreferences.Editor and index 1 requests
            // SharedPreferences, as two separate lookups by class.
            0 -> h7.b.q(activity).a(null, null, SharedPreferences.Editor::class)
            1 -> h7.b.q(activity).a(null, null, SharedPreferences::class)
            2 -> h7.b.q(activity).a(null, null, IapResultBannerController::class)
            3 -> h7.b.q(activity).a(null, null, PageContentLoader::class)
            4 -> h7.b.q(activity).a(null, null, RemoteConfigManager::class)
            5 -> {
                // Every view model branch passes the activity's store, its creation extras and the
                // same scope, with null in the other two arguments; only the requested class
                // differs.
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                R5.b.c0(ScannerViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            6 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                R5.b.c0(CropViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            7 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                R5.b.c0(PaywallDiscountViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            8 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                R5.b.c0(FolderViewModelState::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            9 -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                R5.b.c0(ActionDispatcher::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
            else -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = h7.b.q(activity)
                R5.b.c0(EditorViewModel2::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
        }
    }
}
