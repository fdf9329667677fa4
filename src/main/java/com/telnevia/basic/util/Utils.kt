/*
 * Gathers app-wide helpers: locale checks, duration formatting and parsing, store and policy
 * links, MMKV access, a notch check, input validators, width-aware padding, localized string
 * lookup, reflective field copying and asset copying. The helpers that use reflection, start the
 * store or do file I/O catch their own exceptions and report failure through a return value, or do
 * nothing. calcStrLen and alignment share isChinese(Char), so the listed CJK and punctuation
 * blocks count as two columns.
 */
package com.telnevia.basic.util

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import com.telnevia.basic.BaseApplication
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileOutputStream
import java.lang.Character.UnicodeBlock
import java.lang.reflect.Field
import java.util.Locale
import kotlin.math.max

/**
 * 工具类
 */

object Utils {
    
    /**
     * 是否是简体中文
     */
    fun isSimpleChinese(): Boolean {
        val s = Locale.SIMPLIFIED_CHINESE
        val l = Locale.getDefault()
        // Both the language and the country must match, so only zh-CN counts; a bare zh locale
        // returns false.
        return s.language == l.language && s.country == l.country
    }
    
    /**
     * 是否是繁体中文
     */
    fun isTraditionalChinese(): Boolean {
        // Any Chinese locale other than zh-CN counts here, including zh-TW and a zh locale with no
        // country.
        return isChinese() && !isSimpleChinese()
    }
    
    /**
     * 是否是中文
     */
    fun isChinese(): Boolean {
        return Locale.CHINESE.language == Locale.getDefault().language
    }
    
    /**
     * 当前是否为竖屏
     */
    fun isOrientationPortrait(): Boolean {
        return BaseApplication.instance.resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT
    }
    
    /**
     * 根据秒格式化时长，不足两位时补0
     */
    fun formatDuration(seconds: Int): String {
        // Hours are not wrapped at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        val sec = seconds % 60
        val min = seconds % 3600 / 60
        val hour = seconds / 3600
        return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec)
    }
    
    /**
     * 根据秒格式化时长，秒不足两位时补0
     * 有小时，格式为 "hour:min:sec"；无小时，格式为 "min:sec"
     */
    fun formatDurationVariable(seconds: Int): String {
        val sec = seconds % 60
        val min = seconds % 3600 / 60
        val hour = seconds / 3600
        // With hours, minutes are not padded, so 3725 gives 1:2:05. Under an hour the total
        // minutes are used, so 125 gives 2:05.
        return if (hour > 0) String.format(Locale.US, "%d:%d:%02d", hour, min, sec) else
            String.format(Locale.US, "%d:%02d", seconds / 60, sec)
    }
    
    /**
     * 解析时间格式，通过"00:00:00"解析出秒数
     */
    fun parseSeconds(duration: String): Int {
        // Only three colon-separated groups of one or two digits are accepted, so toInt cannot
        // fail. "1:02:03" gives 3723, while "02:03" or "100:00:00" gives 0.
        return if (Regex("\\d{1,2}:\\d{1,2}:\\d{1,2}").matches(duration)) {
            val items = duration.split(":")
            items[0].toInt() * 3600 + items[1].toInt() * 60 + items[2].toInt()
        } else 0
    }
    
    /**
     * 跳转到Google Play应用商店
     */
    fun navigateToGooglePlay(context: Context) {
        try {
            // If the store app has no launch intent this is null, and any exception from
            // startActivity is swallowed, so nothing happens.
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage("com.android.vending")
            intent?.data = Uri.parse("market://details?id=" + context.packageName)
            context.startActivity(intent)
        } catch (_: Exception) {
        
        }
    }
    
    /**
     * 获取隐私政策地址，根据语言不同处理
     */
    fun getPrivacyPolicyUrl(): String {
        // Every Chinese locale, simplified or traditional, gets the Chinese page; all other
        // locales get the English one.
        return if (isChinese()) {
            "https://app.vendor.example/policy/app/privacy.html"
        } else {
            "https://app.vendor.example/policy/app/privacy_en.html"
        }
    }
    
    /**
     * 获取用户协议地址，根据语言不同处理
     */
    fun getUserAgreementUrl(): String {
        return if (isChinese()) {
            "https://app.vendor.example/policy/app/agreement.html"
        } else {
            "https://app.vendor.example/policy/app/agreement_en.html"
        }
    }
}

val mmkv: MMKV
    get() = MMKV.defaultMMKV()

fun getMMKV(): MMKV = MMKV.defaultMMKV()

fun Context.hasNotch(): Boolean {
    // The probes run in order, and each later one runs only while no earlier one has found a
    // notch. A probe whose class or method is missing throws, and the result stays false.
    var isNotch = false

    // 分辨厂商解决
    isNotch = try {
        val cl = classLoader
        val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
        get.invoke(hwNotchSizeUtil) as Boolean
    } catch (e: Exception) {
        false
    }
    if (!isNotch) {
        val hasNotchInOppo = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        isNotch = hasNotchInOppo
    }
    if (!isNotch) {

        // 判断小米手机是否有刘海
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // Only a property value of exactly 1 means a notch; 0 is the default when the property
            // is absent.
            isNotch = (get.invoke(null, "ro.miui.notch", 0) as Int) == 1
        } catch (e: Exception) {
        }
    }
    if (!isNotch) {

        // 通过 FtFeature 判断刘海屏
        try {
            val cl = classLoader
            val ftFeature = cl.loadClass("com.util.FtFeature")
            val get = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            val notchFeatureId = 32
            isNotch = get.invoke(ftFeature, notchFeatureId) as Boolean
        } catch (e: Exception) {
        }
    }

    return isNotch
}
/**
 * 验证邮箱输入是否合法
 *
 * @return 合法-true
 */
