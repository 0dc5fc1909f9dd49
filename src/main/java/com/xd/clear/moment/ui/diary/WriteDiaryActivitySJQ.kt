/*
 * Diary editor screen. actionStart puts an optional callback in a static field and passes the
 * diary as JSON in the intent. initView wires up the weather, mood and cover pickers, save, and a
 * more menu with edit and delete. initData decodes the diary and swaps in the stored copy when its
 * id is found. A stored diary opens read-only and a new one opens writable. Save and delete report
 * to the callback and then finish, and finish clears the callback.
 */
package com.xd.clear.moment.ui.diary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.DateSJQUtils
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil

/**
 * Writes a new diary, or shows a saved one with edit and delete. The caller is told through
 * EditDiaryInterface.edit("insert" | "update" | "delete").
 */
class WriteDiaryActivitySJQ : BaseSJQActivity() {

    /**
     * Picker entries in display order. Index 0 is what showDiary shows when the diary has no
     * choice, and click positions index straight into these lists.
     */
    private val weatherList = arrayListOf(
        WeatherSJQBean(R.drawable.weather1, "晴天"),
        WeatherSJQBean(R.drawable.weather2, "多云"),
        WeatherSJQBean(R.drawable.weather3, "阴天"),
        WeatherSJQBean(R.drawable.weather4, "下雨"),
        WeatherSJQBean(R.drawable.weather5, "下雪")
    )
    private val feelList = arrayListOf(
        FeelSJQBean(R.drawable.feel1, "幸福"),
        FeelSJQBean(R.drawable.feel2, "开心"),
        FeelSJQBean(R.drawable.feel3, "平静"),
        FeelSJQBean(R.drawable.feel4, "难过"),
        FeelSJQBean(R.drawable.feel5, "生气")
    )
    private val imageList = arrayListOf(
        ImageSJQBean(R.drawable.image1),
        ImageSJQBean(R.drawable.image2),
        ImageSJQBean(R.drawable.image3),
        ImageSJQBean(R.drawable.image4)
    )

    /**
     * Set in initData from the intent JSON, or replaced by the stored copy with the same id; the
     * pickers and save write into it.
     */
    private lateinit var diaryBean: WriteRecordSJQBean

    /**
     * True while writing; a saved diary opens read-only until "edit" is chosen.
     */
    private var isEdit = false

