/*
 * Routes taps on a PDF row's controls to the adapter callback, with the kind code choosing the
 * action: 0 sends ITEM_CLICK, 1 SHARE, 2 RENAME and any other value MORE. Each branch follows the
 * same steps: read the holder's current adapter position and stop if it is -1, fetch the
 * FavouriteListItem from the adapter, unwrap it to its document or pdf, then invoke adapterOnClick
 * with that object, the action and the boxed position. The holder is a PdfViewHolder, yet
 * DocumentItem entries are still unwrapped.
 */
package app.favourite;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavouriteMenuClickAction implements Function0<Unit> {
    /**
     * Fixed at construction; any value outside 0 to 2 falls through to MORE.
     */
    public final int kind;
    public final PdfViewHolder holder;

    public FavouriteMenuClickAction(PdfViewHolder pdfViewHolder, int i) {
        this.kind = i;
        this.holder = pdfViewHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Object obj;
        switch (this.kind) {
            case 0:
                PdfViewHolder pdfViewHolder = this.holder;
                // Read at tap time, so the callback gets the row's position at that moment. A
                // value of -1 means there is no valid position, and the tap is ignored without
                // calling anything.
                int adapterPosition = pdfViewHolder.getAdapterPosition();
                if (adapterPosition != -1) {
                    FavouriteListItem favouriteListItem = (FavouriteListItem) pdfViewHolder.adapter.getItem(adapterPosition);
                    if (favouriteListItem instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem).document;
                    } else {
                        // Any FavouriteListItem that is neither a DocumentItem nor a PdfItem
                        // throws NoWhenBranchMatchedException here.
                        if (!(favouriteListItem instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem).pdf;
                    }
                    // For a PdfItem at position 4, this sends (its pdf, ITEM_CLICK, 4).
                    pdfViewHolder.adapterOnClick.invoke(obj, FavouriteAction.ITEM_CLICK, Integer.valueOf(adapterPosition));
                }
                return Unit.INSTANCE;
            case 1:
                PdfViewHolder pdfViewHolder2 = this.holder;
                int adapterPosition2 = pdfViewHolder2.getAdapterPosition();
                if (adapterPosition2 != -1) {
                    FavouriteListItem favouriteListItem2 = (FavouriteListItem) pdfViewHolder2.adapter.getItem(adapterPosition2);
                    if (favouriteListItem2 instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem2).document;
                    } else {
                        if (!(favouriteListItem2 instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem2).pdf;
                    }
                    // SHARE uses the same lookup, so a share tap on a row with no position is
                    // silently dropped.
                    pdfViewHolder2.adapterOnClick.invoke(obj, FavouriteAction.SHARE, Integer.valueOf(adapterPosition2));
                }
                return Unit.INSTANCE;
            case 2:
                PdfViewHolder pdfViewHolder3 = this.holder;
                int adapterPosition3 = pdfViewHolder3.getAdapterPosition();
                if (adapterPosition3 != -1) {
                    FavouriteListItem favouriteListItem3 = (FavouriteListItem) pdfViewHolder3.adapter.getItem(adapterPosition3);
                    if (favouriteListItem3 instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem3).document;
                    } else {
                        if (!(favouriteListItem3 instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem3).pdf;
                    }
                    // RENAME passes the position along with the model, so the receiver gets both
                    // the object and its row index.
                    pdfViewHolder3.adapterOnClick.invoke(obj, FavouriteAction.RENAME, Integer.valueOf(adapterPosition3));
                }
                return Unit.INSTANCE;
            // Every kind other than 0, 1 and 2 lands here and reports MORE.
            default:
                PdfViewHolder pdfViewHolder4 = this.holder;
                int adapterPosition4 = pdfViewHolder4.getAdapterPosition();
                if (adapterPosition4 != -1) {
                    FavouriteListItem favouriteListItem4 = (FavouriteListItem) pdfViewHolder4.adapter.getItem(adapterPosition4);
                    if (favouriteListItem4 instanceof DocumentItem) {
                        obj = ((DocumentItem) favouriteListItem4).document;
                    } else {
                        if (!(favouriteListItem4 instanceof PdfItem)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        obj = ((PdfItem) favouriteListItem4).pdf;
                    }
                    pdfViewHolder4.adapterOnClick.invoke(obj, FavouriteAction.MORE, Integer.valueOf(adapterPosition4));
                }
                return Unit.INSTANCE;
        }
    }
}
