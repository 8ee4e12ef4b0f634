/*
 * Plain row data for the brand list: name, count and year text.
 */
package app.selectbrand

data class CarBrandUiModel(
    val brand: String,
    val num: Int,
    val year: String
)
