/*
 * Closeable recognizer contract whose close carries an ON_DESTROY lifecycle annotation, so an
 * observing lifecycle can close it when its owner is destroyed.
 */
package app.text;

import androidx.lifecycle.E_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;

import java.io.Closeable;

public interface TextRecognizer extends Closeable, E_2, OptionalModuleApi {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void close();
}
