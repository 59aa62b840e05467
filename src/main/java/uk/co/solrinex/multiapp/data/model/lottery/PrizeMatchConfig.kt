package uk.co.solrinex.multiapp.data.model.lottery

/**
 * One prize tier of a lottery: a line whose matched balls per ball set equal [matches] (ball set
 * id to count; sets without a match and multiplier sets are left out) wins the prize type
 * [prizeId] of the draw's prize table. [specificPrize], when set, is shown instead of the amount.
 */
data class PrizeMatchConfig(
    val prizeId: Int,
    val matches: Map<Int, Int>,
    val specificPrize: String? = null
)
