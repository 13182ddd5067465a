package app.data.db;

import androidx.room.util.DBUtil;

import app.model.ImageItem;
import app.model.MyPage;
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase_Impl;

import java.util.List;

public final class PdfDao {
    public final ScannerDatabase_Impl database;
    public final EntityInsertAdapter insertAdapter1;
    public final EntityInsertAdapter insertAdapter2;
    public final EntityInsertAdapter insertAdapter3;
    public final EntityUpdater updateAdapter1;
    public final EntityUpdater updateAdapter2;
    public final EntityUpdater updateAdapter3;
    public final EntityUpdater updateAdapter4;
    public final EntityUpdater updateAdapter5;
    public final EntityUpdater updateAdapter6;

    /**
     * Field numbers do not follow kinds. updateAdapter1 and 2 delete PdfModel and MyDocument rows;
     * 3 and 4 update PdfModel with REPLACE and ABORT; 5 updates MyDocument; 6 updates MyPage.
     */
    public PdfDao(ScannerDatabase_Impl database) {
        this.database = database;
        this.insertAdapter1 = new EntityInsertAdapter(1);
        this.insertAdapter2 = new EntityInsertAdapter(2);
        this.insertAdapter3 = new EntityInsertAdapter(3);
        this.updateAdapter1 = new EntityUpdater(2);
        this.updateAdapter2 = new EntityUpdater(3);
        this.updateAdapter3 = new EntityUpdater(4);
        this.updateAdapter4 = new EntityUpdater(5);
        this.updateAdapter5 = new EntityUpdater(6);
        this.updateAdapter6 = new EntityUpdater(1);
    }

    // Deletes the PDF row with the item's idd.
    public final void deletePdf(ImageItem pdf) {
        DBUtil.performBlocking(this.database, false, true, new FolderActionCallback(this, pdf, 2));
    }

    // The PdfModel row with this idd, or null.
    public final ImageItem getPdfById(String id) {
        return (ImageItem) DBUtil.performBlocking(this.database, true, false, new RoomQueryTask(id, 26));
    }

    // Saves the item over its row (UPDATE OR ABORT keyed on idd).
    public final void updatePdf(ImageItem pdf) {
        DBUtil.performBlocking(this.database, false, true, new FolderActionCallback(this, pdf, 3));
    }

    /**
     * The result is cast to List without a check, so a result that is not a List throws
     * ClassCastException here.
     */
    public final List<MyPage> loadPdfs(String rootPath) {
        return (List<MyPage>) DBUtil.performBlocking(this.database, true, false, new DatabaseQuery(rootPath, 6));
    }

    // Saves the page's paths and flags over its row (UPDATE OR ABORT keyed on page_id).
    public final void updatePage(MyPage page) {
        DBUtil.performBlocking(this.database, false, true, new ModelActionCallback(this, page, 0));
    }
}
