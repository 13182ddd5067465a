/*
 * Waits until an image view has a usable size before it starts loading a preview for one gallery
 * item. On each global layout pass it checks the view's width and height. Once both are at least
 * 8, it unregisters itself and launches a PreviewLoadTask on the IO dispatcher in the filter
 * adapter's lifecycle scope.
 */
package app.cropping;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.syneza.cam.scanner.free.model.CroppingModel;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GestureImageView view;
    public final CroppingGalleryAdapter adapter;
    public final CroppingModel model;
    public final int position;

    public LayoutReadyListener(GestureImageView view, CroppingGalleryAdapter adapter, CroppingModel model, int position) {
        this.view = view;
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        View viewToUse = this.view;
        int width = viewToUse.getWidth();
        int height = viewToUse.getHeight();
        // Start loading only once the view has been laid out with a usable size
        if (width >= 8 && height >= 8) {
            viewToUse.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            CroppingModel croppingModel = this.model;
            CroppingGalleryAdapter holder = this.adapter;
            FilterAdapter filterAdapter = holder.filterAdapter;
            kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
            PreviewLoadTask task = new PreviewLoadTask(holder, this.position, croppingModel, filterAdapter, null);
            // The returned job overwrites whatever detectJob held before.
            holder.detectJob = kotlinx.coroutines.BuildersKt.launch$default(filterAdapter.lifecycleScope, dispatcher, null, task, 2, null);
        }
    }
}
