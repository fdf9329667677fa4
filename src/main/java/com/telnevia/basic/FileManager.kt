/*
 * Saves images, videos, audio and other files to shared storage by inserting a MediaStore row and
 * writing through the stream the content resolver opens for that row. The public save and stream
 * methods pass a FileType to getOutputStream, which picks the collection URI and base folder;
 * saveFile then copies an InputStream into that stream. Paths are a public directory plus
 * DirectoryManager.rootDirName plus an optional Dir suffix, using DCIM for media types and
 * Downloads for FILE and DOWNLOAD. Exceptions are caught and returned as null or false rather than
 * thrown.
 */
package com.telnevia.basic

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import cn.wandersnail.commons.util.IOUtils
import com.telnevia.basic.model.entity.OutputStreamProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.Executor

/**
 * 文件管理器
 * 通过 MediaStore 保存文件
 */

object FileManager {

    /**
     * Subfolder suffixes appended after the root path; for example, IMAGES_AI with an image save
     * gives "DCIM/<root>/images/ai". VIDEOS_COMPOSITE is "composite", which is not nested under
     * "videos".
     */
    enum class Dir(val relativePath: String) {
        IMAGES_NORMAL("images"),
        IMAGES_AI("images/ai"),
        IMAGES_PANORAMA_FINAL("images/panorama_final"),
        IMAGES_PANORAMA_ORIGIN("images/panorama_origin"),
        VIDEOS("videos"),
        VIDEOS_COMPOSITE("composite"),
        STORY_CACHE("videos/story")
    }

    fun executor(): Executor {
        return BaseApplication.instance.executor
    }

    /**
     * 获取cache
     */
    fun getCacheDir(context: Context): File {
        // externalCacheDir is null when external storage is unavailable, so the internal cache
        // directory is used instead.
        val cacheDir: File? = context.externalCacheDir
        return cacheDir ?: context.cacheDir
    }

    fun getCacheDir0(context: Context): File {
        // The context is not used; the result is the relative string "DCIM/<root>/" wrapped in a
        // File, not resolved against any storage volume.
        return File(getRelativePath(Environment.DIRECTORY_DCIM))
    }

    /**
     * 获取相对路径
     * @param rootDir 根目录
     */
    private fun getRelativePath(rootDir: String): String {
        // The trailing slash lets a Dir suffix be appended directly, so "DCIM" gives
        // "DCIM/<root>/" and then "DCIM/<root>/videos".
        return "$rootDir/${DirectoryManager.rootDirName}/"
    }

    /**
     * A null Dir stores the file directly in the DCIM root folder.
     */
    private fun getMediaRelativePath(childRelativePath: Dir?): String {
        return if (childRelativePath != null) {
            getRelativePath(Environment.DIRECTORY_DCIM) + childRelativePath.relativePath
        } else {
            getRelativePath(Environment.DIRECTORY_DCIM)
        }
    }

    /**
     * Same as getMediaRelativePath but rooted in Downloads.
     */
    private fun getFileRelativePath(childRelativePath: Dir?): String {
        return if (childRelativePath != null) {
            getRelativePath(Environment.DIRECTORY_DOWNLOADS) + childRelativePath.relativePath
        } else {
            getRelativePath(Environment.DIRECTORY_DOWNLOADS)
        }
    }

    /**
     * 保存图片文件
     * @param context Context
     * @param input 输入流
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun saveImageFile(
        context: Context,
        input: InputStream,
        childRelativePath: Dir?,
        filename: String
    ): Boolean {
        return saveFile(context, input, childRelativePath, filename, FileType.IMAGE)
    }

    /**
     * 保存视频文件
     * @param context Context
     * @param input 输入流
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun saveVideoFile(
        context: Context,
        input: InputStream,
        childRelativePath: Dir?,
        filename: String
    ): Boolean {
        return saveFile(context, input, childRelativePath, filename, FileType.VIDEO)
    }

    /**
     * 保存音频文件
     * @param context Context
     * @param input 输入流
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun saveAudioFile(
        context: Context,
        input: InputStream,
        childRelativePath: Dir?,
        filename: String
    ): Boolean {
        return saveFile(context, input, childRelativePath, filename, FileType.AUDIO)
    }

    /**
     * 保存其他文件
     * @param context Context
     * @param input 输入流
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun saveOtherFile(
        context: Context,
        input: InputStream,
        childRelativePath: Dir?,
        filename: String
    ): Boolean {
        return saveFile(context, input, childRelativePath, filename, FileType.FILE)
    }

    /**
     * 获取图片文件输出流
     * @param context Context
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun getImageFileOutputStream(
        context: Context,
        childRelativePath: Dir?,
        filename: String,
        append: Boolean = false
    ): OutputStreamProvider? {
        return getOutputStream(context, childRelativePath, filename, FileType.IMAGE, append)
    }

    /**
     * 获取视频文件输出流
     * @param context Context
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun getVideoFileOutputStream(
        context: Context,
        childRelativePath: Dir?,
        filename: String,
        append: Boolean = false
    ): OutputStreamProvider? {
        return getOutputStream(context, childRelativePath, filename, FileType.VIDEO, append)
    }

    /**
     * 获取音频文件输出流
     * @param context Context
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun getAudioFileOutputStream(
        context: Context,
        childRelativePath: Dir?,
        filename: String,
        append: Boolean = false
    ): OutputStreamProvider? {
        return getOutputStream(context, childRelativePath, filename, FileType.AUDIO, append)
    }

    /**
     * 获取其他文件输出流
     * @param context Context
     * @param childRelativePath 子目录相对路径
     * @param filename 文件名
     */
    fun getOtherFileOutputStream(
        context: Context,
        childRelativePath: Dir?,
        filename: String,
        append: Boolean = false
    ): OutputStreamProvider? {
        return getOutputStream(context, childRelativePath, filename, FileType.FILE, append)
    }

