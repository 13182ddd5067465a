/*
 * Handles clicks for ClickHandler by kind, though every kind reaches the default branch: the
 * handler's six stored fields are cast to the DivKit binder, binding context, target view, H0
 * action, log-id expression and overflow menu wrapper, and passed with the clicked view to
 * DivActionBinder.f.
 */
package app.pdf3;

import android.view.View;

import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper;
import com.yandex.div.json.expressions.Expression;
import Ef.H0;

/** The DivKit case of {@link ClickHandler}; it moves back there when the DivKit binder types come in. */
final class ClickHandlerPending {
    static void onClick(ClickHandler h, View it) {
        switch (h.kind) {
            default:
                DivActionBinder binder = (DivActionBinder) h.first;
                BindingContext bindingContext = (BindingContext) h.second;
                View target = (View) h.third;
                H0 action = (H0) h.fourth;
                Expression actionLogId = (Expression) h.fifth;
                OverflowMenuWrapper popup = (OverflowMenuWrapper) h.sixth;
                DivActionBinder.f(binder, bindingContext, target, action, actionLogId, popup, it);
                return;
        }
    }
}
