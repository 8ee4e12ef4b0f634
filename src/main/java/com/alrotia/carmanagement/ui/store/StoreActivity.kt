/*
 * Shows the purchase screen on top of a BillingActivity base, injected through Hilt. The string
 * extra EXTRA_ENTRY_POINT steers the whole flow: the enter and exit animations, whether the
 * continue button shows, the adapter mode, and where completeFlow sends the user. Every exit goes
 * through completeFlow. A purchase callback with a non-empty list calls it with true, and the
 * close image, terms, privacy and continue taps call it with false. The view binding is built
 * lazily on first use. getVehicleParams turns the current VehicleManager state into a string map
 * for the base class.
 */
package com.alrotia.carmanagement.ui.store

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.AndroidEntryPoint
import billing2.SkuAdapter
import com.android.billingclient.api.Purchase
import com.alrotia.carmanagement.R
import com.alrotia.carmanagement.ui.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import billing2.BillingActivity
import billing.SKuAdapter
import ui.binding.DetailScreenBinding
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import vehicle.VehicleManager

@AndroidEntryPoint(BillingActivity::class)
class StoreActivity : Hilt_StoreActivity(R.layout.activity_store) {
    /**
     * An empty purchase list is ignored, and the screen stays open.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) completeFlow(true)
    }

    @Inject
    lateinit var vehicleManager: VehicleManager

        /**
         * The introduction entry always opens MainActivity with EXTRA_SKIP_DS_AT_OPEN, whatever
         * the value of success. The connect entry sets RESULT_OK with the received intent only
         * when success is true. For example, closing a connect screen sets no result. Any other
         * entry point just finishes.
         */
        private fun completeFlow(success: Boolean) {
        when {
            getEntryPoint() == "introduction" -> {
                startActivity(
                    Intent(this, MainActivity::class.java).apply {
                        this.putExtra(
                            "EXTRA_SKIP_DS_AT_OPEN",
                            true
                        )
                    }
                )
            }

            getEntryPoint() == "connect" && success -> setResult(RESULT_OK, intent)
        }
        // Runs on every branch, so completing the flow always closes this screen.
        finish()
    }

