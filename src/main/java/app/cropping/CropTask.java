package app.cropping;

import com.syneza.cam.scanner.free.model.CroppingModel;

/**
 * Coroutine body that asks the holder to crop one position if requestCropIfNeeded decides to.
 */
public final class CropTask extends eh.j_2 implements mh.n {
    public final CropViewHolder this$0;
    public final int $position;
    public final CroppingModel $model;
    public CropTask(CropViewHolder holder, int i, CroppingModel croppingModel, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.$model = croppingModel;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new CropTask(this.this$0, this.$position, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CropTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        // A rebound holder ignores the request, so a crop never starts for an item the holder no
        // longer shows.
        if (this.this$0.position == this.$position) {
            this.this$0.requestCropIfNeeded(this.$position, this.$model);
        }
        return Yg.A_2.a;
    }
}
