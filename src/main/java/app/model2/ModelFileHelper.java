/*
 * Constructs a GmsLogger tagged ModelFileHelper at class load, keeping no reference.
 */
package app.model2;

import com.google.android.gms.common.internal.GmsLogger;

public final class ModelFileHelper {
    static {
        new GmsLogger("ModelFileHelper", "");
    }
}
