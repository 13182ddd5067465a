package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.syneza.cam.scanner.free.R;

/**
 * The text-field popup (layout text_field_dialog): a title, a hint, one text field with its eye and
 * clear icons, and two button pairs. The callers name the same views several ways: the field is
 * passwordEt, inputField and mergePdfEt, the eye is iconImage and iconView.
 */
public final class TextFieldBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText passwordEt;
    public final EditText inputField;
    public final EditText mergePdfEt;
    public final ImageView iconImage;
    public final ImageView iconView;
    public final ImageView crossIv;
    public final TextView buttonText;
    public final TextView hintText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView btnOk;

    private TextFieldBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.passwordEt = rootView.findViewById(R.id.password_et);
        this.inputField = passwordEt;
        this.mergePdfEt = passwordEt;
        this.iconImage = rootView.findViewById(R.id.icon_image);
        this.iconView = iconImage;
        this.crossIv = rootView.findViewById(R.id.cross_iv);
        this.buttonText = rootView.findViewById(R.id.button_text);
        this.hintText = rootView.findViewById(R.id.hint_text);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.subtitleText = rootView.findViewById(R.id.subtitle_text);
        this.primaryText = rootView.findViewById(R.id.primary_text);
        this.secondaryText = rootView.findViewById(R.id.secondary_text);
        this.btnOk = subtitleText;
        // The popups that share this layout wire different pairs of its four buttons: each shows
        // the buttons that its caller wired before showing it.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                for (TextView button : new TextView[] {titleText, subtitleText, secondaryText, primaryText}) {
                    if (!button.hasOnClickListeners()) button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TextFieldBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TextFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_field_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The lock and unlock popups inflate the same layout. */
    public static TextFieldBinding inflateAlt(LayoutInflater inflater) {
        return inflate(inflater);
    }

    /**
     * The lock, unlock and split password popups of DialogUtilsKt: secondaryText cancels and
     * primaryText is the action, so they read Cancel and OK.
     */
    public static TextFieldBinding inflateForLock(LayoutInflater inflater) {
        TextFieldBinding binding = inflate(inflater);
        binding.secondaryText.setText(android.R.string.cancel);
        binding.primaryText.setText(android.R.string.ok);
        return binding;
    }

    /** DialogUtilsKt's password prompt: its action is buttonText, an OK beside the cancel (secondaryText). */
    public static TextFieldBinding inflateForPrompt(LayoutInflater inflater) {
        TextFieldBinding binding = inflateForLock(inflater);
        binding.buttonText.setText(android.R.string.ok);
        binding.rootView.removeView(binding.buttonText);
        ((ViewGroup) binding.primaryText.getParent()).addView(binding.buttonText, binding.primaryText.getLayoutParams());
        binding.buttonText.setPadding(binding.primaryText.getPaddingLeft(), binding.primaryText.getPaddingTop(),
                binding.primaryText.getPaddingRight(), binding.primaryText.getPaddingBottom());
        return binding;
    }

    public static TextFieldBinding bind(View rootView) {
        return new TextFieldBinding((LinearLayout) rootView);
    }
}
