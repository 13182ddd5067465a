package app.editor2;

import java.util.List;

/**
 * Adds no members; it only fixes the element type to SavedDateField.
 */
public final class PageListState extends N7.a_2<List<? extends SavedDateField>> {
}
