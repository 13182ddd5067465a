/*
 * Supplies lazily resolved dependencies for a PdfResultActivity, with index choosing which one.
 * Indices 0 to 4 resolve a plain object by class from the activity's Koin scope. Higher indices
 * obtain a view model by class. That lookup uses the activity's ViewModelStore, its default
 * creation extras and the same Koin scope. Each invoke does a fresh lookup and keeps nothing, so
 * any caching depends on the Koin scope and the view model store.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity

class PdfResultProvider(val activity: PdfResultActivity, val index: Int) : kotlin.jvm.internal.Lambda<Any?>(0), kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            // Both null arguments are passed unchanged to resolve; the class alone selects what is
            // resolved.
            0 -> return app.util4.CommonUtils.getKoinScope(activity).resolve(null, null, android.content.SharedPreferences.Editor::class)
            1 -> return app.util4.CommonUtils.getKoinScope(activity).resolve(null, null, android.content.SharedPreferences::class)
            2 -> return app.util4.CommonUtils.getKoinScope(activity).resolve(null, null, app.iap.IapResultBannerController::class)
            3 -> return app.util4.CommonUtils.getKoinScope(activity).resolve(null, null, app.billing.usecase.PageContentLoader::class)
            4 -> return app.util4.CommonUtils.getKoinScope(activity).resolve(null, null, app.billing.remoteconfig.RemoteConfigManager::class)
            // Passing the activity's own ViewModelStore scopes these view models to that activity,
            // not to any one fragment.
            5 -> return app.pdf5.CachedReferenceHolder.resolveViewModel(app.norralix.FileScanViewModel::class, activity.getViewModelStore(), activity.getDefaultViewModelCreationExtras(), null, app.util4.CommonUtils.getKoinScope(activity), null)
            6 -> return app.pdf5.CachedReferenceHolder.resolveViewModel(app.documents5.HomeViewModel::class, activity.getViewModelStore(), activity.getDefaultViewModelCreationExtras(), null, app.util4.CommonUtils.getKoinScope(activity), null)
            7 -> return app.pdf5.CachedReferenceHolder.resolveViewModel(app.editor2.CropViewModel::class, activity.getViewModelStore(), activity.getDefaultViewModelCreationExtras(), null, app.util4.CommonUtils.getKoinScope(activity), null)
            8 -> return app.pdf5.CachedReferenceHolder.resolveViewModel(app.splash2.PaywallDiscountViewModel::class, activity.getViewModelStore(), activity.getDefaultViewModelCreationExtras(), null, app.util4.CommonUtils.getKoinScope(activity), null)
            // This branch serves index 10 and any other index not listed above, so an out-of-range
            // index silently yields an ActionDispatcher instead of failing.
            9 -> return app.pdf5.CachedReferenceHolder.resolveViewModel(ui.folder.FolderViewModelState::class, activity.getViewModelStore(), activity.getDefaultViewModelCreationExtras(), null, app.util4.CommonUtils.getKoinScope(activity), null)
            else -> return app.pdf5.CachedReferenceHolder.resolveViewModel(app.lottie.ui.ActionDispatcher::class, activity.getViewModelStore(), activity.getDefaultViewModelCreationExtras(), null, app.util4.CommonUtils.getKoinScope(activity), null)
        }
    }
}
