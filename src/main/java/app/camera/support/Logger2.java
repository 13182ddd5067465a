/*
 * Tagged logger whose log joins its arguments into one message and writes it to android.util.Log
 * once per registered listener, at the priority given by the level argument. The listener set and
 * the minimum level are static and shared by every instance; the set starts with one Tc.a_2.
 */
package app.camera.support;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

public final class Logger2 {

    public String tag;


    public static final CopyOnWriteArraySet listeners;
    /**
     * With the threshold at 3, only level 3 passes; log(2, ...) returns null and writes nothing.
     */
    public static final int level;

    static {
        CopyOnWriteArraySet copyOnWriteArraySet = new CopyOnWriteArraySet();
        listeners = copyOnWriteArraySet;
        level = 3;
        copyOnWriteArraySet.add(new Tc.a_2());
    }

    public static Logger2 forTag(String str) {
        Logger2 guardedBitmapDecoder = new Logger2();
        guardedBitmapDecoder.tag = str;
        return guardedBitmapDecoder;
    }

    // Levels: 0 verbose, 1 info, 2 warning, 3 error; returns the joined message or null when filtered
    public final String log(int i, Object... objArr) {
        Throwable th = null;
        if (level > i || listeners.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Every argument, Throwables included, is appended with String.valueOf and a space that
        // trim later removes. The last Throwable also becomes the attached stack trace.
        for (Object obj : objArr) {
            if (obj instanceof Throwable) {
                th = (Throwable) obj;
            }
            sb.append(String.valueOf(obj));
            sb.append(" ");
        }
        String trim = sb.toString().trim();
        for (Object obj2 : listeners) {
            Tc.a_2 loggerEngine = (Tc.a_2) obj2;
            loggerEngine.getClass();
            String str = this.tag;
            // A level above 3 passes the filter but matches no branch, so nothing is written and
            // the text is still returned.
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3) {
                            Log.e(str, trim, th);
                        }
                    } else {
                        Log.w(str, trim, th);
                    }
                } else {
                    Log.i(str, trim, th);
                }
            } else {
                Log.v(str, trim, th);
            }
        }
        return trim;
    }
}
