package app.ui.main

/** What the home tab and the garage show of a car: its name (make), model line and image. */
data class CarInfo(val name: String, val model: String, val imageUrl: String)
