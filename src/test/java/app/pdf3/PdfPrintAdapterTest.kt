/*
 * Lays out a PdfPrintAdapter over a file that has a .pdf name but holds plain text, and checks
 * that layout fails with the adapter's message instead of finishing.
 */
package app.pdf3

import android.app.Application
import android.os.Bundle
import android.os.CancellationSignal
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfPrintAdapterTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Calls onLayout with no old attributes and default new ones, and turns whichever callback
     * fires into a string: the document name on success, the error text on failure. It stays empty
     * if neither callback runs before onLayout returns.
     */
    private fun layout(file: File): String {
        var result = ""
        PdfPrintAdapter(file).onLayout(null, PrintAttributes.Builder().build(), CancellationSignal(),
            object : PrintDocumentAdapter.LayoutResultCallback() {
                override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { result = "finished ${info.name}" }
                override fun onLayoutFailed(error: CharSequence?) { result = "failed $error" }
            }, Bundle())
        return result
    }

    @Test
    fun aFileThatIsNoPdfIsNotLaidOutForPrinting() {
        val file = tmp.newFile("scan.pdf").apply { writeText("not a pdf") }
        assertEquals("failed Cannot print a malformed PDF file", layout(file))
    }
}
