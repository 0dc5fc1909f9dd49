package com.xd.clear.moment.fileutils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import java.io.File

/**
 * 文件扫描与删除: each list walks the external storage for its kind of file (hidden files and
 * folders skipped); each delete removes the file the bean points at and reports success.
 */
class FileSJQManager private constructor() {

    companion object {
        /**
         * Matched against the lowercased extension, so MP3 and mp3 both count.
         */
        private val AUDIO = listOf("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma")
        private val VIDEO = listOf("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm")
        private val PHOTO = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        // Document types 1..6 in the order the screens title them: DOC, XLS, PPT, PDF, TXT, ZIP.
        private val DOCUMENT = listOf(
            listOf("doc", "docx"), listOf("xls", "xlsx"), listOf("ppt", "pptx"),
            listOf("pdf"), listOf("txt"), listOf("zip")
        )
        private val INSTALL = listOf("apk")

        private val instance = FileSJQManager()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): FileSJQManager = instance
    }

    val musics: MutableList<AudioSJQBean>
        get() = scan(AUDIO).map {
            AudioSJQBean(it.name, it.path, it.length(), it.lastModified(), duration(it))
        }.toMutableList()

    val videos: MutableList<VideoSJQPhoto>
        get() = scan(VIDEO).map {
            VideoSJQPhoto(it.name, it.path, it.length(), it.lastModified(), duration(it), 2)
        }.toMutableList()

    val photos: MutableList<VideoSJQPhoto>
        get() = scan(PHOTO).map {
            VideoSJQPhoto(it.name, it.path, it.length(), it.lastModified(), 0, 1)
        }.toMutableList()

    /**
     * type 0 gives the documents of all six types, 1..6 those of one type.
     */
    fun documents(type: Int): MutableList<DocumentsSJQBean> {
        val result = mutableListOf<DocumentsSJQBean>()
        scan(DOCUMENT.flatten()).forEach { file ->
            val fileType = DOCUMENT.indexOfFirst { file.extension.lowercase() in it } + 1
            if (type == 0 || type == fileType) {
                result.add(DocumentsSJQBean(file.nameWithoutExtension, file.path, fileType))
            }
        }
        return result
    }

    /**
     * type 1: installation packages (.apk).
     */
    fun getFilesByType(type: Int): MutableList<FileSJQBean> {
        // Any type but 1 gives an empty list without scanning.
        if (type != 1) return mutableListOf()
        return scan(INSTALL).map { FileSJQBean(it.name, it.path, it.length()) }.toMutableList()
    }

    fun removeAudio(bean: AudioSJQBean?): Boolean = deletePath(bean?.path)

    fun removeVideo(bean: VideoSJQPhoto?): Boolean = deletePath(bean?.path)

    fun deleteFile(bean: FileSJQBean?): Boolean = deletePath(bean?.path)

    fun delete(bean: DocumentsSJQBean?): Boolean = deletePath(bean?.path)

    /**
     * A null bean gives false without touching the disk; delete is false when nothing was removed.
     */
    private fun deletePath(path: String?): Boolean = path != null && File(path).delete()

    private fun scan(extensions: List<String>): List<File> {
        return Environment.getExternalStorageDirectory().walkTopDown()
            .onEnter { !it.name.startsWith(".") }
            .filter { it.isFile && !it.name.startsWith(".") && it.extension.lowercase() in extensions }
            .toList()
    }

    /**
     * Play length in ms, 0 when the file's metadata can't be read.
     */
    private fun duration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            // Released in finally, so also when setDataSource throws.
            retriever.release()
        }
    }
}
