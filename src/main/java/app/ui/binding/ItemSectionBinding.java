/*
 * Inflates the section layout and groups its views into holders: a five-slot header, a footer, an
 * error block with a retry button and a progress row. It also keeps a status icon, a loading
 * animation and the item list. Unlike the bind methods elsewhere, inflate uses plain findViewById
 * with no null checks. A view absent from the layout is therefore stored as null instead of
 * causing an exception, and the failure only appears later, when that holder slot is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.ads2.ToolbarBinding2;
import watermark.ui.AppBindings;

import com.syneza.cam.scanner.free.R;

public final class ItemSectionBinding implements ViewBinding {

    // Layout variant this binding was created for; every variant shares the same root
    public final int mode;

    public final ConstraintLayout rootLayout;

    public final AppBindings headerAdapter;

    public final AppBindings footerAdapter;

    public final ToolbarBinding2 emptyState;

    public final ImageView statusIcon;

    public final LottieAnimationView loadingAnimation;

    // The progress row (primary: the row, secondary: its text); the R8-merged holder of this shape
    public final AppBindings progressHandler;

    public final RecyclerView itemList;

    public ItemSectionBinding(
            ConstraintLayout rootLayout,
            AppBindings panel1,
            AppBindings panel2,
            ToolbarBinding2 panelEmpty,
            ImageView panelErrorState,
            LottieAnimationView marker,
            AppBindings fastScroller,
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

    /** Home's Documents tab (DocumentFragment): header (date, grid, two icons), empty footer, retry state, progress row. */
    public static ItemSectionBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add getRoot() to its own
        // container.
        View root = inflater.inflate(R.layout.item_section, null, false);
        AppBindings header = slots(root.findViewById(R.id.sectionHeader), root.findViewById(R.id.tvSectionDate),
                root.findViewById(R.id.ivSectionGrid), root.findViewById(R.id.ivSectionSort), root.findViewById(R.id.ivSectionSelect));
        // The footer fills four slots and passes null as the fifth.
        AppBindings footer = slots(root.findViewById(R.id.sectionFooter), root.findViewById(R.id.tvSectionEmptyTitle),
                root.findViewById(R.id.tvSectionEmptyMessage), root.findViewById(R.id.ivSectionEmpty), null);
        // The error block is built directly rather than through slots, with a leading 0 and then,
        // in order, the container, the message text, the retry button and the icon.
        ToolbarBinding2 error = new ToolbarBinding2(0, root.findViewById(R.id.sectionError), root.findViewById(R.id.tvSectionError),
                root.findViewById(R.id.btnSectionRetry), root.findViewById(R.id.ivSectionError));
        // Only the first two slots are filled; the other three are null.
        AppBindings progress = slots(root.findViewById(R.id.sectionProgress), root.findViewById(R.id.tvSectionProgress),
                null, null, null);
        // The root must be a ConstraintLayout, and ivSectionStatus, sectionLoading and itemList
        // must match their casts, or this throws ClassCastException. A null from findViewById
        // casts without error and is simply stored.
        return new ItemSectionBinding((ConstraintLayout) root, header, footer, error, (ImageView) root.findViewById(R.id.ivSectionStatus),
                (LottieAnimationView) root.findViewById(R.id.sectionLoading), progress, (RecyclerView) root.findViewById(R.id.itemList), 0);
    }

    // primary..quinary in order (kind 20: a LinearLayout root)
    private static AppBindings slots(Object primary, Object secondary, Object tertiary, Object quaternary, Object quinary) {
        return new AppBindings(primary, secondary, tertiary, quaternary, quinary, 20);
    }

    @Override
    public View getRoot() {
        // inflate always passes 0, and both branches return the same field, so the value of mode
        // never changes what getRoot returns.
        return switch (mode) {
            case 0 -> rootLayout;
            default -> rootLayout;
        };
    }
}
