/*
 * Checks PdfItemDiffCallback, built with a list kind number, over DocumentItem rows (wrapping
 * MyDocument) and PdfItem/ImageItem rows. The doc and pdf helpers build identical rows unless a
 * single field is overridden, so each assertion isolates that one field.
 */
package app.pdf.list

import app.favourite.DocumentItem
import app.favourite.PdfItem
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PdfItemDiffCallbackTest {
    private fun doc(selected: Int = 0, favDate: Long = 0) =
        MyDocument("d1", "Scan", "1", "1", "doc", "1", "/t.jpg", selected = selected, isFavDate = favDate)

    private fun pdf(size: String = "10") =
        ImageItem(7, "u", "/a.pdf", "a.pdf", size, "/t.jpg", "b", "1", "bid", 0, 0)

    @Test
    fun favouriteRowsReportSelectionThenFavouriteChanges() {
        // Kind 2 diffs document rows. Identical rows give no payload, and a row whose selection
        // and favourite date both changed gives both names, selection first.
        val diff = PdfItemDiffCallback(2)
        val old = DocumentItem(doc())
        assertTrue(diff.areContentsTheSame(old, DocumentItem(doc())))
        assertNull(diff.getChangePayload(old, DocumentItem(doc())))

        val changed = DocumentItem(doc(selected = 1, favDate = 5))
        assertFalse(diff.areContentsTheSame(old, changed))
        assertEquals(listOf("selection", "favorite"), diff.getChangePayload(old, changed))
        // a document row never has the same contents as a PDF row
        assertFalse(diff.areContentsTheSame(old, PdfItem(pdf())))
    }

    @Test
    fun pdfRowsMatchByIdAndCompareEveryField() {
        val diff = PdfItemDiffCallback(0)
        // The same id 7 makes the rows the same item, while the size string, 10 against 20, alone
        // makes their contents differ.
        assertTrue(diff.areItemsTheSame(pdf(), pdf(size = "20")))
        assertFalse(diff.areContentsTheSame(pdf(), pdf(size = "20")))
        assertTrue(diff.areContentsTheSame(pdf(), pdf()))
        // the lock list (list2.PdfListAdapter's lock constructor, kind 4) diffs the same PDF rows
        assertTrue(PdfItemDiffCallback(4).areItemsTheSame(pdf(), pdf()))
    }
}
