/*
 * Turns a scanned page's source image and its four corner handles into a cropped bitmap for a
 * CroppingModel, and holds small helpers around that work. loadBitmapWithDimensionCheck decodes or
 * reuses a bitmap. processAndCropImageOptimized and cropBitmapToFile bring the model's corner map
 * into that bitmap's pixel space, cropBitmapWithPoints warps it, and the result is written back to
 * the model as its cropped URI and size, clearing its filtered output. As a Kotlin object, its
 * size-estimate fields are shared by every caller, and startCalculation, cancelCalculation and
 * cacheSizes work together so a cancelled job's result is not cached. The dialog helpers build the
 * discard and confirm popups from one shared layout binding.
 */
package app.pdf3

import timber.log.Timber
import app.promo.VisitPolicy
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import bindings.DiscardDialogBinding
import app.filter.DiscardPopupClick
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.model.CroppingModel
import com.syneza.cam.scanner.free.utils.EventsTree
import detection.isQuadNearBorders
import geometry.isCroppedQuad
import detection.isValidQuadArea
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Kotlin creates one instance of this object per process, so the private fields below are shared
 * by all callers and keep their values across screens.
 */
object CroppingHelper {
    /**
     * Map Int policy values to VisitPolicy.
     * @param value Int? representing the VisitPolicy (null = default)
     * @return corresponding VisitPolicy
     */
    fun toVisitPolicy(value: Int?): VisitPolicy {
        // The null test must come before the numeric comparisons, because those comparisons only
        // compile and run on a non-null Int.
        return when {
            value == null -> VisitPolicy.EVERY_VISIT
            // null and -1 map to EVERY_VISIT, 0 maps to NO_POLICY, any positive value maps to PERCENTAGE,
            // and anything at or below -2 maps to ONCE_IN_24HR. The else branch cannot be reached.
            value <= -2 -> VisitPolicy.ONCE_IN_24HR
            value == -1 -> VisitPolicy.EVERY_VISIT
            value == 0 -> VisitPolicy.NO_POLICY
            value > 0 -> VisitPolicy.PERCENTAGE
            else -> VisitPolicy.EVERY_VISIT
        }
    }


    // =========================================================================
    // ==== Bitmap file save =====================================================
    // =========================================================================

    /**
     * Save bitmap to a file path. Compression: PNG 90.
     * Returns the File on success, null on failure.
     */
    fun saveBitmapToFile(bitmap: Bitmap, outputPath: String): File? {
        // Only IOException is caught. A false result from compress is treated as failure.
        return try {
            // File does not create parent directories. If the directory is missing,
            // FileOutputStream throws FileNotFoundException, which is an IOException, so the
            // method returns null.
            val outFile = File(outputPath)
            // use closes the stream whether compress returns or throws. PNG is lossless, so
            // Bitmap.compress ignores the quality argument 90.
            val ok = FileOutputStream(outFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            }
            if (ok) outFile else null
        } catch (e: IOException) {
            Timber.e("Error saving bitmap to file: ${e.message}")
            null
        }
    }

    // =========================================================================
    // ==== Bitmap ownership / copy ==============================================
    // =========================================================================

    /**
     * Copy a (Glide-provided) bitmap into a mutable, app-owned bitmap.
     * Returns null on failure (OOM, corrupt data, etc.).
     */
    fun copyBitmap(src: Bitmap): Bitmap? {
        return try {
            // A bitmap's config can be null, and then the copy falls back to ARGB_8888. Passing
            // true makes the copy mutable, and it is a new bitmap that does not share the source's
            // pixel buffer.
            src.copy(src.config ?: Bitmap.Config.ARGB_8888, true)
        } catch (t: Throwable) {
            // Throwable is caught so an OutOfMemoryError while allocating the copy also ends in
            // null instead of crashing the caller.
            Timber.e(t, "Failed to copy Glide bitmap to an app-owned bitmap")
            null
        }
    }

    // =========================================================================
    // ==== Logging (prefixed) ==================================================
    // =========================================================================

