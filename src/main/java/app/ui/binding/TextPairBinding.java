/*
 * Binds an already inflated row, whose root is a LinearLayout, to its two labels after confirming
 * that its required children exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneza.cam.scanner.free.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    public final TextView firstLabel;
    public final LinearLayout rootLayout;
    public final TextView secondLabel;

    public TextPairBinding(LinearLayout rootLayout, TextView firstLabel, TextView secondLabel) {
        this.rootLayout = rootLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Takes an existing view instead of inflating one, and the cast fails if view is not a
     * LinearLayout. ivPairIcon must be present for bind to succeed. i is updated before each
     * lookup so that it names the first id that came back null.
     */
    public static TextPairBinding bind(View view) {
        LinearLayout rootLayout = (LinearLayout) view;
        int i = R.id.ivPairIcon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPairIcon);
        if (iconView != null) {
            i = R.id.tvFirstLabel;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvFirstLabel);
            if (textView != null) {
                i = R.id.tvSecondLabel;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvSecondLabel);
                if (textView2 != null) {
                    return new TextPairBinding(rootLayout, textView, textView2);
                }
            }
        }
        // getResourceName turns i into its full resource name for the exception message.
        String string = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(string));
    }
}
