/*
 * Runs a one-statement write on PdfModel for a single idd. Kind 0 marks the row selected
 * (isSelected = 1) and kind 1 clears it (isSelected = 0). Every other kind expects an Integer
 * argument and throws IndexOutOfBoundsException naming the stored value.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class PdfSelectionCallback implements Function1 {
    public final int kind;
    public final int value;

    public PdfSelectionCallback(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0: {
                int pdfId = this.value;
                SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("UPDATE PdfModel SET isSelected = 1 WHERE idd = ?");
                // The statement is closed on success and, through the catch, on any failure before
                // the throwable is rethrown, so a failed bind or step does not leave it open.
                try {
                    _stmt.bindLong(1, pdfId);
                    _stmt.step();
                    _stmt.close();
                    return null;
                } catch (Throwable th) {
                    _stmt.close();
                    throw th;
                }
            }
            case 1: {
                int pdfId = this.value;
                SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("UPDATE PdfModel SET isSelected = 0 WHERE idd = ?");
                try {
                    _stmt.bindLong(1, pdfId);
                    _stmt.step();
                    _stmt.close();
                    return null;
                } catch (Throwable th) {
                    _stmt.close();
                    throw th;
                }
            }
            default:
                // Here the argument is an index and the stored value is the missing index.
                ((Integer) obj).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.value + '.');
        }
    }
}
