/*
 * Holds the date editor's views plus one nested toolbar binding. inflate finds each view by id
 * through find, which fails fast on any missing view. Getters expose some slots under the editor's
 * names, and getRoot returns rootLayout for any layoutType.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import android.view.LayoutInflater;

import app.ads2.ToolbarBinding2;
import com.syneza.cam.scanner.free.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SliderRowBinding implements ViewBinding {
    public final AppCompatSeekBar seekBar;
    public final LinearLayout trackLayout;
    public final LinearLayout endLayout;
    public final TextView maxLabel;
    public final TextView minLabel;
    public final TextView unitLabel;
    public final TextView valueLabel;
    public final LinearLayout rootLayout;
    public final ToolbarBinding2 thumbBinding;
    public final LinearLayout startLayout;
    /**
     * Set to 1 by inflate. The constructor accepts any value, and both branches of getRoot return
     * rootLayout.
     */
    public final int layoutType;
    public final LinearLayout progressLayout;

    public SliderRowBinding(LinearLayout rootLayout, LinearLayout trackLayout,
                            ToolbarBinding2 thumbBinding, LinearLayout startLayout,
                            LinearLayout endLayout, LinearLayout progressLayout, AppCompatSeekBar seekBar,
                            TextView minLabel, TextView maxLabel, TextView valueLabel, TextView unitLabel,
                            int layoutType) {
        this.layoutType = layoutType;
        this.rootLayout = rootLayout;
        this.trackLayout = trackLayout;
        this.thumbBinding = thumbBinding;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.progressLayout = progressLayout;
        this.seekBar = seekBar;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.valueLabel = valueLabel;
        this.unitLabel = unitLabel;
    }

    /** The date editor's names for the slots: the colour row, its toolbar, the size bar and value. */
    public LinearLayout getColorRow() { return trackLayout; }
    public ToolbarBinding2 getToolbarLayout() { return thumbBinding; }
    public AppCompatSeekBar getSeekSize() { return seekBar; }
    /**
     * The size value is the unitLabel slot, which is the last TextView that inflate passes, not
     * valueLabel.
     */
    public TextView getTvSizeValue() { return unitLabel; }

    /**
     * Inflates the date editor (layout dialog_sign_position, as DateEditDialogFragment binds it;
     * the toolbar include is the Toolbar and its done text, ToolbarBinding2 variant 15).
     */
    public static SliderRowBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout params are dropped; the root must be a
        // LinearLayout for the cast on the next statement.
        View view = inflater.inflate(R.layout.dialog_sign_position, null, false);
        // The toolbar is found first because the ToolbarBinding2 below uses it both as its view
        // arguments and as the root of its own nested lookup.
        View toolbar = find(view, 2131362346);
        // The arguments fill the constructor's slots strictly by position, so reordering the
        // lookups moves views into the wrong fields. Each find throws before construction if its
        // id is absent.
        return new SliderRowBinding((LinearLayout) view, (LinearLayout) find(view, 2131362266),
                new ToolbarBinding2(15, toolbar, toolbar, toolbar, find(toolbar, 2131362058)),
                (LinearLayout) find(view, 2131363554), (LinearLayout) find(view, 2131363557),
                (LinearLayout) find(view, 2131363558), (AppCompatSeekBar) find(view, 2131363661),
                (TextView) find(view, 2131363982), (TextView) find(view, 2131363983),
                (TextView) find(view, 2131363995), (TextView) find(view, 2131364067), 1);
    }

    /**
     * Searches root's descendants and turns a null result into a NullPointerException naming the
     * id's resource name, so inflate never builds a binding with a null slot.
     */
    private static View find(View root, int id) {
        View v = ViewBindings.findChildViewById(root, id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }

    @Override
    public View getRoot() {
        switch (this.layoutType) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
