/*
 * Room open helper for schema version 6, covering four tables: MyDocument, MyPage, PdfModel and
 * Folder. createAllTables builds the tables with their indexes and writes the identity hash into
 * room_master_table. dropAllTables removes the four tables, and onOpen turns on foreign-key
 * enforcement before handing the connection to the database object. onValidateSchema rebuilds the
 * expected layout of each table as TableInfo and compares it with what SQLite reports. The DDL
 * strings and the expected TableInfo entries describe the same schema, so any column, default,
 * index or key changed in one must be changed the same way in the other, or validation fails.
 */
package app.database;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DatabaseOpenDelegate extends RoomOpenDelegate {
    /**
     * Database object that receives onOpenInternal after each open; it is set once in the
     * constructor.
     */
    public final ScannerDatabase_Impl this$0;

    public DatabaseOpenDelegate(ScannerDatabase_Impl scannerDatabase_Impl) {
        // Passes version 6 and two identity hashes. The first string is also the value written
        // into room_master_table at creation, so the two must stay identical.
        super(6, "bea7bbc96da8649f67d509919e1dbf06", "9bfa5a03e30750e334d94cc645a664b6");
        this.this$0 = scannerDatabase_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Folder is referenced here before its table exists. SQLite accepts this because foreign
        // keys are resolved when rows change, not when tables are created. IF NOT EXISTS makes
        // each CREATE statement here a no-op on a table or index that already exists.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MyDocument` (`doc_id` TEXT NOT NULL, `doc_title` TEXT NOT NULL, `date_created` TEXT NOT NULL, `date_modified` TEXT NOT NULL, `doc_type` TEXT NOT NULL, `no_files` TEXT NOT NULL, `thumb_path` TEXT NOT NULL, `selected` INTEGER NOT NULL, `isFavDate` INTEGER NOT NULL, `folder_id` TEXT, PRIMARY KEY(`doc_id`), FOREIGN KEY(`folder_id`) REFERENCES `Folder`(`folder_id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_MyDocument_folder_id` ON `MyDocument` (`folder_id`)");
        // MyPage stores document_id as plain text with no foreign key, so removing a MyDocument
        // row leaves its pages in place at the database level.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `MyPage` (`page_id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `storage_path` TEXT NOT NULL, `thumb_path` TEXT NOT NULL, `page_type` TEXT NOT NULL, `selected` INTEGER NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`page_id`))");
        // The three flag columns default to 0, and onValidateSchema expects exactly that "0"
        // default text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PdfModel` (`idd` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `_data` TEXT, `fileName` TEXT, `_size` TEXT, `thumbPath` TEXT, `bucket_display_name` TEXT, `date` TEXT, `bucket_id` TEXT, `protectedFilePath` TEXT, `isSelected` INTEGER NOT NULL DEFAULT 0, `isPasswordProtected` INTEGER NOT NULL DEFAULT 0, `isFavDate` INTEGER NOT NULL DEFAULT 0)");
        // Unique index: a second row with the same _data path fails on insert, though SQLite lets
        // any number of rows have a NULL _data.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_PdfModel__data` ON `PdfModel` (`_data`)");
        // Folder points at itself through parent_folder_id. Deleting a folder sets its children's
        // parent_folder_id, and the folder_id of its MyDocument rows, to NULL, but only while
        // foreign_keys is on.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Folder` (`folder_id` TEXT NOT NULL, `folder_name` TEXT NOT NULL, `parent_folder_id` TEXT, `date_created` TEXT NOT NULL, `date_modified` TEXT NOT NULL, `folder_color` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`folder_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `Folder`(`folder_id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_Folder_parent_folder_id` ON `Folder` (`parent_folder_id`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; INSERT OR REPLACE overwrites it if the row is already
        // present.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bea7bbc96da8649f67d509919e1dbf06')");
    }

    /**
     * Removes the four entity tables, and their indexes with them, but leaves room_master_table in
     * place.
     */
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `MyDocument`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `MyPage`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PdfModel`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Folder`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        this.this$0.onOpenInternal(connection);
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        // After any migration, Room's DBUtil drops the FTS sync triggers left on the connection.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Tables are checked in turn: MyDocument, MyPage, PdfModel, then Folder. The first
        // mismatch returns at once, so later tables go unchecked. Map capacities match the column
        // counts of 10, 7, 13 and 6.
        HashMap hashMap = new HashMap(10);
        // The primary-key position is 1 only for the columns declared PRIMARY KEY in createAllTables.
        hashMap.put("doc_id", new Column("doc_id", "TEXT", true, 1, null, 1));
        hashMap.put("doc_title", new Column("doc_title", "TEXT", true, 0, null, 1));
        hashMap.put("date_created", new Column("date_created", "TEXT", true, 0, null, 1));
        hashMap.put("date_modified", new Column("date_modified", "TEXT", true, 0, null, 1));
        hashMap.put("doc_type", new Column("doc_type", "TEXT", true, 0, null, 1));
        hashMap.put("no_files", new Column("no_files", "TEXT", true, 0, null, 1));
        hashMap.put("thumb_path", new Column("thumb_path", "TEXT", true, 0, null, 1));
        hashMap.put("selected", new Column("selected", "INTEGER", true, 0, null, 1));
        hashMap.put("isFavDate", new Column("isFavDate", "INTEGER", true, 0, null, 1));
        hashMap.put("folder_id", new Column("folder_id", "TEXT", false, 0, null, 1));
        HashSet hashSet = new HashSet(1);
        // Arguments are the referenced table, on-delete action, on-update action, local columns
        // and referenced columns, matching the FOREIGN KEY clause in createAllTables.
        hashSet.add(new ForeignKey("Folder", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"folder_id"}), Arrays.asList(new String[]{"folder_id"})));
        HashSet hashSet2 = new HashSet(1);
        // Arguments are the name, uniqueness, columns and sort orders; false here matches the
        // plain CREATE INDEX.
        hashSet2.add(new Index("index_MyDocument_folder_id", false, Arrays.asList(new String[]{"folder_id"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo tableInfo = new TableInfo("MyDocument", hashMap, hashSet, hashSet2);
        // Reads the live table layout from SQLite; TableInfo equality covers the table name,
        // columns, foreign keys and indexes.
        TableInfo tableInfo2 = TableInfo.Companion.read(connection, "MyDocument");
        if (!tableInfo.equals(tableInfo2)) {
            // The message carries both printouts so the exact difference between the expected and
            // found layouts can be seen.
            return new RoomOpenDelegate.ValidationResult(false, "MyDocument(com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo2);
        }
        HashMap hashMap2 = new HashMap(7);
        hashMap2.put("page_id", new Column("page_id", "TEXT", true, 1, null, 1));
        hashMap2.put("document_id", new Column("document_id", "TEXT", true, 0, null, 1));
        hashMap2.put("storage_path", new Column("storage_path", "TEXT", true, 0, null, 1));
        hashMap2.put("thumb_path", new Column("thumb_path", "TEXT", true, 0, null, 1));
        hashMap2.put("page_type", new Column("page_type", "TEXT", true, 0, null, 1));
        hashMap2.put("selected", new Column("selected", "INTEGER", true, 0, null, 1));
        hashMap2.put("index", new Column("index", "INTEGER", true, 0, null, 1));
        // MyPage has no foreign keys or indexes, so both sets are empty.
        TableInfo tableInfo3 = new TableInfo("MyPage", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo tableInfo4 = TableInfo.Companion.read(connection, "MyPage");
        if (!tableInfo3.equals(tableInfo4)) {
            return new RoomOpenDelegate.ValidationResult(false, "MyPage(com.syneza.cam.scanner.free.data.datasource.room.entities.MyPage).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfo4);
        }
        HashMap hashMap3 = new HashMap(13);
        hashMap3.put("idd", new Column("idd", "INTEGER", true, 1, null, 1));
        hashMap3.put("id", new Column("id", "TEXT", false, 0, null, 1));
        hashMap3.put("_data", new Column("_data", "TEXT", false, 0, null, 1));
        hashMap3.put("fileName", new Column("fileName", "TEXT", false, 0, null, 1));
        hashMap3.put("_size", new Column("_size", "TEXT", false, 0, null, 1));
        hashMap3.put("thumbPath", new Column("thumbPath", "TEXT", false, 0, null, 1));
        hashMap3.put("bucket_display_name", new Column("bucket_display_name", "TEXT", false, 0, null, 1));
        hashMap3.put("date", new Column("date", "TEXT", false, 0, null, 1));
        hashMap3.put("bucket_id", new Column("bucket_id", "TEXT", false, 0, null, 1));
        hashMap3.put("protectedFilePath", new Column("protectedFilePath", "TEXT", false, 0, null, 1));
        // The expected default is the SQL text "0", which must match DEFAULT 0 in the CREATE
        // statement.
        hashMap3.put("isSelected", new Column("isSelected", "INTEGER", true, 0, "0", 1));
        hashMap3.put("isPasswordProtected", new Column("isPasswordProtected", "INTEGER", true, 0, "0", 1));
        hashMap3.put("isFavDate", new Column("isFavDate", "INTEGER", true, 0, "0", 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(1);
        // true marks this as the unique index built in createAllTables.
        hashSet4.add(new Index("index_PdfModel__data", true, Arrays.asList(new String[]{"_data"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo tableInfo5 = new TableInfo("PdfModel", hashMap3, hashSet3, hashSet4);
        TableInfo tableInfo6 = TableInfo.Companion.read(connection, "PdfModel");
        if (!tableInfo5.equals(tableInfo6)) {
            return new RoomOpenDelegate.ValidationResult(false, "PdfModel(com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfo6);
        }
        HashMap hashMap4 = new HashMap(6);
        hashMap4.put("folder_id", new Column("folder_id", "TEXT", true, 1, null, 1));
        hashMap4.put("folder_name", new Column("folder_name", "TEXT", true, 0, null, 1));
        hashMap4.put("parent_folder_id", new Column("parent_folder_id", "TEXT", false, 0, null, 1));
        hashMap4.put("date_created", new Column("date_created", "TEXT", true, 0, null, 1));
        hashMap4.put("date_modified", new Column("date_modified", "TEXT", true, 0, null, 1));
        // The default is the SQL literal '' with its quotes, matching DEFAULT '' in the CREATE
        // statement.
        hashMap4.put("folder_color", new Column("folder_color", "TEXT", true, 0, "''", 1));
        HashSet hashSet5 = new HashSet(1);
        // Same referenced table and actions as MyDocument's key, but the local column is
        // parent_folder_id, which makes the link self-referencing.
        hashSet5.add(new ForeignKey("Folder", "SET NULL", "NO ACTION", Arrays.asList(new String[]{"parent_folder_id"}), Arrays.asList(new String[]{"folder_id"})));
        HashSet hashSet6 = new HashSet(1);
        hashSet6.add(new Index("index_Folder_parent_folder_id", false, Arrays.asList(new String[]{"parent_folder_id"}), Arrays.asList(new String[]{"ASC"})));
        TableInfo tableInfo7 = new TableInfo("Folder", hashMap4, hashSet5, hashSet6);
        TableInfo tableInfo8 = TableInfo.Companion.read(connection, "Folder");
        if (!tableInfo7.equals(tableInfo8)) {
            return new RoomOpenDelegate.ValidationResult(false, "Folder(com.syneza.cam.scanner.free.data.datasource.room.entities.Folder).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfo8);
        }
        // Reached only when all four tables matched, so no message is needed.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
