package ads

import android.widget.FrameLayout

/** Posted to the main screen's ad container once it is laid out: loads the banner into it. */
class BannerAdRunnable(private val adContainer: FrameLayout) : Runnable {
    override fun run() = AdManager.showBanner(adContainer)
}
