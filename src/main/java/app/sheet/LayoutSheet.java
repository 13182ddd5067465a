/*
 * Factory that creates DefaultComponent objects tied to the owning ComponentHost, and reports kind
 * 0, priority 0 and always enabled. owner, an inherited field, is set in the constructor and
 * passed to each new component.
 */
package app.sheet;

import app.component.Component;
import app.component.ComponentFactory;
import app.component.ComponentHost;
import app.component.impl.ComponentHelper;
import app.component.impl.DefaultComponent;
import app.config.Config;

import java.util.concurrent.atomic.AtomicReference;

public final class LayoutSheet extends ComponentFactory {
    public final ComponentHelper helper;

    public LayoutSheet(ComponentHost owner, Config config) {
        super(config, 0);
        this.owner = owner;
        helper = new ComponentHelper(config, 0);
    }

    @Override
    public final Component createComponent(Config config) {
        DefaultComponent result = new DefaultComponent(owner, config);
        new AtomicReference<>();
        new AtomicReference<>();
        new AtomicReference<>();
        return result;
    }

    @Override
    public final int getKind() {
        return 0;
    }

    @Override
    public final boolean isEnabled() {
        // getClass() only throws a NullPointerException when helper is null; the result is always
        // true.
        helper.getClass();
        return true;
    }

    @Override
    public final int getPriority(Config config) {
        helper.getClass();
        return 0;
    }
}