    private const val LOG_PREFIX = "CroppingSection"

    fun logMessage(message: String) {
        // The prefix is used both as the log tag and again inside the message text, so these lines
        // can be filtered by either one.
        Timber.tag(LOG_PREFIX).d("$LOG_PREFIX CroppingHelper $message")
    }

    // =========================================================================
    // ==== Points / cache / geometry ===========================================
    // =========================================================================

    private var cachedHash: String? = null
    /**
     * Only cacheSizes writes cachedHash and cachedSizes, and it always writes them as a pair, so
     * cachedSizes always belongs to the hash held in cachedHash.
     */
    private var cachedSizes: Map<Int, PointF>? = null

    /**
     * startCalculation and cancelCalculation change these three fields inside synchronized(this).
     * calculationHash stays set after a cancel so that cacheSizes can recognise a late result for
     * that hash.
     */
    private var calculationJob: Job? = null
    private var calculationHash: String? = null
    /**
     * This flag is true from cancelCalculation until the next startCalculation or the next
     * cacheSizes that actually stores a result.
     */
    private var calculationCancelled = false

    /**
     * True if two 4-corner maps match within [threshold] px (all 4 corners).
     */
    fun pointsMatch(
        points1: Map<Int, PointF>,
        points2: Map<Int, PointF>,
        threshold: Float
    ): Boolean {
        // Maps of different size never match. Maps of equal size match only if every key of
        // points1 is also in points2 and both coordinates differ by no more than threshold. A
        // difference exactly equal to threshold still passes. Example with threshold 2: (10,10)
        // against (12,9) matches, but (13,10) does not. Two empty maps match.
        if (points1.size != points2.size) return false
        for ((k, p1) in points1) {
            val p2 = points2[k] ?: return false
            if (abs(p1.x - p2.x) > threshold || abs(p1.y - p2.y) > threshold) return false
        }
        return true
    }

    /**
     * Cache computed sizes for a given hash; skip cache if the job for it was cancelled.
     */
    fun cacheSizes(hash: String, sizes: Map<Int, PointF>) {
        // Caching is skipped only when the cancelled job's hash is this hash. Example: after
        // startCalculation(job, "a") and then cancelCalculation(), cacheSizes("a", …) returns
        // without storing, while cacheSizes("b", …) is stored.
        if (calculationCancelled && calculationHash == hash) {
            Log.d("SizeEstimateCache", "Skipping cache for hash $hash - job was cancelled")
            return
        }
        cachedHash = hash
        cachedSizes = sizes
        // Clearing the tracking state here means a later result for the same hash is no longer
        // blocked.
        calculationHash = null
        calculationCancelled = false
        Log.d("SizeEstimateCache", "Cached sizes for hash $hash")
    }

    /**
     * Deep-copy a corner map.
     */
    fun copyPoints(source: Map<Int, PointF>?): LinkedHashMap<Int, PointF>? {
        // A null source gives null. Each point is a new PointF, so moving a point in the copy does
        // not move the source's corner. LinkedHashMap keeps the source's iteration order.
        if (source == null) return null
        val copy = LinkedHashMap<Int, PointF>(source.size)
        for ((k, v) in source) copy[k] = PointF(v.x, v.y)
        return copy
    }

    // =========================================================================
    // ==== Bitmap cropping =====================================================
    // =========================================================================

    /**
     * Crop a bitmap using the provided 4-corner map; returns null if invalid/fails.
     */
    fun cropBitmapWithPoints(bitmap: Bitmap, points: Map<Int, PointF>): Bitmap? {
        logMessage("cropBitmapWithPoints start bitmap=${bitmap.width}x${bitmap.height} points=${points.size}")
        // Points that ScanUtils.hasFourPoints rejects give null. processAndCropImageOptimized and
        // cropBitmapToFile then keep the uncropped bitmap, and cropFromFullRes returns null.
        if (!ScanUtils.hasFourPoints(points)) {
            logMessage("cropBitmapWithPoints invalid points")
            return null
        }
        // When isCroppedQuad is false, the same bitmap instance is returned, not a copy.
        // cropFromFullRes compares by identity to decide whether its decoded bitmap may be
        // recycled.
        return if (isCroppedQuad(bitmap.width, bitmap.height, points)) {
            logMessage("cropBitmapWithPoints performing perspective crop")
            ScanUtils.getScannedBitmap(bitmap, points)
        } else {
            logMessage("cropBitmapWithPoints no-crop/full-frame result")
            bitmap
        }
    }

