/*
 * Runs one write for an ImageItem on the SQLite connection that PdfDao's blocking calls pass in,
 * chosen by kind. Kind 0 inserts through insertAdapter1 and returns insertAndReturnId's result.
 * Kinds 1 and 2 both delete by idd, because updateAdapter1 is EntityUpdater kind 2. Any other kind
 * runs updateAdapter4's PdfModel UPDATE OR ABORT.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;

import app.model.ImageItem;
import kotlin.jvm.functions.Function1;

public final class FolderActionCallback implements Function1 {
    public final int kind;
    public final PdfDao dao;
    public final ImageItem pdf;

    public FolderActionCallback(PdfDao dao, ImageItem pdf, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.pdf = pdf;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SQLiteConnection _connection = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                return this.dao.insertAdapter1.insertAndReturnId(_connection, this.pdf);
            case 1:
                this.dao.updateAdapter1.handle(_connection, this.pdf);
                return null;
            case 2:
                this.dao.updateAdapter1.handle(_connection, this.pdf);
                return null;
            default:
                this.dao.updateAdapter4.handle(_connection, this.pdf);
                return null;
        }
    }
}
