/*
 * Supplies a value or runs a small side effect on demand, chosen by the kind fixed at
 * construction. Depending on kind it returns a network client, a remote signature watermark
 * config, a translation view model factory or a reflectively found SQLite method, or it logs an
 * event or cancels a job and returns Unit. The reflective kinds return null instead of throwing
 * when a lookup fails. Kinds with no case of their own, such as 3, 6 or 10, take the default
 * branch and return Unit.
 */
package ads;

import app.pdf3.EventLogger;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Log;

import app.di.PdfViewerBaseActivity;
import app.pdf3.CroppingHelper;

import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity;
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import com.syneza.cam.scanner.free.activity.pages.PagesActivity;
import com.syneza.cam.scanner.free.activity.share.ShareActivity;
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity;
import com.syneza.cam.scanner.free.activity.signature.activity.DateEditorActivity;
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureCameraActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import com.hm.admanagerx.AdsExtFunKt;
import com.hm.admanagerx.RemoteConfigHelper;
import com.obmeren.ocr.activity.utils.RetrofitClient;
import com.obmeren.translation.api.client.RetrofitTranslateClient;
import com.obmeren.translation.repository.TranslationRepository;
import com.obmeren.translation.ui.TranslationActivity;
import com.obmeren.translation.viewmodels.TranslationViewModelFactory;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredInitializerPending implements Function0 {
    /**
     * Set once by either constructor and never changed; every invoke branches on it.
     */
    public final int kind;

    public DeferredInitializerPending(int i) {
        this.kind = i;
    }

    @Override
    public Object invoke() {

        switch (kind) {
            // Kind 0 returns whatever instance getAPIInstance gives; no object is built here.
            case 0:
                return RetrofitClient.getAPIInstance();
            case 1:
                int i = MergePdfActivity.DEFAULT_INDEX;
                return Unit.INSTANCE;
            // Kinds 2, 5 and 22 all return the same signature watermark config lookup.
            case 2:
                int i2 = PdfResultActivity.REQUEST_CODE_DEFAULT;
                return RemoteConfigHelper.getSignWatermarkConfig();
            // case 3 moved back to DeferredInitializer.java.
            case 4:
                int i4 = MergeWithoutAllFilesActivity.DEFAULT_STATE;
                return Unit.INSTANCE;
            case 5:
                int i5 = PdfResultWithoutAllFilesActivity.ZERO_CODE;
                return RemoteConfigHelper.getSignWatermarkConfig();
            // Kind 7 looks up the declared no-argument getThreadSession method on SQLiteDatabase
            // and makes it accessible; any failure, such as the method not existing, yields null
            // instead of an exception.
            case 7:
                try {
                    Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    method.setAccessible(true);
                    return method;
                } catch (Throwable unused) {
                    return null;
                }
            // Kind 8 takes the Method held by a lazy value and looks up beginTransaction with
            // parameters int, SQLiteTransactionListener, int and CancellationSignal on that
            // method's return type. It yields null when the lazy Method is null, when the return
            // type is null, or when any step throws.
            case 8:
                try {
                    Method method2 = (Method) ((kotlin.Lazy) H2.c_2.e).getValue();
                    if (method2 != null) {
                        Class returnType = method2.getReturnType();
                        if (returnType != null) {
                            return returnType.getDeclaredMethod("beginTransaction", int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class);
                        }
                    }
                } catch (Throwable unused2) {
                }
                return null;
            // Kind 9 cancels the size-estimate calculation only while its job is active; with no
            // job or a finished one it does nothing and still returns Unit.
            case 9:
                CroppingHelper helper = CroppingHelper.helperInstance;
                kotlinx.coroutines.Job job = CroppingHelper.calculationJob;
                if (job != null && job.isActive()) {
                    helper.cancelCalculation();
                    Log.d("FilterFragment", "Cancelled size estimate job on dialog dismiss/cancel and cleared cache");
                }
                return Unit.INSTANCE;
            // case 10 moved back to DeferredInitializer.java.
            case 11:
                // Kinds 11 to 16 only write a log line about the external viewer's ads or consent
                // form and return Unit.
                int i6 = OutPdfViewerActivity.defaultInt;
                AdsExtFunKt.logWithTimestamp("external", "consent form available (post-viewer)");
                return Unit.INSTANCE;
            case 12:
                int i7 = OutPdfViewerActivity.defaultInt;
                OutPdfViewerActivity.logWithTimestamp("native ad first loaded");
                return Unit.INSTANCE;
            case 13:
                int i8 = OutPdfViewerActivity.defaultInt;
                AdsExtFunKt.logWithTimestamp("external_viewer", "back_ad_loaded");
                return Unit.INSTANCE;
            case 14:
                int i9 = OutSidePdfViewerActivity.defaultInt;
                OutSidePdfViewerActivity.logMessage("native ad first loaded");
                return Unit.INSTANCE;
            case 15:
                int i10 = OutSidePdfViewerActivity.defaultInt;
                AdsExtFunKt.logWithTimestamp("external_viewer", "back_ad_loaded");
                return Unit.INSTANCE;
            case 16:
                int i11 = OutSidePdfViewerActivity.defaultInt;
                Ml.c_2.a.d("consent form available (post-viewer)");
                return Unit.INSTANCE;
            case 18:
                // Kind 18 builds a Retrofit instance on every call, whereas kind 20 goes through
                // getInstance.
                return RetrofitTranslateClient.buildRetrofit();
            case 19:
                EventLogger.logScreenView(EventsTree.Companion, "singature_date_edit_font_size_apply");
                return Unit.INSTANCE;
            case 20:
                int i20 = TranslationActivity.DEFAULT_STATE;
                // A new repository and factory are created on each invoke, around the client that
                // getInstance returns.
                return new TranslationViewModelFactory(new TranslationRepository(RetrofitTranslateClient.getInstance()));
            // case 21 moved back to DeferredInitializer.java.
            case 22:
                int i14 = ShareActivity.DEFAULT_CODE;
                return RemoteConfigHelper.getSignWatermarkConfig();
            // case 24 moved back to DeferredInitializer.java.
            case 25:
                int i17 = DateEditorActivity.DEFAULT_FLAG;
                // Kinds 19 and 25 log the same font-size-apply screen event.
                EventLogger.logScreenView(EventsTree.Companion, "singature_date_edit_font_size_apply");
                return Unit.INSTANCE;
            case 26:
                int i18 = SignatureCameraActivity.lastViewId;
                return Unit.INSTANCE;
            // case 27 moved back to DeferredInitializer.java.

            default:
                // Reached by every kind without its own case; it returns Unit like the other
                // side-effect kinds.
                int i21 = FolderActivity.DEFAULT_ID;
                return Unit.INSTANCE;
        }
    }

    /**
     * The activity argument is not stored; only kind is kept, so this builds the same object as
     * the int-only constructor.
     */
    public DeferredInitializerPending(PdfViewerBaseActivity pdfViewerBaseActivity, int i) {
        this.kind = i;
    }
}
