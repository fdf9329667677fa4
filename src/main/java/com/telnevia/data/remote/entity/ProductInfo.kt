/*
 * Groups a build string with its products, each carrying image, availability flags, platform
 * config and help links chosen per language.
 */
package com.telnevia.data.remote.entity

class ProductInfo : Comparable<ProductInfo> {

    var build: String? = null
    val products = ArrayList<Product>()

    override fun compareTo(other: ProductInfo): Int {
        // Orders by build descending as plain strings, so "9" sorts ahead of "10"; when
        // other.build is null the result is -1.
        return other.build?.compareTo(build ?: "") ?: -1
    }

    class Product {
        var config: Config? = null
        var imageUrl: String? = null
        var isCnAvailable = false
        var isEnAvailable = false
        //具体产品
        var name: String? = null
        var helpInfo: HelpInfo? = null
    }

    class HelpInfo {
        var faqCn: String? = null
        var faqEn: String? = null
        var tutorialsCn: String? = null
        var tutorialsEn: String? = null
        var userManualCn: String? = null
        var userManualEn: String? = null
        var order: String? = null
        var courseImageUrl: String? = null

        /**
         * Each getter here returns the Cn field when isChinese is true and otherwise the En field,
         * with no fallback when that one is null.
         */
        fun getTutorialsApi(isChinese: Boolean): String? {
            return if (isChinese) tutorialsCn else tutorialsEn
        }

        fun getFaqApi(isChinese: Boolean): String? {
            return if (isChinese) faqCn else faqEn
        }

        fun getUserManualApi(isChinese: Boolean): String? {
            return if (isChinese) userManualCn else userManualEn
        }
    }

    class Config {
        var android: String? = null
        var iOS: String? = null
    }
}
