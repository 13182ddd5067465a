/*
 * Deferred task on a FilterFragment: kind 0 scrolls the filter list back to its first item and
 * refreshes its adapter, and any other kind rebuilds the filter pager through setupFilterPager.
 */
package app.filter;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CroppingPagerBinding;
import app.util9.ClearButtonHolder;

public final class ScrollToTopRunnable implements Runnable {
    public final int kind;
    public final FilterFragment fragment;

    public ScrollToTopRunnable(FilterFragment filterFragment, int i) {
        this.kind = i;
        this.fragment = filterFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView recyclerView;
        switch (this.kind) {
            case 0:
                FilterFragment filterFragment = this.fragment;
                CroppingPagerBinding croppingPagerBinding = filterFragment.binding;
                if (croppingPagerBinding != null) {
                    ClearButtonHolder clearButtonHolder = croppingPagerBinding.clearButtonHolder;
                    // Each link from the binding to the holder to the RecyclerView may be null,
                    // and any missing link ends the task without scrolling or refreshing.
                    if (clearButtonHolder != null && (recyclerView = (RecyclerView) clearButtonHolder.recyclerView) != null) {
                        recyclerView.scrollToPosition(0);
                        // notifyDataSetChanged redraws every filter item after the scroll; a null
                        // adapter skips only this refresh.
                        RecyclerView.Adapter adapter = filterFragment.filterListAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                this.fragment.setupFilterPager();
                return;
        }
    }
}
