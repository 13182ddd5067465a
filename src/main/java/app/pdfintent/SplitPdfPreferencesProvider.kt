/*
 * Mirrors the merge provider for SplitPdfIntentActivity: kind 0 yields the
 * SharedPreferences.Editor and any other kind SharedPreferences. It resolves them through Koin's
 * getKoinScope extension, which requires opting in to KoinInternalApi.
 */
package app.pdfintent

import android.content.SharedPreferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import com.syneza.cam.scanner.free.activity.implicitIntents.SplitPdfIntentActivity

class SplitPdfPreferencesProvider(
    private val activity: SplitPdfIntentActivity,
    private val kind: Int
) : () -> Any? {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.getKoinScope().get<SharedPreferences.Editor>()
            else -> activity.getKoinScope().get<SharedPreferences>()
        }
    }
}
