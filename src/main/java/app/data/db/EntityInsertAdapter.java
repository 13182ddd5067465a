/*
 * Supplies Room's insert adapter with an INSERT OR REPLACE statement and the matching parameter
 * bindings for one of four tables, fixed by the kind given at construction. Room prepares the SQL
 * from createQuery and then calls bind for each entity, so the position of each bind call must
 * match the column order in that SQL. Nullable text fields bind as SQL NULL when null, while
 * numeric fields bind as longs with no null case. Because of OR REPLACE, a row whose key conflicts
 * with an existing one replaces it instead of failing.
 */
package app.data.db;

import androidx.sqlite.SQLiteStatement;

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import app.model.ImageItem;
import app.model.MyPage;

/**
 * Binds insert rows for four tables chosen by kind: 0 Folder, 1 PdfModel from an ImageItem, 2
 * MyDocument, and any other kind MyPage. The entity passed to bind must match kind, or the cast
 * throws ClassCastException.
 */
public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    /**
     * Read on every bind and createQuery call; because it is final, the SQL and the bindings
     * always agree for one adapter.
     */
    public final int kind;

    public EntityInsertAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    protected final void bind(SQLiteStatement statement, Object entity) {
        // Kinds 0 and 2 read the entity through getters, while kind 1 and the default case read
        // public fields directly.
        switch (this.kind) {
            case 0: {
            Folder folder = (Folder) entity;
            // Each getter is called twice, once for the null check and once to bind. Parameters 1
            // to 6 run from folder_id through folder_color.
            if (folder.getFolder_id() == null) statement.bindNull(1);
            else statement.bindText(1, folder.getFolder_id());
            if (folder.getFolder_name() == null) statement.bindNull(2);
            else statement.bindText(2, folder.getFolder_name());
            if (folder.getParent_folder_id() == null) statement.bindNull(3);
            else statement.bindText(3, folder.getParent_folder_id());
            if (folder.getDate_created() == null) statement.bindNull(4);
            else statement.bindText(4, folder.getDate_created());
            if (folder.getDate_modified() == null) statement.bindNull(5);
            else statement.bindText(5, folder.getDate_modified());
            if (folder.getFolder_color() == null) statement.bindNull(6);
            else statement.bindText(6, folder.getFolder_color());
            break;
        }
        case 1: {
            ImageItem item = (ImageItem) entity;
            // itemId goes to idd, whose placeholder is wrapped in nullif in createQuery, and uid
            // goes to the id column.
            statement.bindLong(1, item.itemId);
            String uid = item.uid;
            if (uid == null) statement.bindNull(2);
            else statement.bindText(2, uid);
            String dataPath = item.dataPath;
            if (dataPath == null) statement.bindNull(3);
            else statement.bindText(3, dataPath);
            String fileName = item.fileName;
            if (fileName == null) statement.bindNull(4);
            else statement.bindText(4, fileName);
            String size = item.size;
            if (size == null) statement.bindNull(5);
            else statement.bindText(5, size);
            String thumbPath = item.thumbPath;
            if (thumbPath == null) statement.bindNull(6);
            else statement.bindText(6, thumbPath);
            String bucketName = item.bucketName;
            if (bucketName == null) statement.bindNull(7);
            else statement.bindText(7, bucketName);
            String date = item.date;
            if (date == null) statement.bindNull(8);
            else statement.bindText(8, date);
            String bucketId = item.bucketId;
            if (bucketId == null) statement.bindNull(9);
            else statement.bindText(9, bucketId);
            String protectedPath = item.protectedPath;
            if (protectedPath == null) statement.bindNull(10);
            else statement.bindText(10, protectedPath);
            // The last three columns take longs: isSelected, isPasswordProtected and isFavDate are
            // always bound and are never NULL.
            statement.bindLong(11, item.isSelected);
            statement.bindLong(12, item.passwordProtected);
            statement.bindLong(13, item.favDate);
            break;
        }
        case 2: {
            MyDocument document = (MyDocument) entity;
            // Ten parameters follow the MyDocument column order, with doc_id first and folder_id
            // last.
            if (document.getDoc_id() == null) statement.bindNull(1);
            else statement.bindText(1, document.getDoc_id());
            if (document.getDoc_title() == null) statement.bindNull(2);
            else statement.bindText(2, document.getDoc_title());
            if (document.getDate_created() == null) statement.bindNull(3);
            else statement.bindText(3, document.getDate_created());
            if (document.getDate_modified() == null) statement.bindNull(4);
            else statement.bindText(4, document.getDate_modified());
            if (document.getDoc_type() == null) statement.bindNull(5);
            else statement.bindText(5, document.getDoc_type());
            if (document.getNo_files() == null) statement.bindNull(6);
            else statement.bindText(6, document.getNo_files());
            if (document.getThumb_path() == null) statement.bindNull(7);
            else statement.bindText(7, document.getThumb_path());
            // selected and isFavDate bind as numbers and are never NULL, while the other eight
            // columns are nullable text.
            statement.bindLong(8, document.getSelected());
            statement.bindLong(9, document.isFavDate());
            if (document.getFolderId() == null) statement.bindNull(10);
            else statement.bindText(10, document.getFolderId());
            break;
        }
        default: {
            // Every kind except 0, 1 and 2 lands here, so an unexpected kind still casts the
            // entity to MyPage.
            MyPage page = (MyPage) entity;
            String pageId = page.pageId;
            if (pageId == null) statement.bindNull(1);
            else statement.bindText(1, pageId);
            String documentId = page.documentId;
            if (documentId == null) statement.bindNull(2);
            else statement.bindText(2, documentId);
            String storagePath = page.storagePath;
            if (storagePath == null) statement.bindNull(3);
            else statement.bindText(3, storagePath);
            String thumbPath = page.thumbPath;
            if (thumbPath == null) statement.bindNull(4);
            else statement.bindText(4, thumbPath);
            String pageType = page.pageType;
            if (pageType == null) statement.bindNull(5);
            else statement.bindText(5, pageType);
            // selected and index are the only numeric columns; index binds to parameter 7, the
            // last one.
            statement.bindLong(6, page.selected);
            statement.bindLong(7, page.index);
            break;
        }
        }
    }

    @Override
    protected final String createQuery() {
        return switch (this.kind) {
            case 0 -> "INSERT OR REPLACE INTO `Folder` (`folder_id`,`folder_name`,`parent_folder_id`,`date_created`,`date_modified`,`folder_color`) VALUES (?,?,?,?,?,?)";
            // nullif(?, 0) stores NULL when itemId is 0 and the value itself otherwise, so itemId
            // 0 gives idd NULL and itemId 42 gives idd 42. The other twelve placeholders are
            // plain.
            case 1 -> "INSERT OR REPLACE INTO `PdfModel` (`idd`,`id`,`_data`,`fileName`,`_size`,`thumbPath`,`bucket_display_name`,`date`,`bucket_id`,`protectedFilePath`,`isSelected`,`isPasswordProtected`,`isFavDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 2 -> "INSERT OR REPLACE INTO `MyDocument` (`doc_id`,`doc_title`,`date_created`,`date_modified`,`doc_type`,`no_files`,`thumb_path`,`selected`,`isFavDate`,`folder_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            // The index column name is quoted with backticks because INDEX is an SQL keyword.
            default -> "INSERT OR REPLACE INTO `MyPage` (`page_id`,`document_id`,`storage_path`,`thumb_path`,`page_type`,`selected`,`index`) VALUES (?,?,?,?,?,?,?)";
        };
    }
}
