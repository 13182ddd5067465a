/*
 * Implements a Firebase ComponentFactory whose create call is forwarded, by the integer type set
 * at construction, to one of ten static methods on Firebase registrar and publisher classes. Each
 * method gets the same ComponentContainer, so one class can serve as several component factories,
 * with the type deciding which object the container receives.
 */
package app.registry;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarFactory implements ComponentFactory {
    /**
     * Final and set once, so a given instance always builds the same kind of object.
     */
    public final int type;

    public RegistrarFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.type) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return TransportRegistrar.c(componentContainer);
            case 2:
                return TransportRegistrar.b(componentContainer);
            case 3:
                return TransportRegistrar.a(componentContainer);
            case 4:
                return ExecutorsRegistrar.g(componentContainer);
            case 5:
                return ExecutorsRegistrar.e(componentContainer);
            case 6:
                return ExecutorsRegistrar.a(componentContainer);
            case 7:
                return ExecutorsRegistrar.d(componentContainer);
            case 8:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            // Values 0 to 8 select specific methods. Every other value, negative ones included,
            // falls through to this branch.
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
