/*
 * Coroutine body that reacts to each emitted DocumentListState for HomeFragment. When the page
 * flow's current index is 0, it logs the file-open frequency, may start loading the home file-open
 * interstitial, then updates the empty views and refreshes the list. Each emission goes through
 * invoke, which builds a fresh instance holding the value via create and runs invokeSuspend at
 * once, so nothing suspends.
 */
package app.home2;

import android.util.Log;

import app.documents4.DocumentListState;
import app.documents4.NavigationState;

import com.hm.admanagerx.AdConfigManager;
import com.hm.admanagerx.AdsExtFunKt;
import com.hm.admanagerx.AdsManagerX;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;


public final class FilesCountObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the emitted value between create and invokeSuspend, where it is cast to
     * DocumentListState, so any other type fails with ClassCastException.
     */
    public /* synthetic */ Object files;
    public final /* synthetic */ HomeFragment this$0;

    public FilesCountObserver(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FilesCountObserver filesCountObserver = new FilesCountObserver(this.this$0, continuation);
        filesCountObserver.files = obj;
        return filesCountObserver;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FilesCountObserver filesCountObserver = (FilesCountObserver) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        filesCountObserver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        DocumentListState documentListState = (DocumentListState) this.files;
        HomeFragment homeFragment = this.this$0;
        // Emissions that arrive while another page index is current are ignored entirely,
        // including the refresh.
        if (homeFragment.getViewModel().getPageFlow().getValue().currentFragmentIndex == 0) {
            int fileOpenInterFrequency = AdsExtFunKt.getFileOpenInterFrequency();
            String str = "observeHomeMvi: " + fileOpenInterFrequency + " filescount:" + documentListState.getDocuments() + " ";
            Log.d("TAG", str);
            // Loading needs all three conditions: frequency exactly 0, at least one document, and
            // no AdMob interstitial already loaded for that slot; for example, frequency 2 or an
            // empty list skips it.
            if (fileOpenInterFrequency == 0 && (!documentListState.getDocuments().isEmpty()) && !AdsManagerX.INSTANCE.isInterAdLoadedAdmob(AdConfigManager.HOME_FILE_OPEN_INTER_AD)) {
                homeFragment.loadFileOpenAd();
            }
            homeFragment.updateEmptyViews();
            homeFragment.refreshList();
        }
        return Unit.INSTANCE;
    }
}
