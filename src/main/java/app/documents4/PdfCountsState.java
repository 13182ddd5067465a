/*
 * Immutable pair of PDF counts with value equality, so two states holding the same numbers compare
 * equal and hash alike.
 */
package app.documents4;

/**
 * Represents the state of the PDF file counts.
 */
public final class PdfCountsState {
    public final int pdfDocumentCount;
    public final int devicePdfCount;

    public PdfCountsState(int pdfDocumentCount, int devicePdfCount) {
        this.pdfDocumentCount = pdfDocumentCount;
        this.devicePdfCount = devicePdfCount;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof PdfCountsState)) return false;
        PdfCountsState o = (PdfCountsState) other;
        return this.pdfDocumentCount == o.pdfDocumentCount && this.devicePdfCount == o.devicePdfCount;
    }

    public final int hashCode() {
        // Combines the two counts in field order with the usual 31 multiplier, so swapping them
        // changes the hash: (1,2) gives 31*1+2=33 while (2,1) gives 31*2+1=63.
        int result = java.lang.Integer.hashCode(pdfDocumentCount);
        result = 31 * result + java.lang.Integer.hashCode(devicePdfCount);
        return result;
    }

    public final java.lang.String toString() {
        return "PdfCountsState(pdfDocumentCount=" + pdfDocumentCount + ", devicePdfCount=" + devicePdfCount + ")";
    }
}
