package review

import android.app.Activity
import app.utils.LinkOpener
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks the user for a review: through Google Play's in-app review, or else on the app's store page. */
class ReviewPrompt {
    fun show(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) manager.launchReviewFlow(activity, request.result)
            else LinkOpener.openStorePage(activity)
        }
    }
}
