package selectmodel

/** A row of the model list: the model and its year. */
data class CarModelItem(val name: String, val yearMake: String)
