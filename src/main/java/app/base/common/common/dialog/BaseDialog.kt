/*
 * Dialog frame for the app's dialogs. onCreate removes the title bar, inflates the subclass
 * layout, makes the window background transparent and sets the window width as a fraction of the
 * screen width, then calls init(). onStart plays the enter animation on the window's decor view.
 * dismiss plays the exit animation first and closes only when it ends; a null animation skips that
 * step.
 */
package app.base.common.common.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * Base of the app's dialogs: shows getContentViewId() at setWidthScale() of the screen width,
 * runs init(), and plays the enter/exit animations on the content view when given.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView, which Android requires
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // For example, a scale of 0.8 on a 1080-pixel-wide screen gives a width of 864 pixels;
            // the height attribute is left as it was.
            params.width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            it.attributes = params
        }
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.let { anim ->
            window?.decorView?.let { anim.setTarget(it) }
            anim.start()
        }
    }

    override fun dismiss() {
        val anim = setExitAnim()
        if (anim == null) {
            super.dismiss()
            return
        }
        window?.decorView?.let { anim.setTarget(it) }
        anim.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // This calls Dialog's dismiss; calling this class's own dismiss here would start
                // the exit animation again.
                super@BaseDialog.dismiss()
            }
        })
        anim.start()
    }
}