    /**
     * Re-crop directly from a full-resolution source using corner handles from
     * a downscaled preview where the handles are positioned. Decodes the source
     * once at up to 4096 px, scales corners by the downscale factor,
     * performs the perspective warp, and returns the cropped bitmap.
     */
    fun cropFromFullRes(
        context: Context,
        uri: Uri,
        pointsInSrcSpace: Map<Int, PointF>,
        srcWidth: Int,
        srcHeight: Int
    ): Bitmap? {
        // These checks run before decoding, so a zero or negative source size can never reach the
        // divisions that compute the scale below.
        if (!ScanUtils.hasFourPoints(pointsInSrcSpace) || srcWidth <= 0 || srcHeight <= 0) return null
        val fullRes = try {
            // OutOfMemoryError is caught on its own because this decode of up to 4096 px is the
            // largest allocation here. A null result from the decoder also ends the method through
            // the elvis return.
            BitmapUtils.loadScanDetectionBitmap(context, uri, 4096, true)
        } catch (oom: OutOfMemoryError) {
            Timber.e(oom, "cropFromFullRes decode OOM")
            return null
        } ?: return null
        return try {
            // Each axis is scaled separately from preview space into decoded pixels. Example:
            // source 1000x750 and decoded 4000x3000 give scaleX = scaleY = 4, so a corner at
            // (250,100) becomes (1000,400).
            val scaleX = fullRes.width.toFloat() / srcWidth
            val scaleY = fullRes.height.toFloat() / srcHeight
            val scaled = LinkedHashMap<Int, PointF>(pointsInSrcSpace.size)
            for ((k, v) in pointsInSrcSpace) {
                scaled[k] = PointF(v.x * scaleX, v.y * scaleY)
            }
            val warped = cropBitmapWithPoints(fullRes, scaled)
            // The decoded bitmap is recycled only when the warp produced a different object,
            // including null. When cropBitmapWithPoints returns fullRes itself, that bitmap is the
            // result and must not be recycled.
            if (warped !== fullRes) fullRes.recycle()
            warped
        } catch (t: Throwable) {
            Timber.e(t, "cropFromFullRes failed")
            // The isRecycled check prevents a second recycle when the throw happened after the
            // identity check above had already recycled the bitmap.
            if (!fullRes.isRecycled) fullRes.recycle()
            null
        }
    }

    // =========================================================================
    // ==== Visit policy ========================================================
    // =========================================================================

    // =========================================================================
    // ==== PDF3 helpers (access directly as CroppingHelper.xxx) =======================
    // =========================================================================
    fun saveCroppedBitmapToModel(
        context: Context,
        croppedBitmap: Bitmap,
        model: CroppingModel,
        targetDir: File?
    ): Boolean {
        // The model is changed only when saveBitmapAsJpeg returns a URI. On null, the model keeps
        // all its previous fields and the method returns false.
        val uri = BitmapUtils.saveBitmapAsJpeg(context, croppedBitmap, targetDir, model.uniqueId, "cropped")
        if (uri != null) {
            model.scaledCroppedFileUri = uri
            model.croppedBitmapWidth = croppedBitmap.width
            model.croppedBitmapHeight = croppedBitmap.height
            // lastCroppedMap is a deep copy of the corners at the time of the crop, so later
            // handle edits on model.map do not change this record.
            model.lastCroppedMap = copyPoints(model.map)
            // Invalidate filtered bitmap since we have a new cropped bitmap
            model.scaledFilteredFileUri = null
            model.isCurrentFilterApplied = false
            logMessage("saveCroppedBitmapToModelOptimized success uri=${uri.lastPathSegment} size=${croppedBitmap.width}x${croppedBitmap.height}")
            return true
        }
        logMessage("saveCroppedBitmapToModelOptimized failed to create uri")
        return false
    }

