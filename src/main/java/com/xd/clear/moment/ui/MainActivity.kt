/*
 * Hosts three tab fragments in one container and switches between them from three bottom-bar
 * buttons. initView takes back any fragments the fragment manager restored, makes sure the home
 * fragment exists, shows it through setDefaultFragment and then wires the click listeners. Each
 * click builds one transaction: it hides every known fragment, resets the bar through
 * updateDefault, adds its fragment on first use or shows the kept one, highlights its own button
 * and commits. The selected state of each button row doubles as the record of which tab is
 * current.
 */
package com.xd.clear.moment.ui

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.umeng.analytics.MobclickAgent
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.ui.diary.DiaryFragmentSJQ
import com.xd.clear.moment.ui.home.HomeFragmentSJQ
import com.xd.clear.moment.ui.home.KnowFragmentSJQ

import tabbar.prefs.core.TabPrefs

class MainActivity : BaseSJQActivity() {

    val handler = Handler()

    /**
     * Each tab fragment is created once and then kept, so switching tabs hides and shows fragments
     * rather than replacing them.
     */
    private var homeFragment: HomeFragmentSJQ? = null
    private var diaryFragment: DiaryFragmentSJQ? = null
    private var knowFragment: KnowFragmentSJQ? = null

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private var firstTime = 0L

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Hides only fragments created so far and skips null ones. Callers then show or add one
     * fragment in the same transaction, so just that one stays visible.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        homeFragment?.let {
            transaction.hide(it)
        }

        diaryFragment?.let {
            transaction.hide(it)
        }

        knowFragment?.let {
            transaction.hide(it)
        }
    }

    // 设置默认的fragment
    private fun setDefaultFragment() {
        var tabPrefs = TabPrefs.getInstance(this)
        tabPrefs.setHomeTab(true)
        tabPrefs.commit()
        val transaction = supportFragmentManager.beginTransaction()
        // Requires homeFragment to be non-null; initView creates it, or takes the restored one,
        // before calling here. A restored home is shown again in place of being added twice.
        if (homeFragment!!.isAdded) {
            hideFragment(transaction)
            transaction.show(homeFragment!!)
        } else {
            transaction.add(R.id.container, homeFragment!!)
        }
        transaction.commit()
        // Only tab one is highlighted here, without calling updateDefault, because the other rows
        // are taken to start unselected.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_on)
    }

    /**
     * Puts all three rows into the unselected look. Each click handler calls this and then
     * highlights its own row.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_off)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_know_off)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_diary_off)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreate the fragment manager has restored the tabs; they are taken back here.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is HomeFragmentSJQ -> homeFragment = it
                is DiaryFragmentSJQ -> diaryFragment = it
                is KnowFragmentSJQ -> knowFragment = it
            }
        }
        // Guarantees the non-null state that setDefaultFragment's !! depends on.
        if(homeFragment == null) {
            homeFragment = HomeFragmentSJQ()
        }

        setDefaultFragment()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener{
            // A click on the current tab returns early, which skips a redundant transaction, prefs
            // write and analytics event.
            if(findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            var tabPrefs = TabPrefs.getInstance(this)
            tabPrefs.setHomeTab(true)
            tabPrefs.commit()
            MobclickAgent.onEvent(this,"qlzq")
            // initView always sets homeFragment, so on this path the show branch is the one taken.
            if (homeFragment == null) {
                homeFragment = HomeFragmentSJQ()
                transaction.add(R.id.container, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_on)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener{
            if(findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            var tabPrefs = TabPrefs.getInstance(this)
            // Only this tab writes false to the home-tab flag; tabs one and three write true.
            tabPrefs.setHomeTab(false)
            tabPrefs.commit()
            MobclickAgent.onEvent(this,"qlzq")
            // A fragment restored in initView is shown here rather than added a second time.
            if (knowFragment == null) {
                knowFragment = KnowFragmentSJQ()
                transaction.add(R.id.container, knowFragment!!)
            } else {
                transaction.show(knowFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_know_on)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener{
            if(findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                return@setOnClickListener
            }

            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            var tabPrefs = TabPrefs.getInstance(this)
            tabPrefs.setHomeTab(true)
            tabPrefs.commit()
            MobclickAgent.onEvent(this,"qlzq")
            if (diaryFragment == null) {
                diaryFragment = DiaryFragmentSJQ()
                transaction.add(R.id.container, diaryFragment!!)
            } else {
                transaction.show(diaryFragment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_selected))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_diary_on)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }
    }

    override fun initData() {

    }

    /**
     * Example: a first press at t=10000 gives 10000-0 > 2000, so the toast shows and firstTime
     * becomes 10000. A press at 11500 gives 1500 ≤ 2000 and finishes the activity. A press at
     * 12500 instead gives 2500 > 2000, which shows the toast again and restarts the two-second
     * window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            // finish() ends the activity directly; super.onBackPressed is never called.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every callback and message still queued on handler, so nothing runs
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
