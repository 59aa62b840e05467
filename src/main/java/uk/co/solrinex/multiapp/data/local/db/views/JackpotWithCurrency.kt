/*
 * Holds a jackpot amount together with its currency text as one value.
 */
package uk.co.solrinex.multiapp.data.local.db.views

data class JackpotWithCurrency(
    val jackpot: Double,
    val currency: String
)
