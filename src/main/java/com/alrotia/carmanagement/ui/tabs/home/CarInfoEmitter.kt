package com.alrotia.carmanagement.ui.tabs.home

import com.alrotia.carmanagement.R
import app.ui.main.CarInfo
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.FlowCollector

class CarInfoEmitter(private val fragment: HomeFragment): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as CarInfo).also { carInfo ->
            fragment.binding.txtTitle.text = carInfo.name
            fragment.binding.txtSubtitle.text = carInfo.model
            // Glide.with(fragment) ties the load to the fragment's lifecycle, so the request stops
            // when the fragment is destroyed.
            Glide.with(fragment)
                .load(carInfo.imageUrl)
                .apply(
                    f4.f_2()
                        .g(R.drawable.bmw)
                )
                .transition(y3.c_2.b())
                .into(fragment.binding.imgCar)
        }
    }
}
