/*
 * Shows a white-background screen built from CpBinding and, once created, starts a
 * CpCountDownTimer with a 2000 value while subscribing to the view model's cpObserver with a
 * CpResultHandler. The timer follows the activity's visibility: it is cancelled on pause and
 * restarted on resume. Window setup from WindowHelper is applied after the content view is set and
 * again on every focus change.
 */
package com.syneza.cam.scanner.free.activity.cp;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.camscanner.documentscanner.pdfscanner.textscanner.photos.scanner.R;
import com.syneza.cam.scanner.free.model.Cp;

import provider.OwnerProvider;
import provider.ViewModelLazyInitializer;

import cp.CallbackObserver;
import cp.CpCountDownTimer;
import cp.CpViewModel;

import handler.CpResultHandler;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import databinding.CpBinding;

import rd.c_2;

import util.WindowHelper;

public final class CpActivity extends LocalizationActivity {
    public static final int ZERO_VALUE;
    public CpBinding binding;
    public Cp model;
    public CpCountDownTimer timer;
    public final int timeoutMillis = 2000;
    public final c_2 viewModel;

    static {
        ZERO_VALUE = 0;
    }

    public CpActivity() {
        OwnerProvider ownerProvider = new OwnerProvider(this, 3);
        // LazyThreadSafetyMode.NONE skips synchronization, so the view model is expected to be
        // first read on the main thread, as startSplashTimer does.
        this.viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelLazyInitializer(this, ownerProvider, 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors and exceptions are both caught so a failed inflate or window setup does not
        // escape onCreate; any steps after the failure, such as starting the timer, are skipped.
        try {
            getWindow().setBackgroundDrawableResource(R.drawable.bg_splash_white);
            this.binding = CpBinding.inflate(getLayoutInflater());
            setContentView(this.binding.getRoot());
            Window window = getWindow();
            ConstraintLayout root = this.binding.getRoot();
            WindowHelper.setupWindow(window, root);
            startSplashTimer();
        } catch (Error e) {
            fi.c_2.a.e(e);
        } catch (Exception e) {
            fi.c_2.a.e(e);
        }
    }

    /**
     * Cancelling stops the timer from firing while paused. onResume restarts it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            // CountDownTimer.start begins again from the full duration, so a pause 1500 ms in
            // still leaves the whole 2000 to run after resuming.
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        ConstraintLayout root = this.binding.getRoot();
        // Reapplied here because the window setup can be lost when focus changes.
        WindowHelper.setupWindow(window, root);
    }

    public final void startSplashTimer() {
        CpCountDownTimer countDownTimer = new CpCountDownTimer(this, this.timeoutMillis, 0);
        this.timer = countDownTimer;
        countDownTimer.start();
        ((CpViewModel) this.viewModel.getValue()).cpObserver.d(this, new CallbackObserver(new CpResultHandler(this, 2), 0));
    }
}