fun String.isEmailAddr(): Boolean {
    val pattern = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$"
    return pattern.toRegex().matches(this)
}

/**
 * 验证手机输入是否合法
 *
 * @return 合法-true
 */
fun String.isPhoneNum(): Boolean {
    // Only exactly 11 digits are accepted, starting with 1 and then 3 to 9, with no spaces or
    // prefix.
    val pattern = "^1[3456789]\\d{9}$"
    return this.matches(pattern.toRegex())
}

/**
 * 判断软件是否安装的方法，如果要判断的软件安装，返回true 不安装返回false
 *
 * @param packageName 软件包名
 */
fun Context.isAppInstalled(packageName: String): Boolean {
    // 获取所有已安装程序的包信息
    val installedPackages = packageManager
        .getInstalledPackages(0)
    for (i in installedPackages.indices) {
        if (installedPackages[i].packageName == packageName) {
            return true
        }
    }
    return false
}

fun getPosition(col: Collection<String>?, item: String?): Int {
    // A null or empty item, a null collection and a missing item all give 0, because max raises
    // indexOf's -1 to 0.
    if (TextUtils.isEmpty(item)) return 0
    val position = col?.indexOf(item) ?: 0
    return max(position, 0)
}

/**
 * 判断一个字符是否是中文
 */
fun isChinese(c: Char): Boolean {
    val ub = UnicodeBlock.of(c)
    return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == UnicodeBlock.CJK_COMPATIBILITY_FORMS || ub == UnicodeBlock.VERTICAL_FORMS
}

/**
 * 有中文的话，计算两个中文的长度
 *
 * @param s
 * @return 计算后的长度
 */
fun calcStrLen(s: String): Int {
    var len = 0
    for (i in s.indices) {
        // Counting is per char, so "ab中" gives 1 + 1 + 2 = 4.
        len += if (isChinese(s[i])) 2 else 1
    }
    return len
}

/**
 * 对字符串进行对齐
 *
 * @param s
 * @param length
 */
fun alignment(s: String, length: Int): String {
    var s = s
    try {
        val strLen = calcStrLen(s)
        // Pads with spaces on the right up to length columns. alignment("ab中", 6) adds 2 spaces,
        // and a string already at or past length is returned unchanged.
        if (strLen >= length) {
            return s
        }
        val addLength = length - strLen
        for (i in 0 until addLength) {
            s += " "
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return s
}

fun getString(resId: Int): String {
    val instance = BaseApplication.instance
    val activity = instance.topActivity
    var translation: String? = null
    // The top activity's resources are tried first; when there is no top activity, the
    // application's resources are used.
    activity?.let { translation = it.getString(resId) }
    return translation ?: instance.getString(resId)
}

/**
 * 复制属性
 * 通过反射，将一个对象中同名同类型的字段值copy到另一个对象中
 */
fun copyFieldValues(from: Any, to: Any): Boolean {
    var result = false
    try {
        //获取源对象的字段数组
        val fromFields: Array<Field> = from.javaClass.declaredFields
        //获取目标对象的字段数组
        val toFields: Array<Field> = to.javaClass.declaredFields
        //遍历当前字段数组
        // Each target field is paired with the source field of the same name, wherever it is
        // declared. A pair is copied only when the types match too. Only fields declared directly
        // on each class are seen, not inherited ones.
        for (toField in toFields) {
            val fromField: Field = fromFields.firstOrNull { it.name == toField.name } ?: continue
            //打开私有访问
            fromField.isAccessible = true
            toField.isAccessible = true
            //获取字段名称
            val fromFieldName: String = fromField.name
            //获取新的字段名称
            val toFiledName: String = toField.name
            //完成新老属性拷贝
            if (fromFieldName !=toFiledName) continue
            if (fromField.type !=toField.type) continue
            // The copy is shallow: for object-typed fields, the same reference is stored in to.
            toField[to] = fromField[from]
        }
        // true only means no exception occurred. Unmatched fields are skipped, and a failure
        // partway leaves the earlier fields already copied.
        result = true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}


/**
 * 将 assets 中的文件复制到指定路径
 */
fun copyAssetResource2File(context: Context, assetsFile: String?, outFile: String): Boolean {
    var isSuccess = false
    try {
        // A null assetsFile throws here and, like any I/O failure, is caught so the function
        // returns false. use closes both streams on every path.
        context.assets.open(assetsFile!!).use { is1 ->
            val file = File(outFile)
            FileOutputStream(file).use { fos ->
                val buffer:ByteArray = ByteArray(1024)
                var count = 0
                // Reads in 1024-byte chunks until read returns -1, writing only the count bytes
                // actually read.
                while (is1.read(buffer).also { count = it } !=-1) {
                    fos.write(buffer, 0, count)
                }
                fos.flush()
            }
            file.setReadable(true)
            // This is reached only after the full copy completes, so a partial write returns
            // false.
            isSuccess = true
        }
    } catch (e: Exception) {
    }
    return isSuccess
}