    private fun getOutputStream(
        context: Context,
        childRelativePath: Dir?,
        filename: String,
        fileType: FileType,
        append: Boolean = false
    ): OutputStreamProvider? {
        // Any failure, such as a rejected insert or a null row URI hitting the !! below, makes
        // this return null.
        return kotlin.runCatching {
            val relativePath =
                if (fileType == FileType.DOWNLOAD || fileType == FileType.FILE) {
                    getFileRelativePath(childRelativePath)
                } else {
                    getMediaRelativePath(childRelativePath)
                }

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(filename))
            // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, following the
            // MediaStore column units.
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)

            // 获取指定媒体类型的 URI（Android 10+）
            val uri = when (fileType) {
                // VOLUME_EXTERNAL_PRIMARY and the RELATIVE_PATH column need Android 10 (API 29) or
                // later.
                FileType.IMAGE -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                FileType.VIDEO -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                FileType.AUDIO -> MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                FileType.DOWNLOAD -> MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                else -> MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            }

            val contentResolver = context.applicationContext.contentResolver
            // insert returns null if the provider refuses the row; the !! below then throws and
            // the result becomes null.
            val contentUri = contentResolver.insert(uri, values)
            // With append the stream opens in mode "rwt"; otherwise the resolver's default write
            // mode is used.
            val outputStream = if (append) {
                // If the stream is not a FileOutputStream, the cast yields null, so the provider's
                // out is null and saveFile returns false.
                contentResolver.openOutputStream(contentUri!!, "rwt") as? FileOutputStream
            } else {
                contentResolver.openOutputStream(contentUri!!) as? FileOutputStream
            }
            // The new row's URI is kept so a failed write can delete it through deleteFile.
            OutputStreamProvider(null, outputStream).apply {
                this.uri = contentUri
            }
        }.getOrNull()
    }

    private fun saveFile(
        context: Context,
        input: InputStream,
        childRelativePath: Dir?,
        filename: String,
        fileType: FileType
    ): Boolean {
        return kotlin.runCatching {
            // Each save inserts a new row, so append is false.
            val provider = getOutputStream(context, childRelativePath, filename, fileType, false)
            var file = provider?.file
            
            // If either the provider or its stream is null, this block is skipped and the method
            // reaches the false below.
            provider?.out?.let {
                try {
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    val buffer = ByteArray(1024)
                    var len = input.read(buffer)
                    while (len != -1) {
                        it.write(buffer, 0, len)
                        len = input.read(buffer)
                    }
                    // Leaves the runCatching block with true; the finally block below still runs
                    // first.
                    return@runCatching true
                } catch (e: Exception) {
                    // The stream is closed before the half-written row is deleted, so deletion
                    // does not race an open writer.
                    IOUtils.closeQuietly(it)
                    // The inserted row is removed on a write error, which keeps a partial entry
                    // out of the gallery.
                    provider?.uri?.let { u -> deleteFile(context, u) }
                    // This value is discarded by let; the false after the block is what the method
                    // returns.
                    false
                } finally {
                    // Both streams are closed on every path, so the caller's input cannot be read
                    // again after saving.
                    IOUtils.closeQuietly(input, it)
                    // A scan runs only when a real file is present; rows inserted through
                    // MediaStore are already indexed.
                    if (file != null && file.exists()) {
                        // 保存相册索引
                        val mimeType = getMimeType(filename)
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(file.absolutePath),
                            arrayOf(mimeType),
                            null
                        )
                    }
                }
            }
            false
        }.getOrDefault(false)
    }

    /**
     * 根据文件名获取mime类型
     * @param filename 文件名
     */
    fun getMimeType(filename: String): String {
        // A name like "a.jpg" gives "jpg" and then "image/jpeg". A name with no extension gives an
        // empty extension, the lookup returns null, and the generic binary type is used.
        val ext = MimeTypeMap.getFileExtensionFromUrl(filename) ?: return "application/octet-stream"
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
    }

    /**
     * 刷新相册文件
     * @param context context
     * @param paths 文件路径集合
     * @param callback 回调
     */
    fun notifyAlbumScanFile(
        context: Context,
        paths: Array<String>,
        callback: MediaScannerConnection.OnScanCompletedListener? = null
    ) {
        // One MIME type is built per path in the same order, because scanFile pairs paths and
        // types by index.
        val mime = Array(paths.size) {
            getMimeType(paths[it])
        }
        // The scan runs asynchronously; a null callback means the caller gets no completion
        // notice.
        MediaScannerConnection.scanFile(
            context,
            paths,
            mime,
            callback
        )
    }

    /**
     * 删除文件
     * @param context Context
     * @param uri uri
     */
    fun deleteFile(context: Context, uri: Uri): Boolean {
        return kotlin.runCatching {
            // Returns true only when at least one row was removed; a permission or other error
            // returns false.
            context.contentResolver.delete(uri, null, null) > 0
        }.getOrDefault(false)
    }

    /**
     * Selects both the collection URI and the base folder: IMAGE, VIDEO and AUDIO use their own
     * collections under DCIM, DOWNLOAD uses the Downloads collection, and FILE uses the generic
     * Files collection under Downloads.
     */
    enum class FileType {
        IMAGE,      // 图片
        VIDEO,      // 视频
        AUDIO,      // 音频
        FILE,       // 其他文件
        DOWNLOAD    // 下载
    }

}
