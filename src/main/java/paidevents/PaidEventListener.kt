package paidevents

import android.app.Application
import com.google.android.gms.ads.OnPaidEventListener
import com.hm.admanagerx.PaidEventReporter

/**
 * Written (no file held it): the paid-event listener that the app-open callback sets on its ad, the same
 * reporter that the other full-screen ads set with their indexes 2 and 3 (4 here, guess).
 */
class PaidEventListener(application: Application) : OnPaidEventListener by PaidEventReporter(application, 4)
