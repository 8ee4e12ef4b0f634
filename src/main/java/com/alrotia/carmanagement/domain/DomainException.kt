/*
 * Sealed set of failure types that callers can match exhaustively with when; each subclass
 * supplies its own message and cause overrides, and GenericException also carries an optional code
 * and details.
 */
package com.alrotia.carmanagement.domain

sealed class DomainException(
    override val message: String? = null,
    override val cause: Throwable? = null,
) : Exception() {

    /**
     * Carries no message and no cause.
     */
    class NetworkFailureException : DomainException()

    class AuthenticationRequiredException(
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : DomainException()

    class MissingPermissionException(
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : DomainException()

    class GenericException(
        override val message: String? = null,
        override val cause: Throwable? = null,
        val code: String? = null,
        val details: String? = null
    ) : DomainException()
}
