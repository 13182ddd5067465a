package app.export

import app.di2.AppComponent
import app.enhance.FilterProcessor
import app.pdf3.ImageFilterUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File

class PageRenderer(val repo: AppComponent) {

    /**
     * Forwards to ImageFilterUtils.applyFilter, taking the context from repo: the page filtered,
     * adjusted and saved in cacheDir (null when it cannot be loaded).
     */
    suspend fun exportPage(
        cropModel: CroppingModel,
        filterRequest: FilterProcessor,
        maxSize: Int,
        cacheDir: File,
        index: Int
    ) = ImageFilterUtils.applyFilter(repo.appContext, cropModel, filterRequest, maxSize, cacheDir, index)

}
