/*
 * Wraps a single Firebase Provider so that a Set of them can be handed to ProviderMap.
 */
package app.inject;

import com.google.firebase.inject.Provider;

public final class ProviderHolder {
    public final Provider provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }

}
