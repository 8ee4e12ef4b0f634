package com.alrotia.carmanagement.remoteconfig

/** The places that may offer the premium store, one per flag of [PremiumStorePlace]. */
enum class StorePlaces {
    SPLASH, OPEN, CONNECT
}
