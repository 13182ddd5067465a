/*
 * Firebase component factory that dispatches on kind to one of two static helpers, passing its
 * name, its payload and the container.
 */
package app.firebase;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentFactoryAdapter implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object payload;

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // kind 0 needs a Component payload and any other kind needs a VersionExtractor; a
        // mismatched payload throws ClassCastException when create runs.
        switch (this.kind) {
            case 0:
                return ComponentMonitor.a(this.name, (Component) this.payload, componentContainer);
            default:
                return LibraryVersionComponent.a(this.name, (LibraryVersionComponent.VersionExtractor) this.payload, componentContainer);
        }
    }

    public ComponentFactoryAdapter(String str, Object obj, int i) {
        this.kind = i;
        this.name = str;
        this.payload = obj;
    }
}
