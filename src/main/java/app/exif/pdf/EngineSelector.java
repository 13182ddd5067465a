/*
 * Wraps a ProviderFactory in an InstanceSupplier picked once per construction from the runtime:
 * DelegatingAdapter when the restricted flag is set, ExifPdfWrapper when the Java vendor is
 * Android's, otherwise MultiHolder with argument 2. The static block builds seven selectors but
 * keeps only the StandardLookup one, as DEFAULT.
 */
package app.exif.pdf;

import Jc.ConverterBridge;
import app.crypto.CryptoLookup;
import app.exec.ExecutorProvider;
import app.pdf.afm.MultiHolder;
import app.providers.ProviderLookup;
import app.services.ServiceLookup;
import app.settings.SecurityFlags;
import app.standard.StandardLookup;
import app.storage.DelegatingAdapter;

public final class EngineSelector {

  public static final EngineSelector DEFAULT;
  public final InstanceSupplier engine;

  static {
    new EngineSelector(new ServiceLookup(1));
    new EngineSelector(new ConverterBridge(2));
    new EngineSelector(new ServiceLookup(2));
    DEFAULT = new EngineSelector(new StandardLookup());
    new EngineSelector(new ExecutorProvider(1));
    new EngineSelector(new ProviderLookup(1));
    new EngineSelector(new CryptoLookup(1));
  }

  // Picks the engine implementation for the current runtime
  public EngineSelector(ProviderFactory providerFactory) {
    // The flag is checked before the vendor, so it wins even on Android.
    if (SecurityFlags.restricted.get()) {
      this.engine = new DelegatingAdapter(providerFactory);
    } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
      this.engine = new ExifPdfWrapper(providerFactory, 0);
    } else {
      this.engine = new MultiHolder(providerFactory, 2);
    }
  }
}
