/*
 * Describes an information type with its sort order, number type, optional group id and optional
 * currency.
 */
package uk.co.solrinex.multiapp.data.remote.response

import uk.co.solrinex.multiapp.data.model.enums.NumberType

data class InformationTypeResponse(
    val id: Long,
    val name: String,
    val sort: Int,
    val numberType: NumberType,
    val groupId: Int?,
    val currency: String?
)
