/*
 * Coroutine body started from DocumentMoreBottomSheet that builds a renamed copy of the sheet's
 * pdfModel and opens the split password dialog for it on the sheet's favouriteActivity. invoke
 * creates a fresh instance for the given scope and continuation and calls invokeSuspend at once.
 * That body never suspends, so all the work is done before invoke returns Unit.
 */
package app.document.menu;

import app.pdf3.DialogUtilsKt;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.merge.ui.DispatchLambda;
import app.model.ImageItem;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity;

import java.io.File;

public final class FavouriteExportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentMoreBottomSheet DocumentMoreBottomSheet;

    public FavouriteExportCoroutine(DocumentMoreBottomSheet DocumentMoreBottomSheet, Continuation continuation) {
        super(2, continuation);
        this.DocumentMoreBottomSheet = DocumentMoreBottomSheet;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FavouriteExportCoroutine(this.DocumentMoreBottomSheet, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FavouriteExportCoroutine coroutine = (FavouriteExportCoroutine) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed result is a failure, before any sheet state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        DocumentMoreBottomSheet sheet = this.DocumentMoreBottomSheet;
        ImageItem pdfModel = sheet.pdfModel;
        // Copy of the model whose name is taken from the file name of its data path.
        ImageItem imageItem = new ImageItem(pdfModel.itemId, pdfModel.uid, pdfModel.dataPath, new File(String.valueOf(pdfModel.dataPath)).getName(), pdfModel.size, pdfModel.thumbPath, pdfModel.bucketName, pdfModel.date, pdfModel.bucketId, pdfModel.isSelected, pdfModel.passwordProtected);
        FavouriteActivity activity = sheet.favouriteActivity;
        // With no favouriteActivity the copy is dropped and no dialog appears.
        if (activity != null) {
            DialogUtilsKt.showSplitPasswordDialog(activity, LifecycleOwnerKt.getLifecycleScope(sheet), imageItem, (Function2) new DispatchLambda(sheet, 9), "");
        }
        return Unit.INSTANCE;
    }
}
