/*
 * Maps an integer type code to one fixed SQLite operation on the MyDocument, PdfModel and Folder
 * tables and runs it when the object is invoked as a Kotlin Function1. invoke() switches on the
 * final type field. Some cases prepare and step a statement inline, and the rest hand the same
 * argument to private static helpers. Every operation follows the same path: prepare SQL on the
 * passed SQLiteConnection, bind any parameter, resolve column indices by name, then step through
 * the rows. Rows become an ArrayList of MyDocument, ImageItem, Folder, FolderWithStats or String
 * entries, or a single COUNT becomes an Integer, and the statement is closed in a finally block.
 * No state is kept between calls besides type, and any exception raised on the way leaves invoke()
 * unchanged through rethrow().
 */
package app.data.db;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.folder4.FolderWithStats;
import app.model.ImageItem;

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each instance runs one fixed database operation chosen by type. invoke() receives the argument
 * and returns a list, an Integer count, Unit or null, depending on that type. Types 0 to 28 expect
 * a SQLiteConnection. Any other value takes the default branch, which expects a Boolean instead.
 */
public final class DocumentQuery implements Function1 {
    /**
     * Read only by the switch in invoke(). Because it is final and invoke() keeps nothing else,
     * one instance can be invoked any number of times and always runs the same statement. Separate
     * instances with different values share no state.
     */
    public final int type;

    /**
     * No range check is made here. A value such as 29 or -1 is accepted, and its effect shows only
     * when invoke() reaches the default branch.
     */
    public DocumentQuery(int i2) {
        this.type = i2;
    }

    /**
     * Backs case 23 and gives the same result as case 10. It returns the number of PdfModel rows
     * as an Integer, or null when no row or a NULL value comes back. SQL COUNT(*) yields exactly
     * one non-null row, so an empty table gives Integer 0, not null.
     */
    private static final Object countPdfs(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM PdfModel");
        Object objValueOf = null;
        try {
            // step() must return true before column 0 may be read. The isNull guard keeps a NULL
            // result as Java null, where a plain getLong would report SQLite's integer conversion
            // of NULL, which is 0.
            if (statementPrepare.step() && !statementPrepare.isNull(0)) {
                // The long count is narrowed to int, which is exact for any count up to
                // Integer.MAX_VALUE (2147483647). Integer.valueOf boxes it so the Function1 result
                // can be an Object.
                objValueOf = Integer.valueOf((int) statementPrepare.getLong(0));
            }
            return objValueOf;
        } finally {
            // Closing in finally releases the prepared statement whether the read succeeds or
            // throws. Returning from inside the try still runs this before the value reaches the
            // caller.
            statementPrepare.close();
        }
    }

