/*
 * Exposes one integer constant, zero, through an interface companion object.
 */
package app.constants

interface BootDefaults {
    companion object {
        const val defaultValue = 0
    }
}
