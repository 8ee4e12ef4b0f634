package repository

import com.alrotia.carmanagement.domain.DomainException

/**
 * What a repository call gives back: its data, or the domain failure that stopped it.
 */
sealed class RepositoryResult<out T> {
    data class CarRepositoryResultSuccess<out T>(val data: T) : RepositoryResult<T>()
    data class Failure<out T>(val exception: DomainException) : RepositoryResult<T>()
}
