/*
 * Binds four different screen layouts through one set of View-typed slots. Each constructor fixes
 * variant, from 0 to 3, and stores its own root type: ScrollView, ConstraintLayout, FrameLayout or
 * LinearLayout. The getters give variant 0's settings-screen names to those slots, and getRoot()
 * casts the root back according to variant. What a slot holds depends on which constructor ran, so
 * callers must know the variant before reading or casting a field.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class VariantLayoutBinding implements ViewBinding {
    /**
     * Slots are typed View rather than a specific widget because different layouts store different
     * classes in the same field; for example, listView holds a TextView, a LottieAnimationView or
     * a RecyclerView.
     */
    public final View bottomBar;
    public final TextView captionView;
    public final View closeView;
    public final View footerView;
    public final ViewGroup root;
    public final View actionView;
    public final ImageView iconView;
    public final TextView titleView;
    public final View headerView;
    public final TextView subtitleView;
    public final View imageView2;
    public final View imageView3;
    public final View pager;
    public final View leftPanel;
    public final View rightPanel;
    public final View panel;
    public final View listView;
    public final View progressBar;
    public final View hintView;
    // Selects which layout this binding was built from; decides the root's type.
    public final int variant;

    /**
     * Variant 0 has a ScrollView root, and the Group goes into panel. Apart from that, each
     * argument lands in the field of the same name, so the settings getters read the views they
     * are named for.
     */
    public VariantLayoutBinding(
            ScrollView scrollView,
            View headerView,
            ImageView iconView,
            Group group,
            TextView titleView,
            TextView subtitleView,
            TextView captionView,
            TextView footerView,
            TextView hintView,
            TextView imageView2,
            TextView imageView3,
            TextView actionView,
            TextView closeView,
            TextView listView,
            TextView bottomBar,
            TextView progressBar,
            View leftPanel,
            View rightPanel,
            ViewPager2 pager
    ) {
        this.variant = 0;
        this.root = scrollView;
        this.headerView = headerView;
        this.iconView = iconView;
        this.panel = group;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.footerView = footerView;
        this.hintView = hintView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.actionView = actionView;
        this.closeView = closeView;
        this.listView = listView;
        this.bottomBar = bottomBar;
        this.progressBar = progressBar;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.pager = pager;
    }

    /**
     * Variant 1 does not map every argument by name. The headerView argument goes to imageView2,
     * actionView to imageView3, closeView to headerView, imageView2 to actionView and imageView3
     * to closeView. Read the assignments below, not the parameter names, to find where a view is
     * stored.
     */
    public VariantLayoutBinding(
            ConstraintLayout constraintLayout,
            ConstraintLayout constraintLayout2,
            FrameLayout frameLayout,
            TextView titleView,
            TextView subtitleView,
            TextView captionView,
            TextView footerView,
            ImageView iconView,
            ImageView imageView2,
            ImageView imageView3,
            LottieAnimationView listView,
            ImageView bottomBar,
            ImageView progressBar,
            TextView hintView,
            TextView headerView,
            TextView actionView,
            View closeView,
            View leftPanel,
            ViewPager2 pager
    ) {
        this.variant = 1;
        this.root = constraintLayout;
        this.rightPanel = constraintLayout2;
        this.panel = frameLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.footerView = footerView;
        this.iconView = iconView;
        this.actionView = imageView2;
        this.closeView = imageView3;
        this.listView = listView;
        this.bottomBar = bottomBar;
        this.progressBar = progressBar;
        this.hintView = hintView;
        this.imageView2 = headerView;
        this.imageView3 = actionView;
        this.headerView = closeView;
        this.leftPanel = leftPanel;
        this.pager = pager;
    }

    /**
     * In variant 2, panel and hintView both hold Groups. getTvCurrentFormat casts hintView to
     * TextView, so calling it on this variant throws ClassCastException.
     */
    public VariantLayoutBinding(
            FrameLayout frameLayout,
            ImageView iconView,
            TextView titleView,
            View headerView,
            ImageView footerView,
            TextView subtitleView,
            View leftPanel,
            View rightPanel,
            Group panel,
            Group hintView,
            View imageView2,
            View imageView3,
            View actionView,
            ImageView closeView,
            TextView captionView,
            View listView,
            View bottomBar,
            View progressBar,
            View pager
    ) {
        this.variant = 2;
        this.root = frameLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.subtitleView = subtitleView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.panel = panel;
        this.hintView = hintView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.actionView = actionView;
        this.closeView = closeView;
        this.captionView = captionView;
        this.listView = listView;
        this.bottomBar = bottomBar;
        this.progressBar = progressBar;
        this.pager = pager;
    }

    /**
     * In variant 3, imageView2 holds an ImageView, so getTvCurrentLanguage's TextView cast throws
     * here. hintView is still a TextView.
     */
    public VariantLayoutBinding(
            LinearLayout root,
            TextView titleView,
            LinearLayout leftPanel,
            LinearLayout rightPanel,
            LinearLayout panel,
            ImageView iconView,
            ImageView imageView2,
            ImageView imageView3,
            ImageView actionView,
            ImageView closeView,
            TextView subtitleView,
            TextView captionView,
            TextView footerView,
            RecyclerView listView,
            LinearLayout bottomBar,
            LinearLayout progressBar,
            LinearLayout pager,
            TextView hintView,
            View headerView
    ) {
        this.variant = 3;
        this.root = root;
        this.titleView = titleView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.panel = panel;
        this.iconView = iconView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.actionView = actionView;
        this.closeView = closeView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.footerView = footerView;
        this.listView = listView;
        this.bottomBar = bottomBar;
        this.progressBar = progressBar;
        this.pager = pager;
        this.hintView = hintView;
        this.headerView = headerView;
    }

    /* The settings screen's names for variant 0's views (layout_7f0d0050). */
    public View getIcBack() { return iconView; }
    /**
     * These getters return the raw slots without checking variant. On variants other than 0 they
     * return whatever that constructor stored in the slot.
     */
    public View getProCardsGroup() { return panel; }
    public TextView getTvAddWidgets() { return titleView; }
    public TextView getTvChangeLanguage() { return subtitleView; }
    public TextView getTvChooseFormat() { return captionView; }
    public View getTvContactUs() { return footerView; }
    /**
     * This is safe for variants 0, 1 and 3, whose constructors store a TextView in hintView.
     */
    public TextView getTvCurrentFormat() { return (TextView) hintView; }
    /**
     * imageView2 is a TextView in variants 0 and 1, an ImageView in variant 3, and in variant 2
     * whatever View was passed.
     */
    public TextView getTvCurrentLanguage() { return (TextView) imageView2; }
    public View getTvFav() { return imageView3; }
    public View getTvFeatureSuggestion() { return actionView; }
    public View getTvFeedback() { return closeView; }
    public View getTvPrivacy() { return listView; }
    public View getTvRate() { return bottomBar; }
    public View getTvShareApp() { return progressBar; }

    @Override
    public final View getRoot() {
        // Each constructor stores a root whose class matches its case, so these casts hold for
        // every instance built here. The default branch serves variant 3.
        return switch (variant) {
            case 0 -> (ScrollView) root;
            case 1 -> (ConstraintLayout) root;
            case 2 -> (FrameLayout) root;
            default -> (LinearLayout) root;
        };
    }
}
