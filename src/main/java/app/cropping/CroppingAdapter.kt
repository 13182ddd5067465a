/*
 * Binds each CroppingModel page to a CropViewHolder, starting the page's crop load on
 * Dispatchers.IO, and turns a finished polygon drag into a checked quad in bitmap pixels that is
 * reported through onCroppingInteraction. Per-page state (points, labels, pre-edit snapshots,
 * backup jobs and files) lives in concurrent maps keyed by uniqueId. holdersByPosition tracks
 * which bound holder shows which position and is rekeyed whenever a page is removed.
 * startDetection launches one AutoCropTask on Dispatchers.Default, guarded by detectionStarted;
 * removeItem cancels it and starts it again. A touch-down snapshots the current model through
 * cacheModelState before the drag changes anything.
 */
package app.cropping

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.core.DispatchingLambda
import app.filter.CropModelListener
import app.filter.LifecycleOwnerProvider
import app.pdf3.BitmapUtils
import app.pdf3.CroppingHelper
import app.pdf3.PerspectiveCropper
import detection.isValidQuadArea
import app.pdf3.ScanUtils
import app.storage2.DocumentDetector
import app.util3.AppUtils
import com.telvofen.cropper.PolygonView
import app.databinding.IncludeBinding
import com.syneza.cam.scanner.free.model.CroppingModel
import crop.touch.TouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlinx.coroutines.channels.Channel

/**
 * RecyclerView adapter for page crop editing.
 *
 * Each page item shows a polygon crop overlay over the page bitmap, seeded from
 * detected edge points.
 */