    fun cancelCalculation() {
        synchronized(this) {
            calculationCancelled = true
            // The job and hash are read and the job reference is cleared under the same lock that
            // startCalculation uses, so a concurrent start cannot slip in between the read and the
            // clear.
            val jobRef = calculationJob
            val hashRef = calculationHash
            calculationJob = null
            // cancel(null) cancels with the default CancellationException. The job reference is
            // cleared before this call. The hash is kept so a late result for it is not cached.
            jobRef?.cancel(null)
            if (hashRef != null) {
                Log.d("SizeEstimateCache", "Cancelled job for hash $hashRef")
            }
        }
    }

    /**
     * Track the running size-estimate job for [hash].
     */
    fun startCalculation(job: Job, hash: String) {
        synchronized(this) {
            // The flag is reset so a new run can be cached even for a hash that was cancelled
            // before. An earlier job is not cancelled here; its reference is only replaced.
            calculationCancelled = false
            calculationJob = job
            calculationHash = hash
            Log.d("SizeEstimateCache", "Started calculation for hash $hash")
        }
    }

    fun updateModelDimensions(model: CroppingModel, bitmap: Bitmap, updated: Map<Int, PointF>?) {
        // These values record the pixel space the corners refer to. On a later run,
        // processAndCropImageOptimized uses them to rescale a saved map, and
        // loadBitmapWithDimensionCheck uses them as its decode target.
        model.bitmapWidth = bitmap.width
        model.bitmapHeight = bitmap.height
        // A null argument leaves the existing map in place.
        updated?.let { model.map = it }
        logMessage("updateModelDimensions model=" + model.uniqueId.take(8) + " bitmap=" + bitmap.width + "x" + bitmap.height + " pointsUpdated=" + (updated != null))
    }

