package util

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import app.unit.flow.HeightAnimatorListener
import app.unit.flow.ViewVisibilityRunnable

/** A view's tag is true while one of these animations runs on it. */
fun View.isAnimating(): Boolean = tag == true

/** Opens this group from no height to [height] over 300 ms. */
fun ViewGroup.expandView(height: Int) {
    if (isAnimating() || visibility == View.VISIBLE) return
    tag = true
    layoutParams = layoutParams.apply { this.height = 0 }
    visibility = View.VISIBLE
    animateHeight(height, 1, 3)
}

/** Closes this group from its height to none over 300 ms, then hides it. */
fun ViewGroup.collapseView() {
    if (isAnimating() || visibility != View.VISIBLE) return
    tag = true
    animateHeight(height, 0, 2)
}

private fun ViewGroup.animateHeight(size: Int, mode: Int, endMode: Int) {
    ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        addUpdateListener(HeightAnimatorListener(size, this@animateHeight, mode))
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) =
                ViewVisibilityRunnable(this@animateHeight, endMode).run()
        })
        start()
    }
}
