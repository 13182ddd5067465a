package app.export

import app.di2.AppComponent
import app.enhance.FilterProcessor
import app.pdf3.ImageFilterUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File

class PageRenderer(val repo: AppComponent) {

    /**
     * Forwards to ImageFilterUtils.applyFilter, taking context and store from repo; longEdge
     * becomes maxWidth.
     */
    suspend fun exportPage(
        cropModel: CroppingModel?,
        filterRequest: FilterProcessor?,
        quality: Int,
        outFile: File?,
        longEdge: Int
    ) = ImageFilterUtils.applyFilter(
        context = repo.appContext,
        cropModel = cropModel,
        filterRequest = filterRequest,
        store = repo.store,
        jpegQuality = quality,
        outputFile = outFile,
        maxWidth = longEdge
    )

}