class CroppingAdapter(
    val context: Context,
    internal val croppingModels: ArrayList<CroppingModel>,
    internal val lifecycleScope: LifecycleCoroutineScope,
    internal val cacheDir: File?,
    internal val onCroppingInteraction: CropModelListener,
    internal val onViewPagerTouchEnabled: DispatchingLambda,
    internal val onSetNoCropView: LifecycleOwnerProvider,
    internal val onSetAutoCropView: LifecycleOwnerProvider,
    @JvmField internal val onCropReady: DispatchingLambda?,
    @JvmField internal val onModelUpdated: CropModelListener?
) : RecyclerView.Adapter<CropViewHolder>(), TouchListener {

    /**
     * Volatile, so a write from setCurrentPosition or removeItem is visible to reads on any other
     * thread, such as the IO and Default coroutines this adapter launches.
     */
    @Volatile
    @JvmField internal var currentPosition: Int = 0
    /**
     * Set to true on the first finished drag and never reset in this class; its value is passed to
     * onCroppingInteraction.
     */
    internal var overlayEdited: Boolean = false
    internal var currentHolder: CropViewHolder? = null
    internal var touchActive: Boolean = false
    internal var detectionStarted: Boolean = false
    /**
     * Conflated, so a send replaces any value not yet received and only the latest one waits.
     */
    @JvmField internal val rotationQueue = Channel<Any?>(Channel.CONFLATED)
    /**
     * Holds only holders that are currently bound: entries are added in onBindViewHolder, removed
     * in onViewRecycled and rekeyed in removeItem. Unlike the other maps, it is a plain
     * LinkedHashMap.
     */
    internal val holdersByPosition = LinkedHashMap<Int, CropViewHolder>()
    internal val activeIds = ConcurrentHashMap.newKeySet<String>()
    internal val pendingIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Membership here is recorded as wasRotationBaked in a page's PreEditSnapshot.
     */
    internal val detectedIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Joined by awaitPendingRotationPersists.
     */
    private val pendingTasks = CopyOnWriteArrayList<Job>()
    /**
     * Ids are never removed from this map, so a removed page's id is not handed out again.
     */
    private val stableIds = ConcurrentHashMap<String, Long>()
    private var nextStableId = 0L
    /** Crop points per page in bitmap pixels, keyed by unique id. */
    internal val pointsById = ConcurrentHashMap<String, Map<Int, PointF>>()
    /** Applied crop label per page, keyed by unique id. */
    internal val labelById = ConcurrentHashMap<String, String>()
    /**
     * Holds at most one snapshot per page; cacheModelState keeps the first one. Entries are
     * cleared by removeItem and clearCaches.
     */
    internal val serializedIds = ConcurrentHashMap<String, PreEditSnapshot>()
    /**
     * Undo-backup job per page. The completion handler removes the entry only while it still maps
     * to that same job.
     */
    internal val saveJobs = ConcurrentHashMap<String, Job>()
    /**
     * clearCaches deletes the File in the second slot; cacheModelState drops the entry without
     * deleting that file.
     */
    internal val savedFiles = ConcurrentHashMap<String, Pair<Any?, File?>>()
    internal val mutex = Mutex()
    @Volatile
    internal var pendingPosition: Int = 0
    /**
     * Once the 4000 ms wait in detectRawPoints expires, later calls skip the wait entirely.
     */
    @Volatile
    private var detectionTimedOut: Boolean = false
    /**
     * The running AutoCropTask coroutine, or null after removeItem.
     */
    internal var job: Job? = null

    init {
        // Stable ids let RecyclerView match item views to pages by getItemId rather than by
        // position.
        setHasStableIds(true)
    }

    /**
     * Each page gets an id the first time its unique id is seen and falls back to the position when
     * there is no page at that position. Pages with the same uri still get distinct ids.
     */
    override fun getItemId(position: Int): Long =
        croppingModels.getOrNull(position)?.let { model ->
            stableIds.getOrPut(model.uniqueId) { nextStableId++ }
        } ?: position.toLong()

    override fun getItemCount(): Int = croppingModels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CropViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val binding = IncludeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CropViewHolder(this, binding)
    }

    /**
     * Clears everything a recycled holder may carry from its last page before the async load
     * starts, and hides the polygon until that load shows it.
     */
    override fun onBindViewHolder(holder: CropViewHolder, position: Int) {
        val model = croppingModels[position]
        holder.position = position
        holder.polygonNeedsReveal = false
        holder.selected = false
        // The animation is cancelled before rotation is set to 0, so a running rotation animation
        // cannot overwrite the reset.
        holder.binding.ivMain.animate().cancel()
        holder.binding.ivMain.rotation = 0f
        holder.releaseDisplay()
        holder.binding.polygonOutline.visibility = View.INVISIBLE
        holder.binding.polygonOutline.callback = this
        holder.binding.polygonOutline.setSourceImageView(holder.binding.ivMain)

        // The load runs on IO; any Exception is logged with the position instead of reaching the
        // scope.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                holder.requestCropIfNeeded(position, model)
            } catch (e: Exception) {
                Timber.e(e, "Crop load error pos $position")
            }
        }

        // A holder bound at currentPosition also becomes currentHolder.
        holdersByPosition[position] = holder
        if (position == currentPosition) {
            currentHolder = holder
        }
    }

    override fun onViewRecycled(holder: CropViewHolder) {
        super.onViewRecycled(holder)
        holder.reset()
        // The holder is found by value because removeItem may have moved it to a different key
        // than the one it was bound under.
        holdersByPosition.entries.find { it.value == holder }?.key?.let {
            holdersByPosition.remove(it)
        }
    }

    /**
     * Touch-down stops the parent RecyclerView and the pager from taking the gesture. Touch-up
     * maps the overlay points to bitmap pixels, keeps them if they pass isValidQuadArea, and
     * otherwise resets the polygon to the bitmap corners.
     */
    override fun setTouchActive(isTouch: Boolean) {
        try {
            touchActive = isTouch
            val holder = getCurrentHolder()
            val parent = holder?.itemView?.parent
            if (parent is RecyclerView) {
                parent.requestDisallowInterceptTouchEvent(isTouch)
            }
            onViewPagerTouchEnabled(!isTouch)

            if (isTouch) {
                // Only the first touch on a page takes a snapshot, because cacheModelState returns
                // early once one exists.
                croppingModels.getOrNull(currentPosition)?.let { cacheModelState(it) }
            }

            if (!isTouch && holder != null) {
                // These early returns leave the pager enabled, since onViewPagerTouchEnabled(true)
                // has already run for touch-up.
                val current = holder.displayBitmap ?: return
                overlayEdited = true
                holder.selected = false

                val rawPoints = holder.binding.polygonOutline.getPoints()
                    ?: return
                val scaledPoints = ScanUtils.getImagePointsFromPolygon(
                    holder.binding.ivMain,
                    holder.binding.polygonOutline,
                    rawPoints,
                    current
                ) ?: return
                // A page with no stored label is treated as the auto label.
                val label = croppingModels.getOrNull(currentPosition)?.let { getLabel(it) } ?: LABEL_AUTO

                // Keep the dragged quad if it passes the check for this bitmap size; otherwise reset to the bitmap corners.
                if (current.isValidQuadArea(ScanUtils.toPointList(scaledPoints))) {
                    holder.refreshPolygon()
                    holder.invalidateCroppedUris()
                    holder.setupPolygon(scaledPoints, current, label)
                } else {
                    // Fallback quad built from the four corners of the whole bitmap.
                    holder.setupPolygon(ScanUtils.mapQuadCorners(PerspectiveCropper.bitmapCornerPoints(current)),
                        current,
                        label)
                    holder.refreshPolygon()
                    holder.invalidateCroppedUris()
                }
                // Reports the page position and the edited flag, which is true from here on.
                onCroppingInteraction(currentPosition, overlayEdited)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error in onTouchPolygonView")
            // If a release fails, the pager is re-enabled and touchActive cleared so the pager is
            // not left locked; a failed touch-down is not reverted.
            if (!isTouch) {
                onViewPagerTouchEnabled(true)
                touchActive = false
            }
        }
    }

    /**
     * Needs a bound holder to lend its PolygonView. With none bound it returns without setting
     * detectionStarted, so a later call can try again.
     */
    fun startDetection() {
        if (detectionStarted) return
        val holder = holdersByPosition[currentPosition]
            ?: holdersByPosition.values.firstOrNull()
            ?: return
        detectionStarted = true
        val polygonView = holder.binding.polygonOutline
        Log.d("CroppingAdapter", "Starting background edge detection + cropping for ${croppingModels.size} images")
        // Cancels any earlier task so only one detection job runs at a time.
        job?.cancel()
        job = lifecycleScope.launch(Dispatchers.Default) { AutoCropTask(this@CroppingAdapter, polygonView).run(this) }
    }

    /** Drops a page from the adapter and cleans up its cached files. */
    fun removeItem(position: Int) {
        // An out-of-range position is ignored with no side effects.
        if (position < 0 || position >= croppingModels.size) return
        // Detection is stopped and unflagged here so that startDetection at the end runs again
        // over the remaining list.
        job?.cancel()
        job = null
        detectionStarted = false

        val model = croppingModels[position]

        // Clean up any cached files of this page
        val cacheDir = this.cacheDir
        if (cacheDir != null) {
            try {
                if (cacheDir.exists()) {
                    // Cache files are named by the first 8 characters of uniqueId; for example, id
                    // "abcd1234-xyz" maps to "cropped_abcd1234.jpg".
                    val suffix = model.uniqueId.take(8)
                    val cropped = File(cacheDir, "cropped_$suffix.jpg")
                    if (cropped.exists()) {
                        cropped.delete()
                        Timber.d("Deleted cropped file: ${cropped.name}")
                    }
                    val filtered = File(cacheDir, "filtered_$suffix.jpg")
                    if (filtered.exists()) {
                        filtered.delete()
                        Timber.d("Deleted filtered file: ${filtered.name}")
                    }
                    val undoCropped = File(cacheDir, "undo_cropped_$suffix.jpg")
                    if (undoCropped.exists()) {
                        undoCropped.delete()
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error cleaning up files for model ${model.uniqueId}")
            }
        }

        pointsById.remove(model.uniqueId)
        labelById.remove(model.uniqueId)
        serializedIds.remove(model.uniqueId)

        // The list is changed before notifyItemRemoved so the adapter reports the new size.
        croppingModels.removeAt(position)
        notifyItemRemoved(position)

        // Shift holder keys after removal
        val newMap = LinkedHashMap<Int, CropViewHolder>()
        for ((k, v) in holdersByPosition) {
            when {
                k < position -> newMap[k] = v
                k > position -> newMap[k - 1] = v
            }
        }
        holdersByPosition.clear()
        holdersByPosition.putAll(newMap)

        for ((i, holder) in newMap) {
            // Only non-negative holder positions are updated.
            if (holder.position >= 0) holder.position = i
        }

        // Clamps a position past the end. For example, with 3 pages, current 2 and one removed, it
        // becomes 1; when no pages remain it becomes 0.
        if (currentPosition >= croppingModels.size) {
            currentPosition = max(0, croppingModels.size - 1)
        }
        currentHolder = holdersByPosition[currentPosition]

        // Restart detection if pages remain
        if (croppingModels.isNotEmpty()) {
            startDetection()
        }
    }

    /**
     * Recycles [bitmap] only when no bound [CropViewHolder.displayBitmap] references it.
     */
    fun recycleUnusedBitmap(bitmap: Bitmap?) {
        bitmap ?: return
        if (bitmap.isRecycled) return
        // Identity comparison: the bitmap is kept while any bound holder displays this exact
        // instance.
        val stillBound = holdersByPosition.values.any { it.displayBitmap === bitmap }
        if (stillBound) return
        try {
            bitmap.recycle()
        } catch (e: Exception) {
            Timber.e(e, "Error recycling prefetch work bitmap")
        }
    }

    /** Waits for every pending rotation job, logging failures instead of throwing. */
    suspend fun awaitPendingRotationPersists() {
        // Joins over a copied list; each failure is logged and the loop moves on.
        for (pending in pendingTasks.toList()) {
            try {
                pending.join()
            } catch (e: Exception) {
                Timber.e(e, "awaitPendingRotationPersists join")
            }
        }
    }

    /**
     * Returns the live overlay quad in bitmap pixels. It returns null if the holder is unbound,
     * polygonNeedsReveal or selected is set, or there is no bitmap or overlay points. It also
     * returns null when the mapped shape fails isPolygonShapeValid.
     */
    fun getCurrentPoints(position: Int): Map<Int, PointF>? {
        val holder = holdersByPosition[position] ?: run {
            Log.d("CropSave", "getCurrentPoints pos=$position holderNull → null")
            return null
        }
        Log.d(
            "CropSave",
            "getCurrentPoints pos=$position rotationInFlight=${holder.polygonNeedsReveal} pointsFromRotate=${holder.selected}"
        )
        // Both flags are cleared on bind, and setTouchActive clears selected on release.
        if (holder.polygonNeedsReveal || holder.selected) {
            Log.d("CropSave", "getCurrentPoints pos=$position → null (rotate guard) → caller uses model.map")
            return null
        }
        val bmp = holder.displayBitmap ?: run {
            Log.d("CropSave", "getCurrentPoints pos=$position bitmapNull → null")
            return null
        }
        val ptsView = holder.binding.polygonOutline.getPoints() ?: run {
            Log.d("CropSave", "getCurrentPoints pos=$position viewPtsNull → null")
            return null
        }
        val pts = ScanUtils.getImagePointsFromPolygon(
            holder.binding.ivMain, holder.binding.polygonOutline, ptsView, bmp
        )
        Log.d("CropSave", "getCurrentPoints pos=$position overlayRoundTrip=$pts")
        return if (pts != null && ScanUtils.isPolygonShapeValid(pts)) pts else {
            Log.d("CropSave", "getCurrentPoints pos=$position overlay degenerate → null → caller uses model.map")
            null
        }
    }

    fun getCurrentHolder(): CropViewHolder? {
        // Falls back to the holder cached at the last matching bind or setCurrentPosition call.
        return holdersByPosition[currentPosition] ?: currentHolder
    }

    fun getBitmapAt(position: Int): Bitmap? {
        return holdersByPosition[position]?.displayBitmap
    }


    /**
     * Makes the page current and redraws its overlay if its polygon is still hidden: from stored
     * points when there are four, otherwise by calling requestCropIfNeeded on the calling thread.
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
        currentHolder = holdersByPosition[position]

        // Redraw the overlay of an already bound page whose polygon is still hidden.
        val holder = holdersByPosition[position]
        val model = croppingModels.getOrNull(position)
        if (holder != null && model != null &&
            holder.binding.polygonOutline.visibility != View.VISIBLE
        ) {
            val bitmap = holder.displayBitmap
            val saved = pointsById[model.uniqueId]
            if (bitmap != null) {
                if (saved != null && ScanUtils.hasFourPoints(saved)) {
                    holder.binding.polygonOutline.callback = this
                    // A copy is drawn so the overlay never shares PointF objects with pointsById.
                    holder.setupPolygon(copyPoints(saved),
                        bitmap,
                        getLabel(model))
                } else {
                    holder.requestCropIfNeeded(position, model)
                }
            }
        }

        // Re-enables pager swiping unless a drag is in progress.
        if (!touchActive) onViewPagerTouchEnabled(true)
    }

    /**
     * Records a deep copy of the page's pre-edit state, once per page, then starts a background
     * undo backup of its cropped file when that file has a file scheme.
     */
    fun cacheModelState(model: CroppingModel) {
        val id = model.uniqueId
        if (serializedIds.containsKey(id)) return
        serializedIds[id] = PreEditSnapshot(
            originalUri = model.originalUri,
            tempUri = model.tempUri,
            map = model.map?.let { copyPoints(it) },
            lastCroppedMap = model.lastCroppedMap?.let { copyPoints(it) },
            bitmapWidth = model.bitmapWidth,
            bitmapHeight = model.bitmapHeight,
            croppedBitmapWidth = model.croppedBitmapWidth,
            croppedBitmapHeight = model.croppedBitmapHeight,
            rotationCode = model.rotationCode,
            preDetectedQuadNormalized = model.preDetectedQuadNormalized,
            scaledCroppedFileUri = model.scaledCroppedFileUri,
            scaledFilteredFileUri = model.scaledFilteredFileUri,
            scaledCroppedFilteredRotatedFileUri = model.scaledCroppedFilteredRotatedFileUri,
            isCurrentFilterApplied = model.isCurrentFilterApplied,
            cropStatus = getLabel(model),
            initialAutoCropPoints = pointsById[id]?.let { copyPoints(it) },
            wasRotationBaked = id in detectedIds
        )
        // The old saved-file entry is dropped but its file is not deleted here.
        savedFiles.remove(id)
        val oldUri = model.scaledCroppedFileUri
        if (oldUri?.scheme == "file") {
            // With no cacheDir the snapshot is still kept, but no backup is started.
            val dir = cacheDir ?: return
            val saveJob = lifecycleScope.launch(Dispatchers.IO) { undoBackupJob(this@CroppingAdapter, oldUri, dir, id) }
            saveJobs[id] = saveJob
            saveJob.invokeOnCompletion { saveJobs.remove(id, saveJob) }
        }
    }

    /**
     * Stores the auto-detected quad, clears every output derived from an earlier crop and redraws
     * the polygon. onSetNoCropView is called only for the current page, but the model listener
     * hears every update.
     */
    fun applyAutoCrop(position: Int, model: CroppingModel, result: Bitmap, holder: CropViewHolder, pts: Map<Int, PointF>) {
        labelById[model.uniqueId] = LABEL_AUTO
        model.map = pts
        CroppingHelper.updateModelDimensions(model, result, pts)
        model.scaledCroppedFileUri = null
        model.scaledCroppedFilteredRotatedFileUri = null
        model.scaledFilteredFileUri = null
        model.isCurrentFilterApplied = false
        // lastCroppedMap is cleared together with the file uris because all of them describe an
        // earlier crop.
        model.lastCroppedMap = null
        holder.binding.polygonOutline.callback = this
        holder.setupPolygon(pts, result, LABEL_AUTO)
        if (position == currentPosition) onSetNoCropView()
        onModelUpdated?.invoke(position, model)
    }

    fun getLabel(model: CroppingModel): String = labelById[model.uniqueId] ?: LABEL_AUTO

    /**
     * Also deletes the file held in savedFiles, if there is one.
     */
    fun clearCaches(uniqueId: String) {
        pointsById.remove(uniqueId)
        labelById.remove(uniqueId)
        serializedIds.remove(uniqueId)
        savedFiles.remove(uniqueId)?.second?.delete()
    }

    /**
     * Rotates each corner 90° clockwise in pixel space: (x, y) becomes (oldH − y, x). For example,
     * with oldH 100, (10, 20) becomes (80, 10). The slots are refilled from the old br, tl, bl and
     * tr in that order.
     */
    private fun rotateQuad(pts: Map<Int, PointF>, oldH: Int): Map<Int, PointF>? {
        if (pts.size != 4) return null
        val tl = pts[0] ?: return null
        val tr = pts[1] ?: return null
        val br = pts[2] ?: return null
        val bl = pts[3] ?: return null
        fun r(p: PointF) = PointF(oldH - p.y, p.x)
        return mapOf(0 to r(br), 1 to r(tl), 2 to r(bl), 3 to r(tr))
    }

    /** Rotates the quad in [map] by [deg] in 90° steps, swapping width and height each step. */
    private fun rotateMap(map: Map<Int, PointF>?, w: Int, h: Int, deg: Int): Map<Int, PointF>? {
        if (map == null) return null
        var a = w
        var b = h
        var out: Map<Int, PointF>? = map
        // Normalises negative angles: −90 gives ((−90 % 360) + 360) % 360 = 270, which is 3 steps.
        for (i in 0 until ((deg % 360 + 360) % 360 / 90)) {
            // If any step fails, because the map lacks a corner or has more than four entries, the
            // whole result is null.
            out = rotateQuad(out!!, b) ?: return null
            // Swaps, so b holds the height of the rotated image for the next step.
            a = b.also { b = a }
        }
        return out
    }

    /**
     * Rescales points detected on the downscaled bitmap to width w. For example, with detectWidth
     * 1024 and w 3072, s = 3 and (100, 50) becomes (300, 150). No points or a detectWidth of 0
     * gives an empty map.
     */
    internal fun scalePoints(r: RawDetection, w: Int): Map<Int, PointF> {
        if (r.points.isEmpty() || r.detectWidth <= 0) return emptyMap()
        val s = w.toFloat() / r.detectWidth
        // At scale 1 the same map instance is returned uncopied.
        if (s == 1f) return r.points
        return r.points.mapValues { PointF(it.value.x * s, it.value.y * s) }
    }

    /**
     * Blocks the calling thread, polling every 50 ms for up to 4000 ms until DocumentDetector is
     * ready, then detects on a bitmap loaded with a bound of 1024.
     */
    internal fun detectRawPoints(uri: Uri, polygonView: PolygonView): RawDetection {
        if (!detectionTimedOut && !DocumentDetector.ready) {
            val deadline = System.currentTimeMillis() + 4000
            while (!DocumentDetector.ready) {
                if (System.currentTimeMillis() > deadline) {
                    detectionTimedOut = true; break
                }
                Thread.sleep(50)
            }
        }
        val t0 = System.currentTimeMillis()
        // A failed decode returns width 0, which scalePoints turns into an empty map.
        val bmp = BitmapUtils.loadScaledBitmap(context, uri, 1024) ?: return RawDetection(emptyMap(), 0)
        val tDecode = System.currentTimeMillis()
        return try {
            val map = ScanUtils.detectEdgePoints(bmp)
            val tInfer = System.currentTimeMillis()
            Log.d(
                "CropPerf",
                "detectRawPoints decode1024=${tDecode - t0}ms infer=${tInfer - tDecode}ms"
            )
            RawDetection(map, bmp.width)
        } catch (e: Throwable) { Timber.e(e, "detectRawPoints failed"); RawDetection(emptyMap(), 0) }
        finally { if (!bmp.isRecycled) bmp.recycle() }
    }

    companion object {
        private const val LABEL_AUTO = "Auto Crop"

        /**
         * Returns fresh PointF objects so callers can change them without affecting src. The
         * result is a HashMap, so key order is not guaranteed.
         */
        fun copyPoints(src: Map<Int, PointF>): HashMap<Int, PointF> {
            val map = LinkedHashMap<Int, PointF>(src.size)
            for ((k, v) in src) map[k] = PointF(v.x, v.y)
            return HashMap(map)
        }
    }
}
