package uk.co.solrinex.multiapp.data.local.db.entities

/**
 * value is a String, so sorting it directly puts "10" before "9".
 */
data class ResultBallEntity(
    val resultId: Long,
    val ballId: Int,
    val value: String,
    val drawn: Int
)
