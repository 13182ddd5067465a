package app.di2

import android.app.Application

/**
 * The application as the filter use cases hold it (Koin builds it from androidApplication();
 * PageRenderer reads its appContext).
 */
class AppComponent(val appContext: Application)
