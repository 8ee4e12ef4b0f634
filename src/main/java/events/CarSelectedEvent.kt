package events

import analytics.TrackedEvent

/** Tracked when a car becomes the current one. */
class CarSelectedEvent(make: String, model: String, isElectric: Boolean, year: Int) : TrackedEvent(
    "car_selected",
    mapOf("make" to make, "model" to model, "is_electric" to isElectric.toString(), "year" to year.toString())
)