    suspend fun processAndCropImageOptimized(
        context: Context,
        croppingModel: CroppingModel,
        maxWidth: Int,
        maxHeight: Int,
        targetDir: File?,
        scaledBitmap: Bitmap?
    ): Bitmap? {
        logMessage("processAndCropImageOptimized start model=" + croppingModel.uniqueId.take(8))
        // If no bitmap can be obtained, the method returns before it changes anything on the
        // model.
        var bitmap = loadBitmapWithDimensionCheck(context, croppingModel, maxWidth, maxHeight, scaledBitmap) ?: return null
        // Consume any pre-detected normalized quad.
        // Only applies when the model hasn't been explicitly cropped yet.
        if (croppingModel.map == null) {
            // The quad is cleared before it is checked, so it is tried at most once even when it
            // is rejected. Example: a normalized corner (0.1, 0.2) on a 1000x2000 bitmap becomes
            // (100, 400).
            croppingModel.preDetectedQuadNormalized?.let { norm ->
                if (norm.size == 4) {
                    croppingModel.preDetectedQuadNormalized = null
                    val quadPx = norm.map { PointF(it.x * bitmap.width, it.y * bitmap.height) }
                    // A quad that fails the area check or lies near the borders leaves map null,
                    // so the page is saved uncropped.
                    if (bitmap.isValidQuadArea(quadPx)
                        && !bitmap.isQuadNearBorders(quadPx)
                    ) {
                        val mapped = ScanUtils.mapQuadCorners(quadPx)
                        if (ScanUtils.hasFourPoints(mapped)) croppingModel.map = mapped
                    }
                }
            }
        }
        val map = croppingModel.map
        // Scale saved map points to match actual decoded bitmap dimensions if they differ.
        var effectiveMap = map
        if (map != null) {
            val savedW = croppingModel.bitmapWidth
            val savedH = croppingModel.bitmapHeight
            // Points are rescaled only when the saved size is known and differs from the decoded
            // size. Example: saved 2000x1500 and decoded 1000x750 give a scale of 0.5, so a corner
            // at (800,600) moves to (400,300).
            if (savedW != null && savedH != null && (savedW != bitmap.width || savedH != bitmap.height)) {
                val scaleX = bitmap.width.toFloat() / savedW
                val scaleY = bitmap.height.toFloat() / savedH

                // Guard against pathological scale factors
                val maxScaleFactor = 10.0f
                val minScaleFactor = 0.1f
                // Both factors must lie in 0.1..10 inclusive. Example: a saved width of 5000 with
                // a decoded width of 400 gives 0.08, so the points are used without scaling.
                if (scaleX in minScaleFactor..maxScaleFactor && scaleY in minScaleFactor..maxScaleFactor) {
                    val scaled = HashMap<Int, PointF>()
                    for ((k, v) in map) scaled[k] = PointF(v.x * scaleX, v.y * scaleY)
                    effectiveMap = scaled
                    Timber.tag("CroppingHelper").d("Scaled points from ${savedW}x${savedH} to ${bitmap.width}x${bitmap.height} (scaleX=$scaleX, scaleY=$scaleY)")
                    logMessage("processAndCropImageOptimized scaled points from ${savedW}x${savedH} to ${bitmap.width}x${bitmap.height}")
                } else {
                    Timber.tag("CroppingHelper").w("Extreme scaling factors detected (scaleX=$scaleX, scaleY=$scaleY). Using original points without scaling.")
                    logMessage("processAndCropImageOptimized skipped scaling due to extreme factors scaleX=$scaleX scaleY=$scaleY")
                }
            }
        }
        // effectiveMap is written back as model.map together with the new bitmap size, so the
        // stored corners and the stored size describe the same pixel space on the next run.
        updateModelDimensions(croppingModel, bitmap, effectiveMap)
        if (effectiveMap != null && ScanUtils.hasFourPoints(effectiveMap)) {
            val cropped = cropBitmapWithPoints(bitmap, effectiveMap)
            // A null crop result keeps the uncropped bitmap, which is then saved and returned.
            if (cropped != null) bitmap = cropped
        }
        // The Boolean result is not checked. If saving fails, the model keeps its previous cropped
        // URI, but the bitmap is still returned.
        saveCroppedBitmapToModel(context, bitmap, croppingModel, targetDir)
        logMessage("processAndCropImageOptimized completed cropped=${bitmap.width}x${bitmap.height} uri=${croppingModel.scaledCroppedFileUri?.lastPathSegment}")
        return bitmap
    }

    suspend fun cropBitmapToFile(
        context: Context,
        croppingModel: CroppingModel,
        maxWidth: Int,
        maxHeight: Int,
        targetDir: File?,
        scaledBitmap: Bitmap?
    ): Bitmap? {
        // Unlike processAndCropImageOptimized, this path does not use a pre-detected quad and does
        // not rescale. The map is used as stored, while the recorded size is updated to the
        // decoded bitmap.
        var bitmap = loadBitmapWithDimensionCheck(context, croppingModel, maxWidth, maxHeight, scaledBitmap) ?: return null
        updateModelDimensions(croppingModel, bitmap, null)
        val map = croppingModel.map
        if (map != null && ScanUtils.hasFourPoints(map)) {
            val cropped = cropBitmapWithPoints(bitmap, map)
            if (cropped != null) bitmap = cropped
        }
        // When saveTempJpeg returns null, the model's cropped fields stay unchanged, but the
        // bitmap is still returned.
        val croppedUri = BitmapUtils.saveTempJpeg(context, bitmap, targetDir)
        if (croppedUri != null) {
            croppingModel.scaledCroppedFileUri = croppedUri
            croppingModel.croppedBitmapWidth = bitmap.width
            croppingModel.croppedBitmapHeight = bitmap.height
            croppingModel.lastCroppedMap = copyPoints(croppingModel.map)
            croppingModel.scaledFilteredFileUri = null
            croppingModel.isCurrentFilterApplied = false
        }
        return bitmap
    }

