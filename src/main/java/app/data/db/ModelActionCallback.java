package app.data.db;

import androidx.sqlite.SQLiteConnection;

import app.model.MyPage;
import kotlin.jvm.functions.Function1;

public final class ModelActionCallback implements Function1 {
    public final int kind;
    public final PdfDao dao;
    public final MyPage page;

    public ModelActionCallback(PdfDao dao, MyPage page, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.page = page;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SQLiteConnection _connection = (SQLiteConnection) obj;
        // Kind 0 runs the MyPage UPDATE OR ABORT keyed on page_id. Any other kind passes the page
        // to insertAdapter3.insert.
        switch (i) {
            case 0:
                this.dao.updateAdapter6.handle(_connection, this.page);
                return null;
            default:
                this.dao.insertAdapter3.insert(_connection, this.page);
                return null;
        }
    }
}
