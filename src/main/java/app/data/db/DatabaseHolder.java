/*
 * Wraps a Room database and exposes document operations, each run synchronously on the caller's
 * thread through DBUtil.performBlocking with a statement object that receives the connection.
 * Reads pass isReadOnly true with no transaction. Writes pass isReadOnly false and run inside a
 * transaction, so each write commits or rolls back as one unit. The int given to each statement
 * object picks which SQL it runs.
 */
package app.data.db;

import androidx.room.util.DBUtil;
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase_Impl;

import java.util.List;

public final class DatabaseHolder {

    /**
     * Every method goes through this one instance, and the holder keeps no other state.
     */
    public final ScannerDatabase_Impl database;

    public DatabaseHolder(ScannerDatabase_Impl database) {
        this.database = database;
    }

    public final void renameDocument(String docId, String title) {
        DBUtil.performBlocking(this.database, false, true, new DocumentStatement(title, docId, 1));
    }

    public final void deleteDocumentById(String docId) {
        DBUtil.performBlocking(this.database, false, true, new RoomQueryTask(docId, 7));
    }

    public final void deleteDocumentPages(String docId) {
        DBUtil.performBlocking(this.database, false, true, new RoomQueryTask(docId, 5));
    }

    // The document's isFavDate, or null when no document has this id.
    public final Long getById(String docId) {
        return (Long) DBUtil.performBlocking(this.database, true, false, new RoomQueryTask(docId, 3));
    }

    public final void setFavDate(String docId, long favDate) {
        DBUtil.performBlocking(this.database, false, true, new FavDateStatement(favDate, docId, 0));
    }

    // A null folderId moves the document to Ungrouped.
    public final void moveDocument(String docId, String folderId) {
        DBUtil.performBlocking(this.database, false, true, new DocumentStatement(folderId, docId, 2));
    }

    /**
     * Returns the doc_title values equal to title on documents whose doc_id differs from
     * excludeId; an empty list means no other document has that title.
     */
    public final List getDocumentsByTitleExcluding(String title, String excludeId) {
        return (List) DBUtil.performBlocking(this.database, true, false, new DocumentStatement(title, excludeId, 0));
    }

    public final List getDocumentsByTitle(String title) {
        return (List) DBUtil.performBlocking(this.database, true, false, new RoomQueryTask(title, 4));
    }
}
