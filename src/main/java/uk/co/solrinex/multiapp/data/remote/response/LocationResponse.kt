/*
 * Pairs a country id with that country's name for one location.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class LocationResponse(
    val countryId: Long,
    val country: String
)
