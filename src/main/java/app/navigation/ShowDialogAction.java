/*
 * Deferred action for use as a Kotlin Function0. When invoked, it wraps its activity, item list,
 * position and callback in a DialogAction and passes that to UiHelper.runIfNotDestroyed with the
 * activity, then returns Unit.
 */
package app.navigation;

import app.pdf3.UiHelper;

import kotlin.Unit;

import android.app.Activity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ShowDialogAction implements Function0 {
    public final Activity activity;
    public final ArrayList items;
    public final int position;
    public final ActionCallback listener;

    public ShowDialogAction(Activity activity, ArrayList items, int position, ActionCallback listener) {
        this.activity = activity;
        this.items = items;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public Object invoke() {
        UiHelper.runIfNotDestroyed(this.activity, new DialogAction(this.activity, this.items, this.position, this.listener, 0));
        return Unit.INSTANCE;
    }
}
