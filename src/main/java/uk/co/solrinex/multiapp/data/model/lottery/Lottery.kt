package uk.co.solrinex.multiapp.data.model.lottery

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import java.util.Calendar
import uk.co.solrinex.R

/*
 * Ids shared with the results server (lotteries.id, balls.ball_id, prize_types.prize_id):
 *
 * lottery               id   game                                          draws
 * Powerball             801  5 of 1..69 (ball 1) + 1 of 1..26 (ball 3),   Mon Wed Sat
 *                            Power Play multiplier 2,3,4,5,10 (ball 184)
 * MegaMillions          802  5 of 1..70 (ball 1) + 1 of 1..25 (ball 4)     Tue Fri
 * LuckyForLife          392  5 of 1..48 (ball 1) + 1 of 1..18 (ball 5)     daily
 * NCCash5               803  5 of 1..43 (ball 1)                           daily
 * NCCash5Double         804  5 of 1..43 (ball 1), a second Cash 5 drawing  daily
 * NCPick3Mid / Eve      805 / 806  3 digits 0..9, one per position         daily, midday / evening
 *                            (balls 11, 12, 13)
 * NCPick4Mid / Eve      807 / 808  4 digits 0..9 (balls 11, 12, 13, 14)    daily, midday / evening
 * PowerballDoublePlay   809  raffle of Powerball: a second drawing of the  Mon Wed Sat
 *                            same matrix (balls 1 and 3)
 *
 * Ball ids 2 (checked against ball 1) and 184 keep the meaning the checker and number generator
 * give them. The prize ids of each lottery are those of its prizeMatchConfig below.
 */

private val daily = listOf(
    Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
    Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY
)
private val powerballDays = listOf(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.SATURDAY)

private fun mainBalls(pick: Int, @ColorRes colour: Int) = BallSet(1, pick, colour, R.color.colourWhite)

private fun specialBall(id: Int) = BallSet(id, 1, R.color.ball_special, R.color.colourBlack)

private fun digits(count: Int, @ColorRes colour: Int) =
    (11 until 11 + count).map { BallSet(it, 1, colour, R.color.colourWhite) }

private fun tier(prizeId: Int, main: Int, special: Int = 0, specialId: Int = 0) =
    PrizeMatchConfig(prizeId, mapOf(1 to main, specialId to special).filterValues { it > 0 })

/** 5 + 1, 5, 4 + 1, 4, 3 + 1, 3, 2 + 1, 1 + 1, 0 + 1 for the nine given prize ids. */
private fun fivePlusOne(specialId: Int, vararg prizeIds: Int) =
    listOf(5 to 1, 5 to 0, 4 to 1, 4 to 0, 3 to 1, 3 to 0, 2 to 1, 1 to 1, 0 to 1)
        .mapIndexed { i, (main, special) -> tier(prizeIds[i], main, special, specialId) }

private fun cash5(vararg prizeIds: Int) = listOf(5, 4, 3, 2).mapIndexed { i, main -> tier(prizeIds[i], main) }

/** A straight play: every digit in its position. */
private fun straight(prizeId: Int, count: Int) =
    listOf(PrizeMatchConfig(prizeId, (11 until 11 + count).associateWith { 1 }))

