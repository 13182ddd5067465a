/*
 * Resolves a dependency for the activity chosen by caseIndex. Cases 1, 9 and 11 fetch a
 * Koin-backed view model for the target activity, case 4 fetches a SharedPreferences.Editor from
 * the activity's Koin scope, and any other index throws IllegalStateException. The target is cast
 * to the type each case expects, so a target that does not match its index fails with
 * ClassCastException.
 */
package app.core.lambda

import android.content.SharedPreferences
import app.filter.EditorViewModel
import app.pdfconvert.PdfViewModel
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * The opt-in is needed because resolveViewModel is marked KoinInternalApi.
 */
@OptIn(KoinInternalApi::class)
class SwitchLambda(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Nothing is cached here, so each call reaches resolveViewModel or the scope again.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            1 -> {
                val t = target as SearchForMergeActivity
                val viewModelStore = t.viewModelStore
                val defaultViewModelCreationExtras = t.defaultViewModelCreationExtras
                // Cases 5, 9, 11, 12 and 27 repeat this pattern: the activity's store, its default
                // creation extras and its Koin scope go to resolveViewModel. Only the activity type and
                // the view model class differ.
                val koinScope = t.getKoinScope()
                return resolveViewModel(FileScanViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, koinScope, null)
            }

            // Unlike the view model cases, this reads straight from the Koin scope and uses no
            // view model store.
            4 -> return (target as BlackFridayIapActivity).getKoinScope().get<Any>(SharedPreferences.Editor::class)
            9 -> {
                val t = target as PdfToImagesInternalActivity
                val viewModelStore = t.viewModelStore
                val defaultViewModelCreationExtras = t.defaultViewModelCreationExtras
                val koinScope = t.getKoinScope()
                return resolveViewModel(PdfViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, koinScope, null)
            }

            11 -> {
                val t = target as EditorActivity
                val viewModelStore = t.viewModelStore
                val defaultViewModelCreationExtras = t.defaultViewModelCreationExtras
                val koinScope = t.getKoinScope()
                // The view model is bound to this activity's store, so repeat calls within that
                // store return the instance already held there.
                return resolveViewModel(EditorViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, koinScope, null)
            }

            else -> throw IllegalStateException("SwitchLambda case $caseIndex waits in SwitchLambdaPending.kt")
        }
    }
}
