package app.image

import android.graphics.Bitmap

import loadrequest.LoadRequest
import loadrequest.LoadResult
import pipeline.ImagePipeline
import sizing.Dimensions

// Runs the request through a pipeline over the loader's items, starting at index 0.
suspend fun CardHeaderBinding.runPipeline(
    source: LoadRequest,
    StatusManager: Dimensions,
    cropRectBounds: HomeSource,
    bitmap: Bitmap?,
): LoadResult {
    // The flag records only whether a bitmap was supplied, not its contents.
    return ImagePipeline(source, items, 0, source, StatusManager, cropRectBounds, bitmap != null).load(source)
}
