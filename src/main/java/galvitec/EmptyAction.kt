/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package galvitec

internal object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
