/*
 * Runs one parameterized SQLite statement against the MyDocument, MyPage, Folder and PdfModel
 * tables, chosen by an integer code fixed when the task is built. A caller constructs the task
 * with one string argument and a code, then passes an SQLiteConnection to invoke. invoke prepares
 * the chosen statement, binds the string (or SQL NULL) to its single placeholder, and steps it. It
 * maps any result rows into MyDocument, MyPage, Folder, FolderWithStats or ImageItem objects, or
 * into a count or flag, and closes the statement in a finally block. The object keeps no state
 * besides its two final fields, so each invoke prepares a fresh statement and the task can be run
 * more than once.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.folder4.FolderWithStats;
import app.model.ImageItem;
import app.model.MyPage;
import kotlin.Unit;

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of the DAO's single-argument statements on a database connection;
 * the query type picks the statement and the stored argument is bound to its parameter.
 */
public final class RoomQueryTask implements kotlin.jvm.functions.Function1 {
   /**
    * Selects the switch branch in invoke. Codes 0 through 28 have their own cases. Every other
    * int, including negatives, falls into the default branch, which lists MyPage rows by
    * document_id. For example, 29 or -1 both run that page query.
    */
   public final int $queryType;
   /**
    * Despite its name, this is never SQL text. It is the single value bound to the statement's one
    * placeholder. When it is null, most cases bind SQL NULL. A comparison such as doc_id = NULL is
    * never true in SQLite, so reads then find nothing and writes change no rows.
    */
   public final String $sql;

   /**
    * The parameters come in the order argument then code, the reverse of the field declarations.
    * Nothing is checked here, so a wrong code only shows when invoke runs the default query.
    */
   public RoomQueryTask(String $sql, int $queryType) {
      this.$queryType = $queryType;
      this.$sql = $sql;
   }

