/*
 * Adds an operator iterator so any IndexedSource works in for loops, calling get for each index
 * below size.
 */
package app.util2

operator fun <T> IndexedSource<T>.iterator(): kotlin.collections.Iterator<T> =
        object : kotlin.collections.Iterator<T> {
            var index = 0
            override fun hasNext(): Boolean = index < size

            override fun next(): T = get(index++)
        }