    /**
     * Backs case 28. It counts PdfModel rows whose isPasswordProtected equals 0 exactly. Rows
     * holding 1, any other number or NULL are not counted, because NULL = 0 is not true in SQL.
     * Example: flags 0, 0, 1 and NULL give Integer 2.
     */
    private static final Object countUnprotectedPdfs(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM PdfModel WHERE isPasswordProtected = 0");
        Object objValueOf = null;
        try {
            // Same single-row read as countPdfs. A matching count of zero still comes back as
            // Integer 0, because COUNT(*) returns a row even when the WHERE clause matches
            // nothing.
            if (statementPrepare.step() && !statementPrepare.isNull(0)) {
                objValueOf = Integer.valueOf((int) statementPrepare.getLong(0));
            }
            return objValueOf;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 22 and builds the same list as case 0. Rows come out in descending order of
     * date_created as SQLite compares the stored values, and rows with equal values have no fixed
     * relative order. An empty table yields an empty list, never null.
     */
    private static final Object getAllDocumentsByDateCreated(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM MyDocument ORDER BY date_created DESC");
        try {
            // Column positions are resolved by name once, before stepping, so the row loop reads
            // by index only. getColumnIndexOrThrow throws if the SELECT * result lacks any of
            // these ten names, for example after a column is renamed. No row is read in that case,
            // and the finally block still closes the statement.
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_title");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_created");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_modified");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_type");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "no_files");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumb_path");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "selected");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "folder_id");
            ArrayList arrayList = new ArrayList();
            // Each step() moves to the next result row and returns false once the rows are
            // exhausted, which ends the loop. A table with no rows skips the body entirely.
            while (statementPrepare.step()) {
                // Arguments follow the MyDocument constructor order. doc_id, doc_title,
                // date_created, date_modified, doc_type, no_files and thumb_path are nullable
                // text. Then come selected narrowed to int, isFavDate as a full long, and
                // folder_id as text. The two numeric columns have no isNull check, so SQLite reads
                // a NULL there as 0.
                arrayList.add(new MyDocument(statementPrepare.isNull(columnIndexOrThrow) ? null : statementPrepare.getText(columnIndexOrThrow), statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2), statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3), statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4), statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5), statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6), statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7), (int) statementPrepare.getLong(columnIndexOrThrow8), statementPrepare.getLong(columnIndexOrThrow9), statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10)));
            }
            // The list keeps the row order SQLite produced. One MyDocument is added per row, so
            // the size equals the number of matching rows.
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 17. It returns every PdfModel row as an ImageItem, ordered by the date column
     * descending as SQLite compares its stored values. The same query and mapping also back case 9
     * and getAllPdfsByDate.
     */
    private static final Object getAllPdfs(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel ORDER BY date DESC");
        try {
            // Thirteen name lookups. idd is the only leading column read as an integer, while id
            // is read as text. A missing name throws before the first row is read.
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                // idd is narrowed from long to int, which is exact for values within the int
                // range. Unlike the text columns, there is no isNull check, so a NULL idd would
                // read as 0.
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                // Every text column uses the same rule: SQL NULL becomes Java null, and any other
                // value is read through getText. The order of these locals matches the ImageItem
                // parameter order.
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                // date is read as text even though it drives ORDER BY. The sort happens inside
                // SQLite before this conversion, so the Java string plays no part in the ordering.
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                // ImageItem receives, in order: idd, the eight text columns from id to bucket_id,
                // protectedFilePath, then isSelected and isPasswordProtected narrowed to int, and
                // isFavDate as long. Those three numeric reads skip isNull, so a NULL there
                // becomes 0.
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            // An empty PdfModel table returns an empty ArrayList rather than null, so callers can
            // iterate the result without a null check.
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 18. Its SQL and row mapping match getAllPdfs, so both return equal lists in the
     * same order for the same table state.
     */
    private static final Object getAllPdfsByDate(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel ORDER BY date DESC");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            // The loop body matches getAllPdfs line for line. A change to the ImageItem
            // constructor must be made in every PdfModel reader in this class, and in cases 8 and
            // 9.
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 20. It lists MyDocument rows whose doc_type equals the bound string, latest
     * date_created first. Documents with any other doc_type, or a NULL one, are left out. Case 15
     * counts exactly these rows.
     */
    private static final Object getDocumentsByPdfType(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM MyDocument Where doc_type =? ORDER BY date_created DESC");
        try {
            // Binding must happen before the first step(). Index 1 is the first ? placeholder,
            // because SQLite parameter indices start at 1. The text is passed as a bound value,
            // not spliced into the SQL.
            statementPrepare.bindText(1, "doc type pdf");
            // Column lookups may follow the bind because they read result metadata only. The
            // binding order does not affect which column each name resolves to.
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_title");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_created");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_modified");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_type");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "no_files");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumb_path");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "selected");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "folder_id");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                // Same ten-argument MyDocument mapping as case 0. The doc_type passed in always
                // holds the text that was bound, since the WHERE clause compares it for equality.
                arrayList.add(new MyDocument(statementPrepare.isNull(columnIndexOrThrow) ? null : statementPrepare.getText(columnIndexOrThrow), statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2), statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3), statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4), statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5), statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6), statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7), (int) statementPrepare.getLong(columnIndexOrThrow8), statementPrepare.getLong(columnIndexOrThrow9), statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 14. It returns MyDocument rows with a positive isFavDate. Rows with 0, a negative
     * value or NULL are excluded, since NULL > 0 is not true. There is no ORDER BY, so the row
     * order is whatever SQLite produces.
     */
    private static final Object getFavoriteDocuments(Object obj) throws Exception {
        // The "+0+" pieces are plain Java string concatenation and produce the literal text (0) in
        // the SQL. Nothing is bound at run time, so the statement needs no bindText call.
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM MyDocument WHERE isFavDate > ("+0+")");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_title");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_created");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_modified");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_type");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "no_files");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumb_path");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "selected");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "folder_id");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                // Same mapping as the other MyDocument readers. isFavDate stays a long, so the
                // value the filter compared keeps its full 64-bit width in the object.
                arrayList.add(new MyDocument(statementPrepare.isNull(columnIndexOrThrow) ? null : statementPrepare.getText(columnIndexOrThrow), statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2), statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3), statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4), statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5), statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6), statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7), (int) statementPrepare.getLong(columnIndexOrThrow8), statementPrepare.getLong(columnIndexOrThrow9), statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10)));
            }
            // A table with no favorite rows gives an empty list. Case 1 returns the same set of
            // rows sorted by date_modified.
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 24. It uses the same filter and mapping as getFavoritePdfsList (case 26):
     * PdfModel rows whose isFavDate is greater than 0, with no ORDER BY. Example: isFavDate values
     * 0, 5 and NULL return only the row holding 5.
     */
    private static final Object getFavoritePdfs(Object obj) throws Exception {
        // Builds the same (0) literal through concatenation as the MyDocument favorite query. No
        // parameter is bound.
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel WHERE isFavDate > ("+0+")");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 25. It filters like getFavoritePdfs but sorts by isFavDate descending, so larger
     * values come first. Example: rows with 100, 300 and 200 are returned as 300, 200, 100, and
     * rows with equal values have no fixed relative order.
     */
    private static final Object getFavoritePdfsByFavDate(Object obj) throws Exception {
        // The ORDER BY column is the same one the WHERE clause tests, so every returned row has a
        // positive isFavDate and the list is non-increasing in that value.
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel WHERE isFavDate > ("+0+") ORDER BY isFavDate DESC");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 26. Its SQL matches getFavoritePdfs, so the two return the same rows for the same
     * table state. Neither of them fixes the order.
     */
    private static final Object getFavoritePdfsList(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel WHERE isFavDate > ("+0+")");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 19. It returns only rows whose isPasswordProtected equals 1, ordered by date
     * descending. Case 8 uses = 0, so the two lists together cover only rows holding 0 or 1. A row
     * holding 2 or NULL appears in neither list.
     */
    private static final Object getPasswordProtectedPdfs(Object obj) throws Exception {
        // The double space before ORDER BY is ordinary whitespace that SQLite ignores. The query
        // is equivalent with a single space.
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel WHERE isPasswordProtected = 1  ORDER BY date DESC");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 27. It returns one String per PdfModel row, taken from _data alone, in
     * unspecified order. A NULL _data adds a null entry and duplicate paths are kept, so the list
     * size equals the row count.
     */
    private static final Object getPdfDataPaths(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT _data FROM PdfModel");
        try {
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                // With a single selected column, index 0 is _data, so no name lookup is needed.
                // The isNull guard keeps NULL distinct from an empty string.
                arrayList.add(statementPrepare.isNull(0) ? null : statementPrepare.getText(0));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 11. It returns PdfModel rows with isSelected = 1 and no ORDER BY.
     * getSelectedPdfsList (case 16) runs an equivalent query that differs only in keyword letter
     * case and a trailing space, both of which SQLite ignores.
     */
    private static final Object getSelectedPdfs(Object obj) throws Exception {
        // Rows whose isSelected holds anything other than 1, including NULL, are left out. Case 12
        // counts exactly the rows returned here.
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel WHERE isSelected = 1");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 16 and returns the same rows as getSelectedPdfs. Once case 13 has cleared every
     * isSelected flag, both return an empty list until rows are flagged again.
     */
    private static final Object getSelectedPdfsList(Object obj) throws Exception {
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("Select * FROM PdfModel WHERE isSelected = 1 ");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    /**
     * Backs case 21. It returns rows with isSelected = 0, ordered by date descending, which
     * complements the selected lists for rows holding exactly 0 or 1. Example: flags 1, 0 and 0
     * give two rows here and one from case 11.
     */
    private static final Object getUnselectedPdfs(Object obj) throws Exception {
        // Rows with NULL isSelected match neither = 0 nor = 1, so they appear in neither this list
        // nor the selected lists.
        SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("Select * FROM PdfModel WHERE isSelected = 0 ORDER BY date DESC");
        try {
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "idd");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "id");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_data");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "fileName");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "_size");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumbPath");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_display_name");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "bucket_id");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "protectedFilePath");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isSelected");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isPasswordProtected");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
            ArrayList arrayList = new ArrayList();
            while (statementPrepare.step()) {
                int i2 = (int) statementPrepare.getLong(columnIndexOrThrow);
                String string = statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2);
                String string2 = statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3);
                String string3 = statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4);
                String string4 = statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5);
                String string5 = statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6);
                String string6 = statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7);
                String string7 = statementPrepare.isNull(columnIndexOrThrow8) ? null : statementPrepare.getText(columnIndexOrThrow8);
                String string8 = statementPrepare.isNull(columnIndexOrThrow9) ? null : statementPrepare.getText(columnIndexOrThrow9);
                arrayList.add(new ImageItem(i2, string, string2, string3, string4, string5, string6, string7, string8, statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10), (int) statementPrepare.getLong(columnIndexOrThrow11), (int) statementPrepare.getLong(columnIndexOrThrow12), statementPrepare.getLong(columnIndexOrThrow13)));
            }
            return arrayList;
        } finally {
            statementPrepare.close();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is unchecked and erased at run time, so it never throws ClassCastException
        // itself. The original throwable, checked or not, leaves unchanged. Callers write throw
        // rethrow(th), where T is inferred as RuntimeException, so the compiler sees that path
        // end.
        throw (T) th;
    }

    /**
     * Dispatches on type and returns straight from each case, so no case falls through to the
     * next. The argument is the raw Function1 parameter. Cases 0 to 28 cast it to
     * SQLiteConnection, so any other object throws ClassCastException, which the catch below
     * passes on.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unit.INSTANCE is returned by case 2 and the default branch. Cases 7 and 13 return null
        // instead, so null from those two cases is a normal result and not a sign of failure.
        Unit unit = Unit.INSTANCE;
        // A single try covers the whole switch because Function1.invoke declares no checked
        // exceptions, while the helpers declare throws Exception. The catch hands every throwable
        // to rethrow() without wrapping it.
        try {
            switch (this.type) {
                // Same SQL and MyDocument mapping as getAllDocumentsByDateCreated (case 22),
                // written inline. It returns every document, latest date_created first.
                case 0:
                    SQLiteStatement statementPrepare = ((SQLiteConnection) obj).prepare("SELECT * FROM MyDocument ORDER BY date_created DESC");
                    try {
                        int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_id");
                        int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_title");
                        int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_created");
                        int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "date_modified");
                        int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "doc_type");
                        int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "no_files");
                        int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "thumb_path");
                        int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "selected");
                        int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "isFavDate");
                        int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare, "folder_id");
                        ArrayList arrayList = new ArrayList();
                        while (statementPrepare.step()) {
                            arrayList.add(new MyDocument(statementPrepare.isNull(columnIndexOrThrow) ? null : statementPrepare.getText(columnIndexOrThrow), statementPrepare.isNull(columnIndexOrThrow2) ? null : statementPrepare.getText(columnIndexOrThrow2), statementPrepare.isNull(columnIndexOrThrow3) ? null : statementPrepare.getText(columnIndexOrThrow3), statementPrepare.isNull(columnIndexOrThrow4) ? null : statementPrepare.getText(columnIndexOrThrow4), statementPrepare.isNull(columnIndexOrThrow5) ? null : statementPrepare.getText(columnIndexOrThrow5), statementPrepare.isNull(columnIndexOrThrow6) ? null : statementPrepare.getText(columnIndexOrThrow6), statementPrepare.isNull(columnIndexOrThrow7) ? null : statementPrepare.getText(columnIndexOrThrow7), (int) statementPrepare.getLong(columnIndexOrThrow8), statementPrepare.getLong(columnIndexOrThrow9), statementPrepare.isNull(columnIndexOrThrow10) ? null : statementPrepare.getText(columnIndexOrThrow10)));
                        }
                        return arrayList;
                    } finally {
                        // The inner finally runs before the outer catch sees any exception, so the
                        // statement is closed even when mapping a row throws.
                        statementPrepare.close();
                    }
                // Favorite documents (isFavDate > 0) ordered by date_modified descending. The 0 is
                // written directly in the SQL rather than through the concatenated (0) form, and
                // the rows match case 14, which has no ORDER BY.
                case 1:
                    SQLiteStatement statementPrepare2 = ((SQLiteConnection) obj).prepare("SELECT * FROM MyDocument WHERE isFavDate > 0 ORDER BY date_modified DESC");
                    try {
                        int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "doc_id");
                        int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "doc_title");
                        int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "date_created");
                        int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "date_modified");
                        int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "doc_type");
                        int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "no_files");
                        int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "thumb_path");
                        int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "selected");
                        int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "isFavDate");
                        int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare2, "folder_id");
                        ArrayList arrayList2 = new ArrayList();
                        while (statementPrepare2.step()) {
                            arrayList2.add(new MyDocument(statementPrepare2.isNull(columnIndexOrThrow11) ? null : statementPrepare2.getText(columnIndexOrThrow11), statementPrepare2.isNull(columnIndexOrThrow12) ? null : statementPrepare2.getText(columnIndexOrThrow12), statementPrepare2.isNull(columnIndexOrThrow13) ? null : statementPrepare2.getText(columnIndexOrThrow13), statementPrepare2.isNull(columnIndexOrThrow14) ? null : statementPrepare2.getText(columnIndexOrThrow14), statementPrepare2.isNull(columnIndexOrThrow15) ? null : statementPrepare2.getText(columnIndexOrThrow15), statementPrepare2.isNull(columnIndexOrThrow16) ? null : statementPrepare2.getText(columnIndexOrThrow16), statementPrepare2.isNull(columnIndexOrThrow17) ? null : statementPrepare2.getText(columnIndexOrThrow17), (int) statementPrepare2.getLong(columnIndexOrThrow18), statementPrepare2.getLong(columnIndexOrThrow19), statementPrepare2.isNull(columnIndexOrThrow20) ? null : statementPrepare2.getText(columnIndexOrThrow20)));
                        }
                        return arrayList2;
                    } finally {
                        statementPrepare2.close();
                    }
                // Clears the selected flag on every MyDocument row with one UPDATE that has no
                // WHERE clause. On a table with no selected rows it changes nothing and still
                // returns Unit.
                case 2:
                    SQLiteStatement statementPrepare3 = ((SQLiteConnection) obj).prepare("UPDATE MyDocument SET selected = 0");
                    try {
                        // A statement that yields no rows is executed by a single step(). The
                        // boolean result, false here, is ignored, and any SQL error throws from
                        // this call.
                        statementPrepare3.step();
                        return unit;
                    } finally {
                        statementPrepare3.close();
                    }
                // Lists MyDocument rows with selected = 1 in unspecified order. After case 2 has
                // run, this returns an empty list until rows are marked selected again.
                case 3:
                    SQLiteStatement statementPrepare4 = ((SQLiteConnection) obj).prepare("SELECT * FROM MyDocument WHERE selected = 1");
                    try {
                        int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "doc_id");
                        int columnIndexOrThrow22 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "doc_title");
                        int columnIndexOrThrow23 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "date_created");
                        int columnIndexOrThrow24 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "date_modified");
                        int columnIndexOrThrow25 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "doc_type");
                        int columnIndexOrThrow26 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "no_files");
                        int columnIndexOrThrow27 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "thumb_path");
                        int columnIndexOrThrow28 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "selected");
                        int columnIndexOrThrow29 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "isFavDate");
                        int columnIndexOrThrow30 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare4, "folder_id");
                        ArrayList arrayList3 = new ArrayList();
                        while (statementPrepare4.step()) {
                            arrayList3.add(new MyDocument(statementPrepare4.isNull(columnIndexOrThrow21) ? null : statementPrepare4.getText(columnIndexOrThrow21), statementPrepare4.isNull(columnIndexOrThrow22) ? null : statementPrepare4.getText(columnIndexOrThrow22), statementPrepare4.isNull(columnIndexOrThrow23) ? null : statementPrepare4.getText(columnIndexOrThrow23), statementPrepare4.isNull(columnIndexOrThrow24) ? null : statementPrepare4.getText(columnIndexOrThrow24), statementPrepare4.isNull(columnIndexOrThrow25) ? null : statementPrepare4.getText(columnIndexOrThrow25), statementPrepare4.isNull(columnIndexOrThrow26) ? null : statementPrepare4.getText(columnIndexOrThrow26), statementPrepare4.isNull(columnIndexOrThrow27) ? null : statementPrepare4.getText(columnIndexOrThrow27), (int) statementPrepare4.getLong(columnIndexOrThrow28), statementPrepare4.getLong(columnIndexOrThrow29), statementPrepare4.isNull(columnIndexOrThrow30) ? null : statementPrepare4.getText(columnIndexOrThrow30)));
                        }
                        return arrayList3;
                    } finally {
                        statementPrepare4.close();
                    }
                // Root folders only (parent_folder_id IS NULL), latest date_modified first, each
                // with counts computed per row by correlated subqueries. The counts cover direct
                // children only: documents whose folder_id equals the folder's, and folders whose
                // parent_folder_id equals it. Grandchildren are not included.
                case 4:
                    // total_child_count repeats both subqueries and adds them. A folder holding 3
                    // documents and 2 subfolders therefore yields 3, 2 and 5. The newlines and
                    // indentation inside the SQL text are whitespace that SQLite ignores.
                    SQLiteStatement statementPrepare5 = ((SQLiteConnection) obj).prepare("\n        SELECT f.*, \n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) as document_count,\n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as child_folder_count,\n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) + \n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as total_child_count\n        FROM Folder f\n        WHERE f.parent_folder_id IS NULL\n        ORDER BY f.date_modified DESC\n    ");
                    try {
                        int columnIndexOrThrow31 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "folder_id");
                        int columnIndexOrThrow32 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "folder_name");
                        int columnIndexOrThrow33 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "parent_folder_id");
                        int columnIndexOrThrow34 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "date_created");
                        int columnIndexOrThrow35 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "date_modified");
                        int columnIndexOrThrow36 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "folder_color");
                        // These three names must match the AS aliases in the SQL. f.* supplies the
                        // six Folder columns looked up just above.
                        int columnIndexOrThrow37 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "document_count");
                        int columnIndexOrThrow38 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "child_folder_count");
                        int columnIndexOrThrow39 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare5, "total_child_count");
                        ArrayList arrayList4 = new ArrayList();
                        while (statementPrepare5.step()) {
                            // The counts are read first. COUNT(*) never yields NULL, so no isNull
                            // check is needed, and narrowing to int is exact up to
                            // Integer.MAX_VALUE.
                            int i = (int) statementPrepare5.getLong(columnIndexOrThrow37);
                            int i2 = (int) statementPrepare5.getLong(columnIndexOrThrow38);
                            int i3 = (int) statementPrepare5.getLong(columnIndexOrThrow39);
                            String string = statementPrepare5.isNull(columnIndexOrThrow31) ? null : statementPrepare5.getText(columnIndexOrThrow31);
                            String string2 = statementPrepare5.isNull(columnIndexOrThrow32) ? null : statementPrepare5.getText(columnIndexOrThrow32);
                            String string3 = statementPrepare5.isNull(columnIndexOrThrow33) ? null : statementPrepare5.getText(columnIndexOrThrow33);
                            String string4 = statementPrepare5.isNull(columnIndexOrThrow34) ? null : statementPrepare5.getText(columnIndexOrThrow34);
                            // FolderWithStats receives the Folder, then document_count,
                            // child_folder_count and total_child_count in that order. Folder takes
                            // folder_id, folder_name, parent_folder_id, date_created,
                            // date_modified and folder_color as nullable text.
                            arrayList4.add(new FolderWithStats(new Folder(string, string2, string3, string4, statementPrepare5.isNull(columnIndexOrThrow35) ? null : statementPrepare5.getText(columnIndexOrThrow35), statementPrepare5.isNull(columnIndexOrThrow36) ? null : statementPrepare5.getText(columnIndexOrThrow36)), i, i2, i3));
                        }
                        return arrayList4;
                    } finally {
                        statementPrepare5.close();
                    }
                // Same query and mapping as case 4 without the root filter, so nested folders are
                // listed too, each counting only its own direct children. Example: root R holding
                // folder S, which holds two documents, gives R child_folder_count 1 and
                // document_count 0, and gives S document_count 2.
                case 5:
                    SQLiteStatement statementPrepare6 = ((SQLiteConnection) obj).prepare("\n        SELECT f.*, \n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) as document_count,\n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as child_folder_count,\n               (SELECT COUNT(*) FROM MyDocument WHERE folder_id = f.folder_id) + \n               (SELECT COUNT(*) FROM Folder WHERE parent_folder_id = f.folder_id) as total_child_count\n        FROM Folder f\n        ORDER BY f.date_modified DESC\n    ");
                    try {
                        int columnIndexOrThrow40 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "folder_id");
                        int columnIndexOrThrow41 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "folder_name");
                        int columnIndexOrThrow42 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "parent_folder_id");
                        int columnIndexOrThrow43 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "date_created");
                        int columnIndexOrThrow44 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "date_modified");
                        int columnIndexOrThrow45 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "folder_color");
                        int columnIndexOrThrow46 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "document_count");
                        int columnIndexOrThrow47 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "child_folder_count");
                        int columnIndexOrThrow48 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare6, "total_child_count");
                        ArrayList arrayList5 = new ArrayList();
                        while (statementPrepare6.step()) {
                            int i4 = (int) statementPrepare6.getLong(columnIndexOrThrow46);
                            int i5 = (int) statementPrepare6.getLong(columnIndexOrThrow47);
                            int i6 = (int) statementPrepare6.getLong(columnIndexOrThrow48);
                            String string5 = statementPrepare6.isNull(columnIndexOrThrow40) ? null : statementPrepare6.getText(columnIndexOrThrow40);
                            String string6 = statementPrepare6.isNull(columnIndexOrThrow41) ? null : statementPrepare6.getText(columnIndexOrThrow41);
                            String string7 = statementPrepare6.isNull(columnIndexOrThrow42) ? null : statementPrepare6.getText(columnIndexOrThrow42);
                            String string8 = statementPrepare6.isNull(columnIndexOrThrow43) ? null : statementPrepare6.getText(columnIndexOrThrow43);
                            arrayList5.add(new FolderWithStats(new Folder(string5, string6, string7, string8, statementPrepare6.isNull(columnIndexOrThrow44) ? null : statementPrepare6.getText(columnIndexOrThrow44), statementPrepare6.isNull(columnIndexOrThrow45) ? null : statementPrepare6.getText(columnIndexOrThrow45)), i4, i5, i6));
                        }
                        return arrayList5;
                    } finally {
                        statementPrepare6.close();
                    }
                // Root folders as plain Folder objects, latest date_modified first. These are the
                // same rows as case 4, without the three subquery columns or the FolderWithStats
                // wrapper.
                case 6:
                    SQLiteStatement statementPrepare7 = ((SQLiteConnection) obj).prepare("SELECT * FROM Folder WHERE parent_folder_id IS NULL ORDER BY date_modified DESC");
                    try {
                        int columnIndexOrThrow49 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare7, "folder_id");
                        int columnIndexOrThrow50 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare7, "folder_name");
                        int columnIndexOrThrow51 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare7, "parent_folder_id");
                        int columnIndexOrThrow52 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare7, "date_created");
                        int columnIndexOrThrow53 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare7, "date_modified");
                        int columnIndexOrThrow54 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare7, "folder_color");
                        ArrayList arrayList6 = new ArrayList();
                        while (statementPrepare7.step()) {
                            // Folder receives the six columns in table order. Any NULL column
                            // becomes a null argument, including parent_folder_id, which the WHERE
                            // clause guarantees is NULL for every row here.
                            arrayList6.add(new Folder(statementPrepare7.isNull(columnIndexOrThrow49) ? null : statementPrepare7.getText(columnIndexOrThrow49), statementPrepare7.isNull(columnIndexOrThrow50) ? null : statementPrepare7.getText(columnIndexOrThrow50), statementPrepare7.isNull(columnIndexOrThrow51) ? null : statementPrepare7.getText(columnIndexOrThrow51), statementPrepare7.isNull(columnIndexOrThrow52) ? null : statementPrepare7.getText(columnIndexOrThrow52), statementPrepare7.isNull(columnIndexOrThrow53) ? null : statementPrepare7.getText(columnIndexOrThrow53), statementPrepare7.isNull(columnIndexOrThrow54) ? null : statementPrepare7.getText(columnIndexOrThrow54)));
                        }
                        return arrayList6;
                    } finally {
                        statementPrepare7.close();
                    }
                // Sets protectedFilePath to the empty string on every PdfModel row, not to NULL.
                // Afterwards readers get "" from getText rather than null. It returns null, unlike
                // case 2.
                case 7:
                    SQLiteStatement statementPrepare8 = ((SQLiteConnection) obj).prepare("UPDATE PdfModel SET protectedFilePath = ''");
                    try {
                        statementPrepare8.step();
                        return null;
                    } finally {
                        statementPrepare8.close();
                    }
                // PdfModel rows with isPasswordProtected = 0, ordered by date descending.
                // countUnprotectedPdfs (case 28) counts the same rows, so this list's size matches
                // that count when both are taken on the same table state.
                case 8:
                    SQLiteStatement statementPrepare9 = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel WHERE isPasswordProtected = 0  ORDER BY date DESC");
                    try {
                        int columnIndexOrThrow55 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "idd");
                        int columnIndexOrThrow56 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "id");
                        int columnIndexOrThrow57 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "_data");
                        int columnIndexOrThrow58 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "fileName");
                        int columnIndexOrThrow59 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "_size");
                        int columnIndexOrThrow60 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "thumbPath");
                        int columnIndexOrThrow61 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "bucket_display_name");
                        int columnIndexOrThrow62 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "date");
                        int columnIndexOrThrow63 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "bucket_id");
                        int columnIndexOrThrow64 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "protectedFilePath");
                        int columnIndexOrThrow65 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "isSelected");
                        int columnIndexOrThrow66 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "isPasswordProtected");
                        int columnIndexOrThrow67 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare9, "isFavDate");
                        ArrayList arrayList7 = new ArrayList();
                        while (statementPrepare9.step()) {
                            // Unlike the helper methods, this case reads every column into a local
                            // before the constructor call. The values and their order passed to
                            // ImageItem are the same.
                            int i8 = (int) statementPrepare9.getLong(columnIndexOrThrow55);
                            String string9 = statementPrepare9.isNull(columnIndexOrThrow56) ? null : statementPrepare9.getText(columnIndexOrThrow56);
                            String string10 = statementPrepare9.isNull(columnIndexOrThrow57) ? null : statementPrepare9.getText(columnIndexOrThrow57);
                            String string11 = statementPrepare9.isNull(columnIndexOrThrow58) ? null : statementPrepare9.getText(columnIndexOrThrow58);
                            String string12 = statementPrepare9.isNull(columnIndexOrThrow59) ? null : statementPrepare9.getText(columnIndexOrThrow59);
                            String string13 = statementPrepare9.isNull(columnIndexOrThrow60) ? null : statementPrepare9.getText(columnIndexOrThrow60);
                            String string14 = statementPrepare9.isNull(columnIndexOrThrow61) ? null : statementPrepare9.getText(columnIndexOrThrow61);
                            String string15 = statementPrepare9.isNull(columnIndexOrThrow62) ? null : statementPrepare9.getText(columnIndexOrThrow62);
                            String string16 = statementPrepare9.isNull(columnIndexOrThrow63) ? null : statementPrepare9.getText(columnIndexOrThrow63);
                            String string17 = statementPrepare9.isNull(columnIndexOrThrow64) ? null : statementPrepare9.getText(columnIndexOrThrow64);
                            int i9 = (int) statementPrepare9.getLong(columnIndexOrThrow65);
                            int i10 = (int) statementPrepare9.getLong(columnIndexOrThrow66);
                            long j = statementPrepare9.getLong(columnIndexOrThrow67);
                            arrayList7.add(new ImageItem(i8, string9, string10, string11, string12, string13, string14, string15, string16, string17, i9, i10, j));
                        }
                        return arrayList7;
                    } finally {
                        statementPrepare9.close();
                    }
                // Every PdfModel row, ordered by date descending. The SQL and mapping match
                // getAllPdfs and getAllPdfsByDate (cases 17 and 18).
                case 9:
                    SQLiteStatement statementPrepare10 = ((SQLiteConnection) obj).prepare("SELECT * FROM PdfModel ORDER BY date DESC");
                    try {
                        int columnIndexOrThrow68 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "idd");
                        int columnIndexOrThrow69 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "id");
                        int columnIndexOrThrow70 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "_data");
                        int columnIndexOrThrow71 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "fileName");
                        int columnIndexOrThrow72 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "_size");
                        int columnIndexOrThrow73 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "thumbPath");
                        int columnIndexOrThrow74 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "bucket_display_name");
                        int columnIndexOrThrow75 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "date");
                        int columnIndexOrThrow76 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "bucket_id");
                        int columnIndexOrThrow77 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "protectedFilePath");
                        int columnIndexOrThrow78 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "isSelected");
                        int columnIndexOrThrow79 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "isPasswordProtected");
                        int columnIndexOrThrow80 = SQLiteStatementUtil.getColumnIndexOrThrow(statementPrepare10, "isFavDate");
                        ArrayList arrayList8 = new ArrayList();
                        while (statementPrepare10.step()) {
                            int i11 = (int) statementPrepare10.getLong(columnIndexOrThrow68);
                            String string18 = statementPrepare10.isNull(columnIndexOrThrow69) ? null : statementPrepare10.getText(columnIndexOrThrow69);
                            String string19 = statementPrepare10.isNull(columnIndexOrThrow70) ? null : statementPrepare10.getText(columnIndexOrThrow70);
                            String string20 = statementPrepare10.isNull(columnIndexOrThrow71) ? null : statementPrepare10.getText(columnIndexOrThrow71);
                            String string21 = statementPrepare10.isNull(columnIndexOrThrow72) ? null : statementPrepare10.getText(columnIndexOrThrow72);
                            String string22 = statementPrepare10.isNull(columnIndexOrThrow73) ? null : statementPrepare10.getText(columnIndexOrThrow73);
                            String string23 = statementPrepare10.isNull(columnIndexOrThrow74) ? null : statementPrepare10.getText(columnIndexOrThrow74);
                            String string24 = statementPrepare10.isNull(columnIndexOrThrow75) ? null : statementPrepare10.getText(columnIndexOrThrow75);
                            String string25 = statementPrepare10.isNull(columnIndexOrThrow76) ? null : statementPrepare10.getText(columnIndexOrThrow76);
                            String string26 = statementPrepare10.isNull(columnIndexOrThrow77) ? null : statementPrepare10.getText(columnIndexOrThrow77);
                            int i12 = (int) statementPrepare10.getLong(columnIndexOrThrow78);
                            int i13 = (int) statementPrepare10.getLong(columnIndexOrThrow79);
                            long j2 = statementPrepare10.getLong(columnIndexOrThrow80);
                            arrayList8.add(new ImageItem(i11, string18, string19, string20, string21, string22, string23, string24, string25, string26, i12, i13, j2));
                        }
                        return arrayList8;
                    } finally {
                        statementPrepare10.close();
                    }
                // Counts all PdfModel rows, giving the same result as countPdfs (case 23). The
                // trailing space in the SQL does not change anything, and an empty table gives
                // Integer 0.
                case 10:
                    SQLiteStatement statementPrepare11 = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM PdfModel ");
                    try {
                        Object numValueOf = null;
                        if (statementPrepare11.step() && !statementPrepare11.isNull(0)) {
                            numValueOf = Integer.valueOf((int) statementPrepare11.getLong(0));
                        }
                        return numValueOf;
                    } finally {
                        statementPrepare11.close();
                    }
                // Case 11 and cases 14 to 28 delegate to private helpers. Each helper casts obj
                // itself and closes its own statement, and their checked exceptions reach the
                // catch below.
                case 11:
                    return getSelectedPdfs(obj);
                case 12:
                    // Counts PdfModel rows with isSelected = 1, which equals the size of the lists
                    // from cases 11 and 16 on the same table state. Example: flags 1, 0 and 1 give
                    // Integer 2.
                    SQLiteStatement statementPrepare12 = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM PdfModel WHERE isSelected = 1");
                    try {
                        Object numValueOf2 = null;
                        if (statementPrepare12.step() && !statementPrepare12.isNull(0)) {
                            numValueOf2 = Integer.valueOf((int) statementPrepare12.getLong(0));
                        }
                        return numValueOf2;
                    } finally {
                        statementPrepare12.close();
                    }
                // Clears isSelected on every PdfModel row. Afterwards case 12 returns 0 and cases
                // 11 and 16 return empty lists. It returns null, not Unit.
                case 13:
                    SQLiteStatement statementPrepare13 = ((SQLiteConnection) obj).prepare("UPDATE PdfModel SET isSelected = 0");
                    try {
                        statementPrepare13.step();
                        return null;
                    } finally {
                        statementPrepare13.close();
                    }
                case 14:
                    return getFavoriteDocuments(obj);
                // Counts MyDocument rows whose doc_type equals the bound string, the same rows
                // that case 20 lists. The double space before doc_type is insignificant
                // whitespace.
                case 15:
                    SQLiteStatement statementPrepare14 = ((SQLiteConnection) obj).prepare("SELECT COUNT(*) FROM MyDocument WHERE  doc_type = ?");
                    try {
                        // The bind must precede step(), because the count is computed on that
                        // first step using the bound value.
                        statementPrepare14.bindText(1, "doc type pdf");
                        Object numValueOf3 = null;
                        if (statementPrepare14.step() && !statementPrepare14.isNull(0)) {
                            numValueOf3 = Integer.valueOf((int) statementPrepare14.getLong(0));
                        }
                        return numValueOf3;
                    } finally {
                        statementPrepare14.close();
                    }
                case 16:
                    return getSelectedPdfsList(obj);
                // Cases 17 and 18 return equal lists, and both also match case 9.
                case 17:
                    return getAllPdfs(obj);
                case 18:
                    return getAllPdfsByDate(obj);
                case 19:
                    return getPasswordProtectedPdfs(obj);
                case 20:
                    return getDocumentsByPdfType(obj);
                case 21:
                    return getUnselectedPdfs(obj);
                case 22:
                    return getAllDocumentsByDateCreated(obj);
                // Gives the same Integer as case 10 on the same table state.
                case 23:
                    return countPdfs(obj);
                case 24:
                    return getFavoritePdfs(obj);
                // Unlike cases 24 and 26, this case returns favorites sorted by isFavDate, largest
                // first.
                case 25:
                    return getFavoritePdfsByFavDate(obj);
                case 26:
                    return getFavoritePdfsList(obj);
                case 27:
                    return getPdfDataPaths(obj);
                // Gives the count that matches the size of the case 8 list.
                case 28:
                    return countUnprotectedPdfs(obj);
                // Any type outside 0 to 28 lands here. The argument must be a Boolean, so a
                // SQLiteConnection passed here fails the cast.
                default:
                    // Null check on the Boolean argument
                    ((Boolean) obj).getClass();
                    // Unit is returned after the Boolean check whatever the Boolean holds, so true
                    // and false behave the same. A null argument throws NullPointerException from
                    // getClass() and reaches the catch.
                    return unit;
            }
        } catch (Throwable th) {
            // SQL errors, failed casts and null arguments all arrive here and propagate unwrapped.
            // The throw keyword lets the compiler treat this path as ending, so no return is
            // needed after it.
            throw rethrow(th);
        }
    }
}
