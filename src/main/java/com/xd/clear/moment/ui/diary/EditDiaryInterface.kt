package com.xd.clear.moment.ui.diary

/**
 * Tells the caller a diary was inserted, updated or deleted.
 */
interface EditDiaryInterface {

    fun edit(status: String)

}
