/*
 * Groups four ball models under IBallItem, so shared code can accept any of them through their
 * string value, ballId and Lottery. Each model adds its own draw-order or flag fields.
 */
package uk.co.solrinex.multiapp.data.model.items

import uk.co.solrinex.multiapp.data.model.lottery.Lottery

object BallItem {

    interface IBallItem {
        val value: String
        val ballId: Int
        val lottery: Lottery
    }

    /**
     * Result and Match are data classes, so equality compares all constructor fields. UserTicket
     * and Generated are plain classes and compare by identity.
     */
    data class Result(
        val drawOrder: Int,
        override val value: String, override val ballId: Int, override val lottery: Lottery
    ) : IBallItem

    class UserTicket(
        val name: String,
        var selected: Boolean, var disabled: Boolean,
        override val value: String,
        override val ballId: Int, override val lottery: Lottery
    ) : IBallItem

    class Generated(var generated: Boolean, override var value: String, override val ballId: Int, override val lottery: Lottery) : IBallItem


    data class Match(var match: Boolean, var isEditing: Boolean, override val value: String, override val ballId: Int, override val lottery: Lottery,
    val displayBallId: Int? = null) : IBallItem
}
