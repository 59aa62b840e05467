package uk.co.solrinex.multiapp.ui.common.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.util.dpToPx

/**
 * A button with rounded ends in the primary colour. A background tint (or null for none) colours
 * it otherwise.
 */
class RoundedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatButton(context, attrs) {

    init {
        background = GradientDrawable().apply {
            cornerRadius = dpToPx(24)
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        setTextColor(ContextCompat.getColor(context, R.color.colourWhite))
    }

    /** Disabled buttons take no clicks and are shown faded. */
    fun toggleEnabled(enabled: Boolean) {
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.5f
    }

    /** As [toggleEnabled], tinted [colour] (a colour resource) when enabled and grey when not. */
    fun toggleEnabled(enabled: Boolean, colour: Int) {
        toggleEnabled(enabled)
        backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, if (enabled) colour else R.color.colourDarkerGray)
        )
    }
}
