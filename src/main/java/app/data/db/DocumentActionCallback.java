package app.data.db;

import androidx.sqlite.SQLiteConnection;

import kotlin.Unit;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;
import kotlin.jvm.functions.Function1;

public final class DocumentActionCallback implements Function1 {
    public final int kind;
    public final PdfDao dao;
    public final MyDocument document;

    public DocumentActionCallback(PdfDao dao, MyDocument document, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.document = document;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SQLiteConnection _connection = (SQLiteConnection) obj;
        // Kind 0 runs UPDATE OR REPLACE on MyDocument and returns Unit rather than null. Kind 1
        // inserts. Any other kind deletes the row by doc_id.
        switch (i) {
            case 0:
                this.dao.updateAdapter5.handle(_connection, this.document);
                return Unit.INSTANCE;
            case 1:
                this.dao.insertAdapter2.insert(_connection, this.document);
                return null;
            default:
                this.dao.updateAdapter2.handle(_connection, this.document);
                return null;
        }
    }
}
