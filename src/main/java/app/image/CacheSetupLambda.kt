/*
 * Returns one of two image caches, chosen by index: 0 builds a new memory cache sized as a share
 * of the app's heap class, and any other index returns the process-wide disk cache in the app's
 * cache directory. The memory branch asks ActivityManager twice, first for the low-RAM share and
 * then for the heap class, and keeps its defaults when either lookup throws. The disk branch reads
 * and fills SharedImageCache.instance under SharedImageCache.lock, so concurrent calls get the
 * same instance.
 */
package app.image

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

import compat.SystemServices
import diskcache.ImageCacheBuilder
import files.FileUtils
import imageutil.SharedImageCache
import memorycache.CacheHolder
import memorycache.CacheStrategy
import memorycache.DialogBuilder
import pathconvert.PathConverter
import strongcache.ButtonHolder

import app.storage.DelegatingAdapter

class CacheSetupLambda(val holder: ContextHolder, val index: Int) :
    () -> Any {

    override fun invoke(): Any {
        when (index) {
            0 -> {
                // Memory cache sized as a share of the app heap, smaller on low-RAM devices.
                val context = holder.context as Context
                var maximum = 0.2
                try {
                    val am = SystemServices.getSystemService(context, ActivityManager::class.java)!! as ActivityManager
                    if (am.isLowRamDevice) maximum = 0.15
                } catch (e: Exception) {
                }

                val configs = DialogBuilder(0)
                var size = 0
                if (maximum > 0.0) {
                    var heapMib = 256
                    try {
                        val am = SystemServices.getSystemService(context, ActivityManager::class.java)!! as ActivityManager
                        val largeHeap =
                            (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                        heapMib = if (largeHeap) am.largeMemoryClass else am.memoryClass
                    } catch (e: Exception) {
                    }
                    // The result is share times heap in bytes, truncated. For example, 0.2 × 256
                    // MiB gives 53687091, and 0.15 × 256 MiB on a low-RAM device gives 40265318.
                    size = (maximum * heapMib * 1024.0 * 1024.0).toInt()
                }
                val strategy: CacheStrategy =
                    if (size > 0) ButtonHolder(size, configs) else DelegatingAdapter(configs)
                return CacheHolder(strategy, configs)
            }

            else -> {
                // Disk cache shared by every loader, created once on first use.
                val context = holder.context as Context
                return synchronized(SharedImageCache.lock) {
                    SharedImageCache.instance ?: ImageCacheBuilder().apply {
                        // A null cacheDir throws IllegalStateException, and mkdirs runs before the
                        // image_cache path is set under it.
                        val cacheDir = context.cacheDir ?: error("cacheDir == null")
                        cacheDir.mkdirs()
                        path = PathConverter.toPath(
                            FileUtils.childFile(
                                cacheDir,
                                "image_cache"
                            )
                        )
                    }.build()
                        .also { SharedImageCache.instance = it }
                }
            }

        }
    }
}
