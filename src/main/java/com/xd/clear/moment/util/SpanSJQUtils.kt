package com.xd.clear.moment.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; setForegroundColor and setClickSpan apply to the piece
 * appended last, and create() puts the text on the view.
 */
class SpanSJQUtils private constructor(private val textView: TextView) {

    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanSJQUtils {
        // start marks where the last piece begins; the span setters cover it to the end.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanSJQUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later outside this span.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(clickSpan: ClickableSpan): SpanSJQUtils {
        builder.setSpan(clickSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Links only take taps with this movement method.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun create(): SpannableStringBuilder {
        // Nothing shows on the view until this sets the builder as its text.
        textView.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanSJQUtils = SpanSJQUtils(textView)
    }
}
