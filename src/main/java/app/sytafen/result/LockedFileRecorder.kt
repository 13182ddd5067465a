package app.sytafen.result

import app.pdf3.formatFileSize
import app.model.ImageItem
import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the [ImageItem] describing the locked [file] from the original document and
 * stores it in [PdfLockedResultedActivity.obvaVik]. Without an original document a
 * toast is shown instead. Otherwise [cleanThumbnail] runs on the IO dispatcher and
 * [subscription] on the main one.
 */
internal suspend fun recordLockedFile(activity: PdfLockedResultedActivity, file: File) {
    val oldPdf = activity.pdfModel

    // Only favDate comes from the original. The other fields describe the new file. id 0 is
    // replaced by the inserted id in cleanThumbnail.
    val newImageItem = oldPdf?.let { intent ->
        ImageItem(
            itemId = 0,
            uid = "",
            dataPath = file.path,
            fileName = file.name,
            size = (file.length().toString()).formatFileSize(),
            thumbPath = "",
            bucketName = file.parentFile?.name ?: "Root directory",
            date = System.currentTimeMillis().toString(),
            bucketId = "",
            protectedPath = "",
            isSelected = 0,
            passwordProtected = 1,
            favDate = intent.favDate
        )
    }

    // This is assigned before the null check, so a failed build clears any earlier obvaVik.
    activity.sourceItem = newImageItem
    if (newImageItem == null) {
        activity.showCustomToast(activity.getString(R.string.unable_to_preview_doc), true)
        return
    }

    // This must finish first: subscription needs the id that cleanThumbnail assigns from the
    // insert.
    withContext(Dispatchers.IO) { cleanThumbnail(activity, newImageItem) }

    withContext(Dispatchers.Main) { subscription(activity, newImageItem) }
}
