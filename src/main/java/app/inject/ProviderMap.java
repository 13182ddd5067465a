/*
 * Holds providers in a HashMap keyed by class, built either from a set of ProviderHolders or
 * created empty.
 */
package app.inject;

import java.util.HashMap;
import java.util.Set;

public final class ProviderMap {
    public final HashMap providersByKey;

    public ProviderMap(Set<ProviderHolder> set) {
        HashMap hashMap = new HashMap();
        this.providersByKey = hashMap;
        for (ProviderHolder providerHolder : set) {
            // Every provider goes under the same ComponentKey.class key, so each put replaces the
            // previous one. The map ends with at most one entry, the last provider iterated, and
            // an empty set leaves it empty.
            hashMap.put(ComponentKey.class, providerHolder.provider);
        }
    }

    public ProviderMap(int mode) {
        switch (mode) {
            case 2:
                providersByKey = new HashMap();
                return;
            default:
                providersByKey = new HashMap();
                new HashMap();
                return;
        }
    }
}
