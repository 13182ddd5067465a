package app.ui.view;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.syneza.cam.scanner.free.views.widget.HomeTabBar;

/**
 * View binding shared by small layouts of a root and two views; variant tells which: 21 the confirm
 * dialog (cancel, confirm), 23 the created-files toolbar (icon, title), 26 the info sheet, 27 Home's
 * tab section (tab bar, pager), 28 a page thumbnail row (thumbnail, page number). The last argument
 * is the merged constructor's marker and is always false.
 */
public final class ViewHolderWrapper implements ViewBinding {
    public final int variant;
    public final View first;
    public final View second;
    public final View third;

    public ViewHolderWrapper(int variant, View first, View second, View third, boolean marker) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public View getRoot() {
        return first;
    }

    public View getClMain() {
        return first;
    }

    public HomeTabBar getTabBar() {
        return (HomeTabBar) second;
    }

    public ViewPager getViewPager() {
        return (ViewPager) third;
    }

    public View getIvThumbnail() {
        return second;
    }

    public View getTvPageNumber() {
        return third;
    }
}
