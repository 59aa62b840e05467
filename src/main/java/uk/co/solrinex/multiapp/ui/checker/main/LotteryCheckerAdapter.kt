/*
 * Shows one card per lottery, in a list diffed by lottery id; each card holds a carousel of that
 * lottery's results, the balls of the selected result and the user's tickets checked against it.
 * bind fills a card, installs new carousel and ticket adapters, then timers scroll to and select
 * the last result. Selecting a result runs dateSelected, which shows its balls and re-dispatches
 * the tickets so checkForMatchingTickets marks their balls and builds prize text. Each holder
 * keeps its own userTickets and currentResult, while timer subscriptions go into the adapter-wide
 * disposables that cleanup clears. listener must be set before any card is bound.
 */
package uk.co.solrinex.multiapp.ui.checker.main

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gtomato.android.ui.manager.CarouselLayoutManager
import com.gtomato.android.ui.widget.CarouselView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_lottery_checker.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.db.views.ResultWithBalls
import uk.co.solrinex.multiapp.data.model.items.BallItem
import uk.co.solrinex.multiapp.data.model.items.LotteryCheckerItem
import uk.co.solrinex.multiapp.data.model.items.PrizeItem
import uk.co.solrinex.multiapp.data.model.items.ResultCarouselItem
import uk.co.solrinex.multiapp.data.model.items.UserTicketItem
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.model.lottery.LotteryList
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.ui.common.adapters.ResultBallAdapter
import uk.co.solrinex.multiapp.ui.home.viewholders.ViewHolderProvider
import uk.co.solrinex.multiapp.util.displayIfNotEmpty
import uk.co.solrinex.multiapp.util.getCorrespondingPrize
import uk.co.solrinex.multiapp.util.getFloridaMatchConfig
import uk.co.solrinex.multiapp.util.getPrizeDisplay
import uk.co.solrinex.multiapp.util.getPrizeMatchConfig
import uk.co.solrinex.multiapp.util.inflate
import uk.co.solrinex.multiapp.util.visibleIf

/**
 * fragment is handed to every holder, and its buildPrizes supplies the prize list while tickets
 * are checked.
 */
