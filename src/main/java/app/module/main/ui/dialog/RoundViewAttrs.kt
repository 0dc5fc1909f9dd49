/*
 * Shows a detail dialog with the name, time, size and path of one video or audio item. Both
 * setters write to the same four TextViews, so whichever is called last decides what is shown.
 * Only the close icon dismisses it.
 */
package app.module.main.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.xd.clear.moment.R
import com.xd.clear.moment.util.DateSJQUtil
import java.io.File
import com.xd.clear.moment.fileutils.AudioSJQBean as AudioBean
import app.module.main.ui.bean.FileFormat
import com.xd.clear.moment.fileutils.VideoSJQPhoto as VideoBean

class RoundViewAttrs(mContext: Context) : BaseDialog(mContext) {
    override fun getContentViewId(): Int = R.layout.dialog_file_detail

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener { dismiss() }
    }


    fun setVideoData(video: VideoBean){
        findViewById<TextView>(R.id.tv_name).text = "名称：" + video.name()
        // For video, the time comes from the file's last-modified stamp on disk, found through its
        // path.
        findViewById<TextView>(R.id.tv_time).text = "时间：" + FileFormat.formatModifiedTime(File(video.path()))
        findViewById<TextView>(R.id.tv_info).text = "信息：" + FileFormat.formatSize(video.size())
        findViewById<TextView>(R.id.tv_adree).text = "路径：" + video.path()
    }
    fun setAudioData(audio: AudioBean){
        findViewById<TextView>(R.id.tv_name).text = "名称：" + audio.name()
        // For audio, the time comes from the bean's own time() value, converted by DateSJQUtil,
        // and the file itself is not read.
        findViewById<TextView>(R.id.tv_time).text = "时间：" + DateSJQUtil.convertMsToDate(audio.time())
        findViewById<TextView>(R.id.tv_info).text = "信息：" + FileFormat.formatSize(audio.size())
        findViewById<TextView>(R.id.tv_adree).text = "路径：" + audio.path()
    }

}
