/*
 * Holds one of two slider-panel layouts. The first constructor stores a LinearLayout root with
 * image buttons, an edit field and an AppCompatSeekBar. The second stores a ConstraintLayout root
 * with text views. The slots are typed View or Object so that the two layouts can share them, and
 * variant tells getRoot() which root type to cast to.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class SeekBarBinding implements ViewBinding {
    /**
     * Typed as View because the LinearLayout constructor passes a LinearLayout here while the
     * ConstraintLayout constructor passes a plain View.
     */
    public final View footerLayout;
    // Selects which layout this binding was built from; decides the root's type.
    public final int variant;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    public final View fifthView;
    public final View sixthView;
    public final View seekBar;
    public final ViewGroup root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Object cachePool;
    public final TextView editField;

    /**
     * toolbarBinding is the text editor's app.ads2.ToolbarBinding (an R8-merged holder, out of the
     * build), kept only in cachePool. root is a LinearLayout, so arg must be 0 or 1. Any other value makes getRoot() cast it to
     * ConstraintLayout, which throws.
     */
    public SeekBarBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, LinearLayout linearLayout2, EditText editText, LinearLayout linearLayout3, AppCompatSeekBar seekBar, Object toolbarBinding, TextView textView, TextView textView2, int arg) {
        variant = arg;
        root = linearLayout;
        firstView = imageView;
        secondView = imageView2;
        thirdView = imageView3;
        fourthView = imageView4;
        fifthView = imageView5;
        sixthView = linearLayout2;
        editField = editText;
        footerLayout = linearLayout3;
        this.seekBar = seekBar;
        cachePool = toolbarBinding;
        titleView = textView;
        subtitleView = textView2;
    }

    /**
     * Variant 2 takes getRoot()'s ConstraintLayout branch, which matches the root type. In this
     * layout seekBar and cachePool hold TextViews, so callers must not treat seekBar as a slider
     * here.
     */
    public SeekBarBinding(ConstraintLayout root, View sixthView, View footerLayout, View firstView, ConstraintLayout secondView, ConstraintLayout thirdView, ConstraintLayout fourthView, TextView titleView, TextView subtitleView, TextView fifthView, TextView editField, TextView seekBar, TextView cachePool) {
        this.variant = 2;
        this.root = root;
        this.sixthView = sixthView;
        this.footerLayout = footerLayout;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.fifthView = fifthView;
        this.editField = editField;
        this.seekBar = seekBar;
        this.cachePool = cachePool;
    }

    @Override
    public final View getRoot() {
        // The cast must match the type the constructor stored. Variants 0 and 1 are
        // LinearLayout-rooted, and any other value, including the fixed 2, is treated as
        // ConstraintLayout.
        return switch (variant) {
            case 0 -> (LinearLayout) root;
            case 1 -> (LinearLayout) root;
            default -> (ConstraintLayout) root;
        };
    }
}