enum class Lottery(
    val id: Long,
    private val displayName: String,
    @DrawableRes private val logo: Int,
    @DrawableRes private val flag: Int,
    @ColorRes val resultBallColour: Int,
    val ballSets: List<BallSet>,
    /** Calendar.DAY_OF_WEEK values. */
    val drawDays: List<Int>,
    val prizeMatchConfig: List<PrizeMatchConfig>,
    /** Two draws a day, told apart by their time. */
    val showTimeForResults: Boolean = false,
    val useDecimalPlaces: Boolean = false,
    private val parent: Lottery? = null
) {
    Powerball(
        801, "Powerball", R.drawable.logo_powerball, R.drawable.ic_flag_us, R.color.lottery_powerball,
        listOf(
            mainBalls(5, R.color.lottery_powerball), specialBall(3),
            BallSet(184, 1, R.color.ball_special, R.color.colourBlack, isOptional = true, isMultiplier = true)
        ),
        powerballDays, fivePlusOne(3, 8001, 8002, 8003, 8004, 8005, 8006, 8007, 8008, 8009)
    ),
    MegaMillions(
        802, "Mega Millions", R.drawable.logo_mega_millions, R.drawable.ic_flag_us, R.color.lottery_mega_millions,
        listOf(mainBalls(5, R.color.lottery_mega_millions), specialBall(4)),
        listOf(Calendar.TUESDAY, Calendar.FRIDAY), fivePlusOne(4, 8021, 8022, 8023, 8024, 8025, 8026, 8027, 8028, 8029)
    ),
    LuckyForLife(
        392, "Lucky for Life", R.drawable.logo_lucky_for_life, R.drawable.ic_flag_us, R.color.lottery_lucky_for_life,
        listOf(mainBalls(5, R.color.lottery_lucky_for_life), specialBall(5)),
        daily,
        // 472: $1,000 a day for life, 10: $25,000 a year for life
        listOf(
            tier(472, 5, 1, 5), tier(10, 5), tier(3923, 4, 1, 5), tier(3924, 4), tier(3925, 3, 1, 5),
            tier(3926, 3), tier(3927, 2, 1, 5), tier(3928, 2), tier(3929, 1, 1, 5), tier(3930, 0, 1, 5)
        )
    ),
    NCCash5(
        803, "Cash 5", R.drawable.logo_cash5, R.drawable.ic_flag_north_carolina, R.color.lottery_cash5,
        listOf(mainBalls(5, R.color.lottery_cash5)), daily, cash5(8031, 8032, 8033, 8034), useDecimalPlaces = true
    ),
    NCCash5Double(
        804, "Cash 5 Double Play", R.drawable.logo_cash5_double_play, R.drawable.ic_flag_north_carolina,
        R.color.lottery_cash5, listOf(mainBalls(5, R.color.lottery_cash5)), daily, cash5(8041, 8042, 8043, 8044),
        useDecimalPlaces = true
    ),
    NCPick3Mid(
        805, "Pick 3 Daytime", R.drawable.logo_pick3, R.drawable.ic_flag_north_carolina, R.color.lottery_pick3,
        digits(3, R.color.lottery_pick3), daily, straight(8051, 3), showTimeForResults = true
    ),
    NCPick3Eve(
        806, "Pick 3 Evening", R.drawable.logo_pick3, R.drawable.ic_flag_north_carolina, R.color.lottery_pick3,
        digits(3, R.color.lottery_pick3), daily, straight(8061, 3), showTimeForResults = true
    ),
    NCPick4Mid(
        807, "Pick 4 Daytime", R.drawable.logo_pick4, R.drawable.ic_flag_north_carolina, R.color.lottery_pick4,
        digits(4, R.color.lottery_pick4), daily, straight(8071, 4), showTimeForResults = true
    ),
    NCPick4Eve(
        808, "Pick 4 Evening", R.drawable.logo_pick4, R.drawable.ic_flag_north_carolina, R.color.lottery_pick4,
        digits(4, R.color.lottery_pick4), daily, straight(8081, 4), showTimeForResults = true
    ),
    PowerballDoublePlay(
        809, "Powerball Double Play", R.drawable.logo_powerball, R.drawable.ic_flag_us, R.color.lottery_powerball,
        listOf(mainBalls(5, R.color.lottery_powerball), specialBall(3)),
        powerballDays, fivePlusOne(3, 8091, 8092, 8093, 8094, 8095, 8096, 8097, 8098, 8099), parent = Powerball
    );

    @ColorRes
    val resultBallStrokeColour: Int = resultBallColour

    @ColorRes
    val resultBallSpecialColour: Int = R.color.ball_special

    @ColorRes
    val resultBallSpecialStrokeColour: Int = R.color.ball_special

    @ColorRes
    val resultBallDisabledColour: Int = R.color.ball_disabled

    @ColorRes
    val resultBallDisabledSpecialColour: Int = R.color.ball_disabled_special

    @ColorRes
    val resultBallDisabledSpecialStrokeColour: Int = R.color.ball_disabled_special

    /** In pixels. */
    val resultBallStrokeWidth: Int = 2

    /** None of these games draws a bonus ball out of the main numbers. */
    val hasBonus: Boolean = false

    val isHotpicks: Boolean = false

    val showDrawInsteadOfTime: Boolean = false

    // Prize table columns
    val showMatch: Boolean = true
    val showPrize: Boolean = true
    val showPrizeFund: Boolean = false
    val showWinners: Boolean = true

    val showDetails: Boolean = true

    /** The draw countdown and next jackpot banner on the home card. */
    val showBanner: Boolean = true

    val isRaffle: Boolean
        get() = parent != null

    val showInNotifications: Boolean
        get() = !isRaffle

    /** The child draws of this lottery. */
    val raffles: List<Lottery>
        get() = values().filter { it.parent == this }

    fun localisedName(): String = displayName

    fun bonusBallID(): Int = -1

    /** Prize table columns shown: match, winners, prize and prize fund. */
    fun columnCount(): Int = listOf(showMatch, showWinners, showPrize, showPrizeFund).count { it }

    @DrawableRes
    fun getLogo(): Int = logo

    @DrawableRes
    fun getSpecificFlag(): Int = flag
}
