/*
 * Click handler that starts opening a document. Each tap launches openDocumentCoroutine in the
 * view model's scope on the IO dispatcher. It passes the captured repository binding, activity,
 * document, save and lock flags, and dialog.
 */
package app.pdf3;

import android.app.Activity;
import android.view.View;

import app.documents5.DocumentViewModel;
import app.task.AppDialog;
import app.ui.binding.TextFieldBinding;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

public final class DocumentClickListener implements View.OnClickListener {
    /**
     * This view model's viewModelScope owns the launched job, so the work is cancelled when the
     * view model is cleared.
     */
    public final DocumentViewModel viewModel;
    public final TextFieldBinding repo;
    public final Activity activity;
    public final MyDocument document;
    public final boolean allowSave;
    public final boolean isLocked;
    public final AppDialog dialog;

    public DocumentClickListener(DocumentViewModel viewModel, TextFieldBinding repo, Activity activity, MyDocument document, boolean allowSave, boolean isLocked, AppDialog dialog) {
        this.viewModel = viewModel;
        this.repo = repo;
        this.activity = activity;
        this.document = document;
        this.allowSave = allowSave;
        this.isLocked = isLocked;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DocumentViewModel documentViewModel = this.viewModel;
        kotlinx.coroutines.CoroutineScope viewModelScope = androidx.lifecycle.ViewModelKt.getViewModelScope(documentViewModel);
        // The coroutine starts on the IO dispatcher, so it runs off the main thread. Repeated taps
        // start separate jobs, and nothing here cancels or ignores a job that is already running.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
        // Each click runs openDocumentCoroutine with the same captured values.
        kotlinx.coroutines.BuildersKt.launch(viewModelScope, dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> DocumentOpenCoroutineKt.openDocumentCoroutine(this.repo, documentViewModel, this.activity, this.document, this.allowSave, this.isLocked, this.dialog, completion));
    }
}
