package app.update

import com.google.android.play.core.appupdate.AppUpdateInfo
import helpers.LifecycleHelper as AdConfigManager

// mode 0 also resumes an update whose availability is 3; any other mode only stores the info while no update flow has started.
class AppUpdateListener(private val adConfigManager: AdConfigManager, private val mode: Int) : (AppUpdateInfo) -> Unit { override fun invoke(info: AppUpdateInfo) { when (mode) { 0 -> { adConfigManager.appUpdateInfo = info; adConfigManager.onUpdateInfo(); if (info.updateAvailability() == 3) adConfigManager.resumeUpdate() } else -> { if (!adConfigManager.isUpdateStarted) { adConfigManager.appUpdateInfo = info; adConfigManager.onUpdateInfo() } } } } }
