/*
 * Resolves one dependency on each call to invoke, chosen by the id fixed at construction. Ids 0 to
 * 2 give the host activity's ViewModel store, creation extras and factory. Higher ids give a
 * service from the fragment's Koin scope.
 */
package app.filter

import app.billing.BillingRepository
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import app.crop2.CroppingUseCases
import app.util4.CommonUtils
import com.google.firebase.analytics.FirebaseAnalytics

// Supplies the activity's ViewModel owner parts and Koin-injected dependencies, selected by id.
class FragmentDependencyProvider(val fragment: CroppingFragment, val id: Int) :
    Function0<Any?> {
    override fun invoke(): Any {
        // Any id outside 0 to 7 returns the fragment itself.
        return when (id) {
            // Ids 0 to 2 call requireActivity, which throws if the fragment is not attached to an
            // activity.
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            // Ids 3 to 7 look the type up with no qualifier and no parameters.
            3 -> CommonUtils.getKoinScope(fragment).get<FirebaseAnalytics>(FirebaseAnalytics::class, null, null)
            4 -> CommonUtils.getKoinScope(fragment).get<CroppingUseCases>(CroppingUseCases::class, null, null)
            5 -> CommonUtils.getKoinScope(fragment).get<PageContentLoader>(PageContentLoader::class, null, null)
            6 -> CommonUtils.getKoinScope(fragment).get<RemoteConfigManager>(RemoteConfigManager::class, null, null)
            7 -> CommonUtils.getKoinScope(fragment).get<BillingRepository>(BillingRepository::class, null, null)
            else -> fragment
        }
    }
}
