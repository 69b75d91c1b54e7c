package com.zenvedor.snowfalllivewallpaper.activities

import android.app.Activity
import consent.ConsentService
import helpers.ItemModel

/** Whether and how the user's consent is asked for. */
class ConsentHelper(private val activity: Activity) {
    /** Until the user has given consent, the consent service is asked whether it is needed. */
    fun shouldCheck() = ItemModel.getInstance(activity).consent().value() != ItemModel.CONSENT_GIVEN

    fun checkOnServer(onRequired: () -> Unit, onNotRequired: () -> Unit) =
        ConsentService.requestStatus(activity, onRequired, onNotRequired)
}
