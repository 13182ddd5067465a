/*
 * Runnable that carries two different jobs behind one type field. Types 0 and 1 come from the
 * first constructor: run casts the stored objects back to a CropViewHolder, bitmap, point list and
 * CroppingAdapter and calls revealPolygon with the offset. Type 2 comes from the second
 * constructor: run aligns two constraint layouts around a toolbar with PivotAligner and saves the
 * first layout's resulting translation into a PivotSession.
 */
package app.cropping;

import android.graphics.Bitmap;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.pdf3.PivotAligner;
import app.pdf3.PivotSession;

import java.util.List;

public final class ToolbarLayoutRunnable implements Runnable {
    /**
     * Picks the branch in run. The casts in that branch only work if type matches the constructor
     * that filled the fields.
     */
    public final int type;
    /**
     * The four Object slots hold different types per branch: holder, bitmap, point list and
     * adapter for 0 and 1; two layouts, a toolbar and a session for 2.
     */
    public final Object first;
    public final Object second;
    public final float offset;
    public final Object toolbar;
    public final Object state;

    /**
     * v must be 0 or 1 for the stored objects to fit the casts in run, because any other value
     * goes to the layout branch.
     */
    public ToolbarLayoutRunnable(CropViewHolder holder, Bitmap bitmap, List list, float offset, CroppingAdapter owner, int v) {
        this.type = v;
        this.first = holder;
        this.second = bitmap;
        this.toolbar = list;
        this.offset = offset;
        this.state = owner;
    }

    public ToolbarLayoutRunnable(ConstraintLayout first, ConstraintLayout second, float offset, Toolbar toolbar, PivotSession state) {
        this.type = 2;
        this.first = first;
        this.second = second;
        this.offset = offset;
        this.toolbar = toolbar;
        this.state = state;
    }

    @Override
    public final void run() {

        switch (this.type) {
            case 0: {

                CroppingAdapter owner = (CroppingAdapter) this.state;
                CropViewHolder holder = (CropViewHolder) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                List mappedPoints = (List) this.toolbar;
                float offset = this.offset;
                holder.revealPolygon(bitmap, mappedPoints, offset, owner);
                break;
            }
            // Case 1 performs exactly the same call as case 0.
            case 1: {

                CroppingAdapter owner = (CroppingAdapter) this.state;
                CropViewHolder holder = (CropViewHolder) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                List mappedPoints = (List) this.toolbar;
                float offset = this.offset;
                holder.revealPolygon(bitmap, mappedPoints, offset, owner);
                break;
            }
            default: {

                ConstraintLayout constraintLayout = (ConstraintLayout) this.first;
                // Both layouts must already have a nonzero width. If either is still 0, nothing
                // happens and the session keeps its previous offsets.
                if (constraintLayout.getWidth() > 0 && ((ConstraintLayout) this.second).getWidth() > 0) {
                    Toolbar toolbar = (Toolbar) this.toolbar;
                    PivotAligner.INSTANCE.alignHorizontally(constraintLayout, (ConstraintLayout) this.second, this.offset, toolbar);
                    PivotSession state = (PivotSession) this.state;
                    // The translation is read back after alignment, so the session stores the
                    // position PivotAligner actually produced.
                    state.offsetX = constraintLayout.getTranslationX();
                    state.offsetY = constraintLayout.getTranslationY();
                }
                break;
            }
        }
    }
}
