/*
 * A ConstraintLayout that defers rounding to an AgreementStore delegate: after each layout it sets
 * a half-height radius or resets the radius, and when the delegate reports a circle it remeasures
 * itself as a square.
 */
package com.xd.clear.moment.view.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import widget.round.view.view.core.view.AgreementStore

@Suppress("unused")
class RoundSTConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val delegate: AgreementStore = AgreementStore(this, context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isHalfRound()) {
            // This runs after super.onLayout, so height is final. For example, a view 48px tall
            // gets a radius of 24.
            delegate.setHalfRadius(height / 2)
        } else {
            delegate.resetRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This uses the size from the previous pass, so the first measure, when both sides are
        // still 0, uses the caller's specs. A 100x60 view then becomes 100x100.
        if (delegate.isCircle() && width > 0 && height > 0) {
            val side = maxOf(width, height)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY)
            super.onMeasure(widthSpec, heightSpec)

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
