/*
 * Gets ReviewInfo for an in-app review by suspending on the Play Core requestReview extension of
 * the home fragment's review manager.
 */
package app.home.demo

import com.alrotia.carmanagement.ui.tabs.home.HomeFragment
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo

/**
 * Requests review info from the home fragment's review manager.
 */
internal class RequestReviewInfo(
    private val fragment: HomeFragment,
) {
    suspend operator fun invoke(): ReviewInfo {
        val reviewManager = fragment.reviewManagerLazy.value
        return reviewManager.requestReview()
    }
}
