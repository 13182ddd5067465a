/*
 * A ViewPager that ignores touch and key input, so pages change only through code, and that
 * installs a decelerating scroller to animate those changes.
 */
package com.syneza.cam.scanner.free.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import scroller.ViewPagerScroller;

public class NonSwipeAbleViewPager extends ViewPager {
    public NonSwipeAbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swap the pager's private scroller for one with a decelerating interpolator
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(getContext(), new DecelerateInterpolator());
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means swipes neither scroll the pager nor get
        // intercepted, so child views still receive their touches.
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
