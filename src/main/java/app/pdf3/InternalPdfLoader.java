/*
 * Coroutine body that loads a PDF file, with an optional password, into a PDFView for the internal
 * viewer activity. When the file looks too large for the available memory, it shows an OK dialog
 * instead. create copies all nine captured values into a new instance, and invoke runs it at once
 * with Unit. The activity is registered as every load, draw, page and error listener, so the PDF
 * library reports back to it. Exceptions and errors raised during setup are logged with Timber
 * rather than propagated.
 */
package app.pdf3;

import timber.log.Timber;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

import java.io.File;

import app.scroll.PdfScrollHandle;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InternalPdfLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final  boolean nightMode;

    public final  long availableMemory;

    public final  boolean verticalMode;

    public final  File pdfFile;

    public final  long fileSize;

    public final  int defaultPage;

    public final  PDFView pdfView;

    public final  InternalViewerActivity activity;

    public final  String password;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new InternalPdfLoader(this.verticalMode, this.fileSize, this.availableMemory, this.pdfView, this.pdfFile, this.defaultPage, this.activity, this.password, this.nightMode, completion);
    }

    public InternalPdfLoader(boolean verticalMode, long fileSize, long availableMemory, PDFView pdfView, File pdfFile, int defaultPage, InternalViewerActivity activity, String password, boolean nightMode, Continuation completion) {
        super(2, completion);
        this.verticalMode = verticalMode;
        this.fileSize = fileSize;
        this.availableMemory = availableMemory;
        this.pdfView = pdfView;
        this.pdfFile = pdfFile;
        this.defaultPage = defaultPage;
        this.activity = activity;
        this.password = password;
        this.nightMode = nightMode;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((InternalPdfLoader)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        boolean horizontal ;
        PDFView pdfView = this.pdfView;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);




        try {
            Timber.d("checking_file : pdf file send to pdfium to load");
            // Vertical mode fits pages to width and scrolls vertically. Horizontal mode fits each
            // page both ways and also turns on auto spacing, page snapping and page fling, since
            // those three take the same horizontal flag.
            FitPolicy pageFitPolicy = FitPolicy.WIDTH;
            if (!this.verticalMode) {
                horizontal = true;
                pageFitPolicy = FitPolicy.BOTH;
            } else {
                horizontal = false;
            }
            // Load only while fileSize is below half of availableMemory, otherwise show a dialog.
            if (this.fileSize < (this.availableMemory / 2)) {
                // For example, with availableMemory 400 the limit is 200: a fileSize of 199 loads,
                // while 200 or more shows the dialog. Integer division makes 401 give the same
                // limit of 200.
                pdfView.recycle();
                // recycle releases any document already shown. The new load is configured only if
                // the view then reports itself recycled; otherwise nothing loads and no dialog
                // appears.
                if (pdfView.isRecycled())   {
                    pdfView.fromFile(this.pdfFile).enableSwipe(true).swipeHorizontal(horizontal).enableDoubletap(true)
                            .defaultPage(this.defaultPage).onDraw(this.activity).onDrawAll(this.activity)
                            .onLoad(this.activity).onPageChange(this.activity).onPageScroll(this.activity)
                            .onError(this.activity).onPageError(this.activity).onRender(this.activity)
                            .enableAnnotationRendering(false).pageFitPolicy(pageFitPolicy).fitEachPage(true)
                            .password(this.password).scrollHandle(new PdfScrollHandle(this.activity))
                            .enableAntialiasing(true).spacing(2).autoSpacing(horizontal).pageSnap(horizontal)
                            .pageFling(horizontal).load();
                    // Night mode is applied after load() has been called on the configurator.
                    pdfView.setNightMode(this.nightMode);
                }

            } else {

                    DialogUtilsKt.showOkDialog(this.activity, new InternalViewerDialogAction(this.activity, 0));

            }

        } catch (Exception e) {
            Timber.e(e);
        } catch (Error e2) {
            // Catching Error as well as Exception means an OutOfMemoryError reaching this point is
            // also only logged.
            Timber.e(e2);
        }
        return Unit.INSTANCE;
    }
}
