/*
 * Bundles several unrelated helpers behind one class. The `kind` constructor argument decides how
 * the shared fields `target`, `state`, `owner` and `done` are read. Kinds 1, 4 and 7 are
 * single-writer editors of pooled or disk-cache entries: they record which slots were written and
 * report success or failure to their owner while holding its lock. Kind 0 converts image pixels
 * between colour spaces, either through one cached native ICC transform or through a chain of
 * transforms joined through CIEXYZ. Kind 8 is an observer that forwards events and subscribes a
 * second source when the first completes empty. Kind 6 builds a `name{key=value}` string. The
 * default constructor serialises listeners onto executors one at a time. Each method assumes the
 * fields were set up by the matching constructor; any other kind fails on a cast.
 */
package app.disk

import app.common.VariantHolder
import app.dispatch.TaskRunnable
import app.executor.ListenerEntry
import app.service.connection.BufferedSink
import app.service.connection.EmptySink
import app.service.connection.FileHandle
import app.text.VariantHolderString
import app.ui.flow.CompleterRunnable
import cache.PoolEntry
import cache.PoolEntryData
import chain.Node2
import colorop.TransformCache
import converter.ColorConverter
import disposable.Disposable
import disposal.AtomicDisposable
import disposal.DisposableState
import graphics.ImageGraphics
import icc.ColorCache
import messages.Messages
import org.apache.harmony.awt.gl.color.NativeCMM
import org.apache.harmony.awt.gl.color.NativeImageFormat
import pool.PooledEntry
import pool.StreamPool
import pool.StreamSource
import scheduling.Observer
import sources.Recycler
import store.DiskCache
import store.DiskEditorHolder
import transform.ColorTransform
import utils.Closeables
import java.awt.color.ColorSpace
import java.awt.color.ICC_ColorSpace
import java.awt.color.ICC_Profile
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference

/**
 * One mutable object whose four general-purpose fields change meaning with `kind`. Calling a
 * method meant for another kind ends in a ClassCastException or NullPointerException, not a
 * graceful error.
 */
class CacheEditor : DocumentClickHandler, Observer<Any?> {
    /**
     * Fixed at construction. Only `abort` and `toString` branch on it; every other method trusts
     * its casts.
     */
    @JvmField val kind: Int
    @JvmField var target: Any? = null
    @JvmField var state: Any? = null
    @JvmField var owner: Any? = null
    /**
     * Its meaning depends on the kind. It is the closed flag for editors (1 and 7), and the
     * all-ICC flag that selects the native path in `blendColors` for kind 0. For kind 8 it means
     * no item has arrived yet, for kind 5 that the read was already attempted, and for the default
     * kinds that a listener is running. For kind 6 it means null values are omitted.
     */
    @JvmField var done: Boolean = false

    /**
     * Only 3 gets lists and starts with `done` set. Every other value takes the listener-queue
     * layout, where `target` is the lock and `state` the pending deque used by `addListener` and
     * `runNext`.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                target = Any()
                state = ArrayList<Any?>()
                owner = ArrayList<Any?>()
                done = true
            }
            else -> {
                target = Any()
                state = ArrayDeque<Any?>()
                owner = AtomicReference<Any?>()
            }
        }
    }

    /**
     * `done` starts true so that a completion before any item switches to `yielder` once. `owner`
     * holds the disposable slot managed by `replaceDisposable`.
     */
    constructor(observer: Observer<Any?>, yielder: Recycler) { // kind 8
        this.kind = 8
        this.target = observer
        this.state = yielder
        this.done = true
        this.owner = AtomicDisposable()
    }

    /**
     * `state` stays null until `obtainEdit` caches the value read from `source`. `done` stays
     * false until that read happens.
     */
    constructor(source: Node2, bytes: ByteArray) { // kind 5
        this.kind = 5
        this.owner = source
        this.target = bytes
    }

    /**
     * The same sentinel holder becomes both the list head (`state`) and the tail (`owner`). Puts
     * append after the tail, and `toString` starts from `state.next`, so the sentinel itself is
     * never printed.
     */
    constructor(name: String) { // kind 6
        this.kind = 6
        this.owner = VariantHolder(15, false).also { this.state = it }
        this.done = false
        this.target = name
    }

