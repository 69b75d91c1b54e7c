package helpers

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Shows the id under which the app's purchase is known, once: the billing record is then marked purchased. */
class IdDialog {
    fun show(activity: Activity, id: String) {
        AlertDialog.Builder(activity)
            .setTitle("Thank you for your purchase")
            .setMessage("Your purchase id: $id")
            .setPositiveButton("OK", null)
            .show()
        ItemModel.getInstance(activity).billing().isPurchased = true
    }
}
