/*
 * Builds a watermark preview by copying the source bitmap into a reusable result bitmap from
 * activity.bitmaps, then drawing over it either a grid of scaled, rotated tiles or a single logo
 * with the given alpha. The result is shown in both preview image views on the main dispatcher.
 * The slot drawn into is activity.maxTextLength, which is flipped only after a draw that is
 * neither failed nor cancelled. The activity's shared paint and matrix are changed on every call.
 */
package watermark2

import android.graphics.Bitmap
import android.graphics.Canvas
import app.pdf2.WatermarkTileConfig
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * A non-null tile config with a live bitmap takes precedence over the logo; with neither, only the
 * source is copied. A recycled source returns at once, changing nothing.
 */
suspend fun CoroutineScope.renderWatermark(
    sourceBitmap: Bitmap,
    activity: AddWatermarkActivity,
    alpha: Int,
    tileConfig: WatermarkTileConfig?,
    tileScale: Float,
    tileRotation: Float,
    logoBitmap: Bitmap?,
    logoScale: Float,
    logoRotation: Float
) {
    if (sourceBitmap.isRecycled) return
    // Two result bitmaps are used in turn
    val bitmapIndex = activity.maxTextLength
    val desiredWidth = sourceBitmap.getWidth()
    val desiredHeight = sourceBitmap.getHeight()
    var resultBitmap = activity.bitmaps[bitmapIndex]
    // The slot's bitmap is reused only if it is live and the same size as the source; otherwise
    // any live old bitmap is recycled and a new ARGB_8888 bitmap of the source size is stored in
    // the same slot.
    if (resultBitmap == null || resultBitmap.isRecycled || resultBitmap.getWidth() != desiredWidth ||
        resultBitmap.getHeight() != desiredHeight
    ) {
        if (resultBitmap != null && !resultBitmap.isRecycled) {
            resultBitmap.recycle()
        }
        resultBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888)
        activity.bitmaps[bitmapIndex] = resultBitmap
    }
    val renderCanvas = Canvas(resultBitmap)
    try {
        // The source is drawn with a null paint, so it stays fully opaque; only the overlay uses
        // the alpha.
        renderCanvas.drawBitmap(sourceBitmap, 0f, 0f, null)
        val renderPaint = activity.paint
        renderPaint.setAlpha(alpha)
        val tileMatrix = activity.matrix
        if (tileConfig != null && !tileConfig.tileBitmap.isRecycled) {
            val tileBitmap = tileConfig.tileBitmap
            val halfTileWidth = tileBitmap.width / 2f
            val halfTileHeight = tileBitmap.height / 2f
            // Ratio of the requested scale to the config's baseScale; for example, tileScale 2
            // with baseScale 1 draws the tile bitmap at double size.
            val tileScaleFactor = tileScale / tileConfig.baseScale
            val minSpacingX = (tileConfig.extentX * tileScale).coerceAtLeast(1f)
            val minSpacingY = (tileConfig.extentY * tileScale).coerceAtLeast(1f)
            // Neighbouring tiles are placed 50 units further apart than their scaled extent.
            // Example: pageWidth 600, extentX 100, tileScale 1 gives spacing 150, columns starting
            // at 0, 150, 300 and 450, and centres at 50, 200, 350 and 500.
            val spacingX = minSpacingX + 50f
            val spacingY = minSpacingY + 50f
            // Tile centers as x, y pairs; y is measured from the bottom
            val tilePositions = ArrayList<Float>(128)
            var currentX = 0f
            while (currentX < tileConfig.pageWidth) {
                val centerX = currentX + minSpacingX / 2f
                var currentY = 0f
                while (currentY < tileConfig.pageHeight) {
                    val centerY = currentY + minSpacingY / 2f
                    // Centres are measured from the page bottom, so y is flipped against
                    // pageHeight before both coordinates are multiplied by pixelScale into bitmap
                    // pixels.
                    val invertedY = tileConfig.pageHeight - centerY
                    tilePositions.add(centerX * tileConfig.pixelScale)
                    tilePositions.add(invertedY * tileConfig.pixelScale)
                    currentY += spacingY
                }
                currentX += spacingX
            }
            val positionsArray = tilePositions.toFloatArray()
            var index = 0
            while (index < positionsArray.size) {
                val posX = positionsArray[index]
                val posY = positionsArray[index + 1]
                index += 2
                // The matrix is reset for each tile. The translation puts the tile's centre on the
                // computed point, and the scale and rotation then pivot on that point, so each
                // tile grows and turns in place. The rotation is negated.
                tileMatrix.reset()
                val translateX = posX - halfTileWidth
                val translateY = posY - halfTileHeight
                tileMatrix.postTranslate(translateX, translateY)
                tileMatrix.postScale(tileScaleFactor, tileScaleFactor, posX, posY)
                tileMatrix.postRotate(-tileRotation, posX, posY)
                renderCanvas.drawBitmap(tileBitmap, tileMatrix, renderPaint)
            }
        } else if (logoBitmap != null && !logoBitmap.isRecycled) {
            // The logo is not translated: it is scaled and rotated about the point returned by
            // computeContentCenter.
            val logoCenter = AddWatermarkActivity.computeContentCenter(activity, logoBitmap)
            val pivotX = logoCenter.first.toFloat()
            val pivotY = logoCenter.second.toFloat()
            tileMatrix.reset()
            tileMatrix.postScale(logoScale, logoScale, pivotX, pivotY)
            tileMatrix.postRotate(-logoRotation, pivotX, pivotY)
            renderCanvas.drawBitmap(logoBitmap, tileMatrix, renderPaint)
        }
    } catch (exception: RuntimeException) {
        // A runtime failure while drawing returns without flipping the slot or updating the
        // preview.
        return
    }
    // A cancelled job throws here, before the slot is flipped or the preview is touched.
    ensureActive()
    // Flips 0 to 1 and 1 to 0, so the next call draws into the other slot and leaves the bitmap
    // now being shown untouched.
    activity.maxTextLength = 1 - bitmapIndex
    withContext(Dispatchers.Main) {
        // The preview is not updated once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.binding.previewImage.setImageBitmap(resultBitmap)
            activity.binding.previewImageAlt.setImageBitmap(resultBitmap)
        }
    }
}
