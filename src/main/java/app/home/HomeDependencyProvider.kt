/*
 * Implements a no-argument function that, on each invocation, returns one HomeActivity dependency
 * chosen by the integer fixed at construction. Indices 0 to 7 resolve objects from the Koin scope
 * that getKoinScope returns for the activity, while 8 to 12 fetch view models bound to the
 * activity. The result is typed Any?, so the caller must cast it to the type that matches the
 * index it passed; a mismatched cast fails only at the caller.
 */
package app.home

import android.content.SharedPreferences
import app.billing.BillingRepositoryImpl as BillingDataSource
import app.billing.remoteconfig.RemoteConfigManager
import app.datastore.mapping.CompressViewModel
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import app.pdf5.HomeViewModel as PdfHomeViewModel
import app.splash2.PaywallDiscountViewModel
import app.util4.CommonUtils.Companion.getKoinScope
import app.pdf3.FirebaseInitializer
import preferences.PrefsStore
import app.config.visibility.NewFeatureVisibilityUseCases
import app.jalrinix.NewFeatureVisibilityViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Resolves the HomeActivity dependency selected by [which] from Koin
class HomeDependencyProvider(
    private val activity: HomeActivity,
    private val which: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Nothing is cached here; every invocation repeats the lookup, so whether the same object
        // comes back depends on how Koin defines it.
        when (which) {
            0 -> {
                return getKoinScope(activity)
                    .get<FirebaseInitializer>()
            }
            1 -> {
                return getKoinScope(activity)
                    .get<SharedPreferences.Editor>()
            }
            2 -> {
                return getKoinScope(activity)
                    .get<BillingDataSource>()
            }
            3 -> {
                return getKoinScope(activity)
                    .get<SharedPreferences>()
            }
            4 -> {
                return getKoinScope(activity)
                    .get<PrefsStore>()
            }
            5 -> {
                return getKoinScope(activity)
                    .get<RemoteConfigManager>()
            }
            6 -> {
                return getKoinScope(activity)
                    .get<NewFeatureVisibilityUseCases>()
            }
            7 -> {
                return getKoinScope(activity)
                    .get<FirebaseAnalytics>()
            }
            // View models obtained through the activity are kept in its ViewModelStore, so
            // repeated calls with the same index return the same instance until the activity is
            // finally destroyed.
            8 -> {
                return activity.getViewModel<HomeViewModel>()
            }
            9 -> {
                return activity.getViewModel<PdfHomeViewModel>()
            }
            10 -> {
                return activity.getViewModel<CompressViewModel>()
            }
            11 -> {
                return activity.getViewModel<PaywallDiscountViewModel>()
            }
            12 -> {
                // JalriNixViewModel in the R8 names.
                return activity.getViewModel<NewFeatureVisibilityViewModel>()
            }
            else -> {
                // Any value outside 0 to 12 lands here instead of failing; for example, which = 13
                // or which = -1 both return a CropViewModel.
                return activity.getViewModel<CropViewModel>()
            }
        }
    }
}
