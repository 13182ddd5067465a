package com.hm.admanagerx;

import android.widget.FrameLayout;

/**
 * Container-based ad flows. $$id selects which AdLoaderHelper loader receives the incoming value,
 * the container and all captured callbacks.
 */
public final class AdContainerLambda implements mh.k_2 {
    public final mh.a_2 $onCancel;
    public final FrameLayout $container;
    public final AdConfigManager $helper;
    public final mh.a_2 $onDone;
    public final mh.k_2 $onResult;
    public final AdLoaderHelper this$0;
    public final androidx.lifecycle.F_2 $lifecycleOwner;
    public final mh.a_2 $onFail;
    public final mh.a_2 $onStart;
    public final int $$id;

    public AdContainerLambda(AdConfigManager helper, mh.a_2 onStart, FrameLayout container, androidx.lifecycle.F_2 lifecycleOwner, AdLoaderHelper loaderHelper, mh.a_2 onDone, mh.k_2 onResult, mh.a_2 onFail, mh.a_2 onCancel, int id) {
        this.$$id = id;
        this.$helper = helper;
        this.$onStart = onStart;
        this.$container = container;
        this.$lifecycleOwner = lifecycleOwner;
        this.this$0 = loaderHelper;
        this.$onDone = onDone;
        this.$onResult = onResult;
        this.$onFail = onFail;
        this.$onCancel = onCancel;
    }

    /**
     * Sets the same fields as the other constructor. Only the positions of container and
     * loaderHelper in the parameter list are swapped, so callers must match the overload they use.
     */
    public AdContainerLambda(AdConfigManager helper, mh.a_2 onStart, AdLoaderHelper loaderHelper, FrameLayout container, androidx.lifecycle.F_2 lifecycleOwner, mh.a_2 onDone, mh.k_2 onResult, mh.a_2 onFail, mh.a_2 onCancel, int id) {
        this.$$id = id;
        this.$helper = helper;
        this.$onStart = onStart;
        this.this$0 = loaderHelper;
        this.$container = container;
        this.$lifecycleOwner = lifecycleOwner;
        this.$onDone = onDone;
        this.$onResult = onResult;
        this.$onFail = onFail;
        this.$onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 2 are explicit. Every other id runs loadRewarded.
        switch (this.$$id) {
            case 0:
                Yg.A_2 it = (Yg.A_2) obj;
                AdLoaderHelper.loadBanner(it, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return Yg.A_2.a;
            case 1:
                Yg.A_2 it2 = (Yg.A_2) obj;
                AdLoaderHelper.loadNative(it2, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return Yg.A_2.a;
            case 2:
                Yg.A_2 it3 = (Yg.A_2) obj;
                AdLoaderHelper.loadAdContainer(it3, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return Yg.A_2.a;
            default:
                Yg.A_2 it4 = (Yg.A_2) obj;
                AdLoaderHelper.loadRewarded(it4, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return Yg.A_2.a;
        }
    }
}
