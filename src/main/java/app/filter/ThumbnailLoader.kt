/*
 * Decodes a page's cropped or original image on the IO dispatcher and generates its filter
 * thumbnails. It caches both the bitmap and the thumbnails if the request is still current, then
 * sends the thumbnails to the recycler on the main thread.
 */
package app.filter

import app.logging.Logger3 as Logger
import app.pdf3.loadThumbnailBitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun ThumbnailLoader(
        fragment: FilterFragment,
        size: Int,
        generation: Int,
        index: Int
) {
    try {
        // A detached fragment, a missing context or no model at position size ends the load
        // silently.
        if (!fragment.isAdded) return
        val context = fragment.fragmentContext ?: return
        val model = fragment.models.getOrNull(size) ?: return
        val uri = model.scaledCroppedFileUri ?: model.originalUri
        val bitmap = withContext(Dispatchers.IO) {
            loadThumbnailBitmap(context, uri)
        } ?: return
        val generatedFilterThumbnails = fragment.adapterLazy.value.generateFilterThumbnails.repo.generator.generate(bitmap)
        // Stale results are not cached but are still delivered below.
        if (fragment.isSameRequest(generation, size)) {
            fragment.thumbnailCache.put(size, bitmap)
            fragment.adjustCache.put(size, generatedFilterThumbnails)
        }
        withContext(Dispatchers.Main) {
            ThumbnailListUpdateMain(fragment,generatedFilterThumbnails,index,generation,size)
        }
    }
    catch (e: SecurityException) {
        Logger.e(e, "FilterFragment: SecurityException loading thumbnail - GMS issue")
    }
    catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops; other exceptions are only logged.
        throw e
    }
    catch (e: Exception) {
        Logger.e(e, "FilterFragment: Error loading and generating thumbnails")
    }
    catch (e: Throwable) {
        if (e is CancellationException) throw e
        Logger.e(e, "FilterFragment: Fatal error loading and generating thumbnails")
        // Errors, which are not Exceptions, are also recorded in Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
