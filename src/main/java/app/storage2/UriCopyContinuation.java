/*
 * Continuation for EarlyEdgeDetector.detectEarly that holds context, uri and offset fields
 * alongside the result. When resumed, it saves the result and sets the sign bit of resultFlags. It
 * then re-enters detectEarly on the shared INSTANCE with null arguments and itself.
 */
package app.storage2;

import android.content.Context;
import android.net.Uri;

// Continuation that resumes EarlyEdgeDetector.detectEarly.
public final class UriCopyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   public Object result;
   public int resultFlags;
   public Context context;
   public Uri uri;
   public long offset;

   public UriCopyContinuation(kotlin.coroutines.Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.resultFlags |= Integer.MIN_VALUE;
      EarlyEdgeDetector INSTANCE = EarlyEdgeDetector.INSTANCE;
      return INSTANCE.detectEarly(null, null, this);
   }
}
