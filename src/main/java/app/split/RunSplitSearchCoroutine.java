package app.split;

import com.syneza.cam.scanner.free.activity.split.activity.SplitSearchActivity;
import app.model.ImageItem;

/**
 * Opens split pages for one search result by calling openSplitPages on the activity.
 */
public final class RunSplitSearchCoroutine extends eh.j_2 implements mh.n {
    public final SplitSearchActivity activity;
    public final ImageItem file;

    public RunSplitSearchCoroutine(ImageItem imageItem, ch.d_2 continuation, SplitSearchActivity splitSearchActivity) {
        super(2, continuation);
        this.activity = splitSearchActivity;
        this.file = imageItem;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        SplitSearchActivity splitSearchActivity = this.activity;
        // The constructor takes the item first and the activity last, unlike the field order, and
        // create must keep that order.
        return new RunSplitSearchCoroutine(this.file, continuation, splitSearchActivity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RunSplitSearchCoroutine runSplitSearchCoroutine = (RunSplitSearchCoroutine) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        runSplitSearchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        int i = SplitSearchActivity.defaultIndex;
        this.activity.openSplitPages(this.file);
        return Yg.A_2.a;
    }
}