    /**
     * The fields are filled before the null check, but a null destination still throws. `target`
     * ends up as a two-slot array: the source profile first, then either the destination profile
     * or the plain destination ColorSpace.
     */
    constructor(source: ICC_ColorSpace, destination: ColorSpace?) { // kind 0
        this.kind = 0
        this.target = arrayOfNulls<ICC_Profile>(0)
        this.state = ColorConverter(21)
        this.owner = TransformCache(this)
        this.done = true
        if (destination == null) {
            throw NullPointerException(Messages.getString("awt.25B"))
        }
        // A non-ICC destination clears `done`. That sends `blendColors` down the chained CIEXYZ
        // path instead of the single native transform.
        val isIcc = destination is ICC_ColorSpace
        if (isIcc) {
            this.target = arrayOfNulls<ICC_Profile>(2)
        } else {
            this.target = arrayOfNulls<Any>(2)
            this.done = false
        }
        (this.target as Array<Any?>)[0] = source.getProfile()
        if (isIcc) {
            (this.target as Array<Any?>)[1] = (destination as ICC_ColorSpace).getProfile()
        } else {
            (this.target as Array<Any?>)[1] = destination
        }
    }

    /**
     * The two write flags limit `finishEdit` indexes to 0 and 1.
     */
    constructor(cache: DiskEditorHolder, entry: DiskCache) { // kind 7
        this.kind = 7
        this.owner = cache
        this.target = entry
        this.state = BooleanArray(2)
    }

    /**
     * A readable entry gets no flag array, and nothing records which slots were written. Otherwise
     * there is one flag per pool value.
     */
    constructor(pool: PoolEntry, entry: PoolEntryData) { // kind 4
        this.kind = 4
        this.owner = pool
        this.target = entry
        this.state = if (entry.readable) null else BooleanArray(pool.valueCount)
    }

    /**
     * As with kind 4, flags exist only for an entry that is not yet readable, here with two slots.
     */
    constructor(pool: StreamPool, entry: PooledEntry) { // kind 1
        this.kind = 1
        this.owner = pool
        this.target = entry
        this.state = if (entry.readable) null else BooleanArray(2)
    }

    /**
     * The first item clears `done`, so a later `onComplete` is passed downstream instead of
     * switching sources.
     */
    override fun onNext(item: Any?) {
        if (done) done = false
        (target as Observer<Any?>).onNext(item)
    }

    override fun onError(e: Throwable) {
        (target as Observer<Any?>).onError(e)
    }

    /**
     * An empty first source causes one subscription to the `state` Recycler with this same
     * observer. Clearing `done` first makes that second source's completion reach the downstream
     * observer.
     */
    override fun onComplete() {
        if (done) {
            done = false
            (state as Recycler).subscribe(this)
        } else {
            (target as Observer<Any?>).onComplete()
        }
    }

    /** Swaps in the new disposable and disposes the old one; disposes the new one if already disposed. */
    override fun replaceDisposable(disposable: Disposable?) {
        while (true) {
            val ref = owner as AtomicDisposable
            val current = ref.get()
            if (current === DisposableState.DISPOSED) {
                disposable?.dispose()
                return
            }
            // Retries the CAS only while the slot still holds the value read. If another thread
            // swapped it, the outer loop re-reads and rechecks for DISPOSED, so a disposal that
            // happened in between is not missed.
            do {
                if (ref.compareAndSet(current, disposable)) {
                    current?.dispose()
                    return
                }
            } while (ref.get() === current)
        }
    }

    /**
     * Kind 1 takes the pool lock and throws IllegalStateException if this editor already finished.
     * It reports failure only while the entry still names this editor, then marks itself closed.
     * Any other kind hands straight to the PoolEntry static completion with failure.
     */
    fun abort() {
        when (kind) {
            1 -> {
                val pool = owner as StreamPool
                synchronized(pool) {
                    check(!done)
                    val holder = target as PooledEntry
                    if (holder.currentEditor == this) pool.completeEdit(this, false)
                    done = true
                }
            }
            else -> PoolEntry.completeEdit(owner as PoolEntry, this, false)
        }
    }

