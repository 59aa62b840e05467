/*
 * Wraps a single general setting held as the integer disable value.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class GeneralResponse(
    val disable: Int
)
