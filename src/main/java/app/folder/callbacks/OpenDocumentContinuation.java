package app.folder.callbacks;

import android.content.Context;
import android.content.Intent;

import app.util6.AppUtils;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

public final class OpenDocumentContinuation extends eh.j_2 implements mh.n {
   public final FolderActivity activity;
   public final MyDocument document;

   public OpenDocumentContinuation(FolderActivity activity, MyDocument document, ch.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
      this.document = document;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Context context = this.activity;
      nh.a_2.U(result);

      // Any exception from logging or from starting the viewer goes to Ml.c_2.a.e and is not
      // rethrown, so the method still returns normally.
      try {
         AppUtils.logAnalyticsEventName(context, "core_feature2_std");
         Intent i = new Intent(context, InternalViewerActivity.class);
         // These extra keys must match what InternalViewerActivity reads. key_index is always 0
         // and from_created_docs is always true here.
         i.putExtra("doc obj send", this.document);
         i.putExtra("key_index", 0);
         i.putExtra("from_created_docs", true);
         context.startActivity(i);
      } catch (Exception e) {
         Ml.c_2.a.e(e);
      }

      return Yg.A_2.a;
   }

   @Override
   public final ch.d_2 create(Object value, ch.d_2 continuation) {
      return new OpenDocumentContinuation(this.activity, this.document, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The scope argument is only cast and never used.
      OpenDocumentContinuation lambda = (OpenDocumentContinuation) create((wh.D_2) scope, (ch.d_2) continuation);
      Yg.A_2 unit = Yg.A_2.a;
      lambda.invokeSuspend(unit);
      return unit;
   }
}
