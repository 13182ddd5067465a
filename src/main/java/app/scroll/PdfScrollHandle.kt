package app.scroll

import android.content.Context
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

/** The page handle the viewers hand to PDFView: the library's default handle, page number inside. */
class PdfScrollHandle(context: Context) : DefaultScrollHandle(context)

/** Shows or hides the page handle that the viewer added to this view (a single page needs none). */
fun com.github.barteksc.pdfviewer.PDFView.enableScrollHandle(enabled: Boolean) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is PdfScrollHandle) child.visibility = if (enabled) android.view.View.VISIBLE else android.view.View.GONE
    }
}
