/*
 * Builds a FolderSource from given RecognizerOptions. It converts the options' language with
 * zzun.zzb and chooses a processor based on the installed Play services version and the options'
 * enabled flag. It then wraps the converted options, the processor and the original options
 * together. The context is taken from the ContextProvider on each call.
 */
package ocr;

import android.content.Context;

import app.executor.ContextProvider;
import app.executor.ExecutorFactory;
import app.text.RecognizerOptions;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuc;
import com.google.android.gms.internal.mlkit_vision_text_common.zzun;

public final class ScannerFactory extends ExecutorFactory {
    public final ContextProvider provider;

    public ScannerFactory(ContextProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object create(Object arg) {
        RecognizerOptions localOptions = (RecognizerOptions) arg;
        // The same converted options object goes to HomeSource and to the resulting FolderSource.
        zzuc options = zzun.zzb(localOptions.getLanguage());
        boolean enabled = FolderSource.enabled;
        Context context = provider.getContext();
        TextProcessor processor;

        // Older Play services without the enabled option get the context-only processor
        if (GoogleApiAvailabilityLight.getInstance()
                .getApkVersion(context) < 204700000 &&
                !localOptions.isEnabled()) {
            // For example, with an APK version of 204600000 and isEnabled false, this branch is
            // taken. The same version with isEnabled true, or any version of 204700000 or higher,
            // gets a HomeSource instead.
            processor = new DocumentClickHandler(context);
        } else {
            processor = new HomeSource(context, localOptions, options);
        }
        return new FolderSource(options, processor, localOptions);
    }
}