    /**
     * Key and value come in the opposite order from `putBoolean` and `putString`. For example,
     * `putLong(5, "n")` records `n=5`.
     */
    fun putLong(value: Long, key: String?) {
        putString(key, value.toString())
    }

    /**
     * Appends a plain holder after the current tail and moves the tail to it. Because it is not a
     * string holder, `toString` may skip it when its value is null.
     */
    fun putObject(dimensions: Any?, labelId: String?) {
        val holder = VariantHolder(15, false)
        (owner as VariantHolder).next = holder
        owner = holder
        holder.value = dimensions
        holder.name = labelId
    }

    fun putBoolean(key: String?, value: Boolean) {
        putString(key, value.toString())
    }

    /**
     * Uses the string holder subtype. `toString` prints these even when the value is null, for
     * example `a=null`.
     */
    fun putString(key: String?, value: String?) {
        val holder = VariantHolderString(15, false)
        (owner as VariantHolder).next = holder
        owner = holder
        holder.value = value
        holder.name = key
    }

    /**
     * Same locking and closed check as `abort`, but reports success to the pool.
     */
    fun commit() {
        val pool = owner as StreamPool
        synchronized(pool) {
            check(!done)
            val holder = target as PooledEntry
            if (holder.currentEditor == this) pool.completeEdit(this, true)
            done = true
        }
    }

    /**
     * Kind 7 counterpart of `commit` and `abort`. A second call throws "editor is closed". The
     * holder is told only while the cache entry still points at this editor.
     */
    fun finish(success: Boolean) {
        val holder = owner as DiskEditorHolder
        synchronized(holder) {
            check(!done) { "editor is closed" }
            if ((target as DiskCache).currentEditor == this) {
                DiskEditorHolder.completeEdit(holder, this, success)
            }
            done = true
        }
    }

    /**
     * Makes an empty destination image the size of `src`. With a model given, the raster comes
     * from it. Otherwise the model uses the last entry of the profile array, wrapping an
     * ICC_Profile in an ICC_ColorSpace, and copies alpha, premultiplication, transparency and
     * transfer type from the source model.
     */
    fun convertColor(src: HomeSource, dest: CameraCallback?): HomeSource {
        val srcMap = src.raster
        return if (dest != null) {
            val data = dest.createCompatibleRaster(srcMap.width, srcMap.height)
            HomeSource(dest, data, dest.premultiplied, null)
        } else {
            val entries = target as Array<Any?>
            val n = entries.size
            // An empty profile array has no last entry to convert into, so it is rejected before
            // indexing.
            if (n < 1) {
                throw IllegalArgumentException(Messages.getString("awt.261"))
            }
            val last = entries[n - 1]
            val spec = if (last is ColorSpace) last else ICC_ColorSpace(last as ICC_Profile?)
            val pixels = src.colorModel
            val pixelResult = CameraCallbackImpl(
                spec,
                pixels.hasAlpha,
                pixels.premultiplied,
                pixels.getTransparency(),
                pixels.transferType,
            )
            val transform = pixelResult.createCompatibleRaster(srcMap.width, srcMap.height)
            HomeSource(pixelResult, transform, pixelResult.premultiplied, null)
        }
    }

    /**
     * Does nothing once this editor is no longer current. Otherwise the pool setting decides
     * between finishing the edit as failed now and only marking the entry detached.
     */
    fun close() {
        val e = target as PooledEntry
        if (e.currentEditor == this) {
            val pool = owner as StreamPool
            if (pool.releaseOnDetach) pool.completeEdit(this, false) else e.detached = true
        }
    }

    /**
     * Flags slot `index` as written and returns its dirty file handle. The file is created empty
     * by opening and closing a sink when missing, so callers always get an existing path. An index
     * outside 0..1 fails on the flag array.
     */
    fun finishEdit(index: Int): FileHandle {
        val entry = owner as DiskEditorHolder
        synchronized(entry) {
            check(!done) { "editor is closed" }
            (state as BooleanArray)[index] = true

            val passthrough = (target as DiskCache).dirtyFiles[index]

            val holder = entry.fileSystem
            val key = passthrough as FileHandle
            if (!holder.exists(key)) {
                Closeables.closeQuietly(holder.sink(key))
            }
            return passthrough
        }
    }

