package app.imagetopdf;

import app.ui.AppUtils;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

/**
 * Shows newName as a custom toast on the activity. Nothing is renamed or written here.
 */
public final class SaveWithNameSuspend extends eh.j_2 implements mh.n {
    public final String newName;
    public final SelectedImagesActivity activity;

    public SaveWithNameSuspend(SelectedImagesActivity activity, String newName, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new SaveWithNameSuspend(this.activity, this.newName, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveWithNameSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        SelectedImagesActivity context = this.activity;
        String message = this.newName;
        // The text is shown exactly as passed, with no prefix or formatting added.
        AppUtils.showCustomToast(context, message, true);
        return Yg.A_2.a;
    }
}
