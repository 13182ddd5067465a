/*
 * Runnable that sets the holder's ScaleRatingBar to a star count chosen by kind. Kinds 0–3 give
 * 1–4 stars.
 */
package app.pdf3;

import com.willy.ratingbar.ScaleRatingBar;

import app.util9.ClearButtonHolder;

public final class RatingSetter implements Runnable {
    /**
     * holder.ratingBar must be a ScaleRatingBar, or every branch throws ClassCastException.
     */
    public final ClearButtonHolder holder;

    public final int kind;

    public RatingSetter(ClearButtonHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((ScaleRatingBar) holder.ratingBar).setRating(1.0f);
                break;
            }
            case 1: {
                ((ScaleRatingBar) holder.ratingBar).setRating(2.0f);
                break;
            }
            case 2: {
                ((ScaleRatingBar) holder.ratingBar).setRating(3.0f);
                break;
            }
            case 3: {
                ((ScaleRatingBar) holder.ratingBar).setRating(4.0f);
                break;
            }
            // Kind 4 and any out-of-range value, such as -1 or 9, land here and show the full five
            // stars.
            default: {
                ((ScaleRatingBar) holder.ratingBar).setRating(5.0f);
                break;
            }
        }
    }
}
