/*
 * Builds three PNGs of different sizes in a temporary folder and passes them to
 * createPdfFromImages. The result must be scan.pdf in the given folder, with one page per image.
 * The large 3000x4000 image must be drawn no wider or taller than its page.
 */
package app.pdf3

import com.lowagie.text.pdf.PdfReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class CreatePdfFromImagesTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun image(name: String, w: Int, h: Int): File =
        tmp.newFile(name).also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }

    @Test
    fun writesOnePagePerImageAndEachImageFitsItsPage() {
        val images = arrayListOf(image("a.png", 400, 300), image("b.png", 3000, 4000), image("c.png", 50, 50))

        val pdf = createPdfFromImages(images, tmp.root, "scan")

        assertEquals(File(tmp.root, "scan.pdf"), pdf)
        val reader = PdfReader(pdf.path)
        try {
            assertEquals(3, reader.numberOfPages)
            // the 3000x4000 image is scaled down into the page instead of running off it
            val page = reader.getPageSize(2)
            // ISO_8859_1 maps each byte to one character, so the content stream is read byte for
            // byte.
            val content = String(reader.getPageContent(2), Charsets.ISO_8859_1)
            // The first cm operator in page 2's content is taken as the image's transform. Its
            // first and fourth operands, the x and y scales, are the drawn width and height in
            // points.
            val cm = Regex("""([\d.]+) 0 0 ([\d.]+) ([\d.-]+) ([\d.-]+) cm""").find(content)!!.groupValues
            assertTrue(cm[1].toFloat() <= page.width && cm[2].toFloat() <= page.height)
        } finally {
            reader.close()
        }
    }
}
