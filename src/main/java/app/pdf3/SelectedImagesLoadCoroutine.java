package app.pdf3;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

import java.util.ArrayList;

import app.ui.binding.MainLayoutBinding;
import common.Unit;
import continuation.Continuation2;
import coroutines.CoroutineJob;
import coroutines.CoroutineLauncher;
import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import dispatchers.DefaultDispatcher;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import app.util8.ViewUtils;
import suspending.SuspendLambda2;

/**
 * Starts the size estimate for the selected images and hands the resulting job, with title, to
 * CroppingHelper.
 */
public final class SelectedImagesLoadCoroutine extends SuspendLambda2 implements Function2 {
	public final SelectedImagesActivity activity;
	public final String title;
	public final ArrayList images;
	public final MainLayoutBinding estimator;

	public SelectedImagesLoadCoroutine(MainLayoutBinding estimator, Continuation2 completion, SelectedImagesActivity activity, String title, ArrayList images) {
		super(2, completion);
		this.activity = activity;
		this.title = title;
		this.images = images;
		this.estimator = estimator;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		return new SelectedImagesLoadCoroutine(estimator, completion, activity, title, images);
	}

	@Override
	public final Object invoke(Object coroutineScope, Object completion) {
		SelectedImagesLoadCoroutine coroutine = (SelectedImagesLoadCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) completion);
		Unit result = Unit.INSTANCE;
		coroutine.invokeSuspend(result);
		return result;
	}

	@Override
	public final Object invokeSuspend(Object it) {
		CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
		ViewUtils.throwIfFailure(it);
		SelectedImagesActivity selectedActivity = activity;
		// The activity's lifecycleScope cancels EstimateSizesJob when the activity is destroyed.
		// The default dispatcher keeps the estimate off the main thread.
		LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(selectedActivity);
		DefaultDispatcher variable = Dispatchers.defaultDispatcher;
		MainLayoutBinding estimator = this.estimator;
		ArrayList images = this.images;
		String title = this.title;
		CoroutineJob job = CoroutineLauncher.launch(
				lifecycleScope,
				variable,
				null,
				new EstimateSizesJob(estimator, null, selectedActivity, title, images),
				2
		);
		// The job exists only once launch returns, so this call must follow it. estimator, title
		// and images are passed through unchanged.
		CroppingHelper.helperInstance.startCalculation(job, title);
		return Unit.INSTANCE;
	}
}
