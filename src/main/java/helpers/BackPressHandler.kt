package helpers

import android.app.Activity
import app.utils.EventBus

/**
 * Hands back presses to the screen shown, as its back event on the EventBus: "myPicsScreenBack"
 * for picsScreenFrag, "myMainScreenBack" for mainScreenFrag, "myPhotoBack" for myPhotoFrag. While the window has no focus (a
 * dialog has it), back is the dialog's.
 */
class BackPressHandler(private val activity: Activity) {
    private var focused = true

    fun handleBack() {
        if (focused) EventBus.post("my" + ScreenRouter.currentTag().removePrefix("my").removeSuffix("Frag").replaceFirstChar { it.uppercase() } + "Back")
    }

    fun setFocus(hasFocus: Boolean) {
        focused = hasFocus
    }
}
