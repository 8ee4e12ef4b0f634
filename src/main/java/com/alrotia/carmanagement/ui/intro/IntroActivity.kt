/*
 * Shows one of three full-screen intro images, chosen by the intro type passed in the launching
 * Intent, drawn edge to edge, with the continue button kept clear of the navigation bar. Clicks go
 * to ViewClickListener, which is given this activity. On first creation only, it plays a slide-in
 * transition and, for the third page alone, asks for an in-app review once the activity is
 * resumed.
 */
package com.alrotia.carmanagement.ui.intro

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.alrotia.carmanagement.R
import app.ui.main.ViewClickListener
import com.alrotia.carmanagement.databinding.ActivityIntroBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter

class IntroActivity : AppCompatActivity() {

    internal lateinit var introType: IntroType

    private val binding by lazy(LazyThreadSafetyMode.NONE, BindingInflater(this))

    private val reviewManager by lazy { ReviewManagerFactory.create(this) }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Both the transition and the review request run only when there is no saved state, so
        // recreation such as rotation does not replay the slide or ask for a review again.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Drawing behind the system bars with a transparent status bar lets the image fill the
        // screen; the button's inset margin below offsets this.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.statusBarColor = Color.TRANSPARENT

        // The extra must be present and an IntroType; otherwise the cast throws before anything
        // reads introType.
        introType = intent.getSerializableExtra(EXTRA_INTRO_TYPE) as IntroType

        val resId = when (introType) {
            IntroType.Intro1 -> R.drawable.intro1
            IntroType.Intro2 -> R.drawable.intro2
            IntroType.Intro3 -> R.drawable.intro3
        }

        Glide.with(this).load(resId).transition(DrawableTransitionOptions.withCrossFade()).into(binding.imgMainBg)

        // Adds the navigation-bar inset to the button as margin, through InsetsApplier and
        // MarginApplier.
        binding.btnContinue.applyInsetter(InsetsApplier)

        binding.btnContinue.setOnClickListener(ViewClickListener(this))

        if (savedInstanceState == null) {
            if (introType == IntroType.Intro3) {
                // Ask for an in-app review on the last intro page; where the review service is
                // unavailable or refuses, the page goes on without it.
                lifecycleScope.launchWhenResumed {
                    runCatching {
                        val reviewInfo = reviewManager.requestReview()
                        reviewManager.launchReview(this@IntroActivity, reviewInfo)
                    }
                }
            }
        }
    }

    private class BindingInflater(private val activity: AppCompatActivity) :
        () -> ActivityIntroBinding {

        override fun invoke() = ActivityIntroBinding.inflate(activity.layoutInflater)
    }

    companion object {
        const val EXTRA_INTRO_TYPE = "EXTRA_INTRO_TYPE"
    }

    private object InsetsApplier : (InsetterDsl) -> Unit {

        override fun invoke(dsl: InsetterDsl) =
            dsl.type(navigationBars = true, f = MarginApplier)
    }
}
