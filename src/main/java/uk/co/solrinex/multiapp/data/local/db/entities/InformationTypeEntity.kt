/*
 * Room row describing one information type within a revision, with its sort position, number type,
 * optional group and optional currency.
 */
package uk.co.solrinex.multiapp.data.local.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.co.solrinex.multiapp.data.model.enums.NumberType

/**
 * The id is supplied by the caller rather than generated, and revision_id, number_type and
 * group_id are stored under these snake_case column names.
 */
@Entity(tableName = "information_types")
data class InformationTypeEntity(
    @PrimaryKey
    val id: Long,
    @ColumnInfo(name = "revision_id")
    val revisionId: Long,
    val name: String,
    val sort: Int,
    @ColumnInfo(name = "number_type")
    val numberType: NumberType,
    @ColumnInfo(name = "group_id")
    val groupId: Int?,
    val currency: String?,
)
