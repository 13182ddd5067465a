/*
 * Coroutine step that takes a list of ImageItem values, turns their itemId fields into a set of
 * strings, and writes that set, its size, an all-selected flag and the list into selectionState on
 * the HomeViewModel. Page index 0 counts as zero items here, so the flag stays false on that page.
 * Index 1 with the PDF tab shown uses the PDF count, and the folder tab uses folders plus
 * documents from folderState. The list reaches invokeSuspend through L$0, set in create.
 */
package app.pdf5;

import app.documents4.DocumentPdfsState;
import app.documents4.FavoritesState;
import app.documents4.FolderUiState;
import app.documents4.NavigationState;
import app.model.ImageItem;
import app.pdf3.PdfHelper;
import com.hm.admanagerx.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CountSelectedItemsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object L$0;
    public final HomeViewModel this$0;

    public CountSelectedItemsCoroutine(HomeViewModel homeViewModel, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        CountSelectedItemsCoroutine coroutineSortKt = new CountSelectedItemsCoroutine(this.this$0, continuation2);
        coroutineSortKt.L$0 = obj;
        return coroutineSortKt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountSelectedItemsCoroutine) create((List) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.L$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Iterable<ImageItem> iterable = list;
        ArrayList itemIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ImageItem imageItem : iterable) {
            // Ids are stored as strings, and toSet then drops repeats, so items with ids 5, 5 and
            // 7 give a set of size 2.
            itemIds.add(String.valueOf(imageItem.itemId));
        }
        Set set = kotlin.collections.CollectionsKt.toSet(itemIds);
        HomeViewModel homeViewModel = this.this$0;
        // The count is the size of the new id set, which replaces the existing selection.
        int size = set.size();
        int currentFragmentIndex = ((NavigationState) homeViewModel.pageState.getValue()).currentFragmentIndex;
        int totalCount;
        if (currentFragmentIndex != 0) {
            ArrayList items = PdfHelper.items;
            if (!PdfHelper.isPdfTabHidden() && currentFragmentIndex == 1) {
                totalCount = ((DocumentPdfsState) homeViewModel.pdfsState.getValue()).pdfs.size();
            } else {
                // the folder tab's position depends on which tabs are shown
                boolean pdfTabHidden = PdfHelper.isPdfTabHidden();
                // Folder tab index by case: PDF tab hidden and flag off gives 1, hidden and on
                // gives 2, shown and off gives 2, shown and on gives 3.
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
                    totalCount = 0;
                }
            }
        } else {
            // Page 0 always yields a total of zero, so no selection made there can set the
            // all-selected flag.
            totalCount = 0;
        }
        kotlinx.coroutines.flow.MutableStateFlow selectionState;
        Object value;
        // Each pass rereads selectionState and copies it with the id set and item list, passing
        // null in the document-id and document-list slots, until g returns true; the flag is true
        // only for a full, non-empty match such as 2 of 2.
        do {
            selectionState = homeViewModel.selectionState;
        } while (!selectionState.g(value = selectionState.getValue(), FolderUiState.copy$default((FolderUiState) value, null, set, size, size == totalCount && totalCount > 0, null, list, 35)));
        return kotlin.Unit.INSTANCE;
    }
}
