package app.data.db;

import kotlin.jvm.functions.Function1;
import F2.a_2;
import F2.c_2;

public final class ThumbPathCallback implements Function1 {
    public final String thumbPath;
    public final int pdfId;

    public ThumbPathCallback(String thumbPath, int pdfId) {
        this.thumbPath = thumbPath;
        this.pdfId = pdfId;
    }

    @Override
    public final Object invoke(Object obj) {
        // thumbPath binds at 1 and the id at 2, matching the SQL order. The statement is closed
        // whether step succeeds or throws.
        c_2 _stmt = ((a_2) obj).e0("UPDATE PdfModel SET thumbPath = ? WHERE idd = ?");
        int id = this.pdfId;
        try {
            _stmt.u(1, this.thumbPath);
            _stmt.d(2, id);
            _stmt.step();
            _stmt.close();
            return null;
        } catch (Throwable th) {
            _stmt.close();
            throw th;
        }
    }
}
