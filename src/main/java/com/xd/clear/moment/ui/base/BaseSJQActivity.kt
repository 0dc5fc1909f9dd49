/*
 * Activity base: onCreate sets the subclass layout, then calls initView with the saved state and
 * then initData, so both can find views and initView always runs first.
 */
package com.xd.clear.moment.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base screen: shows setLayoutId(), then runs initView and initData once.
 */
abstract class BaseSJQActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
