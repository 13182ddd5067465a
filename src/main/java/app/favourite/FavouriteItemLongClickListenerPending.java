package app.favourite;

import android.view.View;

import com.yandex.div.core.view2.divs.DivActionBinder;

import kotlin.jvm.functions.Function1;

/** The kinds of FavouriteItemLongClickListener whose classes are still out of the build (any kind but 0 and 1). */
public final class FavouriteItemLongClickListenerPending implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public FavouriteItemLongClickListenerPending(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            default:
                return DivActionBinder.d((Function1) this.target, view);
        }
    }
}
