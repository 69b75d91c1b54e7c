// Stand-in for the consent service (a user messaging platform's SDK, which no registry here
// serves) that tells whether the user must be asked for consent. It answers that they must; a
// test may set otherwise.
package consent

import android.app.Activity

object ConsentService {
    @Volatile var required = true

    fun requestStatus(activity: Activity, onRequired: () -> Unit, onNotRequired: () -> Unit) =
        activity.runOnUiThread { if (required) onRequired() else onNotRequired() }
}
