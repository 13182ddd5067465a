package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;


/**
 * One class backs many layouts. The slots are Object so each constructor can store different view
 * or binding types in them. layoutType records which layout filled them, and callers must cast
 * each slot to match it. Only layoutType is final; the other slots can be reassigned after
 * construction.
 */
public final class MultiStateBinding implements ViewBinding {
    public Object badgeView;
    public Object detailView;
    public Object extraView;
    public Object footerView;
    public final int layoutType;
    public Object primaryView;
    public Object rootView;
    public Object secondaryView;
    public Object tertiaryView;
    public Object titleView;

    /**
     * Also has ten parameters ending in int, but titleView comes second. The static argument types
     * decide which overload runs, and the same view lands in a different slot in each.
     */
    public MultiStateBinding(ViewGroup rootView, TextView titleView, View primaryView, View secondaryView, Object tertiaryView, Object detailView, Object extraView, View footerView, View badgeView, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.titleView = titleView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.detailView = detailView;
        this.extraView = extraView;
        this.footerView = footerView;
        this.badgeView = badgeView;
    }

    /**
     * layoutType 5. rootView is a CardView and is what getRoot returns.
     */
    public MultiStateBinding(CardView rootView, TextView titleView, ImageView primaryView, TextView secondaryView, ImageView tertiaryView, ImageView extraView, TextView footerView, View detailView, ImageView badgeView) {
        this.layoutType = 5;
        this.rootView = rootView;
        this.titleView = titleView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.extraView = extraView;
        this.footerView = footerView;
        this.detailView = detailView;
        this.badgeView = badgeView;
    }


    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // Each cast must match what the constructor stored for that type. A mismatch throws
        // ClassCastException here, not when the binding is built. Case 6 returns primaryView, not
        // rootView.
        switch (this.layoutType) {
            case 0:
                return (ConstraintLayout) this.rootView;
            case 1:
                return (ConstraintLayout) this.rootView;
            case 2:
                return (LinearLayout) this.rootView;
            case 3:
                return (ConstraintLayout) this.rootView;
            case 4:
                return (ConstraintLayout) this.rootView;
            case 5:
                return (CardView) this.rootView;
            case 6:
                return (CardView) this.primaryView;
            case 7:
                return (LinearLayout) this.rootView;
            case 8:
                return (ShimmerFrameLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }

    // The other layouts' constructors, inflate, bind and bindCompact wait in MultiStateBindingPending.java.
}
