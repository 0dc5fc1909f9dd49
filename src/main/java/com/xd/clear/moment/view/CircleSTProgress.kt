/*
 * Custom view that draws a grey full ring and a blue arc over it. setMax and setProgress only
 * store their value and invalidate, and onDraw works out the sweep from both values on every draw.
 */
package com.xd.clear.moment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled clockwise from the top by progress / max.
 */
class CircleSTProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var max = 100
    private var progress = 0
    private val ringWidth = 12 * resources.displayMetrics.density
    private val rect = RectF()

    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#E3E8F0")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#2F7BF6")
    }

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke is centred on its path, so insetting the rect by half the ring width keeps the
        // ring inside the padding.
        val half = ringWidth / 2
        // The rect follows both width and height, so a view that is not square draws an oval.
        rect.set(
            paddingLeft + half, paddingTop + half,
            width - paddingRight - half, height - paddingBottom - half
        )
        canvas.drawArc(rect, 0f, 360f, false, backPaint)
        // Nothing is drawn when max ≤ 0, which avoids dividing by zero, or when progress ≤ 0.
        // Progress above max is capped to a full circle. For example, 30 of 120 gives 360 * 30 /
        // 120 = 90 degrees, a quarter turn clockwise from the top at -90 degrees.
        if (max > 0 && progress > 0) {
            canvas.drawArc(rect, -90f, 360f * progress.coerceAtMost(max) / max, false, progressPaint)
        }
    }
}
