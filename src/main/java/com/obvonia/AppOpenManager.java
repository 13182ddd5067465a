/*
 * Receives lifecycle callbacks through f_2; every callback except onStart is empty, and onStart
 * calls e_2.w with null and then ends by throwing, since throw null raises a NullPointerException.
 */
package com.obvonia;

import base.BaseManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.f_2;

import com.bumptech.glide.e_2;

public final class AppOpenManager extends BaseManager implements f_2 {

    @Override
    public final void a(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void b(LifecycleOwner owner) {
    }

    @Override
    public final void d(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        e_2.w(null);
        throw null;
    }
}
