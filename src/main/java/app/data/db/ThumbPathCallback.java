/*
 * Sets thumbPath on the PdfModel row whose idd equals pdfId, using the SQLite connection passed to
 * invoke(). The prepared statement is closed on both the success path and the failure path before
 * invoke() returns null or rethrows.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class ThumbPathCallback implements Function1 {
    public final String thumbPath;
    public final int pdfId;

    public ThumbPathCallback(String thumbPath, int pdfId) {
        this.thumbPath = thumbPath;
        this.pdfId = pdfId;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare("UPDATE PdfModel SET thumbPath = ? WHERE idd = ?");
        int id = this.pdfId;
        try {
            _stmt.bindText(1, this.thumbPath);
            _stmt.bindLong(2, id);
            _stmt.step();
            _stmt.close();
            return null;
        } catch (Throwable th) {
            _stmt.close();
            throw th;
        }
    }
}
