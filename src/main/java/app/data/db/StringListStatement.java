/*
 * Runs caller-supplied SQL with a list of string parameters on the connection Room passes to
 * invoke. Each value is bound in list order starting at index 1, and the statement is stepped
 * once. The statement is closed in finally even when binding or stepping throws. The three kinds
 * run identical code and differ only in the result: kinds 0 and 1 return Unit, and any other kind
 * returns null.
 */
package app.data.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;

public final class StringListStatement implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Prepared as given on each invoke; its placeholders are expected to line up, in order, with
     * values.
     */
    public final String sql;
    /**
     * This is a raw list whose elements are cast to String, so a non-String element throws
     * ClassCastException during binding.
     */
    public final ArrayList values;

    public StringListStatement(int kind, String sql, ArrayList values) {
        this.kind = kind;
        this.sql = sql;
        this.values = values;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        SQLiteConnection callbackArg = (SQLiteConnection) arg;
        switch (kind) {
            case 0: {
                ArrayList values = this.values;
                SQLiteStatement statement = callbackArg.prepare(this.sql);
                try {
                    // Indexes start at 1, so three values fill placeholders 1, 2 and 3, and an
                    // empty list binds nothing. Null entries go through bindNull, the rest through bindText.
                    Iterator it = values.iterator();
                    int index = 1;
                    while (it.hasNext()) {
                        String value = (String) it.next();
                        if (value == null) statement.bindNull(index);
                        else statement.bindText(index, value);
                        index++;
                    }
                    // A single step runs the statement and its boolean result is ignored. No
                    // column is read, so any rows a query would return are dropped.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            // Same binding and single step as kind 0, also returning Unit.
            case 1: {
                ArrayList values = this.values;
                SQLiteStatement statement = callbackArg.prepare(this.sql);
                try {
                    Iterator it = values.iterator();
                    int index = 1;
                    while (it.hasNext()) {
                        String value = (String) it.next();
                        if (value == null) statement.bindNull(index);
                        else statement.bindText(index, value);
                        index++;
                    }
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            // Any other kind binds and steps the same way but returns null instead of Unit.
            default: {
                ArrayList values = this.values;
                SQLiteStatement statement = callbackArg.prepare(this.sql);
                try {
                    Iterator it = values.iterator();
                    int index = 1;
                    while (it.hasNext()) {
                        String value = (String) it.next();
                        if (value == null) statement.bindNull(index);
                        else statement.bindText(index, value);
                        index++;
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
