package uk.co.solrinex.multiapp.data.local.db.views

import uk.co.solrinex.multiapp.data.model.enums.NumberType

/**
 * One additional information value of a result with its type's header, sort order and format.
 */
data class ResultInformationWithType(
    val header: String,
    val value: Double,
    val sort: Int,
    val type: NumberType,
    val currency: String?
)
