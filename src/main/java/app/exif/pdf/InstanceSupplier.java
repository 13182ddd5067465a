/*
 * Produces an object on demand; creation may fail with a GeneralSecurityException.
 */
package app.exif.pdf;

import java.security.GeneralSecurityException;

public interface InstanceSupplier {
  Object getInstance() throws GeneralSecurityException;
}
