/*
 * Models the logged-in user, stored as JSON in MMKV, plus helpers for account strings. An account
 * is a unique id followed by a suffix naming its type ("&qq", "&wx", "&email", "&phone"); the
 * companion builds, parses and splits these. save writes the user under one key and records its
 * unique id as the latest login for its type under another. getLoginedInUser reads the first key
 * back, and logout removes it. getFigureFile resolves the avatar to a cached file and downloads it
 * when absent.
 */
package com.telnevia.basic.model.entity

import android.text.TextUtils
import cn.wandersnail.commons.base.interfaces.Callback
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadListener
import com.telnevia.basic.BaseApplication
import com.telnevia.basic.FileManager
import com.telnevia.basic.util.getMMKV
import org.json.JSONObject
import java.io.File

class User {
    companion object {
        const val QQ = 1
        const val WEI_XIN = 2
        const val EMAIL = 3
        const val PHONE = 4

        /**
         * Example: generateAccount("123", QQ) gives "123&qq", and an unknown type adds no suffix.
         */
        fun generateAccount(uniqueId: String, accountType: Int): String {
            return uniqueId + getSuffix(accountType)
        }

        private fun getSuffix(accountType: Int): String {
            return when (accountType) {
                QQ -> {
                    "&qq"
                }

                WEI_XIN -> {
                    "&wx"
                }

                EMAIL -> {
                    "&email"
                }

                PHONE -> {
                    "&phone"
                }

                else -> ""
            }
        }

        /**
         * The type comes only from the suffix, so an account without a known suffix gives 0.
         */
        fun getAccoutType(account: String): Int {
            return when {
                account.endsWith("&qq") -> {
                    QQ
                }

                account.endsWith("&wx") -> {
                    WEI_XIN
                }

                account.endsWith("&email") -> {
                    EMAIL
                }

                account.endsWith("&phone") -> {
                    PHONE
                }

                else -> 0
            }
        }

        fun getUniqueId(account: String): String {
            // Example: "123&qq" gives type QQ, its suffix "&qq" is removed, and the result is
            // "123".
            return account.replace(getSuffix(getAccoutType(account)), "")
        }

        fun getLoginedInUser(): User? {
            try {
                // The empty default means no stored user, and the method then returns null.
                val userJson = getMMKV().decodeString("app_login_user", "") ?: ""
                if (userJson.isNotEmpty()) {
                    val user = User()
                    // A missing key or malformed JSON makes a getter throw, and the catch turns
                    // that into null.
                    val json = JSONObject(userJson)
                    user.uniqueId = json.getString("uniqueId")
                    user.account = json.getString("account")
                    user.nickname = json.getString("nickname")
                    user.birthday = json.getLong("birthday")
                    user.gender = json.getString("gender")
                    user.location = json.getString("location")
                    user.figureUrl = json.getString("figureUrl")
                    // accountType is not stored; it is derived again from the account suffix.
                    user.accountType = getAccoutType(user.account)
                    return user
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun getLoginRecord(accountType: Int): String {
            val jsonStr = getMMKV().decodeString("last_login_records", "")
            return try {
                // Keys are the account type as a decimal string, as written by
                // saveLatestLoginAccount. A missing type gives "", and with nothing stored,
                // parsing the empty default throws and the catch also gives "".
                JSONObject(jsonStr!!).optString(accountType.toString(), "")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    var accountType = 0
        private set
    var uniqueId = ""
    var account = ""
    var nickname = ""
    var gender = ""
    var birthday = 0L
    var location = ""
    var figureUrl = ""

    fun save() {
        try {
            val json = JSONObject()
            json.put("uniqueId", uniqueId)
            json.put("account", account)
            json.put("nickname", nickname)
            json.put("gender", gender)
            json.put("birthday", birthday)
            json.put("location", location)
            json.put("figureUrl", figureUrl)
            getMMKV().encode("app_login_user", json.toString())
            // The login record is updated only if building and encoding the user JSON did not
            // throw.
            saveLatestLoginAccount(account)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logout() {
        // Only the user entry is removed; the latest-login records stay, so getLoginRecord still
        // returns them.
        getMMKV().remove("app_login_user")
    }

    /**
     * 保存最近登录的账号，每种账号类型只保存一个
     */
    private fun saveLatestLoginAccount(account: String) {
        val jsonStr = getMMKV().decodeString("last_login_records", "") ?: ""
        // Existing records are read first so entries for other types are kept; putting the same
        // type again overwrites it, leaving one entry per type.
        val json = if (jsonStr.isEmpty()) {
            JSONObject()
        } else {
            JSONObject(jsonStr)
        }
        val accountType = getAccoutType(account)
        // Example: account "abc&wx" stores key "2" with value "abc".
        json.put(accountType.toString(), getUniqueId(account))
        getMMKV().encode("last_login_records", json.toString())
    }

    fun getFigureFile(refresh: Boolean, callback: Callback<File>?) {
        if (TextUtils.isEmpty(figureUrl)) {
            callback?.onCallback(null)
            return
        }
        // The cache file is named after the URL's file name, so different URLs ending in the same
        // name share one file.
        val fileName = FileUtils.getFileName(figureUrl)
        if (TextUtils.isEmpty(fileName)) {
            callback?.onCallback(null)
            return
        }
        val file = File(FileManager.getCacheDir(BaseApplication.instance), fileName)
        // Deleting the cached file forces a new download.
        if (refresh) {
            file.delete()
        }
        if (file.exists()) {
            callback?.onCallback(file)
        } else if (figureUrl.indexOf("://", 0, false) > 0) {
            // Backslashes are stripped, so an escaped form such as "http:\/\/host/a.png" becomes a
            // usable URL.
            val url = figureUrl.replace("\\", "")
            EasyHttp.singleDownloadWorkerBuilder()
                .setFileInfo(url, file.absolutePath)
                .setListener(object : DownloadListener<DownloadInfo> {
                    override fun onProgress(info: DownloadInfo) {

                    }

                    // The callback gets the file on COMPLETED and null on ERROR or CANCEL; other
                    // states are ignored.
                    override fun onStateChange(info: DownloadInfo, t: Throwable?) {
                        if (info.state == TaskInfo.State.COMPLETED) {
                            callback?.onCallback(file)
                        } else if (info.state == TaskInfo.State.ERROR || info.state == TaskInfo.State.CANCEL) {
                            callback?.onCallback(null)
                        }
                    }
                }).buildAndDownload()
        } else {
            callback?.onCallback(null)
        }
    }
}
