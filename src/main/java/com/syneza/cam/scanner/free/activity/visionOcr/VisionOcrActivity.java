/*
 * Shows the image whose file path arrives in the "keyImagePath" intent extra and watches a view
 * model for results. onCreate enables edge-to-edge display, inflates the layout, and binds its
 * icon view and OK button; it throws if either is missing. It then attaches an insets listener to
 * the "main" view, creates the view model, and loads the file into the icon view with the
 * com.bumptech.glide image loader. If there is no path the activity finishes. The observer on the
 * view model's result LiveData is registered in every case.
 */
package com.syneza.cam.scanner.free.activity.visionOcr;

import app.core.DispatchingLambda;

import ocr.vision.VisionViewModel;

import app.ui.viewtree.ViewCompat;
import app.ui.viewtree.ViewCompatHelper;

import app.ui.binding.CardBinding;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import app.util2.DispatchLambda;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.bumptech.glide.b;
import com.google.firebase.inappmessaging.internal.j_2;
import com.syneza.cam.scanner.free.R;

import edge.EdgeToEdgeHelper;

import java.io.File;
import java.util.WeakHashMap;

import androidx.viewbinding.ViewBindings;

import target.ImageTarget;

import imaging.ImageOptions;

import app.merge.ui.FunctionObserver;

import app.ads2.MathUtils;

public final class VisionOcrActivity extends LocalizationActivity {
    public static final int INITIAL_STATE;

    public CardBinding binding;
    public final Object viewModelLazy;

    static {
        INITIAL_STATE = 0;
    }

    public VisionOcrActivity() {
        // The view model is built on the first getValue call. NONE mode skips locking, so that
        // first call must happen on a single thread, which here is the main thread in onCreate.
        this.viewModelLazy = MathUtils.lazy(LazyThreadSafetyMode.NONE, new DispatchLambda(this, 11));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdgeHelper.enable(this);
        View rootView = getLayoutInflater().inflate(R.layout.activity_vision_ocr, null, false);
        // Holds the ID named in the exception at the end. It starts as the icon view and changes
        // to okBtn at the lower assignment only when the button lookup fails.
        int iconViewId = R.id.iconView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconView);
        if (imageView != null) {
            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout layout = (ConstraintLayout) rootView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.okBtn);
            if (textView != null) {
                this.binding = new CardBinding(layout, imageView, textView, 0);
                setContentView(layout);

                // This lookup must come after setContentView, because findViewById searches the
                // content view that was just set.
                View mainView = this.findViewById(R.id.main);
                j_2 insetsListener = new j_2(27);
                WeakHashMap viewMap = ViewCompatHelper.viewMap;
                ViewCompat.setInsetsListener(mainView, insetsListener);
                // Creates the view model before the image is loaded
                VisionViewModel viewModel = (VisionViewModel) ((Lazy) this.viewModelLazy).getValue();
                String imagePath = getIntent().getStringExtra("keyImagePath");
                if (imagePath != null) {
                    CardBinding binding = this.binding;
                    ImageTarget viewTarget = null;
                    if (binding != null) {
                        ImageView imageView2 = binding.iconView;
                        // The chain loads the file at imagePath as a Drawable with the default
                        // ImageOptions and sends it into the icon view, returning the target it
                        // was loaded into.
                        viewTarget = b.c(this).h(this).a(Drawable.class)
                                .J(new File(imagePath))
                                .f(ImageOptions.defaultOptions)
                                .u(true)
                                .G(imageView2);
                    }
                    // viewTarget stays null only when binding is null, and then the activity
                    // closes instead of showing an empty screen.
                    if (viewTarget == null) {
                        finish();
                    }
                } else {
                    finish();
                }
                ((VisionViewModel) ((Lazy) this.viewModelLazy).getValue()).resultLiveData.d(this, new FunctionObserver(new DispatchingLambda(this, 22)));
                return;
            }
            iconViewId = R.id.okBtn;
        }
        // Turns the numeric ID into its resource name, so the message names the view that is
        // missing.
        String missingId = rootView.getResources().getResourceName(iconViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
