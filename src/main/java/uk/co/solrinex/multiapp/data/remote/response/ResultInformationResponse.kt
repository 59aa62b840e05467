/*
 * Integer id paired with a single Double value, neither field declared nullable.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ResultInformationResponse(
    val id: Int,
    val value: Double
)