    /**
     * Converts `src` into `dest`, or into a new image when `dest` is null. Palette sources are
     * first expanded to direct colour. A palette destination is filled through a temporary image
     * that is drawn into it at the end. Pixels then go through either one native ICC transform or
     * the CIEXYZ chain.
     */
    fun blendColors(src: HomeSource, dest: HomeSource?): HomeSource {
        var source = src
        val spec = target as Array<Any?>
        // Both conditions are needed: an empty profile array is still accepted when a destination
        // image is supplied.
        if (dest == null && spec.size < 1) {
            throw IllegalArgumentException(Messages.getString("awt.262"))
        }
        val srcPixels = src.colorModel
        var keepAlpha: Boolean
        if (srcPixels is PaletteColorModel) {
            // Expand palette pixels into a direct color image first
            val srcCs = src.raster
            if (!srcPixels.isCompatibleRaster(srcCs)) {
                throw IllegalArgumentException(Messages.getString("awt.265"))
            }
            // Chooses the direct-colour model for the expanded image by the palette's transparency
            // mode: 3, 2, or any other value.
            val formatData: CameraCallback = when (srcPixels.transparencyMode) {
                3 -> CameraCallback.createDefault()
                2 -> DocOptions(25, 16711680, 255, 16777216)
                else -> DocOptions(24, 16711680, 255, 0)
            }
            val width = srcCs.width
            val height = srcCs.height
            val dstPixels = formatData.createCompatibleRaster(width, height)
            val y = srcCs.minY
            var idx = 0
            var lastBuf: Any? = null
            var out: IntArray? = null
            while (idx < height) {
                // Reads one row at a time and reuses the returned element buffer. Source rows
                // start at the raster's minY, while the expanded image is written from row 0.
                lastBuf = srcCs.getDataElements(lastBuf, srcCs.minX, y + idx, width, 1)
                val palette = srcPixels.palette
                val buf = lastBuf
                when (buf) {
                    is ByteArray -> {
                        if (out == null) out = IntArray(buf.size)
                        // Indexes are masked to unsigned, so byte 0xFF maps to palette entry 255
                        // rather than -1. The int buffer is allocated once, from the first row's
                        // length.
                        for (i in buf.indices) out[i] = palette[buf[i].toInt() and 0xFF]
                    }
                    is ShortArray -> {
                        if (out == null) out = IntArray(buf.size)
                        for (i in buf.indices) out[i] = palette[buf[i].toInt() and 0xFFFF]
                    }
                }
                if (buf is IntArray) {
                    if (out == null) out = IntArray(buf.size)
                    for (i in buf.indices) out[i] = palette[buf[i]]
                }
                dstPixels.setPixels(out, 0, idx, width, 1)
                idx++
            }
            keepAlpha = true
            source = HomeSource(formatData, dstPixels, false, null)
        } else {
            keepAlpha = true
        }

        val srcSpec = srcPixels.colorSpace
        val srcMap = source.raster
        var drawBack = false
        val result: HomeSource
        // A supplied destination must match the source in both width and height. Only a palette
        // destination forces the temporary image and the final draw-back.
        if (dest != null) {
            val width = srcMap.width
            val destMap = dest.raster
            if (width != destMap.width || srcMap.height != destMap.height) {
                throw IllegalArgumentException(Messages.getString("awt.263"))
            }
            if (dest.colorModel is PaletteColorModel) {
                result = convertColor(source, null)
                drawBack = true
            } else {
                result = dest
            }
        } else {
            result = convertColor(source, null)
        }
        val destModel = result.colorModel
        val destSpec = destModel.colorSpace
        val srcColor = if (srcSpec is ICC_ColorSpace) srcSpec.getProfile() else null
        val destColor = if (destSpec is ICC_ColorSpace) destSpec.getProfile() else null
        // Set only by the kind 0 constructor, when the destination was ICC. Both images must also
        // have ICC spaces for the native path to run.
        val isBlending = done
        val destPix = result.raster
        val converter = state as ColorConverter
        val blendTarget = owner as TransformCache

        // A cached transform is reused only when it was built for these exact source and
        // destination profile objects, compared by identity. Otherwise it is rebuilt and stored in
        // the TransformCache.
        if (isBlending && srcColor != null && destColor != null) {
            var profiles = target as Array<ICC_Profile?>
            var existing = blendTarget.transform as ColorCache?
            if (existing == null || srcColor !== existing.srcProfile || destColor !== existing.dstProfile) {
                // Add the source and destination profiles at the ends when they are missing
                val numStops = profiles.size
                // The source profile is prepended unless it is already first, and the destination
                // profile appended unless already last. For example, array [A, B] with source S
                // and destination B becomes [S, A, B].
                val hasBefore = !(numStops != 0 && srcColor === profiles[0])
                val hasAfter = !(numStops != 0 && destColor === profiles[numStops - 1])
                val extras = numStops + (if (hasBefore) 1 else 0) + (if (hasAfter) 1 else 0)
                if (extras != numStops) {
                    val prepared = arrayOfNulls<ICC_Profile>(extras)
                    var idx = 0
                    if (hasBefore) prepared[idx++] = srcColor
                    for (i in 0 until numStops) prepared[idx++] = profiles[i]
                    if (hasAfter) prepared[idx] = destColor
                    profiles = prepared
                }
                existing = ColorCache(profiles)
                blendTarget.transform = existing
            }

            val srcFormat = NativeImageFormat.a(source)
            val dstFormat = NativeImageFormat.a(result)
            // When both images have a native layout, the transform runs on them directly.
            // Otherwise pixels are copied through short buffers one channel group per pixel.
            if (srcFormat != null && dstFormat != null) {
                NativeCMM.cmmTranslateColors(existing.transformHandle, srcFormat, dstFormat)
            } else {
                // No native layout: pack the pixels into short buffers, translate, then unpack
                val height = srcMap.height
                val width = srcMap.width
                val srcColor2 = source.colorModel
                val srcChannels = srcColor2.numColorComponents
                val srcData = ShortArray(height * width * srcChannels)
                val srcBuffer = NativeImageFormat(srcChannels, height, width, srcData)
                val destHeight = destPix.height
                val destWidth = destPix.width
                val destChannels = result.colorModel.numColorComponents
                val dstData = ShortArray(destHeight * destWidth * destChannels)
                val dstBuffer = NativeImageFormat(destChannels, destHeight, destWidth, dstData)

                val scaler = converter.scaler as ColorTransform
                scaler.setup(srcColor2.colorSpace)

                val dstAlphaColor = result.colorModel
                // Alpha is carried over only when both models have it. Otherwise a destination
                // alpha is later set to 1.0f.
                if (!srcColor2.hasAlpha || !dstAlphaColor.hasAlpha) {
                    keepAlpha = false
                }
                val alphaStorage = if (keepAlpha) FloatArray(srcMap.width * srcMap.height) else null

                var alphaIdx = 0
                var row = 0
                val rows = srcBuffer.b_4
                for (y in 0 until rows) {
                    val cols = srcBuffer.c
                    for (x in 0 until cols) {
                        val px = srcColor2.getNormalizedComponents(srcMap.getPixelData(x, y, null), null)
                        if (keepAlpha) {
                            // Alpha sits right after the colour components in the normalised
                            // array, so index `srcChannels` is the alpha value.
                            alphaStorage!![alphaIdx] = px[srcChannels]
                            alphaIdx++
                        }
                        // Each pixel fills `srcChannels` shorts starting at `row`, so the offset
                        // advances by that count.
                        scaler.scale(px, srcData, row)
                        row += srcChannels
                    }
                }
                // After translation the scaler is set up for the destination space, so `unscale`
                // returns components in that space's range.
                NativeCMM.cmmTranslateColors(existing.transformHandle, srcBuffer, dstBuffer)
                val dstChannels = dstAlphaColor.numColorComponents
                scaler.setup(dstAlphaColor.colorSpace)
                val px = FloatArray(dstAlphaColor.numComponents)
                var dRow = 0
                var alphaIdx2 = 0
                val dstRows = dstBuffer.b_4
                for (y in 0 until dstRows) {
                    val cols = dstBuffer.c
                    for (x in 0 until cols) {
                        scaler.unscale(px, dstData, dRow)
                        dRow += dstChannels
                        // Alpha values are restored in the same order they were stored, so pixel
                        // order must match between the pack and unpack loops.
                        if (dstAlphaColor.hasAlpha) {
                            if (keepAlpha) {
                                px[dstChannels] = alphaStorage!![alphaIdx2]
                                alphaIdx2++
                            } else {
                                px[dstChannels] = 1.0f
                            }
                        }
                        destPix.setDataElements(x, y, dstAlphaColor.getDataElement(null, px))
                    }
                }
            }
        } else {
            // Chain of ICC transforms and plain color spaces, joined through CIEXYZ
            val srcXReplacement = srcColor ?: srcSpec
            // Each end of the chain is the image's ICC profile when it has one, otherwise its
            // plain ColorSpace. `hasUnknown2` is true while an ICC profile run is open and not yet
            // emitted.
            val srcYReplacement = destColor ?: destSpec
            val subEntries = ArrayList<ICC_Profile?>(10)
            val cacheEntries = ArrayList<Any?>(10)
            val custom = ICC_Profile.getInstance(1001)
            // The list of profiles and plain spaces comes from the editor held by the transform
            // cache's `op`, not from this editor's own array.
            val rangeSpec = blendTarget.op as CacheEditor
            val rangeArr = rangeSpec.target as Array<Any?>
            val last = rangeArr.size
            val firstActive: Any?
            val lastActive: Any?
            if (last > 0) {
                firstActive = rangeArr[0]
                lastActive = rangeArr[last - 1]
            } else {
                firstActive = null
                lastActive = null
            }

            var hasUnknown2: Boolean
            // A source that is not already the first entry starts the run. An ICC profile is added
            // to the run. A plain space becomes its own step, and the run restarts from the CIEXYZ
            // profile.
            if (srcXReplacement !== firstActive && srcXReplacement != null) {
                if (srcXReplacement is ICC_Profile) {
                    subEntries.add(srcXReplacement)
                    hasUnknown2 = true
                } else {
                    subEntries.add(custom)
                    cacheEntries.add(srcXReplacement)
                    hasUnknown2 = false
                }
            } else {
                subEntries.add(custom)
                hasUnknown2 = false
            }

            // Consecutive ICC profiles collect into one run. A plain space after an open run
            // closes it with CIEXYZ and emits it as one transform followed by that space. A plain
            // space with no open run is emitted on its own.
            for (i in 0 until last) {
                val entry = rangeArr[i]
                if (entry is ICC_Profile) {
                    subEntries.add(entry)
                    hasUnknown2 = true
                } else if (hasUnknown2) {
                    subEntries.add(custom)
                    var prev = subEntries[0]
                    var idx3 = 1
                    // Removes adjacent duplicates by identity, for example [X, X, P, X] becomes
                    // [X, P, X], so a run never transforms a profile into itself.
                    while (idx3 < subEntries.size) {
                        if (prev === subEntries[idx3]) {
                            idx3--
                            subEntries.removeAt(idx3)
                        }
                        prev = subEntries[idx3]
                        idx3++
                    }
                    if (subEntries.size > 1) {
                        cacheEntries.add(ColorCache(subEntries.toTypedArray()))
                        cacheEntries.add(rangeArr[i])
                    }
                    subEntries.clear()
                    subEntries.add(custom)
                    hasUnknown2 = false
                } else {
                    cacheEntries.add(entry)
                }
            }

            // The destination is treated like another step unless it is already the last entry. A
            // plain space either closes an open run with CIEXYZ or is emitted directly.
            if (srcYReplacement !== lastActive && srcYReplacement != null) {
                if (srcYReplacement is ICC_Profile) {
                    subEntries.add(srcYReplacement)
                    hasUnknown2 = true
                } else if (hasUnknown2) {
                    subEntries.add(custom)
                } else {
                    cacheEntries.add(srcYReplacement)
                }
            }

            // An open run is emitted at the end, followed by a plain destination space, if any.
            if (hasUnknown2) {
                cacheEntries.add(ColorCache(subEntries.toTypedArray()))
                if (srcYReplacement != null && srcYReplacement !is ICC_Profile) {
                    cacheEntries.add(srcYReplacement)
                }
            }

            // Sized to the largest channel count across all steps, plus one, so each pixel's
            // single float array can be reused by every step.
            blendTarget.maxComponents = 0
            cacheEntries.forEach { c ->
                when (c) {
                    is ColorCache -> {
                        var dim = blendTarget.maxComponents
                        val inputDim = c.inputChannels + 1
                        if (dim <= inputDim) dim = inputDim
                        blendTarget.maxComponents = dim
                        val outputDim = c.outputChannels + 1
                        if (dim <= outputDim) dim = outputDim
                        blendTarget.maxComponents = dim
                    }
                    else -> {
                        val base = c as ColorSpace
                        var dim = blendTarget.maxComponents
                        val cB = base.c + 1
                        if (dim <= cB) dim = cB
                        blendTarget.maxComponents = dim
                    }
                }
            }

            val chain = cacheEntries.toTypedArray()
            val width = srcMap.width
            val height = srcMap.height
            val count = width * height
            val maxComponents = blendTarget.maxComponents
            val arr2 = Array(count) { FloatArray(maxComponents) }
            var idx4 = 0
            // Pixels are read column by column, x outer and y inner. The write-back loop uses the
            // same order, so index `idx4` names the same pixel in both.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    arr2[idx4] = srcPixels.getNormalizedComponents(srcMap.getPixelData(x, y, null), arr2[idx4])
                    idx4++
                }
            }

