/*
 * Suspend lambda that starts size estimation for the images chosen in SelectedImagesActivity. It
 * launches an EstimateSizesJob on the activity's lifecycle scope with the Default dispatcher. It
 * then registers the returned Job with CroppingHelper.helperInstance under title. The lambda
 * finishes without suspending, and the estimation itself runs in the launched job.
 */
package app.pdf3;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

import java.util.ArrayList;

import app.ui.binding.MainLayoutBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SelectedImagesLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SelectedImagesActivity activity;
	public final String title;
	public final ArrayList images;
	/**
	 * estimator is not read here; it is only passed through to EstimateSizesJob.
	 */
	public final MainLayoutBinding estimator;

	public SelectedImagesLoadCoroutine(MainLayoutBinding estimator, Continuation completion, SelectedImagesActivity activity, String title, ArrayList images) {
		super(2, completion);
		this.activity = activity;
		this.title = title;
		this.images = images;
		this.estimator = estimator;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new SelectedImagesLoadCoroutine(estimator, completion, activity, title, images);
	}

	@Override
	public final Object invoke(Object coroutineScope, Object completion) {
		SelectedImagesLoadCoroutine coroutine = (SelectedImagesLoadCoroutine) create((CoroutineScope) coroutineScope, (Continuation) completion);
		Unit result = Unit.INSTANCE;
		coroutine.invokeSuspend(result);
		return result;
	}

	@Override
	public final Object invokeSuspend(Object it) {
		CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
		kotlin.ResultKt.throwOnFailure(it);
		SelectedImagesActivity selectedActivity = activity;
		// Binding the job to the lifecycle scope cancels it when the activity is destroyed.
		LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(selectedActivity);
		DefaultScheduler variable = (DefaultScheduler) Dispatchers.getDefault();
		MainLayoutBinding estimator = this.estimator;
		ArrayList images = this.images;
		String title = this.title;
		// The mask 2 leaves the start parameter at its default, CoroutineStart.DEFAULT, so the
		// null in that slot is ignored and the job is scheduled immediately.
		Job job = BuildersKt.launch$default(
				lifecycleScope,
				variable,
				null,
				new EstimateSizesJob(estimator, null, selectedActivity, title, images),
				2
		, null);
		// The job is handed over right after launch, so on the Default dispatcher it may already
		// be running, or even finished, when startCalculation receives it.
		CroppingHelper.helperInstance.startCalculation(job, title);
		return Unit.INSTANCE;
	}
}
