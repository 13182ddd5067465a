// Stand-in for the in-house watermark library's session on one loaded document: the attributes
// being set (tertiary), the watermarks added (items), the document and the executor.
package watermark

import com.tom_roush.pdfbox.pdmodel.PDDocument
import style.RenderAttributes
import java.util.concurrent.Executor

class PDSession(val document: PDDocument, val executor: Executor) {
    val tertiary = RenderAttributes()
    val items = ArrayList<RenderAttributes>()

    fun end(): PDSession = this

    /** Adds the current attributes; a watermark needs text or an image. */
    fun prepare() {
        require(tertiary.text.isNotEmpty() || tertiary.image.isPresent) { "Invalid watermark attributes" }
        items.add(tertiary)
    }

    fun release() {
        runCatching { document.close() }
    }
}
