/*
 * Runs one of three MyDocument statements on the connection Room hands to invoke: a title lookup
 * that skips one document, a title update, or a folder update. Both strings are bound in order as
 * parameters 1 and 2, and a null string is bound as SQL NULL. Each statement is closed in a
 * finally block even when binding or stepping throws.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;

public final class DocumentStatement implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Holds the first bound value: a title for kinds 0 and 1, but the new folder_id for every
     * other kind.
     */
    public final String title;
    public final String docId;

    public DocumentStatement(String title, String docId, int kind) {
        this.kind = kind;
        this.title = title;
        this.docId = docId;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        SQLiteConnection callbackArg = (SQLiteConnection) arg;
        // Kind 0 returns an ArrayList of strings; every other kind returns Unit after a single
        // write.
        switch (kind) {
            case 0: {
                SQLiteStatement statement = callbackArg.prepare(
                        "SELECT doc_title FROM MyDocument WHERE doc_title = ? AND doc_id != ?");
                try {
                    String title = this.title;
                    if (title == null) statement.bindNull(1);
                    else statement.bindText(1, title);

                    String docId = this.docId;
                    if (docId == null) statement.bindNull(2);
                    else statement.bindText(2, docId);

                    // The list gets one entry per matching row, null where doc_title is NULL, and
                    // stays empty when nothing matches. For title "Scan" and docId "a", rows
                    // titled "Scan" with ids "a" and "b" give a one-item list holding "Scan".
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        list.add(statement.isNull(0) ? null : statement.getText(0));
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 1: {
                SQLiteStatement statement = callbackArg.prepare(
                        "UPDATE MyDocument SET doc_title = ? WHERE doc_id = ?");
                try {
                    String title = this.title;
                    if (title == null) statement.bindNull(1);
                    else statement.bindText(1, title);

                    String docId = this.docId;
                    if (docId == null) statement.bindNull(2);
                    else statement.bindText(2, docId);

                    // One step executes the UPDATE and its boolean result is not used, so a docId
                    // that matches no row changes nothing and is not reported.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 2: {
                SQLiteStatement statement = callbackArg.prepare(
                        "UPDATE MyDocument SET folder_id = ? WHERE doc_id = ?");
                try {
                    String title = this.title;
                    // Although it is named title, this value becomes folder_id, so a null here
                    // sets folder_id to NULL.
                    if (title == null) statement.bindNull(1);
                    else statement.bindText(1, title);

                    String docId = this.docId;
                    if (docId == null) statement.bindNull(2);
                    else statement.bindText(2, docId);

                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            // Any kind other than 0, 1 and 2 runs the same folder update as kind 2.
            default: {
                SQLiteStatement statement = callbackArg.prepare(
                        "UPDATE MyDocument SET folder_id = ? WHERE doc_id = ?");
                try {
                    String title = this.title;
                    if (title == null) statement.bindNull(1);
                    else statement.bindText(1, title);

                    String docId = this.docId;
                    if (docId == null) statement.bindNull(2);
                    else statement.bindText(2, docId);

                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
