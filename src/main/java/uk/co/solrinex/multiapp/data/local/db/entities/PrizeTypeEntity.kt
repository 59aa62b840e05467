package uk.co.solrinex.multiapp.data.local.db.entities

/**
 * Mutable vars feed equals and hashCode, so editing one breaks hashed lookups.
 */
data class PrizeTypeEntity(
    var prizeId: Int,
    val groupId: Int,
    val revisionId: Long,
    var prizeName: String,
    var currency: String?,
    var prizeOrder: Int
)