            val alphaSrcIdx = srcPixels.numComponents - 1
            val destHasAlpha = destModel.hasAlpha
            val alphaArr: FloatArray?
            if (srcPixels.hasAlpha && destHasAlpha) {
                alphaArr = FloatArray(count)
                for (i in 0 until count) {
                    alphaArr[i] = arr2[i][alphaSrcIdx]
                }
            } else {
                alphaArr = null
            }

            // The first step leaves the source space, ending in CIEXYZ through either the
            // transform or the source space's `f`. The last step leaves CIEXYZ into the
            // destination. Middle plain spaces apply `a` then `f`.
            val xyz = ColorSpace.getInstance(1001)
            val length1 = arr2.size
            val firstStep = chain[0]
            if (firstStep is ColorCache) {
                converter.translateColors(firstStep, arr2, srcSpec, xyz, length1)
            } else {
                for (i in 0 until length1) {
                    arr2[i] = srcSpec.f(arr2[i])
                }
                (converter.scaler as ColorTransform).setup(xyz)
            }

            for (s in 1 until chain.size - 1) {
                val step = chain[s]
                if (step is ColorCache) {
                    converter.translateColors(step, arr2, null, null, length1)
                } else {
                    val space = step as ColorSpace
                    for (i in 0 until length1) {
                        arr2[i] = space.a(arr2[i])
                        arr2[i] = space.f(arr2[i])
                    }
                }
            }

