/*
 * Inflates activity_move_to_folder without a parent and resolves its twelve child views by ID. It
 * then builds the binding through a private constructor, so inflate is the only way this class
 * hands one out. All lookups finish before a single null check, so a missing view produces one
 * message that does not say which ID was absent. The progress view is wrapped in a Loading holder
 * and read as auxiliaryView.primary.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syneza.cam.scanner.free.R;

/**
 * The move-to-folder screen (layout/activity_move_to_folder.xml): the folder list, its back arrow,
 * the create-folder button, the Cancel and Move actions, the title row, the breadcrumb row
 * (footerView with its messageText), the loading and empty states that the screen's folder-state
 * updater switches between, and overlayDetails, the line that says what is being moved.
 */
public final class MoveToFolderBinding implements ViewBinding {
    /**
     * Also the value getRoot returns; there is no separate root field.
     */
    public final ConstraintLayout rootLayout;
    public final RecyclerView bodyView;
    public final ImageView ivBackArrow;
    public final TextView fabCreateFolder;
    public final TextView twCancel;
    public final TextView twMove;
    public final TextView titleView;
    public final ImageView logoView;
    public final TextView groupView;
    /**
     * Never null: the constructor always wraps progress, and inflate rejects a null progress
     * before construction.
     */
    public final Loading auxiliaryView;
    public final View footerView;
    public final TextView messageText;
    public final TextView overlayDetails;

    /** The loading state: its progress view. */
    public static final class Loading {
        public final View primary;

        /**
         * Package-private, so only code in app.ui.binding can create a Loading; other callers can
         * only read primary.
         */
        Loading(View primary) {
            this.primary = primary;
        }
    }

    private MoveToFolderBinding(ConstraintLayout rootLayout, RecyclerView bodyView, ImageView ivBackArrow,
                                TextView fabCreateFolder, TextView twCancel, TextView twMove, TextView titleView,
                                ImageView logoView, TextView groupView, View progress, View footerView,
                                TextView messageText, TextView overlayDetails) {
        this.rootLayout = rootLayout;
        this.bodyView = bodyView;
        this.ivBackArrow = ivBackArrow;
        this.fabCreateFolder = fabCreateFolder;
        this.twCancel = twCancel;
        this.twMove = twMove;
        this.titleView = titleView;
        this.logoView = logoView;
        this.groupView = groupView;
        // Each binding gets its own Loading, so two inflated screens never share the holder.
        this.auxiliaryView = new Loading(progress);
        this.footerView = footerView;
        this.messageText = messageText;
        this.overlayDetails = overlayDetails;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static MoveToFolderBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to resolve against, so
        // they take effect only when a caller attaches the view.
        View root = inflater.inflate(R.layout.activity_move_to_folder, null, false);
        // findChildViewById returns null for an absent ID instead of throwing. Assigning its
        // generic result to a typed local inserts a cast, so a view of another class throws
        // ClassCastException on its lookup line.
        RecyclerView bodyView = ViewBindings.findChildViewById(root, R.id.bodyView);
        ImageView ivBackArrow = ViewBindings.findChildViewById(root, R.id.ivBackArrow);
        TextView fabCreateFolder = ViewBindings.findChildViewById(root, R.id.fabCreateFolder);
        TextView twCancel = ViewBindings.findChildViewById(root, R.id.twCancel);
        TextView twMove = ViewBindings.findChildViewById(root, R.id.twMove);
        TextView titleView = ViewBindings.findChildViewById(root, R.id.titleView);
        ImageView logoView = ViewBindings.findChildViewById(root, R.id.logoView);
        TextView groupView = ViewBindings.findChildViewById(root, R.id.groupView);
        View progress = ViewBindings.findChildViewById(root, R.id.progress);
        View footerView = ViewBindings.findChildViewById(root, R.id.footerView);
        TextView messageText = ViewBindings.findChildViewById(root, R.id.messageText);
        TextView overlayDetails = ViewBindings.findChildViewById(root, R.id.overlayDetails);
        // Checked all together after every lookup, so even a layout with most views present still
        // throws, and the message stays the same whichever view is missing.
        if (bodyView == null || ivBackArrow == null || fabCreateFolder == null || twCancel == null || twMove == null
                || titleView == null || logoView == null || groupView == null || progress == null
                || footerView == null || messageText == null || overlayDetails == null) {
            throw new NullPointerException("Missing required view in activity_move_to_folder");
        }
        // The root is cast only after every child is found. A root of another type throws
        // ClassCastException here, not at inflation.
        return new MoveToFolderBinding((ConstraintLayout) root, bodyView, ivBackArrow, fabCreateFolder, twCancel, twMove,
                titleView, logoView, groupView, progress, footerView, messageText, overlayDetails);
    }
}
