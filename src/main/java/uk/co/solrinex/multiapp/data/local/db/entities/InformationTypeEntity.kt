package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.co.solrinex.multiapp.data.model.enums.NumberType

/**
 * Callers supply id, since it is not generated; groupId and currency may be null.
 */
@Entity(tableName = "information_type")
data class InformationTypeEntity(
    @PrimaryKey
    val id: Long,
    val revisionId: Long,
    val name: String,
    val sort: Int,
    val numberType: NumberType,
    val groupId: Int?,
    val currency: String?,
)