            val lastStep = chain[chain.size - 1]
            if (lastStep is ColorCache) {
                converter.translateColors(lastStep, arr2, xyz, destSpec, length1)
            } else {
                for (i in 0 until length1) {
                    arr2[i] = destSpec.a(arr2[i])
                }
            }

            // Source alpha is copied back into the destination's last component, or 1.0f when the
            // source had none.
            if (destHasAlpha) {
                val alphaDstIdx = destModel.numComponents - 1
                if (alphaArr != null) {
                    for (i in 0 until count) arr2[i][alphaDstIdx] = alphaArr[i]
                } else {
                    for (i in 0 until count) arr2[i][alphaDstIdx] = 1.0f
                }
            }

            idx4 = 0
            for (x in 0 until width) {
                for (y in 0 until height) {
                    destPix.setDataElements(x, y, destModel.getDataElement(null, arr2[idx4]))
                    idx4++
                }
            }
        }

        // The temporary direct-colour result is painted into the palette destination, and that
        // destination is returned instead.
        if (drawBack) {
            ImageGraphics(dest!!).drawImage(result, 0, 0, null)
            return dest
        }
        return result
    }

    /**
     * Kind 4 only. Throws IllegalStateException unless this editor is the entry's current one. For
     * a not-yet-readable entry it flags slot 0 as written. It creates the pool directory before
     * returning the first dirty file.
     */
    val cleanFile: File
        get() {
            var file: File
            val pool = owner as PoolEntry
            synchronized(pool) {
                val data = target as PoolEntryData
                if (data.currentEditor !== this) {
                    throw IllegalStateException()
                }
                if (!data.readable) (state as BooleanArray)[0] = true
                file = data.dirtyFiles[0]
                pool.directory.mkdirs()
            }
            return file
        }

    /**
     * Kind 5 reads from `owner` at most once. A non-null result is cached in `state` and returned
     * on every later call. A null result leaves `done` set, so later calls return null without
     * reading again.
     */
    @Throws(IOException::class)
    fun obtainEdit(): CacheEditor? {
        val existing = state as CacheEditor?
        if (existing != null) return existing
        if (done) return null
        done = true
        val ktwChain = (owner as Node2).readNext()
        state = ktwChain
        return ktwChain
    }

    /**
     * Kind 1 only. Throws if already closed. A stale editor gets a sink that accepts writes
     * without storing them. A missing file is handled the same way instead of throwing. A real
     * sink is wrapped together with the pool and this editor.
     */
    fun newSource(index: Int): BufferedSink {
        val pool = owner as StreamPool
        synchronized(pool) {
            check(!done)
            val entry = target as PooledEntry
            if (entry.currentEditor != this) return EmptySink()
            if (!entry.readable) (state as BooleanArray)[index] = true

            val path = entry.dirtyFiles[index] as FileHandle
            val sink = try {
                pool.fileSystem.sink(path)
            } catch (ignored: FileNotFoundException) {
                return EmptySink()
            }
            return StreamSource(sink, CompleterRunnable(2, pool, this))
        }
    }

    /**
     * At most one listener runs at a time. If one is already running, the new one waits in the
     * deque. Otherwise `done` is claimed under the lock, and dispatch happens after the lock is
     * released.
     */
    fun addListener(listener: Runnable, executor: Executor) {
        synchronized(target!!) {
            if (done) {
                (state as ArrayDeque<ListenerEntry>).add(ListenerEntry(listener, executor))
                return
            }
            done = true
        }
        val dispatcher = this
        dispatcher.dispatch(listener, executor)
    }

    /**
     * Pops the next waiting listener under the lock and dispatches it outside the lock. An empty
     * queue clears `done`, so the next `addListener` dispatches directly.
     */
    fun runNext() {
        val head = synchronized(target!!) {
            val pending = state as ArrayDeque<ListenerEntry>
            if (pending.isEmpty()) {
                done = false
                return
            }
            pending.remove()
        }
        val local = head!!
        dispatch(local.runnable, local.executor)
    }

    /**
     * A rejected execution drops that listener and moves on to the next queued one. Without this,
     * the running flag would stay set and the queue would stall.
     */
    fun dispatch(runnable: Runnable, executor: Executor) {
        val task = TaskRunnable(22, this, runnable)
        try {
            executor.execute(task)
        } catch (ignored: RejectedExecutionException) {
            runNext()
        }
    }

    /**
     * Kind 6 renders `name{k=v, ...}` from the holder list. Every other kind falls back to the
     * default object string.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> {
                val seen = done
                val builder = StringBuilder(32)
                builder.append(target as String)
                builder.append('{')
                var separator = ""
                var link = (state as VariantHolder).next as VariantHolder?
                while (link != null) {
                    val value = link.value
                    // With `done` set, plain holders with null values are skipped. String holders
                    // are always printed.
                    if (link is VariantHolderString || value != null || !seen) {
                        builder.append(separator)
                        val key = link.name as String?
                        if (key != null) {
                            builder.append(key).append('=')
                        }
                        // Wrapping the array in a one-element array and stripping the outer
                        // brackets lets nested arrays print. For example, an IntArray [1, 2]
                        // renders "[[1, 2]]" and then "[1, 2]".
                        if (value != null && value.javaClass.isArray) {
                            val rendered = Arrays.deepToString(arrayOf(value))
                            builder.append(rendered, 1, rendered.length - 1)
                        } else {
                            builder.append(value)
                        }
                        separator = ", "
                    }
                    link = link.next as VariantHolder?
                }
                builder.append('}').toString()
            }
            else -> super.toString()
        }
    }
}
