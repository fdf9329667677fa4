/*
 * Keeps the app's storage locations in two ways. The first is a user-chosen document tree URI
 * saved in MMKV, stored only if writable and turned into a FeiyuON DocumentFile on demand. The
 * second is a set of plain File paths under external storage, each built on first use and cached
 * in a private field. A cached path is built again when its field is empty or the directory no
 * longer exists. Cache and tmp sit under the external data directory, which falls back to the root
 * directory; databases, images, logs and .records sit directly under the root directory.
 */
package com.telnevia.basic

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import com.tencent.mmkv.MMKV
import java.io.File

/**
 * 功能描述：文件目录管理类
 */
class DirectoryManager(private val context: Context) {
    companion object {
        private const val rootTreeUriKey = "root_tree_uri"
        const val rootDirName = "FeiyuON"
    }

    /**
     * 获取root的Uri。不要辜负用户对我们的信任，尽可能少读写该目录以外的文件。
     */
    fun getRootTreeUri(): Uri? {
        // Gives null until setRootTreeUri has stored a URI.
        return MMKV.defaultMMKV().decodeParcelable(rootTreeUriKey, Uri::class.java)
    }

    /**
     * 设置root的Uri，目录不可写时不保存。不要辜负用户对我们的信任，尽可能少读写该目录以外的文件。
     */
    fun setRootTreeUri(uri: Uri): Boolean {
        val preFile = DocumentFile.fromTreeUri(context, uri)
        // A null or read-only tree is refused, so only writable selections are saved.
        if (preFile == null || !preFile.canWrite()) {
            return false
        }
        MMKV.defaultMMKV().encode(rootTreeUriKey, uri)
        return true
    }

    /**
     * 获取root的DocumentFile。不要辜负用户对我们的信任，尽可能少读写该目录以外的文件。
     * 所选目录不是FeiyuON时，使用其下的FeiyuON目录，不存在则创建。
     */
    fun getRootDocumentFile(): DocumentFile? {
        getRootTreeUri()?.let {
            var preFile = DocumentFile.fromTreeUri(context, it)
            // Writability is checked again on each call, so a tree that is no longer writable
            // gives null here.
            if (preFile != null && preFile.canWrite()) {
                if (preFile.name != rootDirName) {
                    // If the user picked, say, "Download", this yields Download/FeiyuON, found or
                    // newly created; createDirectory can give null, and then null is returned.
                    preFile = preFile.findFile(rootDirName) ?: preFile.createDirectory(rootDirName)
                }
                return preFile
            }
        }
        return null
    }

    /**
     * 获取缓存目录
     */
    fun getCacheDir(): String {
        // The first call sees an empty cachePath and builds <external data dir>/cache; later calls
        // reuse it while it exists.
        cachePath = resolvePath(cachePath) {
            File(getExternalDataDir(), "cache").ensure()
        }
        return cachePath
    }

    /**
     * 获取数据库目录
     */
    fun getDatabasesDir(): String {
        databasesPath = resolvePath(databasesPath) {
            File(getRootDir(), "databases").ensure()
        }
        return databasesPath
    }

    /**
     * 获取外部数据目录，即externalCacheDir的上级目录
     */
    fun getExternalDataDir(): String {
        externalDataPath = resolvePath(externalDataPath) {
            // externalCacheDir can be null, so there is a fallback to the root directory, which
            // getRootDir has already created.
            if (BaseApplication.getInstance().externalCacheDir != null) {
                BaseApplication.getInstance().externalCacheDir!!.parentFile.ensure()
            } else {
                // 获取不到就用根目录吧
                File(getRootDir())
            }
        }
        return externalDataPath
    }

    /**
     * 获取图片目录
     */
    fun getImagesDir(): String {
        imagesPath = resolvePath(imagesPath) {
            File(getRootDir(), "images").ensure()
        }
        return imagesPath
    }

    /**
     * 获取日志文件目录
     */
    fun getLogsDir(): String {
        logsPath = resolvePath(logsPath) {
            File(getRootDir(), "logs").ensure()
        }
        return logsPath
    }

    /**
     * 获取媒体列表缓存等存储目录
     */
    fun getRecordsDir(): String {
        recordsPath = resolvePath(recordsPath) {
            File(getRootDir(), ".records").ensure()
        }
        return recordsPath
    }

    /**
     * 获取根目录，即/sdcard/FeiyuON。
     * 慎重使用该目录！！！
     * 对于具体的目录使用：
     * 日志文件：getLogsDir()
     * 媒体列表缓存、其他记录：getRecordsDir()
     * 临时文件：getTempDir()
     * 数据库：getDatabasesDir()
     * 应用内缓存：getCacheDir()
     * */
    @Deprecated("使用DirectoryManager.getRootDocumentFile")
    fun getRootDir(): String {
        // Resolves to FeiyuON under the external storage root, created if missing.
        rootPath = resolvePath(rootPath) {
            File(Environment.getExternalStorageDirectory(), rootDirName).ensure()
        }
        return rootPath
    }

    /**
     * 获取临时文件目录
     */
    fun getTempDir(): String {
        tempPath = resolvePath(tempPath) {
            File(getExternalDataDir(), "tmp").ensure()
        }
        return tempPath
    }

    /**
     * An empty string means "not resolved yet"; resolvePath replaces it with an absolute path.
     */
    private var rootPath = ""
    private var externalDataPath = ""
    private var reservedPath = ""
    private var cachePath = ""
    private var databasesPath = ""
    private var tempPath = ""
    private var logsPath = ""
    private var recordsPath = ""
    private var imagesPath = ""

    private fun resolvePath(path: String, onNull: () -> File): String {
        // A cached path that has been deleted is not trusted, so the factory runs again and
        // recreates the directory.
        return if (path.isNotEmpty() && File(path).exists()) {
            path
        } else {
            onNull().absolutePath
        }
    }

    /**
     * Any exception from mkdirs is swallowed, and the same File is returned either way, so the
     * path may not exist; resolvePath will then retry on the next call.
     */
    private fun File.ensure(): File {
        try {
            if (!exists()) {
                mkdirs()
            }
        } catch (e: Exception) {
        }
        return this
    }
}
