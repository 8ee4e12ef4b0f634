package app.core

/**
 * O may be nullable; callers below replace a null SKU list with an empty one.
 */
interface Transformer<I, O> {
    fun transform(input: I): O
}
