package app.scroll

import android.content.Context
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

/** The page handle the viewers hand to PDFView: the library's default handle, page number inside. */
class PdfScrollHandle(context: Context) : DefaultScrollHandle(context)
