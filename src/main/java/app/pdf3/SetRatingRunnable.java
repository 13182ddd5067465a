/*
 * Runnable that sets a ScaleRatingBar, held in the holder's pendingNodes field, to a fixed star
 * value chosen by the variant. Variants 0 to 3 give ratings 1 to 4, so the rating is the variant
 * plus one. Any other variant, negatives included, gives 5.
 */
package app.pdf3;

import com.willy.ratingbar.ScaleRatingBar;

import app.ui.bind.ViewStateHolder;

public final class SetRatingRunnable implements Runnable {

    public final ViewStateHolder ratingBarHolder;

    public final  int variant;

    public SetRatingRunnable(ViewStateHolder viewStateHolder, int variant) {
        this.variant = variant;
        this.ratingBarHolder = viewStateHolder;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                ((ScaleRatingBar) this.ratingBarHolder.pendingNodes).setRating(1.0f);
                return;
            case 1:
                ((ScaleRatingBar) this.ratingBarHolder.pendingNodes).setRating(2.0f);
                return;
            case 2:
                ((ScaleRatingBar) this.ratingBarHolder.pendingNodes).setRating(3.0f);
                return;
            case 3:
                ((ScaleRatingBar) this.ratingBarHolder.pendingNodes).setRating(4.0f);
                return;
            // For example, variant 4 and variant 9 both land here and set 5.0.
            default:
                ((ScaleRatingBar) this.ratingBarHolder.pendingNodes).setRating(5.0f);
        }
    }
}
