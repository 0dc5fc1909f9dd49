/*
 * Round-corner helper for a given view. At construction it reads four RoundSTConstraintLayout
 * attributes, fills a GradientDrawable with the background colour and the rv_radius corners, and
 * sets that drawable as the view's background. The view can ask isHalfRound or isCircle, apply a
 * size-based radius with setHalfRadius, and go back to rv_radius with resetRadius.
 */
package widget.round.view.view.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.xd.clear.moment.R

/**
 * Round-corner delegate: reads the view's rv_* attrs and draws its background as a rounded
 * rectangle of rv_backgroundColor with rv_radius corners (or half the height when rv_isHalfRound).
 */
class AgreementStore(view: View, context: Context, attrs: AttributeSet?) {
    private val background = GradientDrawable()
    private val radius: Int
    private val halfRound: Boolean
    private val circle: Boolean

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundSTConstraintLayout)
        background.setColor(ta.getColor(R.styleable.RoundSTConstraintLayout_rv_backgroundColor, Color.TRANSPARENT))
        radius = ta.getDimensionPixelSize(R.styleable.RoundSTConstraintLayout_rv_radius, 0)
        halfRound = ta.getBoolean(R.styleable.RoundSTConstraintLayout_rv_isHalfRound, false)
        circle = ta.getBoolean(R.styleable.RoundSTConstraintLayout_rv_isCircle, false)
        // The TypedArray must not be read after recycle, so every attribute is read first.
        ta.recycle()
        background.cornerRadius = radius.toFloat()
        view.background = background
    }

    fun isHalfRound(): Boolean = halfRound

    fun isCircle(): Boolean = circle

    /**
     * Uses the value exactly as passed; the caller works it out, for example 40 for a view 80 px
     * tall.
     */
    fun setHalfRadius(radius: Int) {
        background.cornerRadius = radius.toFloat()
    }

    fun resetRadius() {
        background.cornerRadius = radius.toFloat()
    }
}
