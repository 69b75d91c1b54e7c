// Stand-in for the app's billing (Google Play Billing, which no registry here serves). It offers
// the premium purchase at its price and answers unpaid: a purchase never goes through. Only a
// test's own call (setPurchased) makes it report the app as purchased.
package helpers

import android.app.Activity
import android.content.Context
import utils.AppSingleton

class BillingManager private constructor(context: Context) {
    /** Would connect to the billing service for this activity. */
    fun attach(activity: Activity) {
    }

    fun release() {
    }

    /** The premium purchase's price as the store shows it. */
    fun price() = "2.99 €"

    /** Asks the store for the premium purchase; the stand-in answers unpaid. */
    fun purchase(activity: Activity, onResult: (Boolean) -> Unit) = onResult(purchased)

    companion object : AppSingleton<BillingManager>(::BillingManager) {
        @Volatile private var purchased = false

        fun isAppPurchased() = purchased

        /** For tests only: the store reports the app as purchased. */
        fun setPurchased(purchased: Boolean) {
            this.purchased = purchased
        }
    }
}
