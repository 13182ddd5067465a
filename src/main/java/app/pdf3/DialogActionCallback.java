/*
 * Handles the confirm action of two dialogs, chosen by classId. Mode 0 reads a star rating and
 * sends low ratings to feedback and a five-star rating to a review route. It then records the
 * result in shared preferences and dismisses the dialog. Any other mode checks a file name typed
 * into the binding's edit text, and a valid name goes to a callback together with an option picked
 * by an index supplier.
 */
package app.pdf3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.analytics.AnalyticsHelper;
import app.folder.callbacks.AnalyticsLambda;
import app.task.AppDialog;
import app.util3.AppUtils;
import app.util9.ClearButtonHolder;
import app.util9.ExpressionUtils;
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity;
import com.hm.admanagerx.RemoteConfigHelper;
import com.willy.ratingbar.ScaleRatingBar;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import P2.ViewBinding;
import kotlin.Unit;

import java.util.List;

public final class DialogActionCallback implements Function0<Object> {
    public final int classId;
    public final ViewBinding holder;
    public final Activity activity;
    /**
     * In mode 0 these three hold SharedPreferences, a SharedPreferences.Editor and an AppDialog.
     * Otherwise they hold a Function2, a List of options and a Function0 that returns the selected
     * index.
     */
    public final Object callback;
    public final Object options;
    public final Object dialog;

    public DialogActionCallback(ViewBinding holder, Activity activity, Object callback, Object options, Object dialog, int classId) {
        this.classId = classId;
        this.holder = holder;
        this.activity = activity;
        this.callback = callback;
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        int classId = this.classId;
        Activity activity = this.activity;
        switch (classId) {
            case 0:
                float rating = ((ScaleRatingBar) ((ClearButtonHolder) this.holder).ratingBar).getRating();
                HomeActivity homeActivity = (HomeActivity) activity;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.options;
                // Only the whole ratings 1 to 4 open feedback, and only 5 reaches the review path.
                // A rating of 0 or a fractional value such as 3.5 matches neither, yet still sets
                // the rating flag and dismisses the dialog.
                if (rating == 1.0f || rating == 2.0f || rating == 3.0f || rating == 4.0f) {
                    DialogUtilsKt.openFeedback(homeActivity, rating);
                } else if (rating == 5.0f) {
                    boolean hasReviewed = ((SharedPreferences) this.callback).getBoolean("hasReviewed", false);
                    boolean remoteBoolean = RemoteConfigHelper.getRemoteBoolean("rate_us_direct_play_store");
                    // The remote flag takes priority over the stored hasReviewed value. The in-app
                    // review is requested only when the flag is off and no review has been
                    // recorded.
                    if (remoteBoolean) {
                        com.facebook.appevents.m_2.B(homeActivity);
                    } else if (!hasReviewed) {
                        DialogUtilsKt.requestInAppReview(homeActivity, new AnalyticsLambda(6), new HomeClickAction(homeActivity, 0));
                    } else {
                        com.facebook.appevents.m_2.B(homeActivity);
                    }
                    // hasReviewed is set after either review route, so later five-star ratings
                    // skip the in-app request.
                    editor.putBoolean("hasReviewed", true).apply();
                }
                editor.putBoolean("user rating", true).apply();
                ((AppDialog) this.dialog).dismiss();
                return Unit.INSTANCE;
            default:
                EditText editText = ((ClearButtonHolder) this.holder).editText;
                String string = AnalyticsHelper.getText(editText);
                if (string.length() == 0) {
                    ExpressionUtils.showToastFromResource(activity, 2131952196, "getString(...)", activity, true);
                } else {
                    if (AppUtils.isValidFileName(string)) {
                        // An index outside the options list makes List.get throw
                        // IndexOutOfBoundsException.
                        int selectedIndex = ((Number) ((Function0) this.dialog).invoke()).intValue();
                        Object selected = ((List) this.options).get(selectedIndex);
                        ((Function2) this.callback).invoke(string, selected);
                    } else {
                        ExpressionUtils.showToastFromResource(activity, 2131952197, "getString(...)", activity, true);
                    }
                }
                return Unit.INSTANCE;
        }
    }

}