    /**
     * This needs the content view in place, because a null root fails at the !! assertion. Each
     * child is then looked up by ID, and the first one missing throws with its resource name.
     */
    private val binding: DetailScreenBinding by lazy {
        val view = findViewById<View>(R.id.root)!!
        // Reports the first required child view that the layout lacks
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val btnContinue = ViewBindings.findChildViewById<View>(view, R.id.btnContinue) as AppCompatButton?
            ?: missingView(R.id.btnContinue)
        val imgClose = ViewBindings.findChildViewById<View>(view, R.id.imgClose) as AppCompatImageView?
            ?: missingView(R.id.imgClose)
        val imgLogo = ViewBindings.findChildViewById<View>(view, R.id.imgLogo) as AppCompatImageView?
            ?: missingView(R.id.imgLogo)
        val imgLogoFooter = ViewBindings.findChildViewById<View>(view, R.id.imgLogoFooter) as AppCompatImageView?
            ?: missingView(R.id.imgLogoFooter)
        // The root itself is cast, not searched for. It is passed to the constructor twice.
        val root = view as ConstraintLayout
        val rvSku = ViewBindings.findChildViewById<View>(view, R.id.rvSku) as RecyclerView?
            ?: missingView(R.id.rvSku)
        val scrollView = ViewBindings.findChildViewById<View>(view, R.id.scrollView) as NestedScrollView?
            ?: missingView(R.id.scrollView)
        val txtItem1 = ViewBindings.findChildViewById<View>(view, R.id.txtItem1) as AppCompatTextView?
            ?: missingView(R.id.txtItem1)
        val txtItem2 = ViewBindings.findChildViewById<View>(view, R.id.txtItem2) as AppCompatTextView?
            ?: missingView(R.id.txtItem2)
        val txtItem3 = ViewBindings.findChildViewById<View>(view, R.id.txtItem3) as AppCompatTextView?
            ?: missingView(R.id.txtItem3)
        val txtItem4 = ViewBindings.findChildViewById<View>(view, R.id.txtItem4) as AppCompatTextView?
            ?: missingView(R.id.txtItem4)
        val txtPrivacy = ViewBindings.findChildViewById<View>(view, R.id.txtPrivacy) as AppCompatTextView?
            ?: missingView(R.id.txtPrivacy)
        val txtSubtitle = ViewBindings.findChildViewById<View>(view, R.id.txtSubtitle) as AppCompatTextView?
            ?: missingView(R.id.txtSubtitle)
        val txtTerms = ViewBindings.findChildViewById<View>(view, R.id.txtTerms) as AppCompatTextView?
            ?: missingView(R.id.txtTerms)
        val txtTitle = ViewBindings.findChildViewById<View>(view, R.id.txtTitle) as AppCompatTextView?
            ?: missingView(R.id.txtTitle)
        DetailScreenBinding(
            root, btnContinue, imgClose, imgLogo, imgLogoFooter, root, rvSku, scrollView,
            txtItem1, txtItem2, txtItem3, txtItem4, txtPrivacy, txtSubtitle, txtTerms, txtTitle
        )
    }
    /**
     * Non-introduction screens slide out downward. The introduction keeps the default exit
     * transition.
     */
    override fun finish() {
        super.finish()
        if(getEntryPoint() != "introduction")overridePendingTransition(R.anim.stay, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The entry animation runs only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            when {
                getEntryPoint() == "introduction" -> overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )

                else -> overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay)
            }
        }

        // These window settings are applied before super.onCreate. They draw content behind the
        // system bars, and the insetters below pad views back into the visible area.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        super.onCreate(savedInstanceState)

        Glide.with(this).load(R.drawable.img_store_vr).transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.logoImage)

        Glide.with(this).load(R.drawable.img_store_thermal_camera_check)
            .transition(DrawableTransitionOptions.withCrossFade()).into(binding.footerLogoImage)



        // Pads the header on its horizontal and vertical sides by the inset type that
        // RootInsetsApplier selects.
        binding.headerLayout.applyInsetter(RootInsetsApplier)


        // The continue button is shown only in the introduction flow; elsewhere the close image
        // dismisses.
        binding.continueButton.visibility =
            if (getEntryPoint() == "introduction") View.VISIBLE else View.GONE


        // Pads the close image by the inset type that CloseButtonInsetsApplier selects.
        binding.closeImage.applyInsetter(CloseButtonInsetsApplier)

        // Taps pass false, so a connect caller never receives RESULT_OK from them, while the
        // introduction entry still moves on to MainActivity.
        binding.closeImage.setOnClickListener { completeFlow(false) }

        binding.termsText.setOnClickListener { completeFlow(false) }
        binding.privacyText.setOnClickListener { completeFlow(false) }

        binding.continueButton.setOnClickListener { completeFlow(false) }
    }

    /**
     * The introduction flag is set before the adapter is handed to the base class. The typed
     * reference is also kept in skuAdapter.
     */
    override fun createAdapter(): SkuAdapter<*> {
        val adapter = SKuAdapter()
        adapter.isIntroduction = getEntryPoint() == "introduction"
        adapter.notifyDataSetChanged()
        skuAdapter = adapter
        return adapter
    }

    override fun getRecyclerView(): RecyclerView {
        // Reading itemList forces the lazy binding if it has not been built yet.
        return binding.itemList
    }

    lateinit var skuAdapter: SKuAdapter
    /**
     * A missing extra or a null intent gives an empty string. That matches neither "introduction"
     * nor "connect", so the screen uses the bottom slide animations and completeFlow only
     * finishes.
     */
    override fun getEntryPoint(): String {
        return intent?.getStringExtra("EXTRA_ENTRY_POINT") ?: ""
    }

    /**
     * Every key is always present. With no vehicle, all four values are "not set". A vehicle with
     * supportBattery true and a null year gives EV "yes" and year "not set".
     */
    override fun getVehicleParams(): Map<String, String> {
        val vehicle = vehicleManager.getState().value
        return mapOf(
            "brand" to (vehicle?.make ?: "not set"),
            "model" to (vehicle?.model ?: "not set"),
            "EV" to (vehicle?.run { if (supportBattery) "yes" else "no" } ?: "not set"),
            "year" to (vehicle?.year?.toString() ?: "not set")
        )
    }
}