    suspend fun loadBitmapWithDimensionCheck(
        context: Context,
        croppingModel: CroppingModel,
        maxWidth: Int,
        maxHeight: Int,
        scaledBitmap: Bitmap?
    ): Bitmap? {
        logMessage("loadBitmapWithDimensionCheck start original=${croppingModel.originalUri.lastPathSegment} temp=${croppingModel.tempUri?.lastPathSegment}")
        // Fast path: the caller already provided a decoded bitmap for this image.
        if (scaledBitmap != null) {
            logMessage("loadBitmapWithDimensionCheck using ViewHolder bitmap ${scaledBitmap.width}x${scaledBitmap.height}")
            return scaledBitmap
        }
        // tempUri is preferred whenever it is set, and originalUri is used only as the fallback.
        val targetUri = croppingModel.tempUri ?: croppingModel.originalUri
        fun decodeImageBounds(uri: Uri): Pair<Int, Int>? {
            return try {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeStream(input, null, opts)
                    val w = opts.outWidth
                    val h = opts.outHeight
                    // With inJustDecodeBounds, only the header is read and the sizes appear in
                    // opts. A non-positive size, a null stream or any exception gives null.
                    if (w > 0 && h > 0) w to h else null
                }
            } catch (e: Exception) {
                Timber.e(e, "decodeImageBounds failed for $uri")
                null
            }
        }

        // The header is read only when the model has no saved size, because a saved size takes
        // priority below anyway.
        val bounds = if (croppingModel.bitmapWidth == null || croppingModel.bitmapHeight == null) {
            decodeImageBounds(targetUri)
        } else null

        val scaledBounds = if (bounds != null) {
            val (origW, origH) = bounds
            // The longer side is fitted to the larger limit, and min(1f, …) prevents upscaling.
            // Example: limits 1080 and 1920 with a 4000x3000 image give 1920/4000 = 0.48, so the
            // target is 1920x1440. The inner max(…, 1) keeps the limit positive.
            val scale = min(1f, max(maxWidth, max(maxHeight, 1)).toFloat() / max(origW, origH))
            var wScaled = (origW * scale).toInt(); if (wScaled < 1) wScaled = 1
            var hScaled = (origH * scale).toInt(); if (hScaled < 1) hScaled = 1
            wScaled to hScaled
        } else {
            null
        }
        // Priority order: the model's saved size first, then the scaled header size, then the raw
        // maxWidth and maxHeight.
        val maxW = croppingModel.bitmapWidth ?: scaledBounds?.first ?: maxWidth
        val maxH = croppingModel.bitmapHeight ?: scaledBounds?.second ?: maxHeight

        // Decode off the main thread
        val bitmap = withContext(Dispatchers.IO) {
            // Only the larger of maxW and maxH is passed to loadScaledBitmap, and the decode runs
            // on the IO dispatcher.
            BitmapUtils.loadScaledBitmap(context, targetUri, max(maxW, maxH))
        }

