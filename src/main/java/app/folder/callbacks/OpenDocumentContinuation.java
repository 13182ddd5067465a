/*
 * Coroutine body that opens one MyDocument from a FolderActivity in InternalViewerActivity. invoke
 * creates a fresh instance through create, which keeps the same activity and document and ignores
 * the scope value, and then runs invokeSuspend with Unit. invokeSuspend logs the core_feature2_std
 * analytics event and starts the viewer.
 */
package app.folder.callbacks;

import android.content.Context;
import android.content.Intent;

import app.util6.AppUtils;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

public final class OpenDocumentContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final FolderActivity activity;
   public final MyDocument document;

   public OpenDocumentContinuation(FolderActivity activity, MyDocument document, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.document = document;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Context context = this.activity;
      // throwOnFailure sits outside the try, so a failed result is rethrown rather than caught
      // below.
      kotlin.ResultKt.throwOnFailure(result);

      // Any exception from logging or from starting the viewer goes to Timber.e and is not
      // rethrown, so the method still returns normally.
      try {
         // The analytics event is sent before the Intent is built, so it is logged even if
         // starting the activity fails.
         AppUtils.logAnalyticsEventName(context, "core_feature2_std");
         Intent i = new Intent(context, InternalViewerActivity.class);
         // The viewer gets the document under the key "doc obj send", starts at index 0, and has
         // from_created_docs set to true.
         i.putExtra("doc obj send", this.document);
         i.putExtra("key_index", 0);
         i.putExtra("from_created_docs", true);
         context.startActivity(i);
      } catch (Exception e) {
         timber.log.Timber.e(e);
      }

      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
      return new OpenDocumentContinuation(this.activity, this.document, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      OpenDocumentContinuation lambda = (OpenDocumentContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
