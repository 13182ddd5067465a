/*
 * Lets callers run page filtering as a plain function call, with the Android context taken from
 * the held component instead of passed in.
 */
package app.export

import android.net.Uri
import app.di2.AppComponent
import app.enhance.FilterProcessor
import app.pdf3.ImageFilterUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File

/**
 * Holds the AppComponent reference; invoked, it filters a page from origUri (FilterUseCases'
 * applyFilterWithResult).
 */
class ModelRepoHolder(
    val repo: AppComponent,
) {
    /**
     * Passes every argument through unchanged and returns whatever applyFilterWithResult returns;
     * repo.appContext is read again on each call.
     */
    suspend operator fun invoke(
        model: CroppingModel, origUri: Uri, filter: FilterProcessor, rotation: Int,
        maxSize: Int, cacheDir: File, index: Int, uniqueId: String
    ) = ImageFilterUtils.applyFilterWithResult(
        repo.appContext, model, origUri, filter, rotation, maxSize, cacheDir, index, uniqueId
    )
}
