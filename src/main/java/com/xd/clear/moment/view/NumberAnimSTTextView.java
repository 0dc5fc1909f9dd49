/*
 * A TextView that animates a number between two decimal values. setNumberString runs a
 * ValueAnimator from 0 to 1, and each frame shows start plus that fraction of the distance,
 * rounded and followed by the postfix. duration is read only when a count starts, while
 * postfixString is read on every frame, so a new postfix appears on the next frame. The end
 * listener fires only when a count runs to its end, not when a newer count cancels it.
 */
package com.xd.clear.moment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A TextView that counts from one number to another over {@link #getDuration()} ms, showing the
 * postfix after the number, and tells its end listener when the count is done.
 */
public class NumberAnimSTTextView extends AppCompatTextView {

    private long duration = 1000;
    private String postfixString = "";
    private OnEndListener onEndListener;
    private ValueAnimator animator;

    public NumberAnimSTTextView(Context context) {
        super(context);
    }

    public NumberAnimSTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimSTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPostfixString() {
        return postfixString;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public void setNumberString(String numberEnd) {
        setNumberString("0", numberEnd);
    }

    /**
     * Counts from numberStart to numberEnd, showing as many decimals as the longer of the two
     * (at most two). A count still running is dropped for the new one.
     */
    public void setNumberString(String numberStart, String numberEnd) {
        // A string that is not a number throws NumberFormatException here, before any running
        // count is touched.
        final BigDecimal start = new BigDecimal(numberStart);
        final BigDecimal end = new BigDecimal(numberEnd);
        // Uses the larger decimal count of the two inputs, capped at 2. "0" to "12.5" shows one
        // decimal, and "1.234" to "5" shows two. A negative scale, as from "1E+3", is raised to 0.
        final int scale = Math.min(2, Math.max(0, Math.max(start.scale(), end.scale())));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // For start 0, end 80 and fraction 0.25, this gives 20, shown as "20" at scale 0.
        animator.addUpdateListener(animation -> show(
                start.add(end.subtract(start).multiply(BigDecimal.valueOf(animation.getAnimatedFraction()))), scale));
        animator.addListener(new AnimatorListenerAdapter() {
            // Each count has its own flag. A cancelled animator still gets onAnimationEnd, so
            // without the flag a dropped count would jump to its end value and call the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Sets end directly, so the final text does not depend on which fractions the
                // frames happened to hit.
                show(end, scale);
                if (onEndListener != null) {
                    onEndListener.onEndListener();
                }
            }
        });
        animator.start();
    }

    private void show(BigDecimal number, int scale) {
        // Rounds half up, so 12.345 at scale 2 shows 12.35. toPlainString keeps the text out of
        // exponent form.
        setText(number.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
    }

    public interface OnEndListener {
        void onEndListener();
    }
}
