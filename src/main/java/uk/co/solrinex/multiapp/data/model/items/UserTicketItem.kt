package uk.co.solrinex.multiapp.data.model.items

sealed class UserTicketItem {

    /**
     * A ticket as the checker shows it: balls marked against the selected result, its prize text,
     * and for lotteries with raffles the bonus draw's name with how many of its results won.
     */
    data class Checker(
        val id: Long,
        val name: String?,
        val balls: List<BallItem.Match>,
        val prize: String,
        var isEditing: Boolean,
        val lotteryId: Long,
        val generated: Boolean,
        val days: List<Int>,
        val notAllowed: Boolean = false,
        val bonusName: String = "",
        val bonusPrizes: Int = 0,
        val bonusResults: Int = 0
    ) : UserTicketItem()

    /** A ticket from the number generator's history. */
    data class Generated(
        val id: Long,
        val lotteryId: Long,
        val originalName: String,
        val balls: List<BallItem.IBallItem>,
        val savedToChecker: Boolean
    ) : UserTicketItem()
}