    override fun setLayoutId(): Int {
        return R.layout.activity_write_diary_sjq
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_write_top))
        StatusBarSJQUtil.darkMode(this, true)
        // Routed through onBackPressed, so the back icon also asks first while writing.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        val weatherAdapter = DiaryWeatherSJQAdapter()
        showChoices(R.id.rcv_weather, weatherAdapter)
        weatherAdapter.setList(weatherList)
        // position indexes weatherList, the same list the adapter shows, so the stored bean
        // matches the tapped item; showDiary then closes the row.
        weatherAdapter.setOnItemClickListener { adapter, view, position ->
            diaryBean.weatherBean = weatherList[position]
            showDiary()
        }
        val feelAdapter = DiaryFeelSJQAdapter()
        showChoices(R.id.rcv_feel, feelAdapter)
        feelAdapter.setList(feelList)
        feelAdapter.setOnItemClickListener { adapter, view, position ->
            diaryBean.feelBean = feelList[position]
            showDiary()
        }
        val imageAdapter = DiarySJQAdapter()
        showChoices(R.id.rcv_image, imageAdapter)
        imageAdapter.setList(imageList)
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            diaryBean.imageBean = imageList[position]
            showDiary()
        }
        // Each row opens its picker only while isEdit is true, and the flag is read at tap time.
        toggleChoices(R.id.ll_weather, R.id.rcv_weather)
        toggleChoices(R.id.ll_feel, R.id.rcv_feel)
        toggleChoices(R.id.ll_image, R.id.rcv_image)
        RxSJQUtils.doubleClick(findViewById<TextView>(R.id.tv_save), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                saveDiary()
            }
        })
        // Only reachable while read-only, since setEdit shows tv_more only when not editing.
        RxSJQUtils.doubleClick(findViewById<TextView>(R.id.tv_more), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                val dialog = EditDiarySJQDialog(this@WriteDiaryActivitySJQ)
                dialog.setOnSelectClickListener(object : EditDiarySJQDialog.OnSelectClickListener {
                    override fun onEdit() {
                        // The screen stays open and becomes writable, and the diary keeps its
                        // stored id, so the next save updates it.
                        setEdit(true)
                    }

                    override fun onDelete() {
                        // The store is changed before the caller hears "delete".
                        DiarySJQUtils.deleteDiaryList(diaryBean)
                        editDiaryInterface?.edit("delete")
                        Toast.makeText(this@WriteDiaryActivitySJQ, "删除成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
                dialog.show()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Decodes the JSON written by actionStart; its id decides whether a stored copy replaces
        // it.
        diaryBean = Gson().fromJson(intent.getStringExtra(DIARY), WriteRecordSJQBean::class.java)
        // A diary already stored is shown as saved; anything else is a new one.
        val saved = DiarySJQUtils.getDiaryWithId(diaryBean.id)
        if (saved != null) {
            diaryBean = saved
        }
        // The time must be set, because !! throws on null; indexes 0, 1 and 2 are read as year,
        // month and day for the date line and its weekday.
        val time = diaryBean.time!!
        findViewById<TextView>(R.id.tv_date).text =
            time[0].toString() + "年" + time[1] + "月" + time[2] + "日 " + DateSJQUtils.getWeek(time[0], time[1], time[2])
        findViewById<EditText>(R.id.et_title).setText(diaryBean.title)
        findViewById<EditText>(R.id.et_content).setText(diaryBean.content)
        showDiary()
        // With no stored copy the diary opens writable; with one it opens read-only with the more
        // menu.
        setEdit(saved == null)
    }

    /**
     * Shows the chosen weather, mood and cover; none chosen shows the first of each.
     */
    private fun showDiary() {
        val weather = diaryBean.weatherBean ?: weatherList[0]
        findViewById<ImageView>(R.id.iv_weather).setImageResource(weather.iconId)
        findViewById<TextView>(R.id.tv_weather).text = weather.name
        val feel = diaryBean.feelBean ?: feelList[0]
        findViewById<ImageView>(R.id.iv_feel).setImageResource(feel.iconId)
        findViewById<TextView>(R.id.tv_feel).text = feel.name
        findViewById<ImageView>(R.id.iv_image).setImageResource((diaryBean.imageBean ?: imageList[0]).iconId)
        // All three pickers are closed on every refresh, so choosing an item also closes its row.
        findViewById<RecyclerView>(R.id.rcv_weather).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_feel).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcv_image).visibility = View.GONE
    }

    /**
     * isEdit also gates toggleChoices and onBackPressed; the text fields, save and more change
     * together.
     */
    private fun setEdit(edit: Boolean) {
        isEdit = edit
        findViewById<EditText>(R.id.et_title).isEnabled = edit
        findViewById<EditText>(R.id.et_content).isEnabled = edit
        findViewById<TextView>(R.id.tv_save).visibility = if (edit) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_more).visibility = if (edit) View.GONE else View.VISIBLE
    }

    private fun showChoices(recyclerViewId: Int, adapter: RecyclerView.Adapter<*>) {
        val recyclerView = findViewById<RecyclerView>(recyclerViewId)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * While writing, a tap on a row opens or closes its choices.
     */
    private fun toggleChoices(rowId: Int, recyclerViewId: Int) {
        findViewById<LinearLayout>(rowId).setOnClickListener {
            if (!isEdit) {
                return@setOnClickListener
            }
            val recyclerView = findViewById<RecyclerView>(recyclerViewId)
            recyclerView.visibility = if (recyclerView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * A stored id is updated in place; a new diary gets the next free id and is added.
     */
    private fun saveDiary() {
        diaryBean.title = findViewById<EditText>(R.id.et_title).text.toString()
        diaryBean.content = findViewById<EditText>(R.id.et_content).text.toString()
        // The store is checked again at save time, so a new diary whose intent id already matches
        // a stored one is treated as an update.
        if (DiarySJQUtils.getDiaryWithId(diaryBean.id) != null) {
            DiarySJQUtils.updateDiary(diaryBean)
            editDiaryInterface?.edit("update")
        } else {
            // The intent id is replaced by the highest stored id plus one. For example, stored ids
            // 1, 4 and 7 give 8, and an empty store gives 0 + 1 = 1.
            diaryBean.id = (DiarySJQUtils.getDiaryList().maxOfOrNull { it.id } ?: 0) + 1
            DiarySJQUtils.insertDiary(diaryBean)
            editDiaryInterface?.edit("insert")
        }
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        // finish also clears editDiaryInterface, so the callback must be called before this point.
        finish()
    }

    /**
     * Leaving while writing asks first; nothing is saved on the way out.
     */
    override fun onBackPressed() {
        if (!isEdit) {
            super.onBackPressed()
            return
        }
        // Only while writing: the dialog's out() finishes the screen without saving the fields.
        val dialog = DiaryOutDialogSJQ(this)
        dialog.setOnSelectClickListener(object : DiaryOutDialogSJQ.OnSelectClickListener {
            override fun out() {
                finish()
            }
        })
        dialog.show()
    }

    override fun finish() {
        super.finish()
        // The caller is held statically; it is let go when this screen closes.
        editDiaryInterface = null
    }

    companion object {

        private const val DIARY = "diary"

        /**
         * One static slot shared by every instance: each actionStart overwrites it and each finish
         * clears it.
         */
        private var editDiaryInterface: EditDiaryInterface? = null

        /**
         * JvmOverloads gives Java callers a two-argument form that passes a null callback.
         */
        @JvmStatic
        @JvmOverloads
        fun actionStart(context: Context, bean: WriteRecordSJQBean, editDiaryInterface: EditDiaryInterface? = null) {
            // Stored before startActivity, so the callback is already set when the new screen's
            // handlers can fire.
            Companion.editDiaryInterface = editDiaryInterface
            val intent = Intent(context, WriteDiaryActivitySJQ::class.java)
            // The bean travels as Gson JSON, so the screen works on a decoded copy, not the
            // caller's object.
            intent.putExtra(DIARY, Gson().toJson(bean))
            context.startActivity(intent)
        }
    }
}
