package helpers

import android.app.Activity
import app.utils.EventBus
import staticClasses.server.ServerData

/**
 * Hands back presses to the screen shown, as its back event on the EventBus: "myPicsScreenBack"
 * for picsScreenFrag, "myMainScreenBack" for mainScreenFrag, "myPhotoBack" for myPhotoFrag. On the
 * splash, consent, wait and no-internet screens, which have no back of their own, back leaves the
 * app, as on the main screen. While the window has no focus (a dialog has it), back is the dialog's.
 */
class BackPressHandler(private val activity: Activity) {
    private var focused = true

    fun handleBack() {
        if (!focused) return
        val tag = ScreenRouter.currentTag()
        if (tag in LEAVING) ServerData.appExit(activity)
        else EventBus.post("my" + tag.removePrefix("my").removeSuffix("Frag").replaceFirstChar { it.uppercase() } + "Back")
    }

    fun setFocus(hasFocus: Boolean) {
        focused = hasFocus
    }

    private companion object {
        val LEAVING = setOf("splashScreen", "consentScreen", "waitScreenFrag", "noInternetFrag")
    }
}
