/*
 * Runs one UPDATE chosen by kind on the connection Room passes to invoke: a MyDocument favourite
 * date, a PdfModel protected path, or a PdfModel favourite date. The long and the string are bound
 * as parameters whose order depends on kind. The statement is stepped once and closed in finally
 * even on failure. The three-argument constructor takes any kind, while the two-argument one fixes
 * kind 1 and takes the string first.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

public final class FavDateStatement implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Holds a document id in kind 0 and a file path in kind 1; in other kinds it is the value
     * compared with idd.
     */
    public final String docId;
    /**
     * Bound as the date in kind 0 and in kinds above 1, but as the idd key in kind 1.
     */
    public final long favDate;

    public FavDateStatement(long favDate, String docId, int kind) {
        this.kind = kind;
        this.favDate = favDate;
        this.docId = docId;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        SQLiteConnection callbackArg = (SQLiteConnection) arg;
        switch (kind) {
            case 0: {
                long favDate = this.favDate;
                SQLiteStatement statement = callbackArg.prepare("UPDATE MyDocument SET isFavDate = ? WHERE doc_id = ?");
                try {
                    // isFavDate is parameter 1 and doc_id is parameter 2; a docId matching no row
                    // updates nothing.
                    statement.bindLong(1, favDate);
                    String docId = this.docId;
                    if (docId == null) statement.bindNull(2);
                    else statement.bindText(2, docId);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 1: {
                long favDate = this.favDate;
                SQLiteStatement statement = callbackArg.prepare("UPDATE PdfModel SET protectedFilePath = ? WHERE idd = ?");
                try {
                    String docId = this.docId;
                    if (docId == null) statement.bindNull(1);
                    else statement.bindText(1, docId);
                    // Here the long is parameter 2 and is matched against idd, while the string is
                    // parameter 1.
                    statement.bindLong(2, favDate);
                    statement.step();
                    // Only this kind returns null; the others return Unit.
                    return null;
                } finally {
                    statement.close();
                }
            }
            default: {
                long favDate = this.favDate;
                SQLiteStatement statement = callbackArg.prepare("UPDATE PdfModel SET isFavDate = ? WHERE idd = ?");
                try {
                    // The string docId is bound as text and compared with idd, while the long goes
                    // to isFavDate.
                    statement.bindLong(1, favDate);
                    String docId = this.docId;
                    if (docId == null) statement.bindNull(2);
                    else statement.bindText(2, docId);
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
        }
    }

    // Sets protectedFilePath: docId holds the path, favDate the row's idd.
    public FavDateStatement(String docId, long favDate) {
        this.kind = 1;
        this.docId = docId;
        this.favDate = favDate;
    }
}
