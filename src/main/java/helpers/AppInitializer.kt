package helpers

import android.app.Activity
import staticClasses.server.ServerData

/** Starts what the settings app needs: the trial, counted from the app's installation, and the app server's data. */
class AppInitializer(activity: Activity) {
    init {
        AppState.startTrial(activity.packageManager.getPackageInfo(activity.packageName, 0).firstInstallTime)
        ServerData.initialise(activity.applicationContext, false)
    }
}
