/*
 * Turns a tap on a document row into a call to the adapter's click callback, with the kind code
 * choosing the action: 0 reports ITEM_CLICK, 1 reports MORE and any other value reports FAVORITE.
 * Each branch reads the holder's current adapter position and does nothing when it is -1.
 * Otherwise it fetches the FavouriteListItem from the adapter, unwraps a DocumentItem to its
 * document or a PdfItem to its pdf, and passes that object, the action and the boxed position to
 * adapterOnClick.
 */
package app.favourite;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavouriteItemClickAction implements Function0<Unit> {
    /**
     * Fixed at construction: 0 maps to ITEM_CLICK, 1 to MORE, and anything else to FAVORITE.
     */
    public final int kind;
    public final DocumentViewHolder holder;

    public FavouriteItemClickAction(DocumentViewHolder documentViewHolder, int i) {
        this.kind = i;
        this.holder = documentViewHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Object obj;
        switch (this.kind) {
            case 0:
                DocumentViewHolder documentViewHolder = this.holder;
                // The position is read when the tap happens, not captured earlier, so it is the
                // row's position at that moment. A value of -1 means there is no valid position,
                // and the tap is dropped.
                int adapterPosition = documentViewHolder.getAdapterPosition();
                if (adapterPosition != -1) {
                    FavouriteListItem favouriteListItem = (FavouriteListItem) documentViewHolder.adapter.getItem(adapterPosition);
                    if (favouriteListItem instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem).document;
                    } else {
                        // Only DocumentItem and PdfItem are unwrapped; any other FavouriteListItem
                        // subtype throws NoWhenBranchMatchedException before the callback is
                        // reached.
                        if (!(favouriteListItem instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem).pdf;
                    }
                    // The callback gets the unwrapped model rather than the list wrapper, along
                    // with the row index. For example, a tap on the third row sends (document,
                    // ITEM_CLICK, 2).
                    documentViewHolder.adapterOnClick.invoke(obj, FavouriteAction.ITEM_CLICK, Integer.valueOf(adapterPosition));
                }
                return Unit.INSTANCE;
            case 1:
                DocumentViewHolder documentViewHolder2 = this.holder;
                int adapterPosition2 = documentViewHolder2.getAdapterPosition();
                if (adapterPosition2 != -1) {
                    FavouriteListItem favouriteListItem2 = (FavouriteListItem) documentViewHolder2.adapter.getItem(adapterPosition2);
                    if (favouriteListItem2 instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem2).document;
                    } else {
                        if (!(favouriteListItem2 instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem2).pdf;
                    }
                    // This is the same lookup as the branch above; only the action, MORE, differs.
                    documentViewHolder2.adapterOnClick.invoke(obj, FavouriteAction.MORE, Integer.valueOf(adapterPosition2));
                }
                return Unit.INSTANCE;
            default:
                DocumentViewHolder documentViewHolder3 = this.holder;
                int adapterPosition3 = documentViewHolder3.getAdapterPosition();
                if (adapterPosition3 != -1) {
                    FavouriteListItem favouriteListItem3 = (FavouriteListItem) documentViewHolder3.adapter.getItem(adapterPosition3);
                    if (favouriteListItem3 instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem3).document;
                    } else {
                        if (!(favouriteListItem3 instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem3).pdf;
                    }
                    // Any kind other than 0 or 1 ends up here and reports FAVORITE.
                    documentViewHolder3.adapterOnClick.invoke(obj, app.favourite.FavouriteAction.FAVORITE, Integer.valueOf(adapterPosition3));
                }
                return Unit.INSTANCE;
        }
    }
}
