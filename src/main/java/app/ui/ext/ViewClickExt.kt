package app.ui.ext

import android.view.View
import com.xd.clear.moment.util.RxSJQUtils

/**
 * Click listener with the repeat-tap guard of RxSJQUtils.doubleClick; the block gets the view back
 * as its own type.
 */
fun <T : View> T.setOnClick(block: (T) -> Unit) {
    RxSJQUtils.doubleClick(this, object : RxSJQUtils.OnEvent {
        override fun onEventClick() {
            // this@setOnClick passes the receiver typed as T, not as View.
            block(this@setOnClick)
        }
    })
}
