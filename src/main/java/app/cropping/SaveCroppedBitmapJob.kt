/*
 * Hands the bitmap and model to CroppingHelper with the owner's context and cache directory.
 */
package app.cropping

import android.graphics.Bitmap
import app.pdf3.CroppingHelper
import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * model!! throws NullPointerException when model is null.
 */
suspend fun saveCroppedBitmapJob(owner: CroppingAdapter, bitmap: Bitmap, model: CroppingModel?) = CroppingHelper.saveCroppedBitmapToModel(owner.context, bitmap, model!!, owner.cacheDir)
