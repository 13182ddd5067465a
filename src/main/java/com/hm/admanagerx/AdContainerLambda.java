/*
 * Packs a container, lifecycle owner, config manager, loader helper and five callbacks into one
 * Function1, and uses $$id to pick which AdLoaderHelper routine to run: loadBanner, loadNative,
 * loadAdContainer or loadRewarded. Each branch casts its argument to Unit, passes the same
 * captured values in the same order, and returns Unit.INSTANCE. Outcomes therefore reach the
 * caller only through the callbacks handed on. The two constructors store identical fields and
 * differ only in where the loader helper and container sit in the parameter list.
 */
package com.hm.admanagerx;

import android.widget.FrameLayout;

public final class AdContainerLambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function0 $onCancel;
    public final FrameLayout $container;
    public final AdConfigManager $helper;
    public final kotlin.jvm.functions.Function0 $onDone;
    public final kotlin.jvm.functions.Function1 $onResult;
    public final AdLoaderHelper this$0;
    public final androidx.lifecycle.F_2 $lifecycleOwner;
    public final kotlin.jvm.functions.Function0 $onFail;
    public final kotlin.jvm.functions.Function0 $onStart;
    /**
     * $$id selects the branch in invoke: 0 is banner, 1 is native and 2 is container, while any
     * other value, negative included, falls through to loadRewarded.
     */
    public final int $$id;

    public AdContainerLambda(AdConfigManager helper, kotlin.jvm.functions.Function0 onStart, FrameLayout container, androidx.lifecycle.F_2 lifecycleOwner, AdLoaderHelper loaderHelper, kotlin.jvm.functions.Function0 onDone, kotlin.jvm.functions.Function1 onResult, kotlin.jvm.functions.Function0 onFail, kotlin.jvm.functions.Function0 onCancel, int id) {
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
     * This overload swaps the loaderHelper and container parameters. Their types differ, so a call
     * resolves to whichever order it uses, and the resulting object is the same either way.
     */
    public AdContainerLambda(AdConfigManager helper, kotlin.jvm.functions.Function0 onStart, AdLoaderHelper loaderHelper, FrameLayout container, androidx.lifecycle.F_2 lifecycleOwner, kotlin.jvm.functions.Function0 onDone, kotlin.jvm.functions.Function1 onResult, kotlin.jvm.functions.Function0 onFail, kotlin.jvm.functions.Function0 onCancel, int id) {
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
        switch (this.$$id) {
            case 0:
                kotlin.Unit it = (kotlin.Unit) obj;
                AdLoaderHelper.loadBanner(it, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.Unit it2 = (kotlin.Unit) obj;
                AdLoaderHelper.loadNative(it2, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return kotlin.Unit.INSTANCE;
            case 2:
                kotlin.Unit it3 = (kotlin.Unit) obj;
                AdLoaderHelper.loadAdContainer(it3, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return kotlin.Unit.INSTANCE;
            // Any $$id other than 0, 1 or 2 lands here, so 3 and 7 both start loadRewarded.
            default:
                kotlin.Unit it4 = (kotlin.Unit) obj;
                AdLoaderHelper.loadRewarded(it4, this.$container, this.$lifecycleOwner, this.$helper, this.this$0, this.$onStart, this.$onDone, this.$onFail, this.$onCancel, this.$onResult);
                return kotlin.Unit.INSTANCE;
        }
    }
}
