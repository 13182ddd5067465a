package app.editor2;

import java.util.List;

/**
 * Gson type token that keeps the generic type List<? extends SavedTextField> available at runtime.
 */
public final class FilterListState extends com.google.gson.reflect.TypeToken<List<? extends SavedTextField>> {
}
