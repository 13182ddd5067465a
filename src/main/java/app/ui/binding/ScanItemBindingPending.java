/*
 * Holds a fixed set of views as public final fields, all filled once by the only constructor,
 * which tags the instance as variant 1. Several fields are typed more widely than the parameters
 * that fill them (View or Object in place of ConstraintLayout, Group, RecyclerView,
 * KindTaggedAdapter or TextView), so reading one back as its narrower type needs a cast.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmeren.ocr.widget.HighlightOverlayView;

import app.ads2.ToolbarBinding2;
import app.camera.support.KindTaggedAdapter;
import androidx.viewbinding.ViewBindings;

/** The constructor of {@link ScanItemBinding} whose view types are still out of the build; it moves back there when they come in. */
public final class ScanItemBindingPending {
    /**
     * Only ever 1, since the only constructor sets it to 1; a reader can test it before casting
     * the widened fields back.
     */
    public final int variant;
    public final View titleView;
    public final ImageView logoView;
    public final View shadowView;
    public final View footerView;
    public final TextView messageText;
    public final ConstraintLayout rootLayout;
    public final View bodyView;
    public final View groupView;
    public final Object auxiliaryView;
    public final TextView subtitleText;
    /**
     * Typed Object though the constructor stores a TextView here, so setting text on it needs a
     * cast first.
     */
    public final Object overlayDetails;

    /**
     * Variant 1. Root is rootLayout. auxiliaryView holds a KindTaggedAdapter.
     */
    public ScanItemBindingPending(
            ConstraintLayout rootLayout, ConstraintLayout titleView, ImageView logoView, Group groupView,
            ImageView shadowView, ImageView footerView, KindTaggedAdapter auxiliaryView,
            RecyclerView bodyView, TextView messageText, TextView subtitleText, TextView overlayDetails) {
        // Each field after this is copied as is from the parameter of the same name, with no null
        // check, so a null view is stored unchanged.
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.logoView = logoView;
        this.groupView = groupView;
        this.shadowView = shadowView;
        this.footerView = footerView;
        this.auxiliaryView = auxiliaryView;
        this.bodyView = bodyView;
        // logoView, shadowView and footerView are all ImageView parameters, and messageText,
        // subtitleText and overlayDetails are all TextView ones, so swapping arguments within
        // either trio still compiles but binds the wrong views.
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.overlayDetails = overlayDetails;
    }
}
