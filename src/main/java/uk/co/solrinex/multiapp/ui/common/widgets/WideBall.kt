/*
 * A lottery ball view with rounded corners. At construction it builds its background, its centred
 * number text and a tick icon in the corner from styled attributes. Callers can then resize it,
 * recolour it from a Lottery's colour fields or a matching BallSet, or play a spinning-number
 * animation. The init block must finish before any setter runs, because isChecked, value, setSize
 * and every colour method use the views and the GradientDrawable it creates. spin restarts one
 * AnimatorSet from its own end listener until the loop count is reached, then restores the text
 * and calls onFinish.
 */
package uk.co.solrinex.multiapp.ui.common.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.AnimatorSet
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.content.Context
import android.util.AttributeSet
import android.util.Log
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
import uk.co.solrinex.multiapp.util.dpToPx
import uk.co.solrinex.multiapp.util.toDp
import uk.co.solrinex.multiapp.util.toPx

class WideBall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    internal val tag = "Ball"

    internal var spinning = false

    var isChecked: Boolean = false
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so a hidden tick takes no layout space.
            checked.visibility = if(isChecked) View.VISIBLE else View.GONE
        }

    var value: String = ""
        set(value) {
            field = value
            textView.text = value
        }

    internal lateinit var textView: TextView
    private lateinit var checked: ImageView

    init {
        context.theme?.obtainStyledAttributes(attrs, R.styleable.Ball, 0, 0)?.apply {
            try {
                // The private setColours casts background to GradientDrawable, so the background
                // must stay a GradientDrawable.
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE

                    setColor(getColor(R.styleable.Ball_ballColour, ContextCompat.getColor(context, R.color.colourWhite)))
                    // getDimension returns pixels. The 2f default is therefore 2px, truncated to
                    // an Int stroke width.
                    setStroke(getDimension(R.styleable.Ball_ballStrokeWidth, 2f).toInt(),
                            getColor(R.styleable.Ball_ballStrokeColour, ContextCompat.getColor(context, R.color.colourBlack)))

                    cornerRadius = dpToPx(context.resources.getInteger(R.integer.wide_ball_radius))
                }

                val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(CENTER_IN_PARENT)
                with(TextView(context)) {
                    this.layoutParams = layoutParams
                    text = getString(R.styleable.Ball_ballText)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                    addView(this)
                    // This block is the only place textView and checked are assigned. Setters that
                    // touch them depend on it having run.
                    textView = this
                }

                val layoutParamsChecked = LayoutParams(12.toPx(), 12.toPx())
                layoutParamsChecked.addRule(ALIGN_PARENT_END)
                layoutParamsChecked.addRule(ALIGN_PARENT_BOTTOM)

                with(ImageView(context)) {
                    visibility = View.GONE
                    this.layoutParams = layoutParamsChecked
                    setImageResource(R.drawable.ic_tick)
                    addView(this)
                    checked = this
                }

                // This goes through the property setter so the tick's visibility matches. It must
                // come after checked is assigned.
                this@WideBall.isChecked = getBoolean(R.styleable.Ball_ballIsChecked, false)
            } finally {
                // Recycling in finally returns the TypedArray even if a lookup above throws.
                recycle()
            }
        }
    }

    /**
     * Expects layout params to exist already, which is usually the case once the view has been
     * added to a parent. The size is in pixels and sets both width and height.
     */
    fun setSize(size: Int) {
        val layoutParams = layoutParams
        layoutParams.width = size
        layoutParams.height = size
        setLayoutParams(layoutParams)

        // At 40dp or more the tick grows from 12dp to 20dp. Below that the tick stays as it is and
        // the text drops to 16sp. For example, a 30dp ball gets 16sp text. Neither change is
        // reversed on a later call.
        if(size.toDp() >= 40) {
            val checkedLayoutParams = checked.layoutParams
            checkedLayoutParams.width = 20.toPx()
            checkedLayoutParams.height = 20.toPx()
            checked.layoutParams = checkedLayoutParams
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    fun spin(finalNumber: Int, maxNumber: Int, onFinish: () -> Unit) {

        spinning = true
        // Text drops to 18sp while spinning; the end branch puts back the size it had before.
        val textSize = textView.textSize
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        val animatorSet = AnimatorSet()
        val spinningDistance = 35.toPx().toFloat()

        // With a single target, the text moves from its current translationY down by 35dp. Every
        // frame shows a random number from 1 to maxNumber, so maxNumber must be at least 1 or
        // random() throws on the empty range.
        val slideOutToTopSpin = ObjectAnimator.ofFloat(textView, "translationY", spinningDistance).apply {
            interpolator = AccelerateInterpolator()
            duration = 26
            addUpdateListener {
                textView.text = (1..maxNumber).random().toString()
            }
        }

        val slideInFromAboveSpin = ObjectAnimator.ofFloat(textView, "translationY", -spinningDistance, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 25
            addUpdateListener {
                textView.text = (1..maxNumber).random().toString()
            }
        }

        // 3000/(2*25) is 60, so the count is 2 to 60. One loop is roughly 26ms plus 25ms, which
        // caps the fast part at about 3 seconds.
        val numberOfWobbles: Long = (2L..(3000L/(2*25))).random()
        var playedLoops = 0

        Log.i(tag, "Playing spinning animation with $numberOfWobbles loops")

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // The set runs numberOfWobbles + 1 times. With 2 wobbles: after the first run the
                // count goes to 1 and the set restarts. After the second run it reaches 2, the
                // slide-in switches to a 750ms bounce, and the set restarts. After that third run
                // the else branch finishes.
                if (playedLoops < numberOfWobbles) {
                    playedLoops++
                    if (playedLoops == numberOfWobbles.toInt()) {
                        slideInFromAboveSpin.interpolator = BounceInterpolator()
                        slideInFromAboveSpin.duration = 750
                    }
                    // Restarting the same AnimatorSet replays slide-out then slide-in, and this
                    // listener fires again at the end.
                    animation?.start()
                } else {
                    Log.i(tag,"Spinning animation ended. Completed $numberOfWobbles loops.")
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    // The last random frame is replaced by finalNumber, which is not checked
                    // against maxNumber.
                    textView.text = finalNumber.toString()
                    spinning = false
                    onFinish()
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })

        // The text leaves downward, then re-enters from 35dp above and settles at 0.
        animatorSet.play(slideInFromAboveSpin).after(slideOutToTopSpin)

        animatorSet.start()
    }

    /**
     * Special balls get black text on the lottery's special colours. Others get white text on the
     * regular colours.
     */
    fun setColours(lottery: Lottery, isSpecial: Boolean) {
        if(isSpecial) {
            setColours(R.color.colourBlack, lottery.resultBallSpecialColour,
                    lottery.resultBallSpecialStrokeColour, lottery.resultBallStrokeWidth)
        } else {
            setColours(R.color.colourWhite, lottery.resultBallColour,
                    lottery.resultBallStrokeColour, lottery.resultBallStrokeWidth)
        }
    }

    fun setColours(lottery: Lottery, ballID: Int) {
        // The first BallSet with a matching id wins. With no match, the ball falls back to white
        // text on black with the lottery's stroke.
        val ballSet: BallSet? = lottery.ballSets.find { it.id == ballID }

        if(ballSet != null) {
            setColours(ballSet.textColour, ballSet.colour, ballSet.strokeColour, ballSet.strokeWidth)
        } else {
            setColours(R.color.colourWhite, R.color.black,
                    lottery.resultBallStrokeColour, lottery.resultBallStrokeWidth)
        }
    }

    fun setAsDisabledColours(lottery: Lottery, isSpecial: Boolean)  {
        // The special disabled colours apply only when the lottery has no bonus. Otherwise
        // resultBallDisabledColour is used for both fill and stroke.
        if(isSpecial && lottery.hasBonus.not()) {
            setColours(R.color.colourBlack, lottery.resultBallDisabledSpecialColour,
                    lottery.resultBallDisabledSpecialStrokeColour, lottery.resultBallStrokeWidth)
        } else {
            setColours(R.color.colourWhite, lottery.resultBallDisabledColour,
                    lottery.resultBallDisabledColour, lottery.resultBallStrokeWidth)
        }
    }

    fun setFirstTimeGen() {
        textView.text = "?"
    }

    /**
     * The three colour arguments are resolved through ContextCompat.getColor, so they must be
     * colour resource ids. strokeWidth is passed straight to setStroke as pixels.
     */
    private fun setColours(textColour: Int, ballColour: Int, strokeColour: Int, strokeWidth: Int) {
        textView.setTextColor(ContextCompat.getColor(context, textColour))

        val bg = (background as GradientDrawable)
        bg.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColour))
        bg.setColor(ContextCompat.getColor(context, ballColour))
    }
}
