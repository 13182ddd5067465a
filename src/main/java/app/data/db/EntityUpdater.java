/*
 * Supplies Room with the SQL text and parameter binding for update and delete statements on four
 * tables: Folder, MyPage, PdfModel (filled from ImageItem) and MyDocument. Room's adapter asks
 * createQuery() for the statement and calls bind() to fill its placeholders, so for each kind the
 * two switches must agree on placeholder count and order. PdfDao builds one instance for each of
 * kinds 1 to 6, and EntityAdapters builds kind 0. The action callbacks pass an entity to the
 * inherited handle(), which reaches these two methods. Kind 6 has no case of its own and takes the
 * MyDocument UPDATE OR REPLACE branch.
 */
package app.data.db;

import androidx.sqlite.SQLiteStatement;

import app.model.ImageItem;
import app.model.MyPage;
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

/**
 * Binds entities to Room update and delete statements; {@code kind} selects
 * the entity type and the statement.
 */
public final class EntityUpdater extends androidx.room.EntityDeleteOrUpdateAdapter<Object> {
    /**
     * Values 0 to 5 select a case; any other value falls to the MyDocument update in both bind and createQuery.
     */
    public final int kind;

    /**
     * kind is final, so one instance always pairs the same SQL with the same binding; for example,
     * new EntityUpdater(5) always issues the PdfModel UPDATE OR ABORT and binds 14 values.
     */
    public EntityUpdater(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Binds obj's fields in the 1-based placeholder order of the SQL that createQuery() returns for the same
     * kind. A null value goes through bindNull; any other value goes through bindText, or bindLong for the fields with
     * no null branch. obj must be that kind's entity type, or the cast throws ClassCastException.
     */
    @Override
    protected final void bind(SQLiteStatement statement, Object obj) {
        // Each case binds exactly as many values as its statement has placeholders: 7 for Folder,
        // 8 for MyPage, 14 for either PdfModel update, 11 for the MyDocument update and 1 for
        // either delete. SQLite leaves an unbound placeholder NULL and rejects an index past the
        // last one.
        switch (this.kind) {
            // Folder: indexes 1 to 6 are the SET columns in declaration order and index 7 is the
            // WHERE key, so folder_id is bound twice, once as the new value and once to find the
            // row.
            case 0: {
                Folder folder = (Folder) obj;
                if (folder.getFolder_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, folder.getFolder_id());
                }
                if (folder.getFolder_name() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, folder.getFolder_name());
                }
                if (folder.getParent_folder_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, folder.getParent_folder_id());
                }
                if (folder.getDate_created() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, folder.getDate_created());
                }
                if (folder.getDate_modified() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, folder.getDate_modified());
                }
                if (folder.getFolder_color() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, folder.getFolder_color());
                }
                // The WHERE key is read again from the getter. If folder_id is null, the row test
                // becomes folder_id = NULL, which SQL never treats as true, so no row is updated.
                if (folder.getFolder_id() == null) {
                    statement.bindNull(7);
                    return;
                } else {
                    statement.bindText(7, folder.getFolder_id());
                    return;
                }
            }
            // MyPage: pageId is read once into a local and reused at index 8, so the new page_id
            // at index 1 and the WHERE page_id at index 8 always carry the same value.
            case 1: {
                MyPage myPage = (MyPage) obj;
                String pageId = myPage.pageId;
                if (pageId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, pageId);
                }
                String documentId = myPage.documentId;
                if (documentId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, documentId);
                }
                String storagePath = myPage.storagePath;
                if (storagePath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, storagePath);
                }
                String thumbPath = myPage.thumbPath;
                if (thumbPath == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, thumbPath);
                }
                String pageType = myPage.pageType;
                if (pageType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, pageType);
                }
                // selected and index have no null branch and go through bindLong, so both columns
                // are written as numbers on every update.
                statement.bindLong(6, myPage.selected);
                statement.bindLong(7, myPage.index);
                if (pageId == null) {
                    statement.bindNull(8);
                    return;
                } else {
                    statement.bindText(8, pageId);
                    return;
                }
            }
            // Kind 2 is a delete, so only the key is bound: itemId at index 1 matches WHERE idd =
            // ?. For example, itemId 42 removes the PdfModel row whose idd is 42; if no such row
            // exists, nothing is removed.
            case 2:
                statement.bindLong(1, ((ImageItem) obj).itemId);
                return;
            // Kind 3 deletes by doc_id. A null doc_id binds NULL and, since doc_id = NULL is never
            // true, deletes nothing.
            case 3: {
                MyDocument myDocument = (MyDocument) obj;
                if (myDocument.getDoc_id() == null) {
                    statement.bindNull(1);
                    return;
                } else {
                    statement.bindText(1, myDocument.getDoc_id());
                    return;
                }
            }
            // Kinds 4 and 5 bind the same 14 values in the same order and differ only in the
            // conflict clause that createQuery() returns (REPLACE versus ABORT). itemId goes to
            // index 1 as the new idd and to index 14 as the WHERE key.
            case 4: {
                ImageItem imageItem = (ImageItem) obj;
                statement.bindLong(1, imageItem.itemId);
                String uid = imageItem.uid;
                if (uid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, uid);
                }
                String dataPath = imageItem.dataPath;
                if (dataPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dataPath);
                }
                String fileName = imageItem.fileName;
                if (fileName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, fileName);
                }
                String size = imageItem.size;
                if (size == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, size);
                }
                String thumbPath = imageItem.thumbPath;
                if (thumbPath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, thumbPath);
                }
                String bucketName = imageItem.bucketName;
                if (bucketName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, bucketName);
                }
                String date = imageItem.date;
                if (date == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, date);
                }
                String bucketId = imageItem.bucketId;
                if (bucketId == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, bucketId);
                }
                String protectedPath = imageItem.protectedPath;
                if (protectedPath == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, protectedPath);
                }
                // The last three SET values are numeric fields bound with bindLong with no null
                // branch, so they are written on every update.
                statement.bindLong(11, imageItem.isSelected);
                statement.bindLong(12, imageItem.passwordProtected);
                statement.bindLong(13, imageItem.favDate);
                // Index 14 repeats itemId for WHERE idd = ?. With itemId 7, indexes 1 and 14 both
                // hold 7, so the row keeps its key while its other 12 columns are overwritten.
                statement.bindLong(14, imageItem.itemId);
                return;
            }
            // Same binding as case 4; if a PdfModel column is added, both cases need it, because
            // both SQL strings list the same 13 columns.
            case 5: {
                ImageItem imageItem = (ImageItem) obj;
                statement.bindLong(1, imageItem.itemId);
                String uid = imageItem.uid;
                if (uid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, uid);
                }
                String dataPath = imageItem.dataPath;
                if (dataPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dataPath);
                }
                String fileName = imageItem.fileName;
                if (fileName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, fileName);
                }
                String size = imageItem.size;
                if (size == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, size);
                }
                String thumbPath = imageItem.thumbPath;
                if (thumbPath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, thumbPath);
                }
                String bucketName = imageItem.bucketName;
                if (bucketName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, bucketName);
                }
                String date = imageItem.date;
                if (date == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, date);
                }
                String bucketId = imageItem.bucketId;
                if (bucketId == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, bucketId);
                }
                String protectedPath = imageItem.protectedPath;
                if (protectedPath == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, protectedPath);
                }
                statement.bindLong(11, imageItem.isSelected);
                statement.bindLong(12, imageItem.passwordProtected);
                statement.bindLong(13, imageItem.favDate);
                statement.bindLong(14, imageItem.itemId);
                return;
            }
            // Covers the MyDocument update and every kind outside 0 to 5, including the 6 that
            // PdfDao passes. It binds 10 SET values, then doc_id again at index 11.
            default: {
                MyDocument myDocument = (MyDocument) obj;
                if (myDocument.getDoc_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, myDocument.getDoc_id());
                }
                if (myDocument.getDoc_title() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, myDocument.getDoc_title());
                }
                if (myDocument.getDate_created() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, myDocument.getDate_created());
                }
                if (myDocument.getDate_modified() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, myDocument.getDate_modified());
                }
                if (myDocument.getDoc_type() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, myDocument.getDoc_type());
                }
                if (myDocument.getNo_files() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, myDocument.getNo_files());
                }
                if (myDocument.getThumb_path() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, myDocument.getThumb_path());
                }
                // selected and isFavDate() are numeric and bound without a null check at indexes 8
                // and 9; folder_id follows at 10.
                statement.bindLong(8, myDocument.getSelected());
                statement.bindLong(9, myDocument.isFavDate());
                if (myDocument.getFolderId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, myDocument.getFolderId());
                }
                // doc_id is fetched again for the WHERE key at index 11, matching the first SET
                // value at index 1.
                if (myDocument.getDoc_id() == null) {
                    statement.bindNull(11);
                    return;
                } else {
                    statement.bindText(11, myDocument.getDoc_id());
                    return;
                }
            }
        }
    }

    /**
     * The placeholder order in each string is the contract that bind() follows, so a change to a
     * column list here needs the matching change in the same case of bind().
     */
    @Override
    protected final String createQuery() {
        switch (this.kind) {
            case 0:
                // OR ABORT: a constraint conflict, such as changing folder_id to one that another
                // row already uses, aborts this statement and undoes its changes.
                return "UPDATE OR ABORT `Folder` SET `folder_id` = ?,`folder_name` = ?,`parent_folder_id` = ?,`date_created` = ?,`date_modified` = ?,`folder_color` = ? WHERE `folder_id` = ?";
            case 1:
                // `index` is backquoted because INDEX is an SQL keyword and would not parse as a
                // bare column name.
                return "UPDATE OR ABORT `MyPage` SET `page_id` = ?,`document_id` = ?,`storage_path` = ?,`thumb_path` = ?,`page_type` = ?,`selected` = ?,`index` = ? WHERE `page_id` = ?";
            case 2:
                // Kinds 2 and 3 are deletes served by this update adapter; each has one
                // placeholder, which bind() fills from the entity's key.
                return "DELETE FROM `PdfModel` WHERE `idd` = ?";
            case 3:
                return "DELETE FROM `MyDocument` WHERE `doc_id` = ?";
            case 4:
                // OR REPLACE: if the new idd or another unique value collides with a different
                // row, SQLite deletes that row before updating this one, instead of failing as
                // kind 5 does.
                return "UPDATE OR REPLACE `PdfModel` SET `idd` = ?,`id` = ?,`_data` = ?,`fileName` = ?,`_size` = ?,`thumbPath` = ?,`bucket_display_name` = ?,`date` = ?,`bucket_id` = ?,`protectedFilePath` = ?,`isSelected` = ?,`isPasswordProtected` = ?,`isFavDate` = ? WHERE `idd` = ?";
            case 5:
                return "UPDATE OR ABORT `PdfModel` SET `idd` = ?,`id` = ?,`_data` = ?,`fileName` = ?,`_size` = ?,`thumbPath` = ?,`bucket_display_name` = ?,`date` = ?,`bucket_id` = ?,`protectedFilePath` = ?,`isSelected` = ?,`isPasswordProtected` = ?,`isFavDate` = ? WHERE `idd` = ?";
            default:
                // Also reached for any kind outside 0 to 5. It uses OR REPLACE, so a conflicting
                // row is removed rather than the update failing.
                return "UPDATE OR REPLACE `MyDocument` SET `doc_id` = ?,`doc_title` = ?,`date_created` = ?,`date_modified` = ?,`doc_type` = ?,`no_files` = ?,`thumb_path` = ?,`selected` = ?,`isFavDate` = ?,`folder_id` = ? WHERE `doc_id` = ?";
        }
    }
}
