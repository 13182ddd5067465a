/*
 * Handles long presses on favourite list rows of either holder type: kind 0 casts the target to
 * DocumentViewHolder and kind 1 casts it to PdfViewHolder. The row's item is unwrapped to its
 * document or pdf, and ITEM_LONG_CLICK is sent to the adapter callback unless the adapter is in
 * selection mode. Both handled kinds return true even when nothing was sent. Any other kind
 * returns false.
 */
package app.favourite;

import android.view.View;

import kotlin.NoWhenBranchMatchedException;

public final class FavouriteItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    /**
     * Typed as Object because the holder type depends on kind. If the kind and the target's type
     * do not match, the cast throws ClassCastException on the first long press.
     */
    public final Object target;

    public FavouriteItemLongClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Object obj;
        switch (this.kind) {
            case 0:
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) this.target;
                int adapterPosition = documentViewHolder.getAdapterPosition();
                if (adapterPosition != -1) {
                    FavouriteAdapter favouriteAdapter = documentViewHolder.adapter;
                    FavouriteListItem favouriteListItem = (FavouriteListItem) favouriteAdapter.getItem(adapterPosition);
                    if (favouriteListItem instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem).document;
                    } else {
                        if (!(favouriteListItem instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem).pdf;
                    }
                    // While selection mode is on, the press is swallowed: true is still returned,
                    // but the callback is never told.
                    if (!favouriteAdapter.selectionMode) {
                        documentViewHolder.adapterOnClick.invoke(obj, FavouriteAction.ITEM_LONG_CLICK, Integer.valueOf(adapterPosition));
                    }
                }
                // Returning true marks the long press as consumed. This also covers the case where
                // the position was -1 and nothing was sent.
                return true;
            case 1:
                PdfViewHolder pdfViewHolder = (PdfViewHolder) this.target;
                int adapterPosition2 = pdfViewHolder.getAdapterPosition();
                if (adapterPosition2 != -1) {
                    FavouriteAdapter favouriteAdapter2 = pdfViewHolder.adapter;
                    FavouriteListItem favouriteListItem2 = (FavouriteListItem) favouriteAdapter2.getItem(adapterPosition2);
                    if (favouriteListItem2 instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem2).document;
                    } else {
                        if (!(favouriteListItem2 instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem2).pdf;
                    }
                    if (!favouriteAdapter2.selectionMode) {
                        pdfViewHolder.adapterOnClick.invoke(obj, FavouriteAction.ITEM_LONG_CLICK, Integer.valueOf(adapterPosition2));
                    }
                }
                return true;
            default:
                // Returning false reports the press as not consumed.
                return false; // this kind waits in FavouriteItemLongClickListenerPending.java
        }
    }
}
