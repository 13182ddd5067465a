package app.favourite;

/**
 * Base type for favourites rows. The click handlers accept only its DocumentItem and PdfItem
 * subclasses.
 */
public abstract class FavouriteListItem {
    public abstract String getTitle();

    public abstract int getViewType();
}
