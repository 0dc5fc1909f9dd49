/*
 * Shows the fragment_know layout and passes its ll_home_top bar to
 * StatusBarSJQUtil.setPaddingSmart; initData is empty, so it loads no data.
 */
package com.xd.clear.moment.ui.home

import android.widget.RelativeLayout

import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQFragment
import com.xd.clear.moment.util.StatusBarSJQUtil

class KnowFragmentSJQ : BaseSJQFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.fragment_know
    }

    override fun initData() {
    }

    override fun initView() {
        StatusBarSJQUtil.setPaddingSmart(requireActivity(), view!!.findViewById<RelativeLayout>(R.id.ll_home_top))


    }


}
