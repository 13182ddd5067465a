/*
 * Creates an object for a given security Provider, failing when that provider lacks the requested
 * algorithm or padding.
 */
package app.exif.pdf;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface ProviderFactory {
  Object createInstance(Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
