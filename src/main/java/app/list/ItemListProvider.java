/*
 * Declares one method that returns an untyped ArrayList of items.
 */
package app.list;

import java.util.ArrayList;

public interface ItemListProvider {
    ArrayList getItems();
}
