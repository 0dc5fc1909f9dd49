/*
 * Shows install package files with an icon, name, formatted size and selected mark. The icon is
 * the one cached on the bean when present. Otherwise it is read from the package archive at the
 * item's path, and the default install image is used when that fails.
 */
package com.xd.clear.moment.adapter

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.fileutils.FileSJQBean
import app.data.common.common.app.FileSizeUtil

class InstallPkgSJQAdapter(context: Context) : BaseQuickAdapter<FileSJQBean, BaseViewHolder>(R.layout.sjq_item_install_pkg) {

     /**
      * Parses the archive file at sourceDir with the package manager and returns its application
      * icon, or null when the file can't be parsed or loading runs out of memory.
      */
     fun getIconDrawable(context: Context, sourceDir: String?): Drawable? {
        val packageManager: PackageManager = context.getPackageManager()
        val pkgInfo: PackageInfo? = packageManager.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES)
        if (pkgInfo != null) {
            val appInfo: ApplicationInfo = pkgInfo.applicationInfo
            // Pointing both source paths at the archive lets loadIcon read resources from that
            // file instead of from an installed app.
            appInfo.sourceDir = sourceDir
            appInfo.publicSourceDir = sourceDir
            try {
                //获得图标
                return appInfo.loadIcon(packageManager)
            } catch (e: OutOfMemoryError) {
                //ignore
            }

        }
        return null
    }

    public override fun convert(holder: BaseViewHolder, item: FileSJQBean) {
        val imageIcon: ImageView =  holder.getView(R.id.sjq_doc_image)
        val imageSelect: ImageView = holder.getView(R.id.sjqSelect)
        if (item.icon!=null){
            imageIcon.setImageDrawable(item.icon)
        }else{
            // This icon is not saved back on the item, so a row without a cached icon parses the
            // archive again on each bind.
            val icon: Drawable? = getIconDrawable(context, item.path)
            if (icon != null){
                imageIcon.setImageDrawable(icon)
            }else{
                imageIcon.setImageResource(R.mipmap.sjq_default_install)
            }
        }

        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, FileSizeUtil.formatFileSize(item.size))
        imageSelect.setSelected(item.isSelected)
    }
}
