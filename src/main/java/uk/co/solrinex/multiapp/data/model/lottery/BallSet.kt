package uk.co.solrinex.multiapp.data.model.lottery

import androidx.annotation.ColorRes

/**
 * One group of balls of a lottery. [id] is the results server's ball id (balls.ball_id,
 * result_balls.ball_id, user_ticket_balls.ballId); a line needs [pickMin] balls of this set.
 * Optional sets (an add-on such as a multiplier) may be left empty on a ticket.
 */
data class BallSet(
    val id: Int,
    val pickMin: Int,
    @ColorRes val colour: Int,
    @ColorRes val textColour: Int,
    val isOptional: Boolean = false,
    val isMultiplier: Boolean = false
) {
    @ColorRes
    val strokeColour: Int = colour

    /** In pixels. */
    val strokeWidth: Int = 2
}
