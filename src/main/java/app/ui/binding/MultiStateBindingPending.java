/*
 * Binds several screen layouts to one holder whose slots are typed as Object, so one class can
 * carry different sets of child views and nested bindings. Each constructor fixes layoutType,
 * either as a constant or from its caller, and getRoot uses that tag to cast rootView (or, for one
 * tag, primaryView) back to its container class. The two static factories look up required
 * children by ID in a fixed nested order, wrap included layouts in their own bindings, and throw
 * with the resource name of the first child not found. A caller reading a slot must cast it to the
 * type the chosen constructor stored there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn;
import com.syneza.cam.scanner.free.views.widget.ShadowTextView;

import app.ads2.DetailPanelBinding;
import app.ads2.InterstitialAdHolder;
import app.ads2.ToolbarBinding;
import watermark.ui.AppBindings;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class MultiStateBindingPending implements ViewBinding {
    /**
     * Slot meanings depend on the constructor used: bind puts a rolling digit column in
     * secondaryView while bindCompact puts a ToolbarBinding there, so each slot must be cast to
     * what the matching constructor stored.
     */
    public Object badgeView;
    public Object detailView;
    public Object extraView;
    public Object footerView;
    /**
     * Set to 3, 5, 9 or 10 by the fixed constructors, to 8 by bind, or to any value passed to the
     * ten-argument constructor; getRoot reads it to choose the root's class.
     */
    public final int layoutType;
    public Object primaryView;
    public Object rootView;
    public Object secondaryView;
    public Object tertiaryView;
    public Object titleView;

    /**
     * Used by bindCompact; tag 9 falls to getRoot's default branch, which casts rootView to
     * ConstraintLayout, matching this parameter's type.
     */
    public MultiStateBindingPending(ConstraintLayout rootView, DetailPanelBinding titleView, View detailView, FrameLayout tertiaryView, InterstitialAdHolder primaryView, ToolbarBinding secondaryView, AppBindings extraView, ActivityBinding footerView, ScanItemBinding badgeView) {
        this.layoutType = 9;
        this.rootView = rootView;
        this.titleView = titleView;
        this.detailView = detailView;
        this.tertiaryView = tertiaryView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.extraView = extraView;
        this.footerView = footerView;
        this.badgeView = badgeView;
    }

    /**
     * The only constructor taking the tag from its caller, so the tag must agree with rootView's
     * actual class or getRoot throws ClassCastException; for example tag 5 with a ConstraintLayout
     * root fails on the CardView cast.
     */
    public MultiStateBindingPending(ViewGroup rootView, Object primaryView, Object secondaryView, ViewGroup tertiaryView, View detailView, ViewGroup extraView, View footerView, TextView titleView, TextView badgeView, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.detailView = detailView;
        this.extraView = extraView;
        this.footerView = footerView;
        this.titleView = titleView;
        this.badgeView = badgeView;
    }

    /**
     * Tag 5 makes getRoot return rootView as a CardView.
     */
    public MultiStateBindingPending(CardView rootView, TextView titleView, ImageView primaryView, TextView secondaryView, ImageView tertiaryView, ImageView extraView, TextView footerView, View detailView, ImageView badgeView) {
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

    /**
     * Tag 3 makes getRoot cast rootView to ConstraintLayout; the four ActivityBinding slots hold
     * nested bindings, not views.
     */
    public MultiStateBindingPending(ConstraintLayout rootView, ActivityBinding primaryView, ActivityBinding secondaryView, ActivityBinding tertiaryView, ActivityBinding extraView, View detailView, ImageView footerView, TextView titleView, TextView badgeView) {
        this.layoutType = 3;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.extraView = extraView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.titleView = titleView;
        this.badgeView = badgeView;
    }

    /**
     * Leaves every slot null under tag 10, so getRoot's default branch returns null rather than
     * throwing, since casting null succeeds.
     */
    public MultiStateBindingPending() {
        this.layoutType = 10;
    }

    /**
     * Each step sets i to the ID it is about to search before searching, so when the nesting falls
     * through, i names the first missing child; all ten children must be found for a binding to be
     * returned.
     */
    public static MultiStateBindingPending bind(View view) {
        int i = R.id.bottomLayout;
        ConstraintLayout clMain = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottomLayout);
        if (clMain != null) {
            i = R.id.clImageContainer;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.clImageContainer);
            if (leftIcon != null) {
                i = R.id.ivHoriImage;
                ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHoriImage);
                if (rightIcon != null) {
                    i = R.id.llHoriText;
                    LinearLayout llHoriText = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llHoriText);
                    if (llHoriText != null) {
                        i = R.id.rollingDigit1;
                        RollingDigitColumn rollingDigit1 = (RollingDigitColumn) ViewBindings.findChildViewById(view, R.id.rollingDigit1);
                        if (rollingDigit1 != null) {
                            i = R.id.rollingDigit2;
                            RollingDigitColumn rollingDigit2 = (RollingDigitColumn) ViewBindings.findChildViewById(view, R.id.rollingDigit2);
                            if (rollingDigit2 != null) {
                                i = R.id.rollingDigit3;
                                RollingDigitColumn rollingDigit3 = (RollingDigitColumn) ViewBindings.findChildViewById(view, R.id.rollingDigit3);
                                if (rollingDigit3 != null) {
                                    i = R.id.rollingDigit4;
                                    RollingDigitColumn rollingDigit4 = (RollingDigitColumn) ViewBindings.findChildViewById(view, R.id.rollingDigit4);
                                    if (rollingDigit4 != null) {
                                        // The passed view itself must be a ShimmerFrameLayout,
                                        // otherwise this cast throws ClassCastException instead of
                                        // the missing-view error; it runs only after the four
                                        // digit columns are found.
                                        ShimmerFrameLayout clRoot = (ShimmerFrameLayout) view;
                                        i = R.id.tvHoriSubTitle;
                                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvHoriSubTitle);
                                        if (tvTitle != null) {
                                            i = R.id.tvHoriTimer;
                                            TextView tvMin = (TextView) ViewBindings.findChildViewById(view, R.id.tvHoriTimer);
                                            if (tvMin != null) {
                                                i = R.id.tvHoriTitle;
                                                ShadowTextView tvSub = (ShadowTextView) ViewBindings.findChildViewById(view, R.id.tvHoriTitle);
                                                if (tvSub != null) {
                                                    // clImageContainer goes to primaryView, digit
                                                    // columns 1 to 4 to secondaryView, tertiaryView,
                                                    // detailView and extraView, the root to both
                                                    // rootView and footerView, tvHoriSubTitle to
                                                    // titleView and tvHoriTitle to badgeView; tag 8
                                                    // makes getRoot return the ShimmerFrameLayout.
                                                    return new MultiStateBindingPending(clRoot, leftIcon, rollingDigit1, rollingDigit2, rollingDigit3, rollingDigit4, clRoot, tvTitle, tvSub, 8);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if bottomLayout exists but clImageContainer does not, i still holds
        // R.id.clImageContainer, and getResourceName gives its package:type/entry name for the
        // message.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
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
                // Tag 6 is the one case returning primaryView instead of rootView, so a tag-6
                // holder needs a CardView in primaryView.
                return (CardView) this.primaryView;
            case 7:
                return (LinearLayout) this.rootView;
            case 8:
                return (ShimmerFrameLayout) this.rootView;
            // Tags 9 and 10 and any value not listed land here.
            default:
                return (ConstraintLayout) this.rootView;
        }
    }

    /**
     * Binds the compact layout whose included children become nested bindings; view itself must be
     * a ConstraintLayout for the final cast to succeed.
     */
    public static MultiStateBindingPending bindCompact(View view) {
        int i = R.id.cardMood;
        View detailPanelBinding = ViewBindings.findChildViewById(view, R.id.cardMood);
        if (detailPanelBinding != null) {
            // Each included child is wrapped as soon as it is found, before later IDs are
            // searched, so an exception thrown by a nested bind surfaces before a later missing ID
            // would be reported.
            DetailPanelBinding bind = DetailPanelBinding.bind(detailPanelBinding);
            i = R.id.constraintLayout2;
            ConstraintLayout clMain = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraintLayout2);
            if (clMain != null) {
                i = R.id.cvScanResult;
                View view2 = ViewBindings.findChildViewById(view, R.id.cvScanResult);
                if (view2 != null) {
                    i = R.id.cvStats;
                    FrameLayout flBanner = (FrameLayout) ViewBindings.findChildViewById(view, R.id.cvStats);
                    if (flBanner != null) {
                        i = R.id.includeAds;
                        View interstitialAdHolderBindTextRow = ViewBindings.findChildViewById(view, R.id.includeAds);
                        if (interstitialAdHolderBindTextRow != null) {
                            InterstitialAdHolder bind2 = InterstitialAdHolder.bindTextRow(interstitialAdHolderBindTextRow);
                            i = R.id.includeStatus;
                            View toolbarBindingBind = ViewBindings.findChildViewById(view, R.id.includeStatus);
                            if (toolbarBindingBind != null) {
                                ToolbarBinding bind3 = ToolbarBinding.bind(toolbarBindingBind);
                                i = R.id.mainCardView;
                                View view3 = ViewBindings.findChildViewById(view, R.id.mainCardView);
                                if (view3 != null) {
                                    AppBindings bind4 = AppBindings.bindRowTitles(view3);
                                    i = R.id.mainGlass;
                                    View view4 = ViewBindings.findChildViewById(view, R.id.mainGlass);
                                    if (view4 != null) {
                                        // ActivityBinding.bind builds the side-bar variant
                                        // (variant 0) with plain findViewById calls and no checks,
                                        // so its thumbnail, badge and icon fields can be null if
                                        // the included layout lacks them.
                                        ActivityBinding bind5 = ActivityBinding.bind(view4);
                                        i = R.id.subCardView;
                                        View view5 = ViewBindings.findChildViewById(view, R.id.subCardView);
                                        if (view5 != null) {
                                            ScanItemBinding bind6 = ScanItemBinding.bind(view5);
                                            return new MultiStateBindingPending((ConstraintLayout) view, bind, view2, flBanner, bind2, bind3, bind4, bind5, bind6);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same reporting as bind: i holds the ID whose search failed, for example
        // R.id.includeStatus when the status include is absent.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
