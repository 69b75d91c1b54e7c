package helpers

import android.content.Context

/**
 * The settings app's state: whether it is paused or visible, its trial, and what premium it can
 * offer. The trial ends [TRIAL_DAYS] days after the app was installed, unless it is purchased.
 */
object AppState {
    const val TRIAL_DAYS = 7
    @Volatile private var paused = false
    @Volatile private var visible = false
    @Volatile private var trialEnd = 0L

    class Price(val value: String)
    class Premium(val price: Price)

    fun reset() {
        paused = false
        visible = false
    }

    fun setPaused(paused: Boolean) { this.paused = paused }
    fun setVisible(visible: Boolean) { this.visible = visible }

    fun startTrial(installTime: Long) {
        trialEnd = installTime + TRIAL_DAYS * 24 * 3600 * 1000L
    }

    fun isTrialOver() = !BillingManager.isAppPurchased() && System.currentTimeMillis() >= trialEnd

    fun canBuyPremium() = !BillingManager.isAppPurchased()

    /** 2 when premium is purchased, 3 when it can be bought. */
    fun premiumStatus() = if (BillingManager.isAppPurchased()) 2 else 3

    fun get(context: Context) = Premium(Price(BillingManager.getInstance(context).price()))
}