        logMessage("loadBitmapWithDimensionCheck loaded=${bitmap != null} target=${maxW}x${maxH}")
        return bitmap
    }


    fun showDiscardDialog(
        activity: EditorActivity,
        pUserDocType: String,
        pUserCameFrom: UserSource,
        isPdf: Boolean,
        isEditMode: Boolean,
        flowType: String?,
        pFeatureName: String
    ) {
        // Timber.tag sets a tag for the next log call only, so each tag pairs with the Timber.e
        // right after it. Any other source logs nothing.
        when (pUserCameFrom) {
            UserSource.GALLERY -> {
                Timber.tag("mainGlryCropBackPress")
                Timber.e("will be logged upon when user clicked on close icon on crop screen came from gallery screen")
            }

            UserSource.CAMERA -> {
                Timber.tag("mainCamCropClose")
                Timber.e("will be logged upon when user clicked on close icon on crop screen came from camera screen")
            }

            UserSource.OUTSIDE_IMAGES_TO_PDF -> {
                Timber.tag("owImgCropBackPress")
                Timber.e("will be logged upon when user clicked on close icon on crop screen came from open images outside")
            }

            else -> {}
        }


        // The themed builder receives the inflated binding's root before create(), so the views
        // set up below belong to the created dialog.
        val cropDiscardDialogBuilder =
            AlertDialog.Builder(
                activity,
                R.style.BottomSheetDialogTheme
            )
        val cropDiscardDialogBinding: DiscardDialogBinding =
            DiscardDialogBinding.inflate(
                LayoutInflater.from(activity)
            )
        cropDiscardDialogBuilder.setView(cropDiscardDialogBinding.root)
        val cropDiscardDialog = cropDiscardDialogBuilder.create()

        val ocrDialogTitle = activity.getString(R.string.x_ocr_scan_not_saved)
        cropDiscardDialogBinding.tvTitle.text = ocrDialogTitle
        val ocrDialogMsg = activity.getString(R.string.x_if_you_proceed_your_scan_will_be_discarded)
        cropDiscardDialogBinding.tvMessage.text = ocrDialogMsg

        val discardBtn = activity.getString(R.string.x_discard)
        cropDiscardDialogBinding.btnConfirm.text = discardBtn

        val keepUsingAppButton = activity.getString(R.string.keep_using_app)
        cropDiscardDialogBinding.btnCancel.text = keepUsingAppButton

        // The analytics event is sent when the dialog is built, before the isFinishing check. Edit
        // mode reports the feature name; otherwise it reports the tab key from
        // documentTypeToKey(flowType).
        if (isEditMode) {
            EventsTree.logEvent(
                "a_ocr_discard_scan_popup_shown",
                mapOf("entry_point_name" to pFeatureName)
            )
        } else {
            EventsTree.logEvent(
                "a_result_crop_discard_popup_shown",
                mapOf("selected_tab_name" to documentTypeToKey(flowType))
            )
        }

        // Both listeners receive the dialog and the same flow flags. Only the confirm listener
        // also gets the activity, isPdf and the document type.
        cropDiscardDialogBinding.btnCancel.setOnClickListener(
            DiscardCancelClickListener(
                isEditMode,
                pFeatureName,
                flowType,
                pUserCameFrom,
                cropDiscardDialog
            )
        )

        cropDiscardDialogBinding.btnConfirm.setOnClickListener(
            DiscardClickListener(
                isEditMode,
                pFeatureName,
                flowType,
                pUserCameFrom,
                cropDiscardDialog,
                activity,
                isPdf,
                pUserDocType
            )
        )

        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is shown only while the activity is not finishing.
        if (!activity.isFinishing) {
            cropDiscardDialog.show()
        }
    }

    /**
     * This dialog reuses the discard layout, but the caller supplies the title and message. Only
     * the confirm button runs caller code, through onDiscard.
     */
    fun showConfirmDialog(
        activity: LocalizationActivity,
        title: String,
        message: String,
        onDiscard: () -> Unit
    ) {

        val confirmDialogBuilder =
            AlertDialog.Builder(
                activity,
                R.style.BottomSheetDialogTheme
            )
        val confirmDialogBinding: DiscardDialogBinding =
            DiscardDialogBinding.inflate(
                LayoutInflater.from(activity)
            )
        confirmDialogBuilder.setView(confirmDialogBinding.root)
        val confirmDialog = confirmDialogBuilder.create()

        confirmDialogBinding.tvTitle.text = title
        confirmDialogBinding.tvMessage.text = message

        val discardBtn = activity.getString(R.string.x_discard)
        confirmDialogBinding.btnConfirm.text = discardBtn

        val keepUsingAppButton = activity.getString(R.string.keep_using_app)
        confirmDialogBinding.btnCancel.text = keepUsingAppButton


        confirmDialogBinding.btnCancel.setOnClickListener(DiscardPopupClick(confirmDialog, 2))

        confirmDialogBinding.btnConfirm.setOnClickListener(
            DialogActionClickListener(
                confirmDialog,
                onDiscard,
                0
            )
        )

        confirmDialog.show()
    }

}
