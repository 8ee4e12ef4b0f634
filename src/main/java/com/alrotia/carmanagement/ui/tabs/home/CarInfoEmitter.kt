/*
 * Renders each collected CarInfo on the home fragment: name and model fill two text views, and
 * Glide loads the image URL into the banner, showing a placeholder until it arrives and then
 * cross-fading in.
 */
package com.alrotia.carmanagement.ui.tabs.home

import com.alrotia.carmanagement.R
import app.ui.main.CarInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.flow.FlowCollector

class CarInfoEmitter(private val fragment: HomeFragment): FlowCollector<Any?> {
    /**
     * The cast throws for null or for any value that is not a CarInfo.
     */
    override suspend fun emit(value: Any?) {
        (value as CarInfo).also { carInfo ->
            fragment.binding.txtCarBrand.text = carInfo.name
            fragment.binding.txtCarModel.text = carInfo.model
            Glide.with(fragment)
                .load(carInfo.imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.bmw)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(fragment.binding.imgBanner)
        }
    }
}
