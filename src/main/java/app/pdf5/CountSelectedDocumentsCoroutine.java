/*
 * Coroutine step that takes a list of MyDocument values, collects their doc ids into a set, and
 * writes that set, its size, an all-selected flag and the list itself into selectionState on the
 * HomeViewModel. The total it compares against depends on the page index in pageState. Index 0
 * uses the document list. Index 1 uses the PDF list while the PDF tab is shown. The folder tab's
 * index uses the folders plus the documents in folderState. create stores the incoming list in L$0
 * and invokeSuspend reads it back; nothing here suspends, so the step runs straight through and
 * returns Unit.INSTANCE.
 */
package app.pdf5;

import app.documents4.DocumentListState;
import app.documents4.DocumentPdfsState;
import app.documents4.FavoritesState;
import app.documents4.FolderUiState;
import app.documents4.NavigationState;
import app.pdf3.PdfHelper;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;
import com.hm.admanagerx.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CountSelectedDocumentsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object L$0;
    public final HomeViewModel this$0;

    public CountSelectedDocumentsCoroutine(HomeViewModel homeViewModel, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        // Each call builds a fresh instance bound to the same view model and keeps the argument in
        // L$0, the only place invokeSuspend reads its input from.
        CountSelectedDocumentsCoroutine coroutineSortKt = new CountSelectedDocumentsCoroutine(this.this$0, continuation2);
        coroutineSortKt.L$0 = obj;
        return coroutineSortKt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountSelectedDocumentsCoroutine) create((List) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.L$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Iterable<MyDocument> iterable = list;
        // The list is presized to the input's size when it is a Collection, and to 10 otherwise.
        ArrayList documentIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (MyDocument myDocument : iterable) {
            documentIds.add(myDocument.getDoc_id());
        }
        // Duplicate doc ids collapse here, so three documents where two share an id give a set,
        // and a count, of 2.
        Set set = kotlin.collections.CollectionsKt.toSet(documentIds);
        HomeViewModel homeViewModel = this.this$0;
        Set<String> selectedDocumentIds = ((FolderUiState) homeViewModel.selectionState.getValue()).selectedDocumentIds;
        // The count is the size of the new id set, which replaces the existing selection.
        int size = set.size();
        int currentFragmentIndex = ((NavigationState) homeViewModel.pageState.getValue()).currentFragmentIndex;
        int totalCount;
        if (currentFragmentIndex == 0) {
            totalCount = ((DocumentListState) homeViewModel.documentsState.getValue()).documents.size();
        } else {
            ArrayList items = PdfHelper.items;
            if (!PdfHelper.isPdfTabHidden() && currentFragmentIndex == 1) {
                totalCount = ((DocumentPdfsState) homeViewModel.pdfsState.getValue()).pdfs.size();
            } else {
                // the folder tab's position depends on which tabs are shown
                boolean pdfTabHidden = PdfHelper.isPdfTabHidden();
                // Folder tab index by case: PDF tab hidden with folder_management_enabled off
                // gives 1, hidden with it on gives 2, shown with it off gives 2, shown with it on
                // gives 3. With the PDF tab hidden and the flag off, index 1 therefore counts
                // folders and documents rather than PDFs.
                int folderTabIndex = 2;
                if (pdfTabHidden) {
                    if (!RemoteConfigHelper.isFeatureEnabled("folder_management_enabled")) {
                        folderTabIndex = 1;
                    }
                } else if (RemoteConfigHelper.isFeatureEnabled("folder_management_enabled")) {
                    folderTabIndex = 3;
                }
                if (currentFragmentIndex == folderTabIndex) {
                    kotlinx.coroutines.flow.MutableStateFlow folderState = homeViewModel.folderState;
                    int folderCount = ((FavoritesState) folderState.getValue()).folders.size();
                    totalCount = ((FavoritesState) folderState.getValue()).documents.size() + folderCount;
                } else {
                    // Any other page counts as zero items, which keeps the all-selected flag false
                    // there.
                    totalCount = 0;
                }
            }
        }
        kotlinx.coroutines.flow.MutableStateFlow selectionState;
        Object value;
        // Each pass rereads selectionState and builds the copy from that value, repeating until g
        // returns true. The flag holds only when the count matches a non-zero total: 4 of 4 gives
        // true, 3 of 4 gives false, and 0 of 0 gives false.
        do {
            selectionState = homeViewModel.selectionState;
        } while (!selectionState.g(value = selectionState.getValue(), FolderUiState.copy$default((FolderUiState) value, set, null, size, size == totalCount && totalCount > 0, list, null, 69)));
        return kotlin.Unit.INSTANCE;
    }
}