   /**
    * The connection must be an SQLiteConnection, or the cast throws and the exception is rethrown unchanged.
    * Multi-row reads return a list, empty when nothing matches. Single-row reads return the mapped
    * object or null. Aggregates return a count or flag, and writes return Unit, null, or the
    * value from Xh.d_2.v.
    */
   @Override
   public final Object invoke(Object _connection) {
      // One try covers the whole switch. The connection cast, prepare, column lookups, binding,
      // stepping and object construction can all throw, and each reaches the single catch at the
      // end.
      try {
         // Each case returns from inside its own block, so no case falls through into the next.
         // Each case also declares its own locals, because the braces scope them per case.
         switch(this.$queryType) {
         case 0: {
            // This marks one document as selected. Unit is returned whether or not any row
            // matched, so the caller learns nothing about the match.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("UPDATE MyDocument SET selected = 1 WHERE doc_id = ?");
            // The argument is read from the field once per run. Binding null here marks no
            // document, because doc_id = NULL matches no row.
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // A single step runs the UPDATE to completion. Its boolean result is ignored
               // because an UPDATE yields no rows to read.
               _stmt.step();
            } finally {
               // Closing in finally releases the prepared statement even when binding or stepping
               // throws. The return of Unit below is reached only when neither fails.
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
         case 1: {
            // This is the reverse of case 0, clearing selected for one document; it returns the
            // same Unit whether or not a row matched.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("UPDATE MyDocument SET selected = 0 WHERE doc_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               _stmt.step();
            } finally {
               _stmt.close();
            }

            // This returns Kotlin's Unit object rather than Java null, so a caller that treats the
            // Function1 result as Unit sees the same value as in case 0.
            return Unit.INSTANCE;
         }
         // Lists every document whose folder_id equals the argument, newest date_modified first.
         // The result is an ArrayList that is empty when the folder holds no documents or when the
         // argument is null. The order comes from SQLite comparing the stored date_modified
         // values, which are read back as text, so it is chronological only if the stored format
         // sorts that way.
         case 2: {
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM MyDocument WHERE folder_id = ? ORDER BY date_modified DESC");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // Columns are located by name once, before any row is stepped, so the column order
               // that SELECT * produces does not matter. If a name is missing from the result,
               // getColumnIndexOrThrow throws before the loop starts, and the finally block still
               // closes the statement.
               int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_id");
               int _columnIndexOfDocTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_title");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_type");
               int _columnIndexOfNoFiles = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "no_files");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               ArrayList _result = new ArrayList();

               // Each true from step means one more row is ready to read. The first false ends the
               // loop, so zero matching rows leave the list empty rather than null.
               while(_stmt.step()) {
                  String _tmpDocId;
                  // Every text column gets the same isNull test, so SQL NULL becomes Java null
                  // instead of going through getText.
                  if (_stmt.isNull(_columnIndexOfDocId)) {
                     _tmpDocId = null;
                  } else {
                     _tmpDocId = _stmt.getText(_columnIndexOfDocId);
                  }

                  String _tmpDocTitle;
                  if (_stmt.isNull(_columnIndexOfDocTitle)) {
                     _tmpDocTitle = null;
                  } else {
                     _tmpDocTitle = _stmt.getText(_columnIndexOfDocTitle);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpDocType;
                  if (_stmt.isNull(_columnIndexOfDocType)) {
                     _tmpDocType = null;
                  } else {
                     _tmpDocType = _stmt.getText(_columnIndexOfDocType);
                  }

                  String _tmpNoFiles;
                  if (_stmt.isNull(_columnIndexOfNoFiles)) {
                     _tmpNoFiles = null;
                  } else {
                     _tmpNoFiles = _stmt.getText(_columnIndexOfNoFiles);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  // Unlike the text columns, selected has no null branch. It is fetched as a long
                  // and narrowed with an int cast, so a stored value outside int range wraps. For
                  // example, 4294967297 becomes 1.
                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  // isFavDate stays a long with no cast and no null branch, unlike the nullable
                  // Long that case 3 returns for the same column.
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  // The constructor arguments follow the order in which the columns were looked
                  // up. Most of them are Strings, so swapping two positions would compile and
                  // quietly put values in the wrong fields.
                  MyDocument _item = new MyDocument(_tmpDocId, _tmpDocTitle, _tmpDateCreated, _tmpDateModified, _tmpDocType, _tmpNoFiles, _tmpThumbPath, _tmpSelected, _tmpIsFavDate, _tmpFolderId);
                  _result.add(_item);
               }

               // The list is stored in _value inside the try, and the return comes after finally,
               // so the statement is closed before the caller receives the list.
               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         // Returns the isFavDate value of one document as a nullable Long. Null comes back both
         // when no document has that id and when the stored value is NULL, so a caller cannot tell
         // those two cases apart from the result alone.
         case 3: {
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT isFavDate FROM MyDocument WHERE doc_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Long _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               Long _found;
               // Step is called once. Only the first matching row is read, and any further rows
               // with the same doc_id are left unread.
               if (_stmt.step()) {
                  Long _tmp;
                  if (_stmt.isNull(0)) {
                     _tmp = null;
                  } else {
                     // The long from column 0 is boxed into a Long. Position 0 is used because the
                     // select list holds exactly one column.
                     _tmp = _stmt.getLong(0);
                  }

                  _found = _tmp;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         // Returns each doc_title equal to the argument, so every element equals the argument and
         // the list size is the number of documents with that title. For example, two documents
         // titled Scan give a list of two Scan strings, and an unused title gives an empty list.
         // The comparison uses SQLite's text comparison for the column, which is case-sensitive
         // under the default collation.
         case 4: {
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT doc_title FROM MyDocument WHERE doc_title = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            List _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               ArrayList _result = new ArrayList();

               // Every matching row adds one element, so duplicate titles show up as repeated
               // entries rather than being merged.
               while(_stmt.step()) {
                  String _tmpTitle;
                  if (_stmt.isNull(0)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = _stmt.getText(0);
                  }

                  _result.add(_tmpTitle);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 5: {
            // This removes every page of one document and returns Unit regardless of how many
            // rows were deleted.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("DELETE FROM MyPage WHERE document_id = ?");
            // Pages are matched on their document_id column. A null argument deletes nothing,
            // because document_id = NULL is never true.
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // One step executes the DELETE for every matching page at once. The number of
               // removed rows is not read here, unlike case 7.
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
         // Loads one document by doc_id, or returns null if none matches. The row mapping is the
         // same as in case 2, applied to one row only.
         case 6: {
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM MyDocument WHERE doc_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // These lookups must run before step, because the mapping below reads by index.
               // They throw if the MyDocument columns and these names no longer match.
               int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_id");
               int _columnIndexOfDocTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_title");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_type");
               int _columnIndexOfNoFiles = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "no_files");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               Object _found;
               // Only the first row is consumed. If no row matches, the result stays null instead
               // of an empty object.
               if (_stmt.step()) {
                  String _tmpDocId;
                  if (_stmt.isNull(_columnIndexOfDocId)) {
                     _tmpDocId = null;
                  } else {
                     _tmpDocId = _stmt.getText(_columnIndexOfDocId);
                  }

                  String _tmpDocTitle;
                  if (_stmt.isNull(_columnIndexOfDocTitle)) {
                     _tmpDocTitle = null;
                  } else {
                     _tmpDocTitle = _stmt.getText(_columnIndexOfDocTitle);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpDocType;
                  if (_stmt.isNull(_columnIndexOfDocType)) {
                     _tmpDocType = null;
                  } else {
                     _tmpDocType = _stmt.getText(_columnIndexOfDocType);
                  }

                  String _tmpNoFiles;
                  if (_stmt.isNull(_columnIndexOfNoFiles)) {
                     _tmpNoFiles = null;
                  } else {
                     _tmpNoFiles = _stmt.getText(_columnIndexOfNoFiles);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  // A fresh MyDocument is built from the single row, using the same argument order
                  // as the list queries.
                  MyDocument _item = new MyDocument(_tmpDocId, _tmpDocTitle, _tmpDateCreated, _tmpDateModified, _tmpDocType, _tmpNoFiles, _tmpThumbPath, _tmpSelected, _tmpIsFavDate, _tmpFolderId);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         // Deletes the document row with the given doc_id and returns a count instead of Unit. The
         // SQL names only MyDocument, and case 5 is the statement that removes MyPage rows by
         // document id.
         case 7: {
            // The cast connection is kept in a local because it is needed twice: once to prepare
            // and again after the step to read the changed-row count on the same connection.
            SQLiteConnection _db = (SQLiteConnection)_connection;
            SQLiteStatement _prepared = _db.prepare("DELETE FROM MyDocument WHERE doc_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // The step has to finish the DELETE before the count is read, or the count would
               // not reflect this statement.
               _stmt.step();
               // number of rows changed by the delete
               return SQLiteConnectionUtil.getTotalChangedRows(_db);
            } finally {
               // The return inside the try computes the count first. finally then closes the
               // statement, and only after that does the value leave the method.
               _stmt.close();
            }
         }
         // This is the same SQL and row mapping as case 2, giving documents in one folder, newest
         // first. Each run builds its own new list.
         case 8: {
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM MyDocument WHERE folder_id = ? ORDER BY date_modified DESC");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_id");
               int _columnIndexOfDocTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_title");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_type");
               int _columnIndexOfNoFiles = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "no_files");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               ArrayList _result = new ArrayList();

               while(_stmt.step()) {
                  String _tmpDocId;
                  if (_stmt.isNull(_columnIndexOfDocId)) {
                     _tmpDocId = null;
                  } else {
                     _tmpDocId = _stmt.getText(_columnIndexOfDocId);
                  }

                  String _tmpDocTitle;
                  if (_stmt.isNull(_columnIndexOfDocTitle)) {
                     _tmpDocTitle = null;
                  } else {
                     _tmpDocTitle = _stmt.getText(_columnIndexOfDocTitle);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpDocType;
                  if (_stmt.isNull(_columnIndexOfDocType)) {
                     _tmpDocType = null;
                  } else {
                     _tmpDocType = _stmt.getText(_columnIndexOfDocType);
                  }

                  String _tmpNoFiles;
                  if (_stmt.isNull(_columnIndexOfNoFiles)) {
                     _tmpNoFiles = null;
                  } else {
                     _tmpNoFiles = _stmt.getText(_columnIndexOfNoFiles);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  MyDocument _item = new MyDocument(_tmpDocId, _tmpDocTitle, _tmpDateCreated, _tmpDateModified, _tmpDocType, _tmpNoFiles, _tmpThumbPath, _tmpSelected, _tmpIsFavDate, _tmpFolderId);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 9: {
            // Loads one folder with three counts. document_count counts MyDocument rows in the
            // folder, and child_folder_count counts folders whose parent is this one, one level
            // deep only. total_child_count adds the two again in SQL. For example, 3 documents and
            // 2 subfolders give 3, 2 and 5. Documents inside those subfolders are not counted.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("\n        SELECT f.*, \n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) as document_count,\n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as child_folder_count,\n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) + \n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as total_child_count\n        FROM Folder f\n        WHERE f.folder_id = ?\n    ");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // The six Folder columns come from f.*, and the three counts come from their
               // aliases. All nine are resolved by name, so the order of the subqueries in the SQL
               // does not matter.
               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               int _columnIndexOfFolderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_name");
               int _columnIndexOfParentFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_folder_id");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfFolderColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_color");
               int _columnIndexOfDocumentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_count");
               int _columnIndexOfChildFolderCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "child_folder_count");
               int _columnIndexOfTotalChildCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_child_count");
               Object _found;
               // No folder with that id gives null. A matching folder gives exactly one
               // FolderWithStats.
               if (_stmt.step()) {
                  // COUNT never yields NULL, so the counts need no null branch. Each is read as a
                  // long and narrowed to int.
                  int _tmpDocumentCount = (int)_stmt.getLong(_columnIndexOfDocumentCount);
                  int _tmpChildFolderCount = (int)_stmt.getLong(_columnIndexOfChildFolderCount);
                  int _tmpTotalChildCount = (int)_stmt.getLong(_columnIndexOfTotalChildCount);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  String _tmpFolderName;
                  if (_stmt.isNull(_columnIndexOfFolderName)) {
                     _tmpFolderName = null;
                  } else {
                     _tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
                  }

                  String _tmpParentFolderId;
                  if (_stmt.isNull(_columnIndexOfParentFolderId)) {
                     _tmpParentFolderId = null;
                  } else {
                     _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpFolderColor;
                  if (_stmt.isNull(_columnIndexOfFolderColor)) {
                     _tmpFolderColor = null;
                  } else {
                     _tmpFolderColor = _stmt.getText(_columnIndexOfFolderColor);
                  }

                  Folder _folder = new Folder(_tmpFolderId, _tmpFolderName, _tmpParentFolderId, _tmpDateCreated, _tmpDateModified, _tmpFolderColor);
                  // FolderWithStats wraps the Folder together with the counts in the order
                  // document, child folder, total.
                  FolderWithStats _item = new FolderWithStats(_folder, _tmpDocumentCount, _tmpChildFolderCount, _tmpTotalChildCount);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 10: {
            // Like case 2, this returns documents in one folder, but it has no ORDER BY. Row order
            // is whatever SQLite produces and may differ between runs or after schema changes.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM MyDocument WHERE folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_id");
               int _columnIndexOfDocTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_title");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_type");
               int _columnIndexOfNoFiles = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "no_files");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               ArrayList _result = new ArrayList();

               while(_stmt.step()) {
                  String _tmpDocId;
                  if (_stmt.isNull(_columnIndexOfDocId)) {
                     _tmpDocId = null;
                  } else {
                     _tmpDocId = _stmt.getText(_columnIndexOfDocId);
                  }

                  String _tmpDocTitle;
                  if (_stmt.isNull(_columnIndexOfDocTitle)) {
                     _tmpDocTitle = null;
                  } else {
                     _tmpDocTitle = _stmt.getText(_columnIndexOfDocTitle);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpDocType;
                  if (_stmt.isNull(_columnIndexOfDocType)) {
                     _tmpDocType = null;
                  } else {
                     _tmpDocType = _stmt.getText(_columnIndexOfDocType);
                  }

                  String _tmpNoFiles;
                  if (_stmt.isNull(_columnIndexOfNoFiles)) {
                     _tmpNoFiles = null;
                  } else {
                     _tmpNoFiles = _stmt.getText(_columnIndexOfNoFiles);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  MyDocument _item = new MyDocument(_tmpDocId, _tmpDocTitle, _tmpDateCreated, _tmpDateModified, _tmpDocType, _tmpNoFiles, _tmpThumbPath, _tmpSelected, _tmpIsFavDate, _tmpFolderId);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 11: {
            // Deletes one Folder row by id. The SQL names only Folder. Documents that point at the
            // folder are handled by case 14, which detaches them, or case 15, which deletes them.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("DELETE FROM Folder WHERE folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // A single step removes the folder row, if present. Missing ids are not reported,
               // and Unit is returned either way.
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
         case 12: {
            // Returns the direct child folders of one parent, in no guaranteed order. A null
            // argument returns an empty list rather than folders with a NULL parent, because
            // parent_folder_id = NULL is never true.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM Folder WHERE parent_folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            List _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               int _columnIndexOfFolderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_name");
               int _columnIndexOfParentFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_folder_id");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfFolderColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_color");
               ArrayList _result = new ArrayList();

               while(_stmt.step()) {
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  String _tmpFolderName;
                  if (_stmt.isNull(_columnIndexOfFolderName)) {
                     _tmpFolderName = null;
                  } else {
                     _tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
                  }

                  String _tmpParentFolderId;
                  if (_stmt.isNull(_columnIndexOfParentFolderId)) {
                     _tmpParentFolderId = null;
                  } else {
                     _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpFolderColor;
                  if (_stmt.isNull(_columnIndexOfFolderColor)) {
                     _tmpFolderColor = null;
                  } else {
                     _tmpFolderColor = _stmt.getText(_columnIndexOfFolderColor);
                  }

                  // The Folder arguments are id, name, parent id, created date, modified date and
                  // color, matching the lookup order above.
                  Folder _item = new Folder(_tmpFolderId, _tmpFolderName, _tmpParentFolderId, _tmpDateCreated, _tmpDateModified, _tmpFolderColor);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 13: {
            // Loads one Folder by id without counts, or returns null when no row matches. It is
            // the plain form of case 9.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM Folder WHERE folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               int _columnIndexOfFolderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_name");
               int _columnIndexOfParentFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_folder_id");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfFolderColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_color");
               Object _found;
               if (_stmt.step()) {
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  String _tmpFolderName;
                  if (_stmt.isNull(_columnIndexOfFolderName)) {
                     _tmpFolderName = null;
                  } else {
                     _tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
                  }

                  String _tmpParentFolderId;
                  if (_stmt.isNull(_columnIndexOfParentFolderId)) {
                     _tmpParentFolderId = null;
                  } else {
                     _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpFolderColor;
                  if (_stmt.isNull(_columnIndexOfFolderColor)) {
                     _tmpFolderColor = null;
                  } else {
                     _tmpFolderColor = _stmt.getText(_columnIndexOfFolderColor);
                  }

                  Folder _item = new Folder(_tmpFolderId, _tmpFolderName, _tmpParentFolderId, _tmpDateCreated, _tmpDateModified, _tmpFolderColor);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 14: {
            // Detaches every document from the folder by setting folder_id to NULL. The document
            // rows themselves remain. After this, those documents no longer appear in cases 2, 8
            // or 10 for that folder id.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("UPDATE MyDocument SET folder_id = NULL WHERE folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
         case 15: {
            // Deletes every document in the folder, in contrast to case 14, which keeps them. The
            // SQL touches only MyDocument, so MyPage rows that referenced those documents are not
            // removed by this statement.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("DELETE FROM MyDocument WHERE folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
         case 16: {
            // Reports whether any folder has the argument as its parent. An aggregate without
            // GROUP BY yields exactly one row, so COUNT(*) > 0 produces 1 or 0. For example, 3
            // children give 1, which becomes true, and none give 0, which becomes false.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT COUNT(*) > 0 FROM Folder WHERE parent_folder_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Boolean _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               Boolean _found;
               if (_stmt.step()) {
                  Integer _tmp;
                  if (_stmt.isNull(0)) {
                     _tmp = null;
                  } else {
                     // The comparison result is read as a long, cast to int and boxed before the
                     // test below turns it into a Boolean.
                     _tmp = (int)_stmt.getLong(0);
                  }

                  // Any non-zero value maps to true. The null branches cover a missing row or a
                  // NULL value, neither of which the one-row aggregate produces.
                  if (_tmp != null) {
                     _found = _tmp != 0;
                  } else {
                     _found = null;
                  }
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 17: {
            // This uses the same SQL and mapping as case 9 and returns one FolderWithStats or null
            // for the given folder id.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("\n        SELECT f.*, \n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) as document_count,\n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as child_folder_count,\n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) + \n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as total_child_count\n        FROM Folder f\n        WHERE f.folder_id = ?\n    ");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               int _columnIndexOfFolderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_name");
               int _columnIndexOfParentFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_folder_id");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfFolderColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_color");
               int _columnIndexOfDocumentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_count");
               int _columnIndexOfChildFolderCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "child_folder_count");
               int _columnIndexOfTotalChildCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_child_count");
               Object _found;
               if (_stmt.step()) {
                  int _tmpDocumentCount = (int)_stmt.getLong(_columnIndexOfDocumentCount);
                  int _tmpChildFolderCount = (int)_stmt.getLong(_columnIndexOfChildFolderCount);
                  int _tmpTotalChildCount = (int)_stmt.getLong(_columnIndexOfTotalChildCount);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  String _tmpFolderName;
                  if (_stmt.isNull(_columnIndexOfFolderName)) {
                     _tmpFolderName = null;
                  } else {
                     _tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
                  }

                  String _tmpParentFolderId;
                  if (_stmt.isNull(_columnIndexOfParentFolderId)) {
                     _tmpParentFolderId = null;
                  } else {
                     _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpFolderColor;
                  if (_stmt.isNull(_columnIndexOfFolderColor)) {
                     _tmpFolderColor = null;
                  } else {
                     _tmpFolderColor = _stmt.getText(_columnIndexOfFolderColor);
                  }

                  Folder _folder = new Folder(_tmpFolderId, _tmpFolderName, _tmpParentFolderId, _tmpDateCreated, _tmpDateModified, _tmpFolderColor);
                  FolderWithStats _item = new FolderWithStats(_folder, _tmpDocumentCount, _tmpChildFolderCount, _tmpTotalChildCount);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 18: {
            // Lists every direct child of a parent folder, each with its own counts, newest
            // date_modified first. The subqueries run once per child row. For example, child A
            // with 2 documents and no subfolders and child B with none and 1 subfolder give counts
            // 2,0,2 for A and 0,1,1 for B.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("\n        SELECT f.*, \n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) as document_count,\n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as child_folder_count,\n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) + \n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as total_child_count\n        FROM Folder f\n        WHERE f.parent_folder_id = ?\n        ORDER BY f.date_modified DESC\n    ");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               int _columnIndexOfFolderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_name");
               int _columnIndexOfParentFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_folder_id");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfFolderColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_color");
               int _columnIndexOfDocumentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_count");
               int _columnIndexOfChildFolderCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "child_folder_count");
               int _columnIndexOfTotalChildCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "total_child_count");
               ArrayList _result = new ArrayList();

               // Each row yields a new Folder wrapped in a new FolderWithStats. A parent with no
               // children gives an empty list.
               while(_stmt.step()) {
                  // The counts are read before the text columns. Reads go by index, so the order
                  // of these reads has no effect on the values.
                  int _tmpDocumentCount = (int)_stmt.getLong(_columnIndexOfDocumentCount);
                  int _tmpChildFolderCount = (int)_stmt.getLong(_columnIndexOfChildFolderCount);
                  int _tmpTotalChildCount = (int)_stmt.getLong(_columnIndexOfTotalChildCount);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  String _tmpFolderName;
                  if (_stmt.isNull(_columnIndexOfFolderName)) {
                     _tmpFolderName = null;
                  } else {
                     _tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
                  }

                  String _tmpParentFolderId;
                  if (_stmt.isNull(_columnIndexOfParentFolderId)) {
                     _tmpParentFolderId = null;
                  } else {
                     _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpFolderColor;
                  if (_stmt.isNull(_columnIndexOfFolderColor)) {
                     _tmpFolderColor = null;
                  } else {
                     _tmpFolderColor = _stmt.getText(_columnIndexOfFolderColor);
                  }

                  Folder _folder = new Folder(_tmpFolderId, _tmpFolderName, _tmpParentFolderId, _tmpDateCreated, _tmpDateModified, _tmpFolderColor);
                  FolderWithStats _item = new FolderWithStats(_folder, _tmpDocumentCount, _tmpChildFolderCount, _tmpTotalChildCount);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 19: {
            // Same mapping as case 12, but the children are ordered by date_modified descending,
            // compared as SQLite stores the values.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM Folder WHERE parent_folder_id = ? ORDER BY date_modified DESC");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            List _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               int _columnIndexOfFolderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_name");
               int _columnIndexOfParentFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_folder_id");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfFolderColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_color");
               ArrayList _result = new ArrayList();

               while(_stmt.step()) {
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  String _tmpFolderName;
                  if (_stmt.isNull(_columnIndexOfFolderName)) {
                     _tmpFolderName = null;
                  } else {
                     _tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
                  }

                  String _tmpParentFolderId;
                  if (_stmt.isNull(_columnIndexOfParentFolderId)) {
                     _tmpParentFolderId = null;
                  } else {
                     _tmpParentFolderId = _stmt.getText(_columnIndexOfParentFolderId);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpFolderColor;
                  if (_stmt.isNull(_columnIndexOfFolderColor)) {
                     _tmpFolderColor = null;
                  } else {
                     _tmpFolderColor = _stmt.getText(_columnIndexOfFolderColor);
                  }

                  Folder _item = new Folder(_tmpFolderId, _tmpFolderName, _tmpParentFolderId, _tmpDateCreated, _tmpDateModified, _tmpFolderColor);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 20: {
            // Loads one PdfModel row as an ImageItem by fileName. With a single placeholder, IN
            // (?) acts as plain equality against the whole bound string. A comma-separated
            // argument is therefore compared as one string, not split into several names. Only the
            // first matching row is read.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM PdfModel WHERE fileName in (?)");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // idd and id are separate columns. idd is read as a number below, and id as text.
               int _columnIndexOfIdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idd");
               int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
               int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_data");
               int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
               int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_size");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbPath");
               int _columnIndexOfBucketDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bucket_display_name");
               int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
               int _columnIndexOfBucketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bucket_id");
               int _columnIndexOfProtectedFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "protectedFilePath");
               int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
               int _columnIndexOfIsPasswordProtected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPasswordProtected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               Object _found;
               if (_stmt.step()) {
                  // idd is narrowed from long to int with a cast, so values beyond int range wrap.
                  int _tmpId = (int)_stmt.getLong(_columnIndexOfIdd);
                  String _tmpIdInBucket;
                  if (_stmt.isNull(_columnIndexOfId)) {
                     _tmpIdInBucket = null;
                  } else {
                     _tmpIdInBucket = _stmt.getText(_columnIndexOfId);
                  }

                  String _tmpData;
                  if (_stmt.isNull(_columnIndexOfData)) {
                     _tmpData = null;
                  } else {
                     _tmpData = _stmt.getText(_columnIndexOfData);
                  }

                  String _tmpFileName;
                  if (_stmt.isNull(_columnIndexOfFileName)) {
                     _tmpFileName = null;
                  } else {
                     _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                  }

                  String _tmpSize;
                  if (_stmt.isNull(_columnIndexOfSize)) {
                     _tmpSize = null;
                  } else {
                     _tmpSize = _stmt.getText(_columnIndexOfSize);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  String _tmpBucketDisplayName;
                  if (_stmt.isNull(_columnIndexOfBucketDisplayName)) {
                     _tmpBucketDisplayName = null;
                  } else {
                     _tmpBucketDisplayName = _stmt.getText(_columnIndexOfBucketDisplayName);
                  }

                  String _tmpDate;
                  if (_stmt.isNull(_columnIndexOfDate)) {
                     _tmpDate = null;
                  } else {
                     _tmpDate = _stmt.getText(_columnIndexOfDate);
                  }

                  // The bucket_id column is stored in _tmpIdInFuture and passed as the ninth
                  // constructor argument.
                  String _tmpIdInFuture;
                  if (_stmt.isNull(_columnIndexOfBucketId)) {
                     _tmpIdInFuture = null;
                  } else {
                     _tmpIdInFuture = _stmt.getText(_columnIndexOfBucketId);
                  }

                  String _tmpProtectedFilePath;
                  if (_stmt.isNull(_columnIndexOfProtectedFilePath)) {
                     _tmpProtectedFilePath = null;
                  } else {
                     _tmpProtectedFilePath = _stmt.getText(_columnIndexOfProtectedFilePath);
                  }

                  // isSelected and isPasswordProtected are read with no null branch and narrowed
                  // to int. isFavDate stays a long.
                  int _tmpIsSelected = (int)_stmt.getLong(_columnIndexOfIsSelected);
                  int _tmpIsPasswordProtected = (int)_stmt.getLong(_columnIndexOfIsPasswordProtected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  // There are thirteen positional arguments, ten of them Strings. Their order must
                  // track the column order above, or values land in the wrong fields without any
                  // compile error.
                  ImageItem _item = new ImageItem(_tmpId, _tmpIdInBucket, _tmpData, _tmpFileName, _tmpSize, _tmpThumbPath, _tmpBucketDisplayName, _tmpDate, _tmpIdInFuture, _tmpProtectedFilePath, _tmpIsSelected, _tmpIsPasswordProtected, _tmpIsFavDate);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 21: {
            // Returns the isFavDate value of the PdfModel row with the given idd. As in case 3,
            // null means either no row or a NULL value. The id is bound as text like every
            // argument in this class, so matching depends on how SQLite compares that text with
            // idd's declared type.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT isFavDate FROM PdfModel WHERE idd = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Long _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               Long _found;
               if (_stmt.step()) {
                  Long _tmp;
                  if (_stmt.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = _stmt.getLong(0);
                  }

                  _found = _tmp;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 22: {
            // Returns the first page whose storage_path equals the argument. LIMIT 1 with no ORDER
            // BY means that if several pages share a path, which one comes back is unspecified.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM MyPage WHERE storage_path = ? LIMIT 1");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_id");
               int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
               int _columnIndexOfStoragePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storage_path");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_type");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               // The column named index is looked up by name in the result, so the fact that it is
               // also an SQL keyword does not affect this lookup.
               int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
               Object _found;
               if (_stmt.step()) {
                  String _tmpPageId;
                  if (_stmt.isNull(_columnIndexOfPageId)) {
                     _tmpPageId = null;
                  } else {
                     _tmpPageId = _stmt.getText(_columnIndexOfPageId);
                  }

                  String _tmpDocumentId;
                  if (_stmt.isNull(_columnIndexOfDocumentId)) {
                     _tmpDocumentId = null;
                  } else {
                     _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                  }

                  String _tmpStoragePath;
                  if (_stmt.isNull(_columnIndexOfStoragePath)) {
                     _tmpStoragePath = null;
                  } else {
                     _tmpStoragePath = _stmt.getText(_columnIndexOfStoragePath);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  String _tmpPageType;
                  if (_stmt.isNull(_columnIndexOfPageType)) {
                     _tmpPageType = null;
                  } else {
                     _tmpPageType = _stmt.getText(_columnIndexOfPageType);
                  }

                  // selected and index are read with no null branch and narrowed to int before
                  // being passed to MyPage.
                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  int _tmpIndex = (int)_stmt.getLong(_columnIndexOfIndex);
                  MyPage _item = new MyPage(_tmpPageId, _tmpDocumentId, _tmpStoragePath, _tmpThumbPath, _tmpPageType, _tmpSelected, _tmpIndex);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 23: {
            // Counts PdfModel rows whose filename equals the argument. SQLite column names are
            // case-insensitive, so filename refers to the same column that other cases call
            // fileName. The aggregate always yields one row, for example 2 for two matching files
            // and 0 for none.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT COUNT(*) FROM PdfModel WHERE filename = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Integer _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               Integer _found;
               if (_stmt.step()) {
                  Integer _tmp;
                  if (_stmt.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = (int)_stmt.getLong(0);
                  }

                  _found = _tmp;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 24: {
            // This uses the same one-element IN list as case 20, matched against _data. It returns
            // null, where the other writes return Unit or a count.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("DELETE FROM PdfModel WHERE _data IN (?)");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               // One step deletes every PdfModel row whose _data equals the bound string. The
               // number of removed rows is not read.
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return null;
         }
         case 25: {
            // Counts selected pages of one document. selected IN (1) is the same as selected = 1,
            // and IN (?) with one placeholder compares document_id with the whole bound string.
            // For example, a document with 5 pages, 2 of them selected, gives 2.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT COUNT(document_id) FROM MyPage WHERE document_id IN (?) AND selected IN (1)");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Integer _value;
            try {
               _stmt.bindText(1, _arg);
               Integer _found;
               // COUNT over no matching rows still returns one row holding 0, so a document with
               // no selected pages gives 0, not null.
               if (_stmt.step()) {
                  Integer _tmp;
                  if (_stmt.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = (int)_stmt.getLong(0);
                  }

                  _found = _tmp;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 26: {
            // Loads one PdfModel row as an ImageItem by idd, using the same column lookup and
            // mapping as case 20. It returns null when nothing matches.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM PdfModel WHERE idd = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfIdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idd");
               int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
               int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_data");
               int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
               int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_size");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbPath");
               int _columnIndexOfBucketDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bucket_display_name");
               int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
               int _columnIndexOfBucketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bucket_id");
               int _columnIndexOfProtectedFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "protectedFilePath");
               int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
               int _columnIndexOfIsPasswordProtected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPasswordProtected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               Object _found;
               if (_stmt.step()) {
                  // Only the first row is mapped. The ImageItem fields come out in the same
                  // positions as in case 20.
                  int _tmpId = (int)_stmt.getLong(_columnIndexOfIdd);
                  String _tmpIdInBucket;
                  if (_stmt.isNull(_columnIndexOfId)) {
                     _tmpIdInBucket = null;
                  } else {
                     _tmpIdInBucket = _stmt.getText(_columnIndexOfId);
                  }

                  String _tmpData;
                  if (_stmt.isNull(_columnIndexOfData)) {
                     _tmpData = null;
                  } else {
                     _tmpData = _stmt.getText(_columnIndexOfData);
                  }

                  String _tmpFileName;
                  if (_stmt.isNull(_columnIndexOfFileName)) {
                     _tmpFileName = null;
                  } else {
                     _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                  }

                  String _tmpSize;
                  if (_stmt.isNull(_columnIndexOfSize)) {
                     _tmpSize = null;
                  } else {
                     _tmpSize = _stmt.getText(_columnIndexOfSize);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  String _tmpBucketDisplayName;
                  if (_stmt.isNull(_columnIndexOfBucketDisplayName)) {
                     _tmpBucketDisplayName = null;
                  } else {
                     _tmpBucketDisplayName = _stmt.getText(_columnIndexOfBucketDisplayName);
                  }

                  String _tmpDate;
                  if (_stmt.isNull(_columnIndexOfDate)) {
                     _tmpDate = null;
                  } else {
                     _tmpDate = _stmt.getText(_columnIndexOfDate);
                  }

                  String _tmpIdInFuture;
                  if (_stmt.isNull(_columnIndexOfBucketId)) {
                     _tmpIdInFuture = null;
                  } else {
                     _tmpIdInFuture = _stmt.getText(_columnIndexOfBucketId);
                  }

                  String _tmpProtectedFilePath;
                  if (_stmt.isNull(_columnIndexOfProtectedFilePath)) {
                     _tmpProtectedFilePath = null;
                  } else {
                     _tmpProtectedFilePath = _stmt.getText(_columnIndexOfProtectedFilePath);
                  }

                  int _tmpIsSelected = (int)_stmt.getLong(_columnIndexOfIsSelected);
                  int _tmpIsPasswordProtected = (int)_stmt.getLong(_columnIndexOfIsPasswordProtected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  ImageItem _item = new ImageItem(_tmpId, _tmpIdInBucket, _tmpData, _tmpFileName, _tmpSize, _tmpThumbPath, _tmpBucketDisplayName, _tmpDate, _tmpIdInFuture, _tmpProtectedFilePath, _tmpIsSelected, _tmpIsPasswordProtected, _tmpIsFavDate);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 27: {
            // This is the same query and mapping as case 6. The cast connection is kept in a local
            // here but used only for prepare.
            SQLiteConnection _db = (SQLiteConnection)_connection;
            SQLiteStatement _prepared = _db.prepare("SELECT * FROM MyDocument WHERE doc_id = ?");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               if (_arg == null) {
                  _stmt.bindNull(1);
               } else {
                  _stmt.bindText(1, _arg);
               }

               int _columnIndexOfDocId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_id");
               int _columnIndexOfDocTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_title");
               int _columnIndexOfDateCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_created");
               int _columnIndexOfDateModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_modified");
               int _columnIndexOfDocType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "doc_type");
               int _columnIndexOfNoFiles = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "no_files");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               int _columnIndexOfFolderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folder_id");
               Object _found;
               // A missing doc_id gives null. A found row gives one MyDocument built in the usual
               // argument order.
               if (_stmt.step()) {
                  String _tmpDocId;
                  if (_stmt.isNull(_columnIndexOfDocId)) {
                     _tmpDocId = null;
                  } else {
                     _tmpDocId = _stmt.getText(_columnIndexOfDocId);
                  }

                  String _tmpDocTitle;
                  if (_stmt.isNull(_columnIndexOfDocTitle)) {
                     _tmpDocTitle = null;
                  } else {
                     _tmpDocTitle = _stmt.getText(_columnIndexOfDocTitle);
                  }

                  String _tmpDateCreated;
                  if (_stmt.isNull(_columnIndexOfDateCreated)) {
                     _tmpDateCreated = null;
                  } else {
                     _tmpDateCreated = _stmt.getText(_columnIndexOfDateCreated);
                  }

                  String _tmpDateModified;
                  if (_stmt.isNull(_columnIndexOfDateModified)) {
                     _tmpDateModified = null;
                  } else {
                     _tmpDateModified = _stmt.getText(_columnIndexOfDateModified);
                  }

                  String _tmpDocType;
                  if (_stmt.isNull(_columnIndexOfDocType)) {
                     _tmpDocType = null;
                  } else {
                     _tmpDocType = _stmt.getText(_columnIndexOfDocType);
                  }

                  String _tmpNoFiles;
                  if (_stmt.isNull(_columnIndexOfNoFiles)) {
                     _tmpNoFiles = null;
                  } else {
                     _tmpNoFiles = _stmt.getText(_columnIndexOfNoFiles);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  String _tmpFolderId;
                  if (_stmt.isNull(_columnIndexOfFolderId)) {
                     _tmpFolderId = null;
                  } else {
                     _tmpFolderId = _stmt.getText(_columnIndexOfFolderId);
                  }

                  MyDocument _item = new MyDocument(_tmpDocId, _tmpDocTitle, _tmpDateCreated, _tmpDateModified, _tmpDocType, _tmpNoFiles, _tmpThumbPath, _tmpSelected, _tmpIsFavDate, _tmpFolderId);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         case 28: {
            // Loads one PdfModel row as an ImageItem whose _data equals the bound string. The
            // one-placeholder IN list acts as equality, and any further matches after the first
            // row are ignored.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM PdfModel WHERE _data in (?)");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               // The argument goes straight to bindText. No separate bindNull branch appears in
               // this case.
               _stmt.bindText(1, _arg);
               int _columnIndexOfIdd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "idd");
               int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
               int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_data");
               int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
               int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_size");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbPath");
               int _columnIndexOfBucketDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bucket_display_name");
               int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
               int _columnIndexOfBucketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bucket_id");
               int _columnIndexOfProtectedFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "protectedFilePath");
               int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
               int _columnIndexOfIsPasswordProtected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPasswordProtected");
               int _columnIndexOfIsFavDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFavDate");
               Object _found;
               // The ImageItem mapping matches cases 20 and 26. Null is returned when no row has
               // that _data value.
               if (_stmt.step()) {
                  int _tmpId = (int)_stmt.getLong(_columnIndexOfIdd);
                  String _tmpIdInBucket;
                  if (_stmt.isNull(_columnIndexOfId)) {
                     _tmpIdInBucket = null;
                  } else {
                     _tmpIdInBucket = _stmt.getText(_columnIndexOfId);
                  }

                  String _tmpData;
                  if (_stmt.isNull(_columnIndexOfData)) {
                     _tmpData = null;
                  } else {
                     _tmpData = _stmt.getText(_columnIndexOfData);
                  }

                  String _tmpFileName;
                  if (_stmt.isNull(_columnIndexOfFileName)) {
                     _tmpFileName = null;
                  } else {
                     _tmpFileName = _stmt.getText(_columnIndexOfFileName);
                  }

                  String _tmpSize;
                  if (_stmt.isNull(_columnIndexOfSize)) {
                     _tmpSize = null;
                  } else {
                     _tmpSize = _stmt.getText(_columnIndexOfSize);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  String _tmpBucketDisplayName;
                  if (_stmt.isNull(_columnIndexOfBucketDisplayName)) {
                     _tmpBucketDisplayName = null;
                  } else {
                     _tmpBucketDisplayName = _stmt.getText(_columnIndexOfBucketDisplayName);
                  }

                  String _tmpDate;
                  if (_stmt.isNull(_columnIndexOfDate)) {
                     _tmpDate = null;
                  } else {
                     _tmpDate = _stmt.getText(_columnIndexOfDate);
                  }

                  String _tmpIdInFuture;
                  if (_stmt.isNull(_columnIndexOfBucketId)) {
                     _tmpIdInFuture = null;
                  } else {
                     _tmpIdInFuture = _stmt.getText(_columnIndexOfBucketId);
                  }

                  String _tmpProtectedFilePath;
                  if (_stmt.isNull(_columnIndexOfProtectedFilePath)) {
                     _tmpProtectedFilePath = null;
                  } else {
                     _tmpProtectedFilePath = _stmt.getText(_columnIndexOfProtectedFilePath);
                  }

                  int _tmpIsSelected = (int)_stmt.getLong(_columnIndexOfIsSelected);
                  int _tmpIsPasswordProtected = (int)_stmt.getLong(_columnIndexOfIsPasswordProtected);
                  long _tmpIsFavDate = _stmt.getLong(_columnIndexOfIsFavDate);
                  ImageItem _item = new ImageItem(_tmpId, _tmpIdInBucket, _tmpData, _tmpFileName, _tmpSize, _tmpThumbPath, _tmpBucketDisplayName, _tmpDate, _tmpIdInFuture, _tmpProtectedFilePath, _tmpIsSelected, _tmpIsPasswordProtected, _tmpIsFavDate);
                  _found = _item;
               } else {
                  _found = null;
               }

               _value = _found;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         default: {
            // This runs for every code outside 0 to 28. It lists all pages whose document_id
            // equals the bound string. There is no ORDER BY, so pages come back in SQLite's own
            // order, not sorted by their index column. A caller that needs page order has to sort
            // the list itself.
            SQLiteStatement _prepared = ((SQLiteConnection) _connection).prepare("SELECT * FROM MyPage WHERE document_id IN (?)");
            String _arg = this.$sql;
            SQLiteStatement _stmt = _prepared;

            Object _value;
            try {
               _stmt.bindText(1, _arg);
               int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_id");
               int _columnIndexOfDocumentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "document_id");
               int _columnIndexOfStoragePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storage_path");
               int _columnIndexOfThumbPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_path");
               int _columnIndexOfPageType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "page_type");
               int _columnIndexOfSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selected");
               int _columnIndexOfIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "index");
               ArrayList _result = new ArrayList();

               // Each row becomes a new MyPage added to the list. A document with no pages gives
               // an empty list.
               while(_stmt.step()) {
                  String _tmpPageId;
                  if (_stmt.isNull(_columnIndexOfPageId)) {
                     _tmpPageId = null;
                  } else {
                     _tmpPageId = _stmt.getText(_columnIndexOfPageId);
                  }

                  String _tmpDocumentId;
                  if (_stmt.isNull(_columnIndexOfDocumentId)) {
                     _tmpDocumentId = null;
                  } else {
                     _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId);
                  }

                  String _tmpStoragePath;
                  if (_stmt.isNull(_columnIndexOfStoragePath)) {
                     _tmpStoragePath = null;
                  } else {
                     _tmpStoragePath = _stmt.getText(_columnIndexOfStoragePath);
                  }

                  String _tmpThumbPath;
                  if (_stmt.isNull(_columnIndexOfThumbPath)) {
                     _tmpThumbPath = null;
                  } else {
                     _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath);
                  }

                  String _tmpPageType;
                  if (_stmt.isNull(_columnIndexOfPageType)) {
                     _tmpPageType = null;
                  } else {
                     _tmpPageType = _stmt.getText(_columnIndexOfPageType);
                  }

                  int _tmpSelected = (int)_stmt.getLong(_columnIndexOfSelected);
                  // index is read with no null branch and narrowed to int, like selected.
                  int _tmpIndex = (int)_stmt.getLong(_columnIndexOfIndex);
                  MyPage _item = new MyPage(_tmpPageId, _tmpDocumentId, _tmpStoragePath, _tmpThumbPath, _tmpPageType, _tmpSelected, _tmpIndex);
                  _result.add(_item);
               }

               _value = _result;
            } finally {
               _stmt.close();
            }

            return _value;
         }
         }
      } catch (Throwable _thrown) {
         // rethrow never returns normally. Writing throw in front of the call shows the compiler
         // that this path ends, so invoke needs no return after the catch.
         throw rethrow(_thrown);
      }
   }

   // Rethrows any throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The generic cast is unchecked and erased at run time, so nothing is checked here. The
      // original throwable leaves with its own type, unwrapped, even when it is a checked
      // exception.
      throw (T) thrown;
   }
}
