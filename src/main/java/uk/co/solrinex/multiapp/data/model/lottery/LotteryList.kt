package uk.co.solrinex.multiapp.data.model.lottery

object LotteryList {

    /** The lotteries a user can select (those of BuildConfig.Lotteries). */
    val lotteries: List<Lottery> = Lottery.values().filterNot { it.isRaffle }

    /** The child draws held by a lottery's [Lottery.raffles]; never selected on their own. */
    val raffles: List<Lottery> = Lottery.values().filter { it.isRaffle }
}
