/*
 * Starts thumbnail loading, as a coroutine body, for each listed item that has no thumbnail yet.
 * invokeSuspend first sets the view model's processing flag and then walks the list. Each item
 * must be a readable, existing regular file with an empty thumbPath and passwordProtected equal to
 * 0. For such an item it calls AppUtils.loadFileAsync with a PdfThumbnailCallback bound to the
 * context, the item and the view model. The flag is cleared right after the loop ends.
 */
package app.documents5;

import app.model.ImageItem;
import app.pdf3.PdfHelper;
import utils.AppUtils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GenerateThumbnailsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentViewModel repository;
    public final ArrayList pdfModels;
    public final Context context;

    public GenerateThumbnailsTask(Context context, Continuation continuation2, DocumentViewModel documentViewModel, ArrayList arrayList) {
        super(2, continuation2);
        this.repository = documentViewModel;
        this.pdfModels = arrayList;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        ArrayList arrayList = this.pdfModels;
        return new GenerateThumbnailsTask(this.context, continuation2, this.repository, arrayList);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((GenerateThumbnailsTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DocumentViewModel documentViewModel = this.repository;
        documentViewModel.processing = true;
        Iterator it = this.pdfModels.iterator();
        while (it.hasNext()) {
            ImageItem imageItem = (ImageItem) it.next();
            // String.valueOf turns a null dataPath into the text "null". That path names a file
            // that normally fails the checks below, so the item is skipped.
            File file = new File(String.valueOf(imageItem.dataPath));
            // Items whose path is not a readable regular file are skipped without any log line.
            if (file.isFile() && file.canRead() && file.exists()) {
                String str = imageItem.thumbPath;
                // only unprotected files without a thumbnail yet
                if ((str == null || str.length() == 0) && imageItem.passwordProtected == 0) {
                    ArrayList arrayList = PdfHelper.INSTANCE.getPendingFiles();
                    PdfHelper.INSTANCE.logError("BaseViewModel => thumbnail is generating = PdfModel : " + imageItem);
                    // Each qualifying item starts its own load, and its callback carries that same
                    // item and view model.
                    AppUtils.loadFileAsync(this.context, String.valueOf(imageItem.dataPath), (Function2) new PdfThumbnailCallback(this.context, imageItem, documentViewModel, null));
                }
            }
        }
        // If anything in the loop throws, this line is not reached and processing stays true.
        documentViewModel.processing = false;
        return Unit.INSTANCE;
    }
}
