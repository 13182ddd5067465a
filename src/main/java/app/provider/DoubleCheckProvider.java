/*
 * Wraps a DelegateProvider so that after the first successful get the same value is returned
 * without calling the delegate again. of seeds instance with the UNINITIALIZED marker and stores
 * the delegate, and get fills instance under a lock on first use.
 */
package app.provider;

import Xg.a_2;

public final class DoubleCheckProvider implements a_2 {
    /**
     * Sentinel object used instead of null, so a null from the delegate is cached like any other
     * value.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile DelegateProvider provider;
    public volatile Object instance;

    public static a_2 of(DelegateProvider provider) {
        if ((Object) provider instanceof DoubleCheckProvider) {
            return provider;
        }
        DoubleCheckProvider created = new DoubleCheckProvider();
        created.instance = UNINITIALIZED;
        created.provider = provider;
        return created;
    }

    // Double-checked lazy initialization; the delegate is released once the value is cached.
    @Override
    public final Object get() {
        Object current = instance;
        Object uninitialized = UNINITIALIZED;
        // The fast path reads the volatile field without locking; the lock is taken only while
        // instance still holds the marker.
        if (current == uninitialized) {
            Object result;
            synchronized (this) {
                result = instance;
                if (result == uninitialized) {
                    result = provider.get();
                    // Re-reading catches a delegate that called back into get and stored a value
                    // during provider.get(). The same value is accepted, and a different one
                    // throws.
                    Object existing = instance;
                    if (existing != uninitialized && existing != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + existing + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // Cleared after instance is stored, so a thread that takes the lock later sees
                    // the cached value and never touches the null delegate.
                    provider = null;
                }
            }
            return result;
        }
        return current;
    }
}
