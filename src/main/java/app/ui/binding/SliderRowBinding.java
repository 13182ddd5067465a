package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.ads2.ToolbarBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a slider row. thumbBinding holds a nested binding for an included layout.
 */
public final class SliderRowBinding implements ViewBinding {
    public final AppCompatSeekBar seekBar;
    public final LinearLayout trackLayout;
    public final LinearLayout endLayout;
    public final TextView maxLabel;
    public final TextView minLabel;
    public final TextView unitLabel;
    public final TextView valueLabel;
    public final LinearLayout rootLayout;
    public final ToolbarBinding thumbBinding;
    public final LinearLayout startLayout;
    public final int layoutType;
    public final LinearLayout progressLayout;

    /**
     * Only stores references and does no null checks. layoutType is kept for callers but does not
     * change the root.
     */
    public SliderRowBinding(LinearLayout rootLayout, LinearLayout trackLayout,
                            ToolbarBinding thumbBinding, LinearLayout startLayout,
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

    @Override
    public View getRoot() {
        // Both branches return rootLayout, so any layoutType value gives the same root.
        switch (this.layoutType) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
