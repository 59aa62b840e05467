package uk.co.solrinex.multiapp.data.local.db.views

import androidx.room.Embedded
import androidx.room.Relation
import uk.co.solrinex.multiapp.data.local.db.entities.ResultBallEntity
import uk.co.solrinex.multiapp.data.local.db.entities.ResultEntity

/**
 * A result with its drawn balls.
 */
data class ResultWithBalls(
    @Embedded
    val result: ResultEntity,
    @Relation(parentColumn = "result_id", entityColumn = "result_id")
    val balls: List<ResultBallEntity>?
)
