/*
 * Shows premium's price, read from AppState. On Buy, it starts a purchase through BillingManager,
 * whose callback toasts a failure while the fragment is still attached and then posts
 * billingStateChange.
 */
package app.dialogs

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.toast.Toasts
import app.utils.EventBus
import helpers.AppState
import helpers.BillingManager

/** Offers premium at its price and asks the store for the purchase; the screen learns of the outcome. */
class PremiumDialog {
    fun show(activity: Activity, fragment: Fragment) {
        AlertDialog.Builder(activity)
            .setTitle("Become Premium")
            .setMessage("Unlock every wallpaper, forever, for ${AppState.get(activity).price.value}.")
            .setPositiveButton("Buy") { _, _ ->
                BillingManager.getInstance(activity).purchase(activity) { purchased ->
                    if (fragment.isAdded && !purchased) Toasts.show(activity, "The purchase did not go through", Toast.LENGTH_LONG).show()
                    // Posted whether or not the purchase went through, so listeners re-read the
                    // billing state either way.
                    EventBus.post("billingStateChange")
                }
            }
            .setNegativeButton("Not now", null)
            .show()
    }
}
