package pdfviewer

import android.view.View
import app.di.ViewClickHandler
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import java.io.File

/**
 * The outside viewer's taps, by kind: 0 the extract-text button, 1 the toolbar's back, 2 the
 * signature and 3 the watermark tools go to [ViewClickHandler]'s same kinds; 4 merge (the storage
 * check first), 5 split (the protected copy when there is one, else the file), 6 OCR (extract text,
 * as 0).
 */
class ViewerClickListener(private val activity: OutPdfViewerActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> activity.onMergeClicked()
            5 -> {
                val path = activity.pdfOptions?.protectedPath?.takeIf { it.isNotEmpty() && File(it).exists() }
                    ?: activity.filePath?.takeIf { File(it).exists() } ?: return
                activity.openSplit(path)
            }
            6 -> ViewClickHandler(activity, 0).onClick(v)
            else -> ViewClickHandler(activity, kind).onClick(v)
        }
    }
}
