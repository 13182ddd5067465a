package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.camera.support.KindTaggedAdapter;
import app.ads2.ToolbarBinding2;
import watermark.ui.AppBindings;

/**
 * Unlike the other bindings, this class does no view lookup. The constructor stores the references
 * exactly as given and does no null checks.
 */
public final class ItemSectionBinding implements ViewBinding {

    // Layout variant this binding was created for; every variant shares the same root
    public final int mode;

    public final ConstraintLayout rootLayout;

    public final AppBindings headerAdapter;

    public final AppBindings footerAdapter;

    public final ToolbarBinding2 emptyState;

    public final ImageView statusIcon;

    public final LottieAnimationView loadingAnimation;

    public final KindTaggedAdapter progressHandler;

    public final RecyclerView itemList;

    /**
     * Parameters are positional and renamed: panel1 becomes headerAdapter, panel2 footerAdapter,
     * marker loadingAnimation and fastScroller progressHandler. The trailing int becomes mode.
     */
    public ItemSectionBinding(
            ConstraintLayout rootLayout,
            AppBindings panel1,
            AppBindings panel2,
            ToolbarBinding2 panelEmpty,
            ImageView panelErrorState,
            LottieAnimationView marker,
            KindTaggedAdapter fastScroller,
            RecyclerView list,
            int i) {

        this.mode = i;
        this.rootLayout = rootLayout;
        this.headerAdapter = panel1;
        this.footerAdapter = panel2;
        this.emptyState = panelEmpty;
        this.statusIcon = panelErrorState;
        this.loadingAnimation = marker;
        this.progressHandler = fastScroller;
        this.itemList = list;
    }

    @Override
    public View getRoot() {
        return switch (mode) {
            case 0 -> rootLayout;
            default -> rootLayout;
        };
    }
}
