/*
 * One binding class serves many layouts through nine Object-typed slots whose meaning depends on
 * layoutType, which each constructor or factory sets. Typed getters cast a slot to what one
 * particular layout puts there. A getter called on a binding of another layoutType therefore fails
 * with ClassCastException at runtime, not at compile time. getRoot chooses the root per
 * layoutType, and the two inflate factories build instances of types 6 and 12.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.syneza.cam.scanner.free.R;


public final class MultiStateBinding implements ViewBinding {
    /**
     * Slots are mutable Objects so that any constructor can store any view or nested binding in
     * them. layoutType decides their meaning: titleView, for example, is the cancel TextView for
     * type 2, the effect name for type 4 and the next text for type 12.
     */
    public Object badgeView;
    public Object detailView;
    public Object extraView;
    public Object footerView;
    /**
     * Set once per instance: by argument in the generic constructor, fixed as 5, 11, 6 or 4 in the
     * typed constructors, and 12 in the single-argument inflate.
     */
    public final int layoutType;
    public Object primaryView;
    public Object rootView;
    public Object secondaryView;
    public Object tertiaryView;
    public Object titleView;

    /**
     * Takes layoutType from the caller, so it serves any layout whose views fit these parameter
     * types. The caller must pass a type whose getRoot cast matches rootView: 2 needs a
     * LinearLayout root, and 12 or any unlisted type needs a ConstraintLayout.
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


    /** The calendar sheet's slots (layoutType 2), under the names CalendarDialog reads. */
    public TextView getCancelView() { return (TextView) titleView; }
    /**
     * These casts assume a type 2 binding. On a type 5 binding, for example, primaryView holds an
     * ImageView, so getDoneView throws ClassCastException.
     */
    public TextView getDoneView() { return (TextView) primaryView; }
    public ImageView getNextIcon() { return (ImageView) secondaryView; }
    public ImageView getPreviousIcon() { return (ImageView) tertiaryView; }
    public LinearLayout getDaysContainer() { return (LinearLayout) detailView; }
    public TextView getMonthLabel() { return (TextView) extraView; }
    public TextView getYearLabel() { return (TextView) footerView; }
    public LinearLayout getWeekdaysContainer() { return (LinearLayout) badgeView; }

    /**
     * layoutType 11: the folder options sheet (layout_7f0d00ef). Its four rows (delete, move, rename, share) are
     * OptionItemBindings; detailView is the ad inset, footerView the folder icon, titleView the file count and
     * badgeView the folder's name.
     */
    public MultiStateBinding(ConstraintLayout rootView, OptionItemBinding primaryView, OptionItemBinding secondaryView, OptionItemBinding tertiaryView, OptionItemBinding extraView, View detailView, ImageView footerView, TextView titleView, TextView badgeView) {
        this.layoutType = 11;
        this.rootView = rootView;
        // The four middle slots hold nested bindings rather than views, so type 11's root comes
        // from rootView through getRoot's default ConstraintLayout branch.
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
     * Casts the stored root to the class expected for each layoutType, so a binding whose rootView
     * is of another class throws here rather than returning a wrong view.
     */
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
            // Type 6 returns primaryView because its constructor puts the outer CardView there and
            // the inner ConstraintLayout in rootView; any type not listed, such as 11 or 12, falls
            // to the ConstraintLayout default.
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

    /**
     * Fixes layoutType 6. The outer CardView goes into primaryView and the card's ConstraintLayout
     * into rootView, the reverse of the other constructors.
     */
    public MultiStateBinding(CardView primaryView, ConstraintLayout rootView, TextView titleView, View detailView, ImageView secondaryView, ImageView tertiaryView, TextView extraView, ImageView footerView, TextView badgeView) {
        this.layoutType = 6;
        this.primaryView = primaryView;
        this.rootView = rootView;
        this.titleView = titleView;
        this.detailView = detailView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.extraView = extraView;
        this.footerView = footerView;
        this.badgeView = badgeView;
    }

    /**
     * Inflates the card preview item unattached to parent and checks each child in turn, setting i
     * before every lookup so the thrown message names the first one missing; when all are found it
     * builds a type 6 binding.
     */
    public static MultiStateBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_card_preview, parent, false);
        int i = R.id.clCard;
        ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(itemView, R.id.clCard);
        if (cardLayout != null) {
            i = R.id.ivMainImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivMainImage);
            if (imageView != null) {
                i = R.id.tvMainLabel;
                TextView mainLabel = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvMainLabel);
                if (mainLabel != null) {
                    i = R.id.guideline;
                    View guideline = ViewBindings.findChildViewById(itemView, R.id.guideline);
                    if (guideline != null) {
                        i = R.id.ivPreview;
                        ImageView previewImage = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivPreview);
                        if (previewImage != null) {
                            i = R.id.leadingAction;
                            ImageView leadingAction = (ImageView) ViewBindings.findChildViewById(itemView, R.id.leadingAction);
                            if (leadingAction != null) {
                                i = R.id.tvCardTitle;
                                TextView cardTitle = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvCardTitle);
                                if (cardTitle != null) {
                                    i = R.id.ivCardAction;
                                    ImageView cardAction = (ImageView) ViewBindings.findChildViewById(itemView, R.id.ivCardAction);
                                    if (cardAction != null) {
                                        i = R.id.tvCardAction;
                                        TextView cardActionText = (TextView) ViewBindings.findChildViewById(itemView, R.id.tvCardAction);
                                        if (cardActionText != null) {
                                            // The root must be a CardView or the cast throws. Ids
                                            // map to slots as clCard to rootView, tvMainLabel to
                                            // titleView, guideline to detailView, ivPreview to
                                            // secondaryView, leadingAction to tertiaryView,
                                            // tvCardTitle to extraView, ivCardAction to footerView
                                            // and tvCardAction to badgeView.
                                            return new MultiStateBinding((CardView) itemView, cardLayout, mainLabel, guideline, previewImage, leadingAction, cardTitle, cardAction, cardActionText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Fixes layoutType 4; the filter getters below read these slots, and getRoot returns rootView
     * as a ConstraintLayout.
     */
    public MultiStateBinding(ConstraintLayout rootView, ConstraintLayout primaryView, ImageView tertiaryView, ImageView footerView, ShapeableImageView badgeView, ProgressBar secondaryView, TextView titleView, View detailView, View extraView) {
        this.layoutType = 4;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.tertiaryView = tertiaryView;
        this.footerView = footerView;
        this.badgeView = badgeView;
        this.secondaryView = secondaryView;
        this.titleView = titleView;
        this.detailView = detailView;
        this.extraView = extraView;
    }

    /** The filter thumbnail's slots (layoutType 4, layout_7f0d0119), under the names EffectViewHolder reads. */
    public ConstraintLayout getClMain() { return (ConstraintLayout) rootView; }
    public ConstraintLayout getClFilterItem() { return (ConstraintLayout) primaryView; }
    public ShapeableImageView getIvThumbCapPic() { return (ShapeableImageView) badgeView; }
    public TextView getTvEffectName() { return (TextView) titleView; }
    public View getVSelected() { return (View) detailView; }
    public View getVSelectedDim() { return (View) extraView; }
    public ImageView getIvSelected() { return (ImageView) footerView; }

    // The other layouts' constructors, bind and bindCompact wait in MultiStateBindingPending.java.

    /**
     * The signature crop screen (layout activity_custom_cropping, ConstraintLayout root, layoutType 12): toolbar, crop
     * view, progress, the three rotate buttons and next, read through the getters below.
     */
    public static MultiStateBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // caller must attach the root or set it as content.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_custom_cropping, null, false);
        // Goes through the generic constructor with layoutType 12. The ids map as customCropNext
        // to titleView, customCropToolbar to primaryView, customCropProgress to secondaryView and
        // customCropImage to tertiaryView, and the three rotate views fill detailView, extraView
        // and footerView, with badgeView null. Plain findViewById returns null for an absent id,
        // so the matching getter would return null rather than throw.
        return new MultiStateBinding(root, root.findViewById(R.id.customCropNext), root.findViewById(R.id.customCropToolbar),
                root.findViewById(R.id.customCropProgress), root.findViewById(R.id.customCropImage),
                root.findViewById(R.id.customCropRotate90), root.findViewById(R.id.customCropRotate180),
                root.findViewById(R.id.customCropRotate270), null, 12);
    }

    /**
     * These getters assume layoutType 12 and mirror the slot order chosen in
     * inflate(LayoutInflater) above; changing one means changing the other.
     */
    public TextView getNextTextView() { return (TextView) titleView; }
    public androidx.appcompat.widget.Toolbar getToolbar() { return (androidx.appcompat.widget.Toolbar) primaryView; }
    public View getProgressView() { return (View) secondaryView; }
    public com.canhub.cropper.CropImageView getCropImageView() { return (com.canhub.cropper.CropImageView) tertiaryView; }
    public View getRotate90Layout() { return (View) detailView; }
    public View getRotate180Layout() { return (View) extraView; }
    public View getRotate270Layout() { return (View) footerView; }
}
