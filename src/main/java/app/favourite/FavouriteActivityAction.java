/*
 * A zero-argument callback whose kind code, fixed at construction, picks the branch. Kind 0 builds
 * a CompressController for the favourite screen from the activity's shared view model, binds it to
 * the activity's lifecycle and returns it. Every other kind opens the app settings page with the
 * activity's result launcher and returns Unit.
 */
package app.favourite;

import app.pdf3.DialogUtilsKt;
import app.datastore.mapping.CompressController;
import app.datastore.mapping.CompressViewModel;
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavouriteActivityAction implements Function0 {
    /**
     * Branch selector read on each invoke: 0 returns a controller, and any other value opens
     * settings.
     */
    public final int kind;
    public final FavouriteActivity activity;

    public FavouriteActivityAction(FavouriteActivity favouriteActivity, int i) {
        this.kind = i;
        this.activity = favouriteActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FavouriteActivity favouriteActivity = this.activity;
                // The activity's sharedViewModel (CompressViewModel) is resolved here. The string tag
                // is passed to CompressController as given.
                CompressController compressController = new CompressController(favouriteActivity, (CompressViewModel) favouriteActivity.getSharedViewModel(), "favourite_screen", null);
                // The controller is bound to the activity before it is returned, so the caller
                // receives one that is already bound.
                compressController.bindLifecycle(favouriteActivity);
                return compressController;
            case 1:
                FavouriteActivity favouriteActivity2 = this.activity;
                // Nothing is produced here, so Unit is returned. The default branch below does the
                // same for every kind other than 0 and 1.
                DialogUtilsKt.openAppSettings(favouriteActivity2, favouriteActivity2.activityResultLauncher);
                return Unit.INSTANCE;
            default:
                FavouriteActivity favouriteActivity3 = this.activity;
                DialogUtilsKt.openAppSettings(favouriteActivity3, favouriteActivity3.activityResultLauncher);
                return Unit.INSTANCE;
        }
    }
}
