package app.core

import android.app.Application
import app.di.AppModule
import app.filter.CroppingFragment
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.module
import session.SessionTracker

/**
 * Merged lambda selected by index. Case 0 is the Koin start that MyApplication hands to startKoin:
 * the application is the Android context and the app's modules are loaded. Each module of the app
 * is listed in [appModules] as its class comes into the build (app.di.AppModule 12 to 21, 24, 25 and
 * 28, di.FolderModuleDefinition are still out, see README).
 */
class DispatchingLambda(private val target: Any?, private val index: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? = when (index) {
        0 -> {
            val koin = input as KoinApplication
            koin.androidContext(target as Application)
            koin.modules(appModules)
            Unit
        }
        1 -> {
            // The crop screen's pager takes swipes only while no crop corner is being dragged.
            (target as CroppingFragment).binding?.viewPager?.isUserInputEnabled = input as Boolean
            Unit
        }
        9 -> {
            // The compress sheet's row tap: the view model keeps the chosen level.
            (target as app.datastore.mapping.CompressController).viewModel.handleIntent(compress.LevelSelected(input as app.compression.CompressionLevel))
            Unit
        }
        10 -> {
            // The font picked for the typed signature (the create screen's font button).
            val activity = target as com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
            activity.typefaceIndex = (input as app.dialogs.FontOption).fontRes
            activity.binding.textInput.typeface = androidx.core.content.res.ResourcesCompat.getFont(activity, activity.typefaceIndex)
            Unit
        }
        11 -> {
            // The font picked for the signature text (the text editor's font button): its name and the restyled text.
            val activity = target as com.syneza.cam.scanner.free.activity.signature.activity.TextEditorActivity
            activity.binding.titleView.text = activity.fontLabel(activity.fontResId)
            activity.applyTextStyle()
            Unit
        }
        else -> throw IllegalStateException("DispatchingLambda case $index is not in the build")
    }

    companion object {
        /** What the app start itself looks up: the session state. */
        private val startModule = module {
            single { SessionTracker(get()) }
        }

        /** The app's modules: AppModule's cases that are in the build (the others wait in AppModulePending.kt). */
        val appModules = listOf(
            startModule,
            module { AppModule(22)(this) },
            module { AppModule(23)(this) },
            app.splash.splashModule,
            app.billing.billingModule,
        )
    }
}
