/*
 * Runs the filter thumbnail generator over an already decoded page bitmap. It stores the result in
 * the fragment's adjust cache only while the request is still current, then hands the list to
 * ThumbnailListUpdate on the main thread. Failures are logged, not thrown, except cancellation.
 */
package app.filter

import app.logging.Logger3 as Logger
import android.graphics.Bitmap
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun CachedThumbnailGenerator(
        fragment: FilterFragment,
        bitmap: Bitmap,
        size: Int,
        generation: Int,
        index: Int
) {
    try {
        // Generation runs on the caller's dispatcher; only the hand-off below switches to Main.
        val generatedFilterThumbnails = fragment.adapterLazy.value.generateFilterThumbnails.repo.generator.generate(bitmap)
        Log.d("--->TAG", "generatedThumbnails: " + generatedFilterThumbnails.size)
    
        if (fragment.isSameRequest(size, generation)) {
            fragment.adjustCache.put(generation, generatedFilterThumbnails)
        }
        // The UI hand-off runs even when the cache write above was skipped.
        withContext(Dispatchers.Main) {
            ThumbnailListUpdate(fragment,generatedFilterThumbnails,index,size,generation)
        }
    }
    catch (e: SecurityException) {
        Logger.e(e, "FilterFragment: SecurityException in thumbnail generation - GMS issue")
    }
    catch (e: Exception) {
        // Rethrowing cancellation lets the coroutine stop normally instead of being logged as an
        // error.
        if (e is CancellationException) throw e
        Logger.e(e, "FilterFragment: Error generating thumbnails from cache")
    }
    catch (e: Throwable) {
        if (e is CancellationException) throw e
        Logger.e(e, "FilterFragment: Fatal error generating thumbnails from cache")
        // Only throwables that are not Exceptions, such as Errors, reach here and are reported to
        // Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
