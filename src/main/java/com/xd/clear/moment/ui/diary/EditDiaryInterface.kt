package com.xd.clear.moment.ui.diary

/**
 * Callback that hands back the edited diary text.
 */
interface EditDiaryInterface {

    fun edit(content: String)

}
