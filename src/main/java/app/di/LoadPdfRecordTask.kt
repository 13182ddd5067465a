/*
 * Delegates to bindingLazy.value.loadFileItem for the item and returns the Long it yields.
 */
package app.di

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

suspend fun OutPdfViewerActivity.loadPdfRecordTask(item: ImageItem):Long =bindingLazy.value.loadFileItem(item)
