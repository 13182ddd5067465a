package app.cropping;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telvofen.cropper.PolygonView;
import com.syneza.cam.scanner.free.model.CroppingModel;

/**
 * Coroutine body that puts a new bitmap on the holder and re-links the polygon view to the image
 * view.
 */
public final class SourceUpdateTask extends eh.j_2 implements mh.n {
    public final CropViewHolder this$0;
    public final int $position;
    public final Bitmap $bitmap;
    public final CroppingModel model;
    public SourceUpdateTask(CropViewHolder holder, int i, Bitmap bitmap, CroppingModel croppingModel, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.$bitmap = bitmap;
        this.model = croppingModel;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new SourceUpdateTask(this.this$0, this.$position, this.$bitmap, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SourceUpdateTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        // The holder was rebound while this task waited, so a new bitmap here would show on the
        // wrong item.
        if (this.this$0.position != this.$position) {
            return Yg.A_2.a;
        }
        // The bitmap is set first; the polygon view is then pointed at the image view and a layout
        // requested, so both measure against the new image.
        CropViewHolder.setDisplayBitmap(this.this$0, this.$bitmap, this.model, this.$position, false, 16);
        ((PolygonView) this.this$0.binding.polygonView).setSourceImageView((ImageView) this.this$0.binding.imageView);
        ((ImageView) this.this$0.binding.imageView).requestLayout();
        return Yg.A_2.a;
    }
}
