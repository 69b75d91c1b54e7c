package review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks the user for a review through Google Play's in-app review; where Play can't show it, nothing is asked. */
class ReviewPrompt {
    fun show(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) manager.launchReviewFlow(activity, request.result)
        }
    }
}
