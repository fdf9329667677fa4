/*
 * Mutable holder that checkUpdate() fills from JSON; fields missing from the JSON keep these
 * empty, zero or false defaults.
 */
package com.telnevia.gimbalCamera.model.entity

class AppVersionInfo {
    var appName = ""
    var versionCode = 0
    var googleVersion = 0
    var versionName = ""
    var publishTime: Long = 0
    var fileSize: Long = 0
    var packageName = ""
    var md5 = ""
    var force = false
    var descCn = ""
    var descEn = ""
    var url = ""
}
