/*
 * Builds the round ball in code. init reads R.styleable.Ball, makes an oval GradientDrawable the
 * background, and adds a centred TextView and a hidden tick ImageView. Every colour setter ends in
 * the private setColours, which recolours the text and that same background drawable, so the
 * background must stay a GradientDrawable. spin drives the text view through chained translation
 * animators, and setSize adapts the tick or text size to the ball's size.
 */
package uk.co.solrinex.multiapp.ui.common.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.model.lottery.BallSet
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.util.toDp
import uk.co.solrinex.multiapp.util.toPx

/**
 * The round result ball: its number in the middle, a tick at its lower end when checked. The
 * round counterpart of [WideBall], reading the same R.styleable.Ball attributes by position.
 */
class Ball @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The setter writes textView, which init creates before any caller can reach this; the initial
     * "" is assigned to the field without running the setter.
     */
    var value: String = ""
        set(value) {
            field = value
            textView.text = value
        }

    /**
     * setFirstTimeGen and spin write this text directly without changing value, so value can
     * differ from what the ball shows.
     */
    internal lateinit var textView: TextView
    private lateinit var checked: ImageView

    init {
        // Read from the theme with no default style; the TypedArray is recycled in finally even if
        // a read throws.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.Ball, 0, 0)
        try {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(attributes.getColor(R.styleable.Ball_ballColour, ContextCompat.getColor(context, R.color.colourWhite)))
                // The stroke width is a dimension in pixels, 2 px by default, truncated to Int for
                // setStroke.
                setStroke(attributes.getDimension(R.styleable.Ball_ballStrokeWidth, 2f).toInt(),
                        attributes.getColor(R.styleable.Ball_ballStrokeColour, ContextCompat.getColor(context, R.color.colourBlack)))
            }

            textView = TextView(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { addRule(CENTER_IN_PARENT) }
                // Only the text view takes ballText, so value stays "" until a caller sets it.
                text = attributes.getString(R.styleable.Ball_ballText) ?: ""
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            }
            addView(textView)

            checked = ImageView(context).apply {
                visibility = View.GONE
                // A 12 dp square pinned to the bottom end corner; setSize enlarges it to 16 dp for
                // balls of 40 dp or more.
                layoutParams = LayoutParams(12.toPx(), 12.toPx()).apply {
                    addRule(ALIGN_PARENT_END)
                    addRule(ALIGN_PARENT_BOTTOM)
                }
                setImageResource(R.drawable.ic_tick)
            }
            addView(checked)

            // Runs after both child views exist, because setChecked touches the tick view.
            setChecked(attributes.getBoolean(R.styleable.Ball_ballIsChecked, false))
        } finally {
            attributes.recycle()
        }
    }

    /** Size in pixels; the view must already have layout params. */
    fun setSize(size: Int) {
        layoutParams = layoutParams.apply {
            width = size
            height = size
        }
        // Each branch changes one thing only: setSize at 48 dp then at 32 dp keeps the 16 dp tick,
        // and a later large size leaves the text at 13 sp.
        if (size.toDp() >= 40) {
            checked.layoutParams = checked.layoutParams.apply {
                width = 16.toPx()
                height = 16.toPx()
            }
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    fun setChecked(isChecked: Boolean) {
        checked.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    /** Shows [value] in the colours of the lottery's ball set [ballID]. */
    fun setColours(lottery: Lottery, ballID: Int, value: String) {
        this.value = value
        // When no ball set has this id, the ball uses white text and the lottery's general result
        // ball colours.
        val ballSet: BallSet? = lottery.ballSets.find { it.id == ballID }
        if (ballSet != null) {
            setColours(ballSet.textColour, ballSet.colour, ballSet.strokeColour, ballSet.strokeWidth)
        } else {
            setColours(R.color.colourWhite, lottery.resultBallColour,
                    lottery.resultBallStrokeColour, lottery.resultBallStrokeWidth)
        }
    }

    /**
     * The greyed-out look of an unmatched ball. A ball outside the lottery's first ball set is
     * special; special disabled colours apply only when the lottery has no bonus.
     */
    fun setAsDisabledColours(lottery: Lottery, ballID: Int) {
        // With no ball sets, null never equals ballID, so every ball counts as special. With first
        // set id 1, ball id 2 is special and gets the special colours only when hasBonus is false.
        val isSpecial = lottery.ballSets.firstOrNull()?.id != ballID
        if (isSpecial && lottery.hasBonus.not()) {
            setColours(R.color.colourBlack, lottery.resultBallDisabledSpecialColour,
                    lottery.resultBallDisabledSpecialStrokeColour, lottery.resultBallStrokeWidth)
        } else {
            setColours(R.color.colourWhite, lottery.resultBallDisabledColour,
                    lottery.resultBallDisabledColour, lottery.resultBallStrokeWidth)
        }
    }

    fun setFirstTimeGen() {
        // Only the shown text changes; value keeps what it held.
        textView.text = "?"
    }

    /**
     * Rolls random numbers from 1 to [maxNumber] through the ball, bounces in [finalNumber] and
     * then calls [onFinish].
     */
    fun spin(finalNumber: Int, maxNumber: Int, onFinish: () -> Unit) {
        // The text slides this far down out of the ball, then slides in from the same distance
        // above.
        val spinningDistance = 30.toPx().toFloat()

        val slideOut = ObjectAnimator.ofFloat(textView, "translationY", spinningDistance).apply {
            interpolator = AccelerateInterpolator()
            duration = 26
            // Every animation frame shows a new random number. maxNumber must be at least 1, or
            // random throws on the empty range.
            addUpdateListener { textView.text = (1..maxNumber).random().toString() }
        }
        val slideIn = ObjectAnimator.ofFloat(textView, "translationY", -spinningDistance, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 25
            addUpdateListener { textView.text = (1..maxNumber).random().toString() }
        }

        // The range is 2 to 3000 / 50 = 60. Each loop is one slide out and one slide in, about 51
        // ms, so the spin runs roughly 0.1 to 3 s before the bounce.
        val loops: Long = (2L..(3000L / (2 * 25))).random()
        var playedLoops = 0

        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            // The set restarts itself until it has run loops + 1 times. For loops = 2: the first
            // end gives played 1 and a restart. The second end gives played 2, which turns slideIn
            // into a 750 ms bounce, and restarts. The third end shows finalNumber and calls
            // onFinish. Random numbers keep flashing during the bounce itself.
            override fun onAnimationEnd(animation: Animator?) {
                if (playedLoops < loops) {
                    playedLoops++
                    if (playedLoops == loops.toInt()) {
                        slideIn.interpolator = BounceInterpolator()
                        slideIn.duration = 750
                    }
                    animation?.start()
                } else {
                    textView.text = finalNumber.toString()
                    onFinish()
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        // Inside each run, slideIn waits for slideOut to end.
        animatorSet.play(slideIn).after(slideOut)
        animatorSet.start()
    }

    /**
     * Takes colour resource ids and resolves them here. The cast relies on the GradientDrawable
     * set in init.
     */
    private fun setColours(textColour: Int, ballColour: Int, strokeColour: Int, strokeWidth: Int) {
        textView.setTextColor(ContextCompat.getColor(context, textColour))
        val bg = background as GradientDrawable
        bg.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColour))
        bg.setColor(ContextCompat.getColor(context, ballColour))
    }
}