class LotteryCheckerAdapter(
  val fragment: CheckerFragment,
  private val lotteryRepository: LotteryRepository
) : RecyclerView.Adapter<LotteryCheckerAdapter.LotteryCheckerViewHolder>() {

  /**
   * Shared by every holder: each bind adds two timer subscriptions here, and they stay until
   * cleanup clears them.
   */
  private val disposables = CompositeDisposable()
  /**
   * Cards count as the same item when their lottery ids are equal, so a lottery's card is moved or
   * updated rather than replaced; contents are compared with equals, and any difference rebinds
   * the card.
   */
  private val differCallback = object : DiffUtil.ItemCallback<LotteryCheckerItem>() {

    override fun areItemsTheSame(
      oldItem: LotteryCheckerItem,
      newItem: LotteryCheckerItem
    ): Boolean = oldItem.lottery.id == newItem.lottery.id

    override fun areContentsTheSame(
      oldItem: LotteryCheckerItem,
      newItem: LotteryCheckerItem
    ): Boolean = oldItem == newItem
  }

  // Shrinks carousel items the further they are from the centre
  private val scalingTransformer = object : CarouselView.ViewTransformer {
    override fun onAttach(layoutManager: CarouselLayoutManager) {
    }

    override fun transform(view: View, position: Float) {
      // Example: position 0 gives scale 1, position 2 gives 1 / 1.5 ≈ 0.67, and position 4 gives
      // 0.5; abs makes both sides of the centre shrink alike.
      val scale = 1f / (1f + 0.25f * abs(position))
      view.scaleX = scale
      view.scaleY = scale
    }
  }

  /**
   * Submitted lists are diffed off the main thread and the changes are dispatched to this adapter;
   * getItemCount and onBindViewHolder read currentList, so cards must be submitted through differ.
   */
  val differ = AsyncListDiffer(this, differCallback)
  /**
   * Read by every bind to show processing3; change it through showProcessing(Boolean) so the cards
   * are rebound.
   */
  var showProcessing: Boolean = false

  /**
   * Must be assigned before the first bind, which hands it to each UserTicketAdapter; reading it
   * earlier throws UninitializedPropertyAccessException.
   */
  lateinit var listener: CheckerFragment.OnItemClick

  private var previouslySelected = 0

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): LotteryCheckerViewHolder =
    LotteryCheckerViewHolder(
        parent.inflate(
            R.layout.item_lottery_checker, false
        ),
        fragment = fragment
    )

  override fun getItemCount(): Int = differ.currentList.size

  override fun onBindViewHolder(
    holder: LotteryCheckerViewHolder,
    position: Int
  ) {
    val cardItem = differ.currentList[position]
    holder.bind(cardItem)
  }

  fun showProcessing(show: Boolean) {
    showProcessing = show
    // Every card is rebound, so each shows the new flag.
    notifyItemRangeChanged(0, itemCount)
  }

  /**
   * Builds Match items for one ticket against a child result. Balls are sorted by numeric value,
   * then stably re-sorted by the index of their set in lottery.ballSets, so they come grouped by
   * set and ascending within each set. Non-numeric values compare as null and come first in their
   * set, and a ball whose set is missing from ballSets gets index -1 and comes first overall.
   */
  private fun getBalls(
    ticket: UserTicketItem.Checker,
    result: ResultWithBalls,
    lottery: Lottery
  ): ArrayList<BallItem.Match> =
    result.balls.orEmpty()
        .sortedBy { b -> b.value.toIntOrNull() }
        .sortedWith(compareBy { b -> lottery.ballSets.indexOfFirst { set -> set.id == b.ballId } })
        .map { resultBall ->
          val hasMatchingBall =
            ticket.balls.any { ticketBall ->
              val positionMatches =
                ticketBall.ballId == resultBall.ballId && ticketBall.value == resultBall.value

              // Bonus match: same value, the ticket ball is in the lottery's bonus set, and the
              // result ball is in set 1 or in that same set.
              val isBonusMatch =
                lottery.hasBonus &&
                    resultBall.value == ticketBall.value &&
                    lottery.bonusBallID() == ticketBall.ballId && (resultBall.ballId == 1 || ticketBall.ballId == resultBall.ballId)

              positionMatches || isBonusMatch
            }

          BallItem.Match(
              hasMatchingBall,
              false,
              resultBall.value,
              resultBall.ballId,
              lottery
          )
        }.toCollection(arrayListOf())

  /**
   * Inner, so it can read the adapter's showProcessing, listener, disposables, previouslySelected
   * and scalingTransformer. A holder is reused across cards, so bind replaces allResults and
   * thisItem each time, while currentResult keeps the last selected date until dateSelected runs
   * again.
   */
  inner class LotteryCheckerViewHolder(
    override val containerView: View,
    val fragment: CheckerFragment
  ) :
    RecyclerView.ViewHolder(containerView), LayoutContainer,
    ViewHolderProvider<LotteryCheckerItem> {
    private lateinit var thisItem: LotteryCheckerItem
    // Mirrors the tickets last sent to the ticket list, sorted by id; dispatchUserTicketUpdates
    // refills it in place and dateSelected re-checks from it.
    private var userTickets = arrayListOf<UserTicketItem.Checker>()
    private var allResults: List<ResultCarouselItem> = emptyList()
    // Set only by dateSelected; until then, tickets are shown without matching.
    private lateinit var currentResult: ResultCarouselItem
    private lateinit var resultBallAdapter: ResultBallAdapter

    // Runs once per holder, not per bind, so the ball list's layout and adapter and the carousel's
    // scaling carry over across rebinds. A null itemAnimator turns off change animations when the
    // ball list is replaced.
    init {
      Log.d("InitLot", "LotteryCheckerViewHolder")
      val layoutManager = FlexboxLayoutManager(containerView.context).apply {
        flexDirection = FlexDirection.ROW
        justifyContent = JustifyContent.CENTER
        alignItems = AlignItems.CENTER
        flexWrap = FlexWrap.WRAP
      }
      containerView.resultBallRecycler.layoutManager = layoutManager
      containerView.resultBallRecycler.itemAnimator = null
      resultBallAdapter = ResultBallAdapter()

      containerView.resultCarousel.apply {
        setEnableFling(true)

        clipChildren = false
        setScrollingAlignToViews(true)
        setTransformer(this@LotteryCheckerAdapter.scalingTransformer)
      }
      containerView.resultBallRecycler.adapter = resultBallAdapter
      // Tags crash reports with a custom key naming this list.
      FirebaseCrashlytics.getInstance()
          .setCustomKey("RecyclerView", "Lottery Checker")
    }

    // Hides the top card while editing and copies the editing flag onto each ticket object in
    // place, so the model's own ticket items are changed, before the tickets are redrawn.
    suspend fun modifyViewsForEdit(model: LotteryCheckerItem) {
      val visibility = if (model.isEditing) {
        View.GONE
      } else {
        View.VISIBLE
      }

      containerView.checkerTopCard.visibility = visibility


      model.userTickets.forEach {
        it.isEditing = model.isEditing
      }

      dispatchUserTicketUpdates(model.userTickets, model.lottery)
    }

    private val onScroll = object : CarouselView.OnScrollListener() {
      override fun onScrollEnd(carouselView: CarouselView) {
        // Records where the carousel came to rest after each scroll.
        previouslySelected = carouselView.currentPosition
      }
    }

    private val onItemSelect = object : CarouselView.OnItemSelectedListener {
      override fun onItemSelected(
        carouselView: CarouselView,
        position: Int,
        adapterPosition: Int,
        adapter: RecyclerView.Adapter<*>?
      ) {
        // runBlocking holds the calling thread until dateSelected has finished, including any
        // prize building it moves to Dispatchers.Default. adapterPosition indexes allResults,
        // which bind sets from the same list as the carousel adapter.
        runBlocking {
          dateSelected(adapterPosition)
        }
      }

      override fun onItemDeselected(
        carouselView: CarouselView,
        position: Int,
        adapterPosition: Int,
        adapter: RecyclerView.Adapter<*>?
      ) {
      }
    }

    // Each bind installs a new carousel adapter and a new UserTicketAdapter for the model, so
    // nothing from the card's previous lists is reused.
    override fun bind(model: LotteryCheckerItem): Unit = with(containerView) {
      logo.setImageResource(
          model.lottery.getLogo()
      )
      processing3.visibleIf(showProcessing)

      allResults = model.results
      thisItem = model
      containerView.resultCarousel.layoutManager?.setDrawOrder(
          CarouselView.DrawOrder.FirstBack
      )
      val carouselAdapter = ResultCarouselAdapter(model.results)

      // PREVENT_WHEN_EMPTY defers restoring the carousel's saved scroll state until the adapter
      // has items.
      carouselAdapter.stateRestorationPolicy =
        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
      containerView.resultCarousel.adapter = carouselAdapter
      containerView.resultCarousel.setOnScrollListener(onScroll)
      containerView.resultCarousel.setOnItemSelectedListener(onItemSelect)
      containerView.userTicketsRecycler.run {
        itemAnimator = null
        adapter = UserTicketAdapter(
            model.lottery,
            listener,
            fragment = fragment
        ).apply {
          // Sorts the holder's own list by id in place before the copy below is submitted.
          if (userTickets.size > 1) {
            userTickets.sortWith(Comparator { first, second -> compareValues(first.id, second.id) })
          }


          // This is the UserTicketAdapter's own differ, the nearest receiver, not the outer
          // adapter's. On the first bind, userTickets is still empty. It gets a copy, because
          // userTickets is refilled in place by each dispatch.
          differ.submitList(ArrayList(userTickets))
        }

        layoutManager = LinearLayoutManager(containerView.context)
      }
      // Pushes the model's tickets through dispatchUserTicketUpdates; if currentResult is still a
      // selection of this same lottery, they are matched against it straight away.
      runBlocking {
        updateUserTickets(model)
      }
      nextResult.setOnClickListener {
        containerView.resultCarousel.apply {
          // Steps one result forward, clamped at the last index: with 5 results and
          // currentPosition 4 it stays at 4.
          smoothScrollToPosition(
              Math.min(
                  currentPosition + 1,
                  model.results.size - 1
              )
          )
        }
      }

      previousResult.setOnClickListener {
        containerView.resultCarousel.apply {
          // Steps one result back, clamped at 0.
          smoothScrollToPosition(
              Math.max(
                  currentPosition - 1,
                  0
              )
          )
        }
      }

      // After 100 ms on the main thread, scrolls to and selects the last result, which becomes the
      // starting date; the cast holds because bind set a ResultCarouselAdapter above.
      val disposable = Observable.timer(
          100, TimeUnit.MILLISECONDS
      ).observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(AndroidSchedulers.mainThread())
          .subscribe {
            containerView.resultCarousel.apply {
              scrollToPosition(model.results.size - 1)
              (adapter as ResultCarouselAdapter).selectAt(model.results.size - 1)
            }
          }
      // Selects the last result once more after 500 ms; both subscriptions go into disposables so
      // cleanup can cancel any still pending.
      val anotherDisposable =
        Observable.timer(
            500, TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
              containerView.resultCarousel.apply {
                (adapter as ResultCarouselAdapter).selectAt(model.results.size - 1)
              }
            }
      disposables.addAll(disposable, anotherDisposable)
    }

    // Shows the chosen result's balls, updates the arrows, stores the result as currentResult and
    // re-checks the tickets. Because it passes currentResult.lottery to dispatchUserTicketUpdates,
    // the matching path is always taken here.
    suspend fun dateSelected(pos: Int) {
      val item = allResults[pos]
      Log.i("SELECTED", "${item.resultDate} select at pos $pos")
      resultBallAdapter.differ.submitList(item.ballsInSetOrder())


      // next result button set
      val size = containerView.resultCarousel?.adapter?.itemCount ?: 1
      if (pos == size - 1) {
        containerView.nextResult.visibility = View.INVISIBLE
      } else {
        containerView.nextResult.visibility = View.VISIBLE
      }

      if (pos == 0) {
        containerView.previousResult.visibility = View.INVISIBLE
      } else {
        containerView.previousResult.visibility = View.VISIBLE
      }
      currentResult = item
      // userTickets is empty before any dispatch has filled it; then the card's model tickets are
      // checked instead.
      val tix = userTickets.ifEmpty {
        thisItem.userTickets
      }
      dispatchUserTicketUpdates(
          newItems = tix, lottery = currentResult.lottery
      )
      // The listener reads currentResult when clicked, so it reports whichever date is selected at
      // that moment.
      containerView.prizeBreakdown.setOnClickListener {
        listener.onPrizeBreakdownClick(currentResult, thisItem.lottery)
      }
    }

    suspend fun updateUserTickets(model: LotteryCheckerItem) {
      // With tickets, the list is shown and nothing else changes; with none, the shadow is hidden
      // and modifyViewsForEdit runs, which dispatches the empty list a second time.
      dispatchUserTicketUpdates(
          newItems = model.userTickets, lottery = model.lottery
      )

      if (model.userTickets.isNotEmpty()) {
        return
      } else {

        containerView.shadow.visibility = View.GONE
        modifyViewsForEdit(model)
      }
    }

    // Until a carousel date of this lottery has been selected, tickets pass through without match
    // marking. After that, they are re-matched against the selected result. Both paths end sorted
    // by id.
    private suspend fun dispatchUserTicketUpdates(
      newItems: List<UserTicketItem.Checker>,
      lottery: Lottery
    ) {
      // Built into a fresh list first, because newItems can be userTickets itself (from
      // dateSelected); clearing userTickets before copying would empty the input.
      val result = arrayListOf<UserTicketItem.Checker>().also {
        // The isInitialized check guards the lateinit field, which stays unset until a date is
        // selected.
        if (!::currentResult.isInitialized || currentResult.lottery != lottery) {
          it.addAll(newItems)
        } else {
          it.addAll(checkForMatchingTickets(newItems, currentResult.balls, lottery))
        }
      }
      if (result.size > 1) {
        result.sortBy { it.id }
      }


      (containerView.userTicketsRecycler.adapter as UserTicketAdapter).update(result)
      userTickets.clear()
      userTickets.addAll(result)

      containerView.userTicketsRecycler.displayIfNotEmpty(userTickets)
      containerView.shadow.displayIfNotEmpty(userTickets)
    }

    // Returns one new Checker per input ticket, in input order, carrying matched balls, prize text
    // and child-draw counts. Prize building runs on Dispatchers.Default for each ticket in turn.
    private suspend fun checkForMatchingTickets(
      currentItems: List<UserTicketItem.Checker>,
      winningBalls: List<BallItem.Result>,
      lottery: Lottery
    ): ArrayList<UserTicketItem.Checker> {
      val ret = arrayListOf<UserTicketItem.Checker>()

      ret.addAll(
          currentItems.map { ticket ->

            val matchedBalls = ticket.balls.map {
              var matched = false

              var ballId = it.ballId

              // Ball set 2 is matched against ball set 1
              if (ballId == 2) {
                ballId = 1
              }

              // Id of the first multiplier set, or -1 when the lottery has none.
              val multiplierID =
                lottery.ballSets.firstOrNull { it.isMultiplier }?.id ?: -1

              // No early exit: if several winning balls match, the last one decides ballId. A
              // match moves the ball to the winning ball's set id, so a bonus match carries the
              // bonus set id.
              winningBalls.forEach { winningBall ->

                val positionMatches =
                  winningBall.ballId == ballId && winningBall.value == it.value

                // Here the winning ball must be in the bonus set, with the same value, and the
                // ticket ball in set 1 after the remap or in the bonus set.
                val isBonusMatch =
                  lottery.hasBonus && winningBall.value == it.value && lottery.bonusBallID() == winningBall.ballId && (ballId == 1 || winningBall.ballId == ballId)

                if (positionMatches || isBonusMatch) {
                  matched = true
                  ballId = winningBall.ballId
                }
              }
              // Multiplier balls are never marked as matched; this compares the ball's own set id,
              // before remapping.
              matched = if (multiplierID == it.ballId) false else matched

              // The returned ball carries the remapped id, so an unmatched set-2 ball comes back
              // with id 1.
              BallItem.Match(matched, it.isEditing, it.value, ballId, it.lottery)
            }
            val lotteryBalls = ArrayList(
                matchedBalls
            )

            val multiplierSetId = lottery.ballSets.firstOrNull { s -> s.isMultiplier }?.id ?: -1

            // This is true when the ticket holds any ball in the lottery's multiplier set (whose id
            // is -1 if there is none).
            val multiplierPlayed = lotteryBalls.filter { l -> l.ballId == multiplierSetId }.isNotEmpty()


            // This config picks the prize division from prizes; a null config also rules out the
            // Win fallback below.
            val matchConfig = getPrizeMatchConfig(
                lotteryBalls, lottery, multiplierPlayed
            )
            val prizes = withContext(Dispatchers.Default) {
              fragment.buildPrizes(matchConfig, this@LotteryCheckerAdapter, this@LotteryCheckerViewHolder)
            }

            var prizeDivision: PrizeItem? = getCorrespondingPrize(matchConfig, prizes)

            // && binds tighter than ||, so for lottery 10 this always runs and replaces the
            // division found above, while for lottery 771 it runs only when none was found.
            if (lottery.id == 10L || lottery.id == 771L && prizeDivision == null) {
              // Uses the value of the ticket's ball in set 184, or 2 when the ticket has none.
              val ticketBonusBall =
                lotteryBalls.firstOrNull { l -> l.ballId == 184 }?.value?.toInt()
                    ?: 2

              // The elvis applies before ==, so a null revisionId counts as 0; only revision 10
              // forces 0.
              val effectiveBonusBall =
                if (currentResult.result.revisionId?.toInt() ?: 0 == 10) {
                  0
                } else {
                  ticketBonusBall
                }
              val floridaMatchConfig =
                getFloridaMatchConfig(lotteryBalls, lottery, effectiveBonusBall)
              prizeDivision = getCorrespondingPrize(floridaMatchConfig, prizes)
            }
            var prizeString = ""

            // Hotpicks tickets keep their prize text only when every ticket ball matched; a
            // non-null specificPrize then replaces whatever text was set, even text cleared for
            // hotpicks.
            prizeDivision?.apply {
              prizeString = getPrizeDisplay(
                  lottery.id, id, amount, currency, lottery.useDecimalPlaces
              )
              if (lottery.isHotpicks) {
                if (ticket.balls.size != lotteryBalls.filter { l -> l.match }.size) {
                  prizeString = ""
                }
              }
              specificPrize?.let {
                prizeString = it
              }
            }

            // Tickets outside hotpicks that have a match config but no prize text show Win.
            if (prizeString == "" && matchConfig != null && !lottery.isHotpicks) {
              prizeString = "Win"
            }

            // Each child result is checked with getBalls against its own raffle, found by lottery
            // id in LotteryList.raffles.
            val allChildResults = currentResult.childResults

            val totalNumberOfChildResults = allChildResults.size

            var bonusLotteryPrize = 0

            var name = ""
            if (allChildResults.isNotEmpty()) {
              Log.d(
                  "ChildResults", allChildResults.toString()
              )
              // single throws unless exactly one raffle has the id. name ends as the last child's
              // name, and bonusLotteryPrize counts the children for which a prize was found.
              allChildResults.forEach {
                val bonusDraw =
                  LotteryList.raffles.single { raffle -> raffle.id == it.result.lotteryId }

                name = bonusDraw.localisedName()

                val bonusBalls = getBalls(ticket, it, bonusDraw)

                val bonusConfig = getPrizeMatchConfig(bonusBalls, bonusDraw, false)

                val bonusPrize =
                  getCorrespondingPrize(bonusConfig, currentResult.childPrizes)

                if (bonusPrize != null) {
                  bonusLotteryPrize += 1
                }
              }
            }

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Saturday draw needs 7 in
            // ticket.days.
            val cal = Calendar.getInstance()

            cal.time = currentResult.result.resultDate
            // Tickets not played on the draw's weekday win nothing
            val notAllowed = !ticket.days.contains(cal.get(Calendar.DAY_OF_WEEK))
            if (notAllowed) {
              prizeString = ""
            }

            // notAllowed is kept on the item as well as blanking the prize text.
            UserTicketItem.Checker(
                ticket.id,
                ticket.name,
                lotteryBalls,
                prizeString,
                ticket.isEditing,
                ticket.lotteryId,
                ticket.generated,
                ticket.days,
                notAllowed,
                name,
                bonusLotteryPrize,
                totalNumberOfChildResults
            )
          }
      )
      return ret
    }

    // Every side gets spacing, so neighbouring items end up twice spacing apart, e.g. 16 px for a
    // spacing of 8.
    inner class CustomItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

      override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
      ) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.top = spacing
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
      }
    }
  }

  fun cleanup() {
    // clear disposes pending timers but leaves the composite usable, so later binds can add to it
    // again.
    disposables.clear()
  }
}
