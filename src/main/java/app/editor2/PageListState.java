/*
 * Gson type token that keeps List<? extends SavedDateField> available at runtime.
 */
package app.editor2;

import java.util.List;

public final class PageListState extends com.google.gson.reflect.TypeToken<List<? extends SavedDateField>> {
}
